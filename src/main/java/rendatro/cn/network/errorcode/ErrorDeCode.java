package rendatro.cn.network.errorcode;

import com.belvelor.framework.utils.AppUtils;

import rendatro.cn.R;

/** Text for a server error code that came without error text. */
public class ErrorDeCode {
    public static String desc(String code) {
        return AppUtils.getApplication().getString(R.string.request_fail_reply) + (code == null ? "" : " " + code);
    }
}
