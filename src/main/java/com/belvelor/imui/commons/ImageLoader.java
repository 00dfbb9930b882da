package com.belvelor.imui.commons;

import android.widget.ImageView;

import com.belvelor.imui.commons.models.CollectChatBean;
import com.belvelor.imui.commons.models.GroupGameBean;
import com.belvelor.imui.commons.models.IMessage;
import com.belvelor.imui.commons.models.IUser;
import com.belvelor.imui.commons.models.MomentInfo;
import com.belvelor.imui.messages.bean.GroupCardBean;

/**
 * Supplied by the app: loads images and resolves users, groups and message payloads for the
 * message list holders.
 */
public interface ImageLoader {

    void loadAvatarImage(ImageView avatarImageView, IMessage message);

    void loadImage(ImageView view, String url, IMessage message);

    void loadFileImage(ImageView view, int type, IMessage message);

    void loadImage(ImageView view, String url);

    void loadDefaultGroupAvatar(ImageView view, String url);

    GroupGameBean loadGroupGame(String str);

    String loadGroupName(String id);

    String loadUserInfo(String uid, LoaderCallBack back);

    IUser loadCard(String message);

    IUser loadUserById(String id, String name);

    GroupCardBean loadGroupCard(String message);

    void loadCardImage(ImageView imageView, String path);

    void onMessageDestroy(IMessage message);

    void loadAudio(String url, LoaderCallBack back);

    void loadVideo(String url, LoaderCallBack back);

    MomentInfo getMomentInfo(String str);

    boolean isAdmin(String userId);

    boolean isGroupOwner(String userId);

    CollectChatBean loadCollectChat(String message);
}
