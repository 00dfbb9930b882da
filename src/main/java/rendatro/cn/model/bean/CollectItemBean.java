/*
 * A saved item shown in a grouped list with several row types. The server fields are plain, while
 * setCollectDetails derives itemType and the has-media flags from the detail entries. getItemType
 * gives the row type through MultiItemEntity, and getSuspensionTag groups items under year-month
 * headers taken from createdAtLong. The derived fields are set only as a side effect of
 * setCollectDetails, so anything that fills collectDetails without calling the setter leaves
 * itemType at 0 and every flag false.
 */
package rendatro.cn.model.bean;

import com.belvelor.framework.base.adpter.entity.MultiItemEntity;
import com.belvelor.framework.view.IndexBar.suspension.ISuspensionInterface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rendatro.cn.model.bean.im.ChatType;

public class CollectItemBean implements ISuspensionInterface, MultiItemEntity {

    private String channelId;
    private String collectDetail;
    private long createdAtLong;
    private String id;
    private String nickname;
    private String photoBackground;
    private String sourceName;
    private String sourceRemark;
    private int status;
    private int type;
    private long updatedAtLong;
    private String userId;

    /**
     * key and tempKey are only stored and returned; nothing in this class reads them.
     */
    private String key;
    private String tempKey;
    /**
     * Beyond the listed values, setCollectDetails also sets 6 for a file, 7 or 8 for a chat record
     * holding images or videos, and 9 for other chat records.
     */
    private int itemType = 0;// 0-引用，1-文本，2-图片，3-音频，4-视频，5-位置
    private boolean isChatRecord = false;
    private boolean isHasVoice = false;
    private boolean isHasPic = false;
    private boolean isHasVideo = false;
    private boolean isHasLocation = false;
    private boolean isHasFile = false;

    private List<CollectionDetailBean> collectDetails;


    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCollectDetail() {
        return collectDetail;
    }

    public void setCollectDetail(String collectDetail) {
        this.collectDetail = collectDetail;
    }

    public long getCreatedAtLong() {
        return createdAtLong;
    }

    public void setCreatedAtLong(long createdAtLong) {
        this.createdAtLong = createdAtLong;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhotoBackground() {
        return photoBackground;
    }

    public void setPhotoBackground(String photoBackground) {
        this.photoBackground = photoBackground;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceRemark() {
        return sourceRemark;
    }

    public void setSourceRemark(String sourceRemark) {
        this.sourceRemark = sourceRemark;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUpdatedAtLong() {
        return updatedAtLong;
    }

    public void setUpdatedAtLong(long updatedAtLong) {
        this.updatedAtLong = updatedAtLong;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<CollectionDetailBean> getCollectDetails() {
        return collectDetails;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isChatRecord() {
        return isChatRecord;
    }

    public void setChatRecord(boolean chatRecord) {
        isChatRecord = chatRecord;
    }

    public boolean isHasVoice() {
        return isHasVoice;
    }

    public void setHasVoice(boolean hasVoice) {
        isHasVoice = hasVoice;
    }

    public boolean isHasPic() {
        return isHasPic;
    }

    public void setHasPic(boolean hasPic) {
        isHasPic = hasPic;
    }

    public boolean isHasVideo() {
        return isHasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        isHasVideo = hasVideo;
    }

    public boolean isHasLocation() {
        return isHasLocation;
    }

    public void setHasLocation(boolean hasLocation) {
        isHasLocation = hasLocation;
    }

    public boolean isHasFile() {
        return isHasFile;
    }

    public void setHasFile(boolean hasFile) {
        isHasFile = hasFile;
    }

    public String getTempKey() {
        return tempKey;
    }

    public void setTempKey(String tempKey) {
        this.tempKey = tempKey;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setCollectDetails(List<CollectionDetailBean> collectDetails) {
        // Flags are only ever set to true here, so a second call keeps any flags set by the first
        // list.
        this.collectDetails = collectDetails;

        // A null list throws NullPointerException here, while an empty list keeps the current
        // itemType and flags.
        if (!collectDetails.isEmpty()) {
            // A single entry maps its message type to a row type: type 4 sets isHasPic and
            // itemType 2. A type not listed leaves itemType as it was, which is 0 on a fresh
            // object.
            if (this.collectDetails.size() == 1) { // 普通引用
                CollectionDetailBean collectionDetailBean = collectDetails.get(0);
                int type = collectionDetailBean.getType();
                // message types: 1 text, 4 image, 5 location, 6 video, 7 voice, 9 file
                switch (type) {
                    case 1:
                        itemType = 1;
                        break;
                    case 4:
                        isHasPic = true;
                        itemType = 2;
                        break;
                    case 7:
                        isHasVoice = true;
                        itemType = 3;
                        break;
                    case 6:
                        isHasVideo = true;
                        itemType = 4;
                        break;
                    case 5:
                        isHasLocation = true;
                        itemType = 5;
                        break;
                    case 9:
                        isHasFile = true;
                        itemType = 6;
                        break;
                }
            } else {//合并引用-聊天记录
                // Several entries form a merged chat record that starts at itemType 9 and is
                // upgraded by the first image or video entry found.
                isChatRecord = true;
                itemType = 9;
                for (CollectionDetailBean collectionDetailBean : collectDetails) {
                    if (collectionDetailBean.getType() == ChatType.IMAGE_CHAT.getValue()) {
                        isHasPic = true;
                        // The first image or video seen decides the type, because each check
                        // refuses to replace the other's value: [text, video, image] ends at 8
                        // with both isHasPic and isHasVideo true.
                        if (itemType != 8)
                            itemType = 7;
                    } else if (collectionDetailBean.getType() == ChatType.VIDEO_CHAT.getValue()) {
                        isHasVideo = true;
                        if (itemType != 7)
                            itemType = 8;
                    } else if (collectionDetailBean.getType() == ChatType.AUDIO_CHAT.getValue()) {
                        // Voice, location and file entries only set their flags and never change
                        // itemType.
                        isHasVoice = true;
                    } else if (collectionDetailBean.getType() == ChatType.LOCAL_CHAT.getValue()) {
                        isHasLocation = true;
                    } else if (collectionDetailBean.getType() == ChatType.FILE_CHAT.getValue()) {
                        isHasFile = true;
                    }
                }
            }
        }
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public String getSuspensionTag() {
        // Date reads createdAtLong as milliseconds since the epoch, and the formatter uses the
        // device's default time zone, so all items from the same calendar month share one header.
        Date date = new Date(createdAtLong);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.US);
        return simpleDateFormat.format(date);
    }

    @Override
    public boolean isShowSuspension() {
        // Always true, so every item takes part in header grouping.
        return true;
    }
}
