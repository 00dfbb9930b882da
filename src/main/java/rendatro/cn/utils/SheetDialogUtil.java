package rendatro.cn.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.ComplaintTypeBean;

/**
 * Bottom sheets: an optional title, one row per item (text may carry simple HTML such as
 * &lt;font color&gt;) and a cancel row. Picking an item dismisses the sheet and reports its index
 * (for DialogUtil.ListItem rows: its id);
 * cancel, back and tapping outside report to the cancel listener.
 */
public class SheetDialogUtil {

    private static Dialog sShowing;

    public interface OnDialogItemClickListener {
        void onDialogItemClick(int position);
    }

    public static abstract class SheetDialogListener implements OnDialogItemClickListener {
        public abstract void onBtnClick(int which);

        @Override
        public void onDialogItemClick(int position) {
            onBtnClick(position);
        }
    }

    public static abstract class OnItemClickListener implements OnDialogItemClickListener {
        public abstract void onClick(int which);

        @Override
        public void onDialogItemClick(int position) {
            onClick(position);
        }
    }

    public interface OnComplaintClickListener {
        void onComplaintClick(ComplaintTypeBean complaintType);
    }

    public static boolean isShowing() {
        return sShowing != null && sShowing.isShowing();
    }

    public static Dialog showTextTitleAlert(Context context, String title, List<String> items, String cancelText,
                                            OnDialogItemClickListener listener, DialogInterface.OnCancelListener cancelListener) {
        List<DialogUtil.ListItem> listItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            listItems.add(new DialogUtil.ListItem(i, items.get(i), 0));
        }
        return show(context, title, listItems, cancelText, listener, cancelListener, Gravity.CENTER);
    }

    public static Dialog showTextTitleAlert(Context context, List<DialogUtil.ListItem> items, String title, String cancelText,
                                            OnDialogItemClickListener listener, DialogInterface.OnCancelListener cancelListener) {
        return show(context, title, items, cancelText, listener, cancelListener, Gravity.CENTER);
    }

    /** Rows with an icon on the left. */
    public static Dialog showIconTextLeftAlert(Context context, List<DialogUtil.ListItem> items, String title, String cancelText,
                                               OnDialogItemClickListener listener, DialogInterface.OnCancelListener cancelListener) {
        return show(context, title, items, cancelText, listener, cancelListener, Gravity.CENTER_VERTICAL | Gravity.START);
    }

    public static Dialog showIconTextLeftAlert(Context context, List<DialogUtil.ListItem> items, String cancelText,
                                               OnDialogItemClickListener listener, DialogInterface.OnCancelListener cancelListener) {
        return showIconTextLeftAlert(context, items, null, cancelText, listener, cancelListener);
    }

    /** One row per complaint type (its desc); the chosen type is reported. */
    public static Dialog showMomentComplaintAlert(Context context, List<ComplaintTypeBean> types, OnComplaintClickListener listener) {
        List<String> items = new ArrayList<>();
        for (ComplaintTypeBean type : types) {
            items.add(type.getDesc());
        }
        return showTextTitleAlert(context, null, items, context.getString(R.string.cancel),
                position -> listener.onComplaintClick(types.get(position)), DialogInterface::dismiss);
    }

    private static Dialog show(Context context, String title, List<DialogUtil.ListItem> items, String cancelText,
                               OnDialogItemClickListener listener, DialogInterface.OnCancelListener cancelListener, int gravity) {
        Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = row(context, title, Gravity.CENTER);
            titleView.setTextColor(0xFFADAFB3);
            root.addView(titleView);
            root.addView(divider(context, 1));
        }
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.size(); i++) {
            DialogUtil.ListItem item = items.get(i);
            TextView itemView = row(context, item.text, gravity);
            if (item.icon != 0) {
                itemView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0);
                itemView.setCompoundDrawablePadding(AppUtils.dip2px(12));
            }
            itemView.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onDialogItemClick(item.id);
                }
            });
            if (i > 0) {
                list.addView(divider(context, 1));
            }
            list.addView(itemView);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(divider(context, 8));
        TextView cancelView = row(context, cancelText, Gravity.CENTER);
        cancelView.setOnClickListener(v -> dialog.cancel());
        root.addView(cancelView);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        sShowing = dialog;
        return dialog;
    }

    private static TextView row(Context context, String text, int gravity) {
        TextView view = new TextView(context);
        view.setText(text == null ? "" : Html.fromHtml(text));
        view.setTextSize(16);
        view.setTextColor(0xFF333333);
        view.setGravity(gravity);
        view.setMinHeight(AppUtils.dip2px(50));
        int padding = AppUtils.dip2px(16);
        view.setPadding(padding, 0, padding, 0);
        return view;
    }

    private static View divider(Context context, int heightDp) {
        View view = new View(context);
        view.setBackgroundColor(0xFFF2F3F5);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dip2px(heightDp)));
        return view;
    }
}
