/*
 * Holds the downloaded-media sizes of one conversation, or of all downloads when built as a total
 * entry, along with the title and avatar that a list row shows. init points the four folders at
 * channel-id subfolders of the download roots and measures each one. clearCache deletes the chosen
 * folders and zeroes the matching counts, so the in-memory sizes follow the disk without a rescan.
 * Sound files are counted and cleared under the Other category.
 */
package rendatro.cn.ui.activity.storagespace;

import android.text.TextUtils;

import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileSizeUtil;
import com.belvelor.framework.utils.FileUtil;

import java.io.File;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.helper.GroupHelper;
import rendatro.cn.manager.GroupManager;
import rendatro.cn.model.bean.im.BCConversation;

public class ConversationSize {
    public long pictureSize;
    public long videoSize;
    public long fileSize;
    public long otherSize;
    public String title;
    private String photo;
    public String channelId;
    public boolean isGroup;
    public int defaultIcon;
    /**
     * Set only in the constructor. A total entry has no channel, title or avatar, so the clear
     * dialog shows no header for it.
     */
    private boolean total;

    private File pictureDir;
    private File videoDir;
    private File attachDir;
    private File soundDir;


    public ConversationSize(boolean total) {
        this.total = total;
        // The total entry covers the whole download folders rather than one conversation's subfolders
        if (total) {
            pictureDir = FilePathUtil.getDownloadPictureFolder();
            videoDir = FilePathUtil.getDownloadVideoFolder();
            soundDir = FilePathUtil.getDownloadSoundFolder();
            attachDir = FilePathUtil.getDownloadAttachFolder();
        }
    }

    /**
     * Must run before any size or clearCache call on a per-conversation entry, because for those
     * entries the folders are set only here. isGroup is assigned first because initTitle and
     * initAvatar branch on it.
     */
    public void init(BCConversation bcConversation) {
        isGroup = bcConversation.getChannel().getType() == 2;
        channelId = bcConversation.getChannelId();
        initTitle(bcConversation);
        initAvatar(bcConversation);
        pictureDir = new File(FilePathUtil.getDownloadPictureFolder(), channelId);
        videoDir = new File(FilePathUtil.getDownloadVideoFolder(), channelId);
        attachDir = new File(FilePathUtil.getDownloadAttachFolder(), channelId);
        soundDir = new File(FilePathUtil.getDownloadSoundFolder(), channelId);
        // Each size is the value FileSizeUtil reports for that folder's path. A conversation with
        // no downloads gets all zeros, and the presenter then drops it through isEmpty.
        pictureSize = FileSizeUtil.getFileSizes(pictureDir.getPath());
        videoSize = FileSizeUtil.getFileSizes(videoDir.getPath());
        fileSize = FileSizeUtil.getFileSizes(attachDir.getPath());
        otherSize = FileSizeUtil.getFileSizes(soundDir.getPath());
    }


    /**
     * Prefers the conversation's own image id. If that is empty, a group falls back to the group
     * manager and a direct chat falls back to the public user's photo. defaultIcon is passed to
     * the image loader together with the photo.
     */
    private void initAvatar(BCConversation bcConversation) {
        if (isGroup) {
            defaultIcon = R.drawable.icon_group_default;
            photo = bcConversation.getChannel().getThumbnailId();
            if (TextUtils.isEmpty(photo)) {
                photo = GroupManager.getInstance().getAvatar(channelId);
            }
        } else {
            defaultIcon = R.drawable.user_default_head;
            photo = bcConversation.getImageId();
            if (TextUtils.isEmpty(photo)) {
                photo = bcConversation.getPublicUser().getPhotoFileId();
            }
        }
    }

    /**
     * While photo is still empty, every call retries the group-manager lookup and stores the first
     * non-empty result in the field.
     */
    public String getPhoto() {
        if (TextUtils.isEmpty(photo)) {
            photo = GroupManager.getInstance().getAvatar(channelId);
        }
        return photo;
    }

    private void initTitle(BCConversation bcConversation) {
        title = bcConversation.getTitle();
        if (TextUtils.isEmpty(title) && isGroup) {
            title = GroupHelper.getGroupDisplayName(bcConversation.getChannelId());
        }
    }

    public String getTotalSizeText() {
        return FileSizeUtil.formatFileSize(pictureSize + videoSize + fileSize + otherSize);
    }

    public boolean isEmpty() {
        return pictureSize + videoSize + fileSize + otherSize == 0;
    }

    public boolean isTotal() {
        return total;
    }

    /**
     * A null or empty list does nothing. A duplicate type only deletes an already emptied folder
     * again. Any type other than Picture, Video or File, including Other, clears the sound folder.
     */
    public void clearCache(List<CacheType> types) {
        if (types == null || types.isEmpty()) {
            return;
        }
        for (CacheType type : types) {
            switch (type) {
                case Picture:
                    FileUtil.deleteFile(pictureDir, 0);
                    pictureSize = 0;
                    break;
                case Video:
                    FileUtil.deleteFile(videoDir, 0);
                    videoSize = 0;
                    break;
                case File:
                    FileUtil.deleteFile(attachDir, 0);
                    fileSize = 0;
                    break;
                default:
                    FileUtil.deleteFile(soundDir, 0);
                    otherSize = 0;
                    break;
            }
        }
    }
}
