package rendatro.cn.utils;

import android.content.Context;
import android.content.Intent;

import com.belvelor.framework.utils.StringUtils;

import rendatro.cn.R;
import com.belvelor.framework.base.callback.SimpleCallback0;

/**
 * Shares a link through the system share sheet.
 */
public class SharedUtils {

    public static void sharedUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.shared_to)));
    }

    /** Shares the user's invitation link (fetched first when not cached). */
    public static void sharedUrl(Context context) {
        String url = WeTalkCacheUtil.readShareUrl();
        if (StringUtils.isNotBlank(url)) {
            sharedUrl(context, url);
            return;
        }
        WeTalkCacheUtil.getShareUrl(new SimpleCallback0() {
            @Override
            public void onSuccess() {
                sharedUrl(context, WeTalkCacheUtil.readShareUrl());
            }
        });
    }
}
