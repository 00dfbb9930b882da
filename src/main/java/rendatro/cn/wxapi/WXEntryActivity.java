/*
 * An activity with no screen content that hands the Intent it was launched with to
 * PayManager.handleIntent and finishes within onCreate.
 */
package rendatro.cn.wxapi;

import android.os.Bundle;

import com.belvelor.framework.base.BaseActivity;

import rendatro.cn.manager.PayManager;

/**
 * 微信回调入口：把回调 Intent 交给 PayManager 处理后立即关闭
 */

public class WXEntryActivity extends BaseActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayManager.handleIntent(getIntent());
        finish();
        // Zero animation resources suppress the exit transition.
        overridePendingTransition(0, 0);
    }

}
