/*
 * Builds the list of selectable call ringtones from four parallel arrays, and tracks which one is
 * selected against the tone saved in the cached user settings. The constructor fills optionList
 * and then marks the saved tone. updateSelected can later move that mark, and isNewSetting tells
 * whether the choice differs from what is saved.
 */
package rendatro.cn.model.bean;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.ui.adapter.me.bean.WarningToneOption;
import rendatro.cn.utils.ResUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

public class CallingWarningToneData {
    private List<WarningToneOption> optionList = new ArrayList<>();

    /**
     * soundKey, soundName, soundFileName and soundFileRaw are parallel arrays, so index i in each
     * describes the same tone, and all four must keep the same length and order.
     */
    private String[] soundKey = new String[]{
            "defaultCall.caf"
            , "relax.caf"
            , "easy.caf"
            , "morning.caf"
            , "melody.caf"
            , "cycle.caf"
    };

    private int[] soundName = new int[]{
            R.string.news_warning_tone_defaultCall
            , R.string.news_warning_tone_relax
            , R.string.news_warning_tone_easy
            , R.string.news_warning_tone_morning
            , R.string.news_warning_tone_melody
            , R.string.news_warning_tone_cycle
    };

    private String[] soundFileName = new String[]{
            "calling_warning_tone_data_default"
            , "calling_warning_tone_data_relax"
            , "calling_warning_tone_data_easy"
            , "calling_warning_tone_data_morning"
            , "calling_warning_tone_data_melody"
            , "calling_warning_tone_data_cycle"
    };

    private int[] soundFileRaw = new int[]{
            R.raw.calling_warning_tone_data_default
            , R.raw.calling_warning_tone_data_relax
            , R.raw.calling_warning_tone_data_easy
            , R.raw.calling_warning_tone_data_morning
            , R.raw.calling_warning_tone_data_melody
            , R.raw.calling_warning_tone_data_cycle
    };

    private WarningToneOption selectedOption;

    public CallingWarningToneData() {
        // init must run first, because updateSelected searches optionList.
        init();

        RemindSettingNewDto setting = WeTalkCacheUtil.readUserSetting().getRemindSettingNewDto();
        // A saved key that matches no option leaves every option unselected and selectedOption
        // null.
        updateSelected(setting.avCallSound);
    }

    private void init() {
        // Clearing first stops repeated calls from duplicating options.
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

    public void updateSelected(String key) {
        selectedOption = null;
        for (WarningToneOption option : optionList) {
            // equals is called on the option's key, so a null argument matches nothing.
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

    public boolean isNewSetting() {
        RemindSettingNewDto setting = WeTalkCacheUtil.readUserSetting().getRemindSettingNewDto();
        // False when nothing is selected, so an unmatched saved key never counts as a change.
        return selectedOption != null && !selectedOption.soundKey.equals(setting.avCallSound);
    }

    public String getSelectedSoundKey() {
        if (selectedOption != null) {
            return selectedOption.soundKey;
        }
        // Returns an empty string, not null, when no option is selected.
        return "";
    }

    public String getSoundName(String soundKey) {
        int index = -1;
        // The loop does not stop at a match, so if a key appeared twice the last index would win.
        for (int i = 0; i < this.soundKey.length; i++) {
            if (this.soundKey[i].equals(soundKey)) {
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
     * Builds a fresh option from index 4, the "melody.caf" entry, and not from index 0; the
     * returned object is not part of optionList and is not marked selected.
     */
    public WarningToneOption getDefault() {
        WarningToneOption option = new WarningToneOption();

        option.soundKey = soundKey[4];
        option.soundName = ResUtil.getString(soundName[4]);
        option.soundFileName = soundFileName[4];
        option.soundFileRaw = soundFileRaw[4];

        return option;
    }
}
