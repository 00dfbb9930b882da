package com.belvelor.framework.view.floatUtil;

public interface PermissionListener {
    void onSuccess();

    void onFail();
}
