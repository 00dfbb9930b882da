package rendatro.cn.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belvelor.framework.utils.AppUtils;

public class RFNetUtil {

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppUtils.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when a network is up (the caller may then use the web). */
    public static boolean checkWebNet() {
        return isNetworkConnected();
    }
}
