/*
 * Common fields of every search result type: the related conversation plus two checkbox flags.
 */
package rendatro.cn.ui.adapter.search.bean.content;

import java.io.Serializable;

import rendatro.cn.model.bean.im.BCConversation;

//搜索内容，基类
public class BaseSearchResult implements Serializable {
    public boolean isCheckBox;
    public BCConversation bcConversation;
    public boolean isHasCheckBox;

}
