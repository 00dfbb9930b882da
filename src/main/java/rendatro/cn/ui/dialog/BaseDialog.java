/*
 * Plain Dialog that always opens with the dialog_scale style.
 */
package rendatro.cn.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import rendatro.cn.R;

public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context, R.style.dialog_scale);
    }
}
