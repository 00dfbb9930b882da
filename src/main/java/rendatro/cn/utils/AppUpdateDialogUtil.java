/*
 * Builds and shows a non-cancelable update prompt from the dialog_app_update layout. Its close
 * icon and two update actions forward to caller-supplied listeners, and it returns the Dialog so
 * the caller can dismiss it. The close icon is hidden when the update is forced.
 */
package rendatro.cn.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvelor.framework.utils.AppUtils;

import rendatro.cn.R;

public class AppUpdateDialogUtil {

    public static Dialog showAlert(Context context, boolean isForce,
                                   String message,
                                   DialogInterface.OnClickListener cancel,
                                   DialogInterface.OnClickListener update
    ) {

        Dialog dialog = new Dialog(context, R.style.Dialog);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.dialog_app_update, null);
        ImageView ivCancel = layout.findViewById(R.id.iv_cancel);
        TextView tvContent = layout.findViewById(R.id.tv_content);
        TextView btnUpdate = layout.findViewById(R.id.btn_update);
        TextView tvUpdateBrowser = layout.findViewById(R.id.tv_update_browser);

        // INVISIBLE rather than GONE keeps the icon's space in the layout, so a forced update
        // shows the same arrangement without a way to close.
        ivCancel.setVisibility(isForce ? View.INVISIBLE : View.VISIBLE);
        tvContent.setText(message);
        tvContent.setScrollbarFadingEnabled(false);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        // None of the handlers dismisses the dialog; the listeners must do it. Both update actions
        // call the same update listener, which tells them apart by its second argument: 0 for the
        // button and 1 for the browser link.
        ivCancel.setOnClickListener(v -> {
            if (cancel != null) {
                cancel.onClick(dialog, 0);
            }
        });
        btnUpdate.setOnClickListener(v -> {
            if (update != null) {
                update.onClick(dialog, 0);
            }
        });
        tvUpdateBrowser.setOnClickListener(v -> {
            if (update != null) {
                update.onClick(dialog, 1);
            }
        });

        dialog.setContentView(layout);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;

        // 宽度为屏幕宽度减去108dp
        lp.width = dialogWindow.getWindowManager().getDefaultDisplay()
                .getWidth()
                - AppUtils.dip2px(108f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        // Back presses and outside touches are ignored, so only the listeners can close the
        // dialog.
        dialog.setCancelable(false);
        dialog.show();

        return dialog;
    }
}
