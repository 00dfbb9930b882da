/*
 * Serializable holder for a group notice's text, publisher id and timestamps.
 */
package rendatro.cn.model.cache.group;

import java.io.Serializable;

public class GroupNotice  implements Serializable {

    public String content;

    public String publisherId;

    public long createTime;

    public long updateTime;

}
