/*
 * Keeps app-local extra data for a channel, an id and an ignoredDescription, and converts it field
 * by field to and from ChannelBeanLocalExtraDB. The two converters copy the same two fields in
 * opposite directions, so a round trip keeps both.
 */
package rendatro.cn.model.bean.im;

import java.io.Serializable;

import rendatro.cn.model.dbmodel.channel.ChannelBeanLocalExtraDB;

public class ChannelBeanLocalExtra implements Serializable {
    private String id;
    private String ignoredDescription;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIgnoredDescription() {
        return ignoredDescription;
    }

    public void setIgnoredDescription(String ignoredDescription) {
        this.ignoredDescription = ignoredDescription;
    }


    /**
     * Builds a new DB object from the bean; a null argument throws NullPointerException at the
     * first getter call.
     */
    public static ChannelBeanLocalExtraDB toChannelBeanLocalExtraDB(ChannelBeanLocalExtra channelBeanLocalExtra) {
        ChannelBeanLocalExtraDB channelBeanLocalExtraDB = new ChannelBeanLocalExtraDB();
        channelBeanLocalExtraDB.setId(channelBeanLocalExtra.getId());
        channelBeanLocalExtraDB.setIgnoredDescription(channelBeanLocalExtra.getIgnoredDescription());
        return channelBeanLocalExtraDB;
    }

    /**
     * Reverse of toChannelBeanLocalExtraDB; a field added to either class must be copied in both
     * converters to survive a round trip.
     */
    public static ChannelBeanLocalExtra toChannelBeanLocalExtra(ChannelBeanLocalExtraDB channelBeanLocalExtraDB) {
        ChannelBeanLocalExtra channelBeanLocalExtra = new ChannelBeanLocalExtra();
        channelBeanLocalExtra.setId(channelBeanLocalExtraDB.getId());
        channelBeanLocalExtra.setIgnoredDescription(channelBeanLocalExtraDB.getIgnoredDescription());
        return channelBeanLocalExtra;
    }
}
