/*
 * Builds the three fixed auto-download choices for one media kind (image, video or file, picked by
 * mainType). It marks as selected the choice whose config matches the value stored in the cached
 * user info. The static name getters read the same cached value and fall back to config 0 the same
 * way, so list and labels agree.
 */
package rendatro.cn.model.bean;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.ui.adapter.me.bean.AutoDownloadConfig;
import rendatro.cn.ui.adapter.me.bean.MediaDownloadOption;
import rendatro.cn.utils.WeTalkCacheUtil;

public class MediaDownloadOptionData {

    /**
     * These three values pick which MUserInfo field readAutoDownloadConfig reads; any other
     * mainType yields no config.
     */
    public static final int AUTO_IMAGE_DOWNLOAD_TYPE = 1;
    public static final int AUTO_VIDEO_DOWNLOAD_TYPE = 2;
    public static final int AUTO_FILE_DOWNLOAD_TYPE = 3;

    private List<MediaDownloadOption> optionList = new ArrayList<>();

    private MediaDownloadOption selectedOption;

    private int mainType;

    /**
     * init must run before updateSelected, because updateSelected only marks options that are
     * already in optionList.
     */
    public MediaDownloadOptionData(int mainType) {
        this.mainType = mainType;
        init();
        updateSelected();
    }

    /**
     * The list order (configs 2, 0, 1) is the order callers receive. Clearing first means a
     * repeated call does not add duplicate options.
     */
    private void init() {
        optionList.clear();
        MediaDownloadOption option = new MediaDownloadOption();
        option.autoDownloadConfig = new AutoDownloadConfig(2);
        optionList.add(option);

        MediaDownloadOption optionB = new MediaDownloadOption();
        optionB.autoDownloadConfig = new AutoDownloadConfig(0);
        optionList.add(optionB);

        MediaDownloadOption optionC = new MediaDownloadOption();
        optionC.autoDownloadConfig = new AutoDownloadConfig(1);
        optionList.add(optionC);
    }

    /**
     * Options are matched by comparing their config field with that of the config built from the
     * stored value. With no cached user or an unknown mainType, config 0 is used. A stored value
     * matching none of the three leaves selectedOption null and every isSelected false. Can be
     * called again after the setting changes to refresh the marks.
     */
    public void updateSelected() {
        AutoDownloadConfig autoDownloadConfig = readAutoDownloadConfig(mainType);
        if (autoDownloadConfig == null) {
            autoDownloadConfig = new AutoDownloadConfig(0);
        }
        selectedOption = null;
        for (MediaDownloadOption option : optionList) {
            if (option.autoDownloadConfig.config == autoDownloadConfig.config) {
                option.isSelected = true;
                selectedOption = option;
            } else {
                option.isSelected = false;
            }
        }
    }

    /**
     * Returns null when no user info is cached, or when mainType is none of the three constants.
     */
    private static AutoDownloadConfig readAutoDownloadConfig(int mainType) {
        MUserInfo user = WeTalkCacheUtil.readUserInfo();
        if (user == null) {
            return null;
        }
        AutoDownloadConfig config = null;
        if (mainType == AUTO_IMAGE_DOWNLOAD_TYPE) {
            config = new AutoDownloadConfig(user.getAutoImageDownload());
        } else if (mainType == AUTO_VIDEO_DOWNLOAD_TYPE) {
            config = new AutoDownloadConfig(user.getAutoVideoDownload());
        } else if (mainType == AUTO_FILE_DOWNLOAD_TYPE) {
            config = new AutoDownloadConfig(user.getAutoFileDownload());
        }
        return config;
    }

    public List<MediaDownloadOption> getOptionList() {
        return optionList;
    }

    public MediaDownloadOption getSelectedOption() {
        return selectedOption;
    }

    /**
     * Falls back to config 0 when nothing is stored, so getConfigName is never called on null.
     */
    public static String getAutoImageDownloadConfigName() {
        AutoDownloadConfig config = readAutoDownloadConfig(AUTO_IMAGE_DOWNLOAD_TYPE);
        if (config == null) {
            config = new AutoDownloadConfig(0);
        }
        return config.getConfigName();
    }

    public static String getAutoVideoDownloadConfigName() {
        AutoDownloadConfig config = readAutoDownloadConfig(AUTO_VIDEO_DOWNLOAD_TYPE);
        if (config == null) {
            config = new AutoDownloadConfig(0);
        }
        return config.getConfigName();
    }

    public static String getAutoFileDownloadConfigName() {
        AutoDownloadConfig config = readAutoDownloadConfig(AUTO_FILE_DOWNLOAD_TYPE);
        if (config == null) {
            config = new AutoDownloadConfig(0);
        }
        return config.getConfigName();

    }

}
