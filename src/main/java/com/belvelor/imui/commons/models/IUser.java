package com.belvelor.imui.commons.models;

public interface IUser {

    String getId();

    String getDisplayName();

    String getDisplayName(String channelId);

    String getAvatarFilePath();

    String getBCid();

    String getLocalNickName(String channelId);

    String getNickName();
}
