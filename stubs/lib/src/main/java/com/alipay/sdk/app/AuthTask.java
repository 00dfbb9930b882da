// Stand-in for the Alipay SDK's com.alipay.sdk.app.AuthTask (it replaces that one class of the served AAR; PayTask stays the SDK's own).
// Alipay's account sign-in is an outside service: here the user is taken to agree at once, and the result is the one Alipay gives,
// with an auth code made from the sign string the app's server issued.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    /** Asks for an authorisation of the signed request authInfo; answers resultStatus 9000 with result_code 200 and an auth code. */
    public synchronized Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        String code = UUID.nameUUIDFromBytes(authInfo.getBytes()).toString().replace("-", "");
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("memo", "");
        result.put("result", "success=true&result_code=200&auth_code=" + code + "&alipay_open_id=" + code.substring(0, 16));
        return result;
    }
}
