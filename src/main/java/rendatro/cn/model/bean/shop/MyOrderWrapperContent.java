/*
 * Serializable holder that wraps a single MyOrderWrapper in its list field.
 */
package rendatro.cn.model.bean.shop;

import java.io.Serializable;

public class MyOrderWrapperContent implements Serializable {
    private MyOrderWrapper list;

    public MyOrderWrapper getList() {
        return list;
    }

    public void setList(MyOrderWrapper list) {
        this.list = list;
    }
}
