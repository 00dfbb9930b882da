/*
 * Server environments; parse returns the constant whose name matches exactly, case included, and
 * OFFICIAL for null or unknown names.
 */
package rendatro.cn;

import android.text.TextUtils;

public enum ServerEnum {
    OFFICIAL,//正式环境
    Uat,
    BETA,
    DEVELOP;//开发环境

    public static ServerEnum parse(String serverEnum) {
        for (ServerEnum server : ServerEnum.values()) {
            if (TextUtils.equals(server.name(), serverEnum)) {
                return server;
            }
        }
        return OFFICIAL;
    }
}
