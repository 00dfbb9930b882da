/*
 * Empty class with no fields or methods; instances carry no data.
 */
package rendatro.cn.model.bean;

public class NoContentResponseBean {
}
