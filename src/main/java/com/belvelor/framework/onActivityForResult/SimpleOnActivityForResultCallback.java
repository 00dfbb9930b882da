package com.belvelor.framework.onActivityForResult;

import android.content.Intent;

/** Callback that only needs success. */
public abstract class SimpleOnActivityForResultCallback implements OnActivityForResultCallback {
    @Override
    public void result(Integer requestCode, Intent data) {
    }
}
