package com.belvelor.framework.view.emoji;

import android.net.Uri;

import com.belvelor.framework.utils.AppUtils;

import java.io.File;

/**
 * Holds the installed unicode emoji provider and names where emoji images live: shop packages are unzipped under
 * files/emoji/shop/&lt;packageId&gt;/, the game (interaction) emoji ship in assets/emoji/.
 */
public class EmojiManager {
    private static final EmojiManager INSTANCE = new EmojiManager();
    private EmojiProvider provider;

    public static EmojiManager getInstance() {
        return INSTANCE;
    }

    public static void install(EmojiProvider provider) {
        INSTANCE.provider = provider;
    }

    public EmojiProvider getProvider() {
        return provider;
    }

    /** Animated icon shown while a game emoji rolls. */
    public String getBigNzEmojiPathById(int id) {
        return "file:///android_asset/emoji/game_" + id + ".gif";
    }

    /** Result icon of a game emoji, e.g. dice face num. */
    public String getSmallNzEmojiPathByIdAndNum(int id, int num) {
        return "file:///android_asset/emoji/game_" + id + "_" + num + ".png";
    }

    /** The folder of a downloaded sticker package (created if missing). */
    public String getShopEmojiPackageFolder(String packageId) {
        File folder = new File(AppUtils.getApplication().getFilesDir(), "emoji/shop/" + packageId);
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    /** Local file of one sticker image: the image url's file name inside its package folder. */
    public String getShopEmojiPathByStickerIdId(String stickerId, String url) {
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        if (name == null || stickerId == null) return null;
        return getShopEmojiPackageFolder(stickerId) + File.separator + name;
    }
}
