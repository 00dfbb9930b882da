/*
 * Builds the language options and tracks which one is selected. The constructor reads the cached
 * "language" value, stores zh_CN when it is blank, and checks the matching option. updateSelected
 * moves the check. isNewSetting compares the selection with the cache to tell whether the choice
 * has changed.
 */
package rendatro.cn.model.bean;

import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.ui.adapter.me.bean.LanguageOption;

public class LanguageOptionData {
    /**
     * languageKey and languageName are parallel arrays: index i of one pairs with index i of the
     * other, so both must keep the same length and order.
     */
    private String[] languageKey = {"en_US", "zh_CN", "zh_TW"};
    private String[] languageName = {"English", "简体中文", "繁體中文"};
    private List<LanguageOption> optionList = new ArrayList<>();
    private LanguageOption selectedOption;

    public LanguageOptionData() {
        init();
    }

    private void init() {
        String language = CacheAppData.read(AppUtils.getApplication().getApplicationContext(), "language");
        if (StringUtils.isBlank(language)) {
            language = "zh_CN";
            // Writing the default back means later reads of the cache, including the one in
            // isNewSetting, find zh_CN.
            CacheAppData.getInstance().keep("language", language);
        }
        optionList.clear();
        for (int i = 0; i < languageName.length; i++) {
            LanguageOption option = new LanguageOption();
            option.setKey(languageKey[i]);
            option.setName(languageName[i]);
            option.setChecked(false);
            optionList.add(option);
            // If the cached value is not one of the three keys, no option is checked and
            // selectedOption stays null.
            if (language.equals(option.getKey())) {
                option.setChecked(true);
                selectedOption = option;
            }
        }
    }

    public void updateSelected(String key) {
        // An unknown key unchecks every option and leaves selectedOption null, so
        // getSelectedLanguageKey then returns "".
        selectedOption = null;
        for (LanguageOption option : optionList) {
            if (option.getKey().equals(key)) {
                option.setChecked(true);
                selectedOption = option;
            } else {
                option.setChecked(false);
            }
        }
    }

    public List<LanguageOption> getOptionList() {
        return optionList;
    }

    public boolean isNewSetting() {
        String language = CacheAppData.read(AppUtils.getApplication().getApplicationContext(), "language");
        if (StringUtils.isBlank(language)) {
            language = "zh_CN";
            CacheAppData.getInstance().keep("language", language);
        }
        // True only when an option is selected and its key differs from the cache. For example,
        // with zh_TW cached, updateSelected("en_US") makes this true, while having no selection
        // gives false.
        if (selectedOption != null && !selectedOption.getKey().equals(language))
            return true;
        return false;
    }

    public String getSelectedLanguageKey() {
        return selectedOption == null ? "" : selectedOption.getKey();
    }

    public String getLanguageName(String key) {
        // Linear scan over the keys. For example, "zh_TW" gives index 2 and returns 繁體中文, while an
        // unmatched or null key returns "".
        int index = -1;
        for (int i = 0; i < languageKey.length; i++) {
            if (languageKey[i].equals(key))
                index = i;
        }
        if (index == -1)
            return "";
        return languageName[index];
    }

    public LanguageOption getSelectedOption() {
        return selectedOption;
    }
}
