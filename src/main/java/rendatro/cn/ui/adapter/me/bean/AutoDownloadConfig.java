/*
 * Holds one auto-download setting as an int code and turns it into a localized label. Only WIFI,
 * WIFI_CELLULAR and DISABLE have a label.
 */
package rendatro.cn.ui.adapter.me.bean;

import rendatro.cn.R;
import rendatro.cn.utils.ResUtil;

public class AutoDownloadConfig {

    public static final int WIFI = 0;

    public static final int WIFI_CELLULAR = 1;

    public static final int DISABLE = 2;

    public int config;

    public AutoDownloadConfig(int config) {
        this.config = config;
    }

    /**
     * Any other code, for example new AutoDownloadConfig(5), falls to the default branch and
     * returns an empty string.
     */
    public String getConfigName() {
        switch (config) {
            case WIFI:
                return ResUtil.getString(R.string.auto_download_wifi);
            case WIFI_CELLULAR:
                return ResUtil.getString(R.string.auto_download_wifi_cellular);
            case DISABLE:
                return ResUtil.getString(R.string.auto_download_disable);
            default:
                return "";
        }
    }
}
