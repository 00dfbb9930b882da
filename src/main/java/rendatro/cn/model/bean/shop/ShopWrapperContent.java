/*
 * Serializable holder that wraps a single ShopWrapper in its list field.
 */
package rendatro.cn.model.bean.shop;

import java.io.Serializable;

public class ShopWrapperContent implements Serializable {

    private ShopWrapper list;

    public ShopWrapper getList() {
        return list;
    }

    public void setList(ShopWrapper list) {
        this.list = list;
    }
}
