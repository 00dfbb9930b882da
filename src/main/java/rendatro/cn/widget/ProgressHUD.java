package rendatro.cn.widget;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * Shows a loading spinner (not cancellable unless asked), with an optional label.
 */
public class ProgressHUD {

    public static KProgressHUD show(Context context) {
        return show(context, null, false);
    }

    public static KProgressHUD show(Context context, boolean cancellable) {
        return show(context, null, cancellable);
    }

    public static KProgressHUD show(Context context, String label) {
        return show(context, label, false);
    }

    private static KProgressHUD show(Context context, String label, boolean cancellable) {
        return KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(label)
                .setCancellable(cancellable)
                .setDimAmount(0.3f)
                .show();
    }
}
