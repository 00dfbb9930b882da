/*
 * Both static methods have empty bodies, so calling them does nothing.
 */
package rendatro.cn.utils;

import android.content.Intent;

public class FacebookKit {

    public static void initializeFacebookSdk() {

    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
