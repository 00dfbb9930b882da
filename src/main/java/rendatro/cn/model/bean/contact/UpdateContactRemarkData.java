/*
 * Public-field holder for a contact id with a name and its pinyin.
 */
package rendatro.cn.model.bean.contact;

public class UpdateContactRemarkData {
    public String name;
    public String pinyin;
    public String id;
}
