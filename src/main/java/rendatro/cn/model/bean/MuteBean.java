/*
 * Holds only a package-private string field s, with no methods.
 */
package rendatro.cn.model.bean;

public class MuteBean {
    String s;

}
