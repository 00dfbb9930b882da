/*
 * A serializable tab entry with public fields; the two-argument constructor sets only id and
 * title.
 */
package rendatro.cn.model.bean.common;

import java.io.Serializable;

public class TabItem implements Serializable {
    public String id;
    public String title;
    public String url;
    public int srcId;
    public String type;

    public TabItem() {

    }
    public TabItem(String id,String title){
        this.id = id;
        this.title = title;
    }
}
