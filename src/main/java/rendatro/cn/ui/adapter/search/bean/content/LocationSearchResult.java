/*
 * Matches a location message against a keyword and stores the row data for it. initMatch fills
 * every field from the message, then reports success only when the location's name or address
 * yields a match.
 */
package rendatro.cn.ui.adapter.search.bean.content;

import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.imui.commons.models.IUser;
import com.belvelor.imui.commons.models.MLocation;

import java.lang.reflect.Type;

import rendatro.cn.model.bean.LightText;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.ui.adapter.search.KeyWordMatchUtils;

public class LocationSearchResult extends BaseSearchResult {
    private String keyword;
    private String avatarUrl;
    private LightText mainInfo;
    private LightText minorInfo;
    private String chatChanelId;
    private String localMessageId;
    private long sendAtLong;

    public boolean initMatch(String keyword, MyMessage item) {
        this.keyword = keyword;
        this.avatarUrl = getAvatarUrl(item);
        // The sender's display name in this channel is the main line, without highlight.
        this.mainInfo = new LightText(item.getFromUser().getDisplayName(item.getChannelId()), 0, 0);
        this.minorInfo = createMinorInfo(keyword, item);
        this.chatChanelId = item.getChannelId();
        this.localMessageId = item.getLocalId();
        this.sendAtLong = item.getCreatedAt().getTime();
        // The fields are assigned even when this returns false.
        return this.minorInfo != null;
    }

    /**
     * Looks the sender up in LocalRepository by id and returns its photo file id; a missing sender
     * or record gives an empty string.
     */
    private String getAvatarUrl(MyMessage item) {
        IUser sender = item.getFromUser();
        if (sender != null) {
            MUserInfoDB senderDb = LocalRepository.getInstance().getMUserInfoDB(sender.getId());
            return senderDb != null ? senderDb.getPhotoFileId() : "";
        } else {
            return "";
        }
    }

    /**
     * Parses the message text as an MLocation; the anonymous TypeToken subclass captures the
     * target type for the parser. A null parse result, or no match in the name and then the
     * address, gives null.
     */
    private LightText createMinorInfo(String keyword, MyMessage item) {
        Type type = new TypeToken<MLocation>() {
        }.getType();
        MLocation location = (MLocation) JSONUtil.toBean(item.getText(), type);
        if (location == null) {
            return null;
        } else {
            // The name is tried first, so a keyword present in both is highlighted in the name.
            LightText name = KeyWordMatchUtils.matchText(keyword, location.getName());
            if (name != null) {
                return name;
            } else {
                LightText address = KeyWordMatchUtils.matchText(keyword, location.getAddress());
                return address != null ? address : null;
            }
        }
    }

    public String getKeyword() {
        return this.keyword;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public LightText getMainInfo() {
        return this.mainInfo;
    }

    public LightText getMinorInfo() {
        return this.minorInfo;
    }

    public String getChatChanelId() {
        return this.chatChanelId;
    }

    public String getLocalMessageId() {
        return this.localMessageId;
    }

    public long getSendAtLong() {
        return this.sendAtLong;
    }
}
