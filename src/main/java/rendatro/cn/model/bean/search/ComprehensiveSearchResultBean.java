/*
 * Contract for one row in the combined search list. Extending MultiItemEntity lets the adapter
 * pick a layout per row. Each implementation supplies the keyword, avatar, highlighted main and
 * minor text, the target user or chat id, header and footer text and a related record count.
 */
package rendatro.cn.model.bean.search;

import com.belvelor.framework.base.adpter.entity.MultiItemEntity;

import rendatro.cn.model.bean.LightText;

public interface ComprehensiveSearchResultBean extends MultiItemEntity {

    /**
     * 综合搜索的关键字
     */
    String getKeyWord();

    /**
     * 头像 url
     */
    String getAvatarUrl();

    /**
     * 主要文本信息
     */
    LightText getMainInfo();

    /**
     * 次要信息
     *  如：备注;群名称(有时是空);
     */
    LightText getMinorInfo();

    /**
     * 用户目标 id
     */
    String getTargetUserId();

    String getHeadText();

    String getFootText();

    int getRelativeRecordCount();

    /**
     * 综合搜索的类型， 是联系人还是 聊天记录...
     */
    int getComprehensiveSearchType();

    /**
     * Item 显示时， 所需要用的类型
     */
    int getComprehensiveSearchItemType();

    String getChatChanelId();
}
