/*
 * Plain holder for one contact search hit, with public fields only.
 */
package rendatro.cn.model.bean;

public class SearchContactsBean {
    // 联系人Id
    public String id;
    // 头像
    public String avatarUrl;
    // 检索关键字
    public String keyWord;

    public String mainName;
    public String minorInfo;
}
