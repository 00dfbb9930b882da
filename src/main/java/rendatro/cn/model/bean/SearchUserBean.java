/*
 * Holds a list of MUserInfo results in content, with a getter and setter.
 */
package rendatro.cn.model.bean;

import java.util.List;

public class SearchUserBean {
    private List<MUserInfo>  content;

    public List<MUserInfo> getContent() {
        return content;
    }

    public void setContent(List<MUserInfo> content) {
        this.content = content;
    }
}
