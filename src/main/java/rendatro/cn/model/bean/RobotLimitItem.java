/*
 * Empty class with no fields or methods.
 */
package rendatro.cn.model.bean;

public class RobotLimitItem {
}
