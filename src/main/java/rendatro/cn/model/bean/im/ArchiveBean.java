/*
 * Carries a message-archive flag together with a list of channel IDs.
 */
package rendatro.cn.model.bean.im;

import java.util.List;

public class ArchiveBean {
    public boolean messageArchive;
    public List<String> channelIds;
}
