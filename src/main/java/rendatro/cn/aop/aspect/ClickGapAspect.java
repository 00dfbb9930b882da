/*
 * Around advice on every execution of View.OnClickListener.onClick that throttles only methods
 * carrying @ClickGap whose first argument is a View; every other click runs unchanged. The window
 * comes from the annotation but is never below 1000 ms. A click inside the window is dropped
 * unless it comes from a view whose id differs from the last accepted click. The last accepted
 * time and the current window are static, so all annotated listeners share them. The last view id
 * is held per aspect instance.
 */
package rendatro.cn.aop.aspect;

import android.view.View;

import com.belvelor.framework.utils.NetTimeUtil;

import java.lang.reflect.Method;

import rendatro.cn.aop.annotation.ClickGap;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * @description: 控件点击间隔AOP切面
 */
@Aspect
public class ClickGapAspect {

    /**
     * Time of the last accepted throttled click. It starts at 0 and is written only by onClick
     * below.
     */
    private static Long sLastClickTime = 0L;
    private static final Long FILTER_TIME = 1000L;
    /**
     * Window applied to the current click. It is rewritten from the annotation on every annotated
     * click before the comparison.
     */
    private static Long sDefaultTime = FILTER_TIME;

    /**
     * Id of the view that last passed the throttle. A click on a different id skips the time
     * check.
     */
    private int lastViewId = 0;

    @Around("execution(* android.view.View.OnClickListener.onClick(..))")
    public void clickGapFilter(ProceedingJoinPoint joinPoint) throws Throwable {
        Signature signature = joinPoint.getSignature();
        // Signatures that are not method signatures carry no annotation to read, so the click runs
        // untouched.
        if (!(signature instanceof MethodSignature)) {
            joinPoint.proceed();
            return;
        }

        MethodSignature methodSignature = (MethodSignature) signature;
        Method method = methodSignature.getMethod();
        boolean hasAnnotation = method.isAnnotationPresent(ClickGap.class);
        Object[] args = joinPoint.getArgs();
        if (args.length > 0 && (args[0] instanceof View)) {
            if (hasAnnotation) {
                ClickGap clickGap = method.getAnnotation(ClickGap.class);
                if (clickGap == null) {
                    joinPoint.proceed();
                    return;
                }

                // 如果注解中的具体时间小于默认规定时间，则使用默认时间1000毫秒
                long duration = clickGap.duration();
                // Example: duration 500 gives a 1000 ms window, and duration 2000 gives a 2000 ms
                // window.
                if (duration > FILTER_TIME) {
                    sDefaultTime = duration;
                } else {
                    sDefaultTime = FILTER_TIME;
                }

                // With a 1000 ms window and an accepted click at t=0, a click at 600 on the same
                // view is dropped, a click at 600 on another view is accepted, and a click at 1000
                // on any view is accepted.
                if (NetTimeUtil.currentTimeMillis() - sLastClickTime >= sDefaultTime) {
                    onClick(joinPoint);
                }  else{
                    if(lastViewId != ((View) args[0]).getId()){
                        onClick(joinPoint);
                    }
                }
            } else {
                joinPoint.proceed();
            }
        } else {
            joinPoint.proceed();
        }
    }

    /**
     * The id and time are recorded before proceed, so the window counts from this accepted click
     * even if the handler throws.
     */
    private void onClick(ProceedingJoinPoint joinPoint) throws Throwable {
        lastViewId = ((View) joinPoint.getArgs()[0]).getId();
        sLastClickTime = NetTimeUtil.currentTimeMillis();
        joinPoint.proceed();
    }
}
