/*
 * Runtime method annotation that sets the click throttle window in milliseconds; the click aspect
 * reads it at each click.
 */
package rendatro.cn.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @description: 控件点击间隔注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ClickGap {
    long duration() default 1000L;//默认1000毫秒
}
