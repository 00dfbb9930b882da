package com.belvelor.framework.onActivityForResult;

import android.content.Intent;

/** Result of a screen started by OnActivityForResultUtils. */
public interface OnActivityForResultCallback {
    /** Called for every result, with the result code (e.g. Activity.RESULT_OK) and the returned data. */
    void success(Integer resultCode, Intent data);

    /** Called after success, with the request code. */
    void result(Integer requestCode, Intent data);

    /** Called after success when the screen returned RESULT_CANCELED (e.g. closed with back). */
    default void cancel(Intent data) {
    }
}
