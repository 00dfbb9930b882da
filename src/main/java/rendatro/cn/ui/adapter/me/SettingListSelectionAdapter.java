/*
 * Shows a settings option list that mixes four option types: warning tone, language, theme and
 * media download. Each type is drawn by its own item binder, chosen by the item's class. Every
 * binder's click is routed to the matching callback on one AdapterListener, whose methods do
 * nothing by default.
 */
package rendatro.cn.ui.adapter.me;

import com.chad.library.adapter.base.BaseBinderAdapter;

import java.util.List;

import rendatro.cn.ui.adapter.me.ItemBinder.LanguageOptionBinder;
import rendatro.cn.ui.adapter.me.ItemBinder.MediaDownloadOptionBinder;
import rendatro.cn.ui.adapter.me.ItemBinder.ThemeOptionBinder;
import rendatro.cn.ui.adapter.me.ItemBinder.WarningToneOptionBinder;
import rendatro.cn.ui.adapter.me.bean.LanguageOption;
import rendatro.cn.ui.adapter.me.bean.MediaDownloadOption;
import rendatro.cn.ui.adapter.me.bean.ThemeOption;
import rendatro.cn.ui.adapter.me.bean.WarningToneOption;

public class SettingListSelectionAdapter extends BaseBinderAdapter {
    private AdapterListener adapterListener;

    public SettingListSelectionAdapter(List<Object> dataList) {
        super(dataList);

        // Each option class is registered with exactly one binder, so the list may hold only these
        // four classes.
        WarningToneOptionBinder warningToneOptionBinder = new WarningToneOptionBinder();
        addItemBinder(WarningToneOption.class, warningToneOptionBinder);

        LanguageOptionBinder languageOptionBinder = new LanguageOptionBinder();
        addItemBinder(LanguageOption.class, languageOptionBinder);

        ThemeOptionBinder themeOptionBinder = new ThemeOptionBinder();
        addItemBinder(ThemeOption.class, themeOptionBinder);

        MediaDownloadOptionBinder mediaDownloadOptionBinder = new MediaDownloadOptionBinder();
        addItemBinder(MediaDownloadOption.class, mediaDownloadOptionBinder);

        // The listener field is read when a click happens, so these lambdas see whatever listener
        // is set later.
        warningToneOptionBinder.setEventListener(option -> {
            if (adapterListener != null) {
                adapterListener.onClickWarningToneOption(option);
            }
        });

        languageOptionBinder.setEventListener(option -> {
            if (adapterListener != null) {
                adapterListener.onClickLanguageOption(option);
            }
        });

        themeOptionBinder.setEventListener(option -> {
            if (adapterListener != null) {
                adapterListener.onClickThemeOption(option);
            }
        });

        mediaDownloadOptionBinder.setEventListener(option -> {
            if (adapterListener != null) {
                adapterListener.onClickMediaDownloadOption(option);
            }
        });
    }

    /**
     * 設置監聽後的回調
     */
    public void setAdapterListener(AdapterListener adapterListener) {
        // Passing null makes option clicks do nothing, because every forwarding lambda checks for
        // null first.
        this.adapterListener = adapterListener;
    }

    /**
     * A class with empty methods, not an interface, so a caller can override only the option
     * callbacks that screen uses.
     */
    public static class AdapterListener {
        /**
         * 點擊警示音設置選項
         */
        public void onClickWarningToneOption(WarningToneOption option) {
        }

        /**
         * 點擊語言設置選項
         */
        public void onClickLanguageOption(LanguageOption option) {
        }

        /**
         * 點擊主題設置選項
         */
        public void onClickThemeOption(ThemeOption option) {
        }

        /**
         * 點擊媒體下載設定選項
         */
        public void onClickMediaDownloadOption(MediaDownloadOption option) {
        }
    }
}
