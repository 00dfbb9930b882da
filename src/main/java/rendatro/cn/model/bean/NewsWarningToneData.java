/*
 * Offers ten new-message tones as a list of WarningToneOption built from four parallel arrays. The
 * constructor marks the tone whose key equals the cached user's newMsgSound. A screen can then
 * move the selection with updateSelected. isNewSetting compares it with the saved value again,
 * reading the cache fresh.
 */
package rendatro.cn.model.bean;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.ui.adapter.me.bean.WarningToneOption;
import rendatro.cn.utils.ResUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

/**
 * 新消息铃声
 */
public class NewsWarningToneData {

    /**
     * The four arrays are parallel: index i in each describes the same tone. They must keep the
     * same length and order, since init walks all of them by soundKey.length. Entries here are the
     * keys saved in newMsgSound.
     */
    private String[] soundKey = {
            "default.caf",
            "chord.caf",
            "songbirds.caf",
            "rise.caf",
            "remind.caf",
            "notification.caf",
            "complete.caf",
            "oh.caf",
            "continuous.caf",
            "tercet.caf"
    };

    /**
     * String resource ids, turned into display text through ResUtil when options are built.
     */
    private int[] soundName = {
            R.string.calling_warning_tone_default,
            R.string.calling_warning_tone_chord,
            R.string.calling_warning_tone_songbirds,
            R.string.calling_warning_tone_rise,
            R.string.calling_warning_tone_remind,
            R.string.calling_warning_tone_notification,
            R.string.calling_warning_tone_complete,
            R.string.calling_warning_tone_oh,
            R.string.calling_warning_tone_continuous,
            R.string.calling_warning_tone_tercet
    };

    /**
     * soundFileName and soundFileRaw give each tone's file name and raw resource id, at the same
     * index as its key.
     */
    private String[] soundFileName = {
            "news_warning_tone_data_default",
            "news_warning_tone_data_chord",
            "news_warning_tone_data_songbirds",
            "news_warning_tone_data_rise",
            "news_warning_tone_data_remind",
            "news_warning_tone_data_notification",
            "news_warning_tone_data_complete",
            "news_warning_tone_data_oh",
            "news_warning_tone_data_continuous",
            "news_warning_tone_data_tercet"
    };

    private int[] soundFileRaw = {
            R.raw.news_warning_tone_data_default,
            R.raw.news_warning_tone_data_chord,
            R.raw.news_warning_tone_data_songbirds,
            R.raw.news_warning_tone_data_rise,
            R.raw.news_warning_tone_data_remind,
            R.raw.news_warning_tone_data_notification,
            R.raw.news_warning_tone_data_complete,
            R.raw.news_warning_tone_data_oh,
            R.raw.news_warning_tone_data_continuous,
            R.raw.news_warning_tone_data_tercet
    };

    private List<WarningToneOption> optionList = new ArrayList<>();

    private WarningToneOption selectedOption;

    /**
     * The cached user setting and its RemindSettingNewDto must both be non-null here. A saved key
     * that matches no tone leaves nothing selected.
     */
    public NewsWarningToneData() {
        init();
        MUserSetting userSetting = WeTalkCacheUtil.readUserSetting();
        RemindSettingNewDto remindSettingNewDto = userSetting.getRemindSettingNewDto();
        updateSelected(remindSettingNewDto.newMsgSound);
    }

    /**
     * Clearing first keeps a repeated call from doubling the ten options.
     */
    private void init() {
        optionList.clear();
        for (int i = 0; i < soundKey.length; i++) {
            WarningToneOption option = new WarningToneOption();

            option.soundKey = soundKey[i];
            option.soundName = ResUtil.getString(soundName[i]);
            option.soundFileName = soundFileName[i];
            option.soundFileRaw = soundFileRaw[i];
            optionList.add(option);
        }

    }

    /**
     * Exact, case-sensitive key match; a null or unknown key clears every mark and leaves
     * selectedOption null. Example: "chord.caf" marks only the second option.
     */
    public void updateSelected(String key) {
        selectedOption = null;
        for (WarningToneOption option : optionList) {
            if (option.soundKey.equals(key)) {
                option.isSelected = true;
                selectedOption = option;
            } else {
                option.isSelected = false;
            }
        }
    }

    public List<WarningToneOption> getOptionList() {
        return optionList;
    }

    /**
     * True only when a tone is selected and its key differs from the saved newMsgSound. With no
     * selection the result is false.
     */
    public boolean isNewSetting() {
        MUserSetting userSetting = WeTalkCacheUtil.readUserSetting();
        RemindSettingNewDto remindSettingNewDto = userSetting.getRemindSettingNewDto();
        if (selectedOption != null && !selectedOption.soundKey.equals(remindSettingNewDto.newMsgSound)) {
            return true;
        }
        return false;
    }

    /**
     * Returns an empty string rather than null when nothing is selected.
     */
    public String getSelectedSoundKey() {
        if (selectedOption != null) {
            return selectedOption.soundKey;
        }
        return "";
    }

    /**
     * Searches the key array directly, not optionList, so it works without any selection. An
     * unknown key returns an empty string.
     */
    public String getSoundName(String key) {
        int index = -1;
        for (int i = 0; i < soundKey.length; i++) {
            if (soundKey[i].equals(key)) {
                index = i;
            }
        }
        if (index == -1) {
            return "";
        } else {
            return ResUtil.getString(soundName[index]);
        }
    }

    public WarningToneOption getSelectedOption() {
        return selectedOption;
    }

    /**
     * Returns a new option built from index 4 of the arrays (the remind.caf tone). It is not part
     * of optionList and has isSelected left unset.
     */
    public WarningToneOption getDefault() {
        WarningToneOption option = new WarningToneOption();
        int i = 4;
        option.soundKey = soundKey[i];
        option.soundName = ResUtil.getString(soundName[i]);
        option.soundFileName = soundFileName[i];
        option.soundFileRaw = soundFileRaw[i];
        return option;
    }

}
