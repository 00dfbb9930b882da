/*
 * Builds and shows a bottom-sheet dialog that lists checkbox rows, with an optional header, a
 * confirm button and a cancel button. Selection state lives in each CheckboxData's checked flag:
 * row clicks flip it, the adapter draws from it, and confirm collects the flagged items from the
 * same list. The listener supplies the button labels and receives row clicks and the confirmed
 * selection. Without a listener the label texts are null, so the confirm button is hidden. Hiding
 * the sheet, tapping the backdrop or confirming dismisses the dialog.
 */
package rendatro.cn.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.DialogBottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;

/**
 * 弹层工具类
 */
public class DialogUtil {

    /**
     * dataList must not be null, since its size sets the sheet height and confirm iterates it. The
     * returned dialog is already showing.
     */
    public static Dialog showCheckBoxAlert(final Context context, final HeadData headData, final List<CheckboxData> dataList, final OnDialogClickListener onDialogClickListener, final DialogInterface.OnCancelListener onCancelListener) {
        // 初始化dialog
        final Dialog bottomBottomDialog = new Dialog(context, R.style.Dialog);

        // 获取界面
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout customView = (FrameLayout) inflater.inflate(R.layout.dialog_menu2, null);

        // 设置头部内容
        final LinearLayout headLayout = customView.findViewById(R.id.head_layout);
        // Without headData the whole header row is hidden. With headData, a blank photo hides only
        // the avatar, and the name is still set.
        if(headData != null){
            ImageView avatarIv = customView.findViewById(R.id.avatar_iv);
            if(StringUtils.isNotBlank(headData.photo)){
                GlideUtils.load(context, headData.photo, avatarIv, headData.defaultIcon);
            }else{
                avatarIv.setVisibility(View.GONE);
            }
            TextView nameTv = customView.findViewById(R.id.name_tv);
            nameTv.setText(headData.name);
        }else{
            headLayout.setVisibility(View.GONE);
        }

        // 设置选项
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        RecyclerView contentList = customView.findViewById(R.id.content_list);
        contentList.setLayoutManager(linearLayoutManager);
        contentList.setHasFixedSize(true);
        final CheckboxAdapter checkboxAdapter = new CheckboxAdapter(dataList);
        contentList.setAdapter(checkboxAdapter);

        // 设置确定
        final TextView confirmTv = customView.findViewById(R.id.confirm_tv);
        // 是否隐藏确定按钮
        final String confirmText = getText(onDialogClickListener, onDialogClickListener != null ? onDialogClickListener.getConfirmText() : null);
        if(TextUtils.isEmpty(confirmText)){
            confirmTv.setVisibility(View.GONE);
        }else{
            // The label is parsed as HTML, so the listener may return markup.
            confirmTv.setText(Html.fromHtml(confirmText));
            confirmTv.setOnClickListener(v -> {
                if (onDialogClickListener != null) {
                    // Selection is read from the checked flags at click time and keeps dataList
                    // order. If nothing is checked, an empty list is passed on.
                    List<CheckboxData> selectedDataList = new ArrayList<>();
                    for(CheckboxData checkboxData : dataList){
                        if(checkboxData.checked){
                            selectedDataList.add(checkboxData);
                        }
                    }
                    onDialogClickListener.onConfirmClick(selectedDataList);
                }
                bottomBottomDialog.dismiss();
            });
        }

        // item的点击事件
        checkboxAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The checkbox itself is not clickable (see convert), so this row click is the only
            // way to toggle it. The new state is copied into the item so that rebinding and
            // confirm both see it.
            CheckBox checkBox = (CheckBox) checkboxAdapter.getViewByPosition(contentList, position, R.id.item_cb);
            checkBox.setChecked(!checkBox.isChecked());
            CheckboxData data = checkboxAdapter.getItem(position);
            data.checked = checkBox.isChecked();
            // The confirm label is fetched again after each toggle, so the listener can make it
            // reflect the current selection. An empty label leaves the previous text in place.
            final String confirmText1 = getText(onDialogClickListener, onDialogClickListener != null ? onDialogClickListener.getConfirmText() : null);
            if (!TextUtils.isEmpty(confirmText1)) {
                confirmTv.setText(Html.fromHtml(confirmText1));
            }
            if (onDialogClickListener != null) {
                // The dialog is passed so the listener can dismiss it from a row click.
                onDialogClickListener.onItemClick(position, data, bottomBottomDialog);
            }
        });

        // 设置动画效果
        RelativeLayout bottomSheetLayout = customView.findViewById(R.id.bottom_sheet);
        // Peek height is a base plus 56 dp per row. For example, no header and 3 rows gives
        // dip2px(147) + 3 × dip2px(56); with a header the base rises to dip2px(263).
        int maxHeight = (headData != null ? AppUtils.dip2px(300 - 37) : AppUtils.dip2px(184 - 37));
        int defPeekHeight = maxHeight + AppUtils.dip2px(56) * (dataList.size());
        final DialogBottomSheetBehavior bottomSheetBehavior = DialogBottomSheetBehavior.from(bottomSheetLayout);
        bottomSheetBehavior.setPeekHeight(defPeekHeight);
        // 4: 折叠状态
        bottomSheetBehavior.setState(4);

        // 设置bottomSheet动画监听
        bottomSheetBehavior.setBottomSheetCallback(new DialogBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // 5: 隐藏状态
                if (newState == 5) {
                    // Dragging the sheet fully down closes the whole dialog instead of leaving an
                    // empty window.
                    bottomBottomDialog.dismiss();
                }
            }

            @Override
            public void onSlide(View view, float v) {
            }

        });

        // 设置取消按钮
        final TextView cancelTv = customView.findViewById(R.id.tv_cancel);
        final String cancelText = getText(onDialogClickListener, onDialogClickListener != null ? onDialogClickListener.getCancelText() : null);
        if(StringUtils.isEmpty(cancelText)){
            cancelTv.setVisibility(View.GONE);
        }else{
            cancelTv.setText(Html.fromHtml(cancelText));
            // Passes the dialog to onCancelListener, and closing it is left to that listener.
            cancelTv.setOnClickListener(v -> {
                if (onCancelListener != null) {
                    onCancelListener.onCancel(bottomBottomDialog);
                }
            });

        }

        final CoordinatorLayout cl_chouti = customView.findViewById(R.id.cl_chouti);
        // A tap on the backdrop around the sheet calls dismiss rather than cancel, so
        // onCancelListener is not called for it.
        cl_chouti.setOnClickListener(v -> bottomBottomDialog.dismiss());

        bottomBottomDialog.setContentView(customView);
        // The window is pinned to the bottom at full screen width so the sheet spans the screen.
        // This is read after setContentView.
        WindowManager.LayoutParams layoutParams = bottomBottomDialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        bottomBottomDialog.onWindowAttributesChanged(layoutParams);
        // 设置点击外部可取消
        bottomBottomDialog.setCanceledOnTouchOutside(true);
        // Back presses and outside touches cancel the dialog and so reach this listener.
        if (onCancelListener != null)
            bottomBottomDialog.setOnCancelListener(onCancelListener);
        bottomBottomDialog.show();
        return bottomBottomDialog;
    }


    /**
     * Yields null whenever there is no listener, and otherwise the given text unchanged.
     */
    private static String getText(OnDialogClickListener onDialogClickListener, String text) {
        if (onDialogClickListener != null) {
            return text;
        }
        return null;
    }

    /**
     * getConfirmText is called once when the dialog opens and again after every row click, while
     * getCancelText is called only once.
     */
    public interface OnDialogClickListener {

        void onItemClick(int position, CheckboxData data, Dialog dialog);

        void onConfirmClick(List<CheckboxData> list);

        String getConfirmText();

        String getCancelText();

    }

    public static class HeadData {
        public String photo;
        public String name;
        public int defaultIcon;
    }

    public static class CheckboxAdapter extends BaseQuickAdapter<CheckboxData, BaseViewHolder> {

        public CheckboxAdapter(List<CheckboxData> list) {
            super(R.layout.dialog_checkbox, list);
        }

        /**
         * The checkbox is made non-clickable so taps fall through to the row's item click.
         * checkedGone hides the box but keeps the row.
         */
        @Override
        protected void convert(BaseViewHolder helper, CheckboxData item) {
            CheckBox checkBox = helper.getView(R.id.item_cb);
            checkBox.setVisibility(item.checkedGone ? View.GONE : View.VISIBLE);
            checkBox.setClickable(false);
            checkBox.setChecked(item.checked);
            TextView nameTv = helper.getView(R.id.name_tv);
            nameTv.setText(item.name);
            TextView descTv = helper.getView(R.id.desc_tv);
            descTv.setText(item.desc);
        }
    }

    /**
     * checked is the shared selection state. id and totalAmount are carried for the caller and are
     * not read here.
     */
    public static class CheckboxData {
        public boolean checkedGone;
        public boolean checked;
        public String id;
        public String name;
        public String desc;
        public double totalAmount;
    }
}
