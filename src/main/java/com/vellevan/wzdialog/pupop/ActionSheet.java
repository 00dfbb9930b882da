/*
 * Shows a bottom sheet as a full-width PopupWindow, with an optional title and subtitle, a list of
 * string options and a close label. The Builder writes its settings straight into the fields of
 * one ActionSheet. None of them reach the views until showAtLocation, which runs init to style the
 * views and attach an adapter, then starts a dim animation. dismiss runs the reverse animation, so
 * show and dismiss must alternate to keep the shared bright flag in step. The context must be an
 * Activity, because dimming casts it to reach the window.
 */
package com.vellevan.wzdialog.pupop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellevan.wzdialog.R;
import com.vellevan.wzdialog.adapter.ActionSheetAdapter;
import com.vellevan.wzdialog.listener.OnClickItemListener;
import com.vellevan.wzdialog.listener.OnClickListener;
import com.vellevan.wzdialog.utils.AnimUtils;

import java.util.List;

public class ActionSheet extends PopupWindow {

    private Context context;

    private TextView tv_title, tv_subtitle;
    private TextView tv_action_sheet_close;
    private View lint_title_add_subtitle;
    private RecyclerView recyclerview_action_sheet;
    private LinearLayout ll_title_subtitle;

    /**
     * Color fields are strings parsed with Color.parseColor at show time. A malformed value
     * therefore throws IllegalArgumentException when the sheet is shown, not when the value is
     * set.
     */
    private String title, subtitle, close, titleColor, subtitleColor, closeColor;
    private List<String> mDates;
    private int contentColor = Color.parseColor("#333333");
    /**
     * The default of zero keeps the layout's text size. A positive value is applied in sp by
     * TextView.setTextSize.
     */
    private float titleSize, subtitleSize;
    /**
     * Target level for dimming. The animation runs between this value and 1, so 0.7 leaves the
     * window at 0.7 alpha and dim amount.
     */
    private float backLevel = 0.7f;
    private boolean isOutsideTouchable; // 是否有外部点击事件
    /**
     * is_title shows the whole header block. is_subtitle only matters when is_title is true.
     */
    private boolean is_title, is_subtitle;

    /**
     * Casts the context to Activity, so any other context throws ClassCastException. The level is
     * written to both dimAmount and the alpha of the activity window.
     */
    public void setBackGroundLevel(float level) {
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = level;
        lp.alpha = level;
        ((Activity) context).getWindow().setAttributes(lp);
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // init runs on every show. Settings changed between shows therefore take effect the next
        // time, and a new adapter is attached each time.
        init(this);
        toggleBright();
        super.showAtLocation(parent, gravity, x, y);
    }

    private void init(ActionSheet actionSheet) {

        if (is_title) {
            actionSheet.ll_title_subtitle.setVisibility(View.VISIBLE);
            // With a subtitle, both title and subtitle are limited to one line each. Without one,
            // the title alone may take two lines.
            if (is_subtitle) {
                actionSheet.tv_title.setVisibility(View.VISIBLE);
                actionSheet.tv_subtitle.setVisibility(View.VISIBLE);

                actionSheet.tv_title.setMaxLines(1);
                actionSheet.tv_subtitle.setMaxLines(1);

                if (!TextUtils.isEmpty(titleColor))
                    actionSheet.tv_title.setTextColor(Color.parseColor(titleColor));
                if (!TextUtils.isEmpty(title)) actionSheet.tv_title.setText(title);
                if (titleSize > 0) actionSheet.tv_title.setTextSize(titleSize);


                if (!TextUtils.isEmpty(subtitleColor))
                    actionSheet.tv_subtitle.setTextColor(Color.parseColor(subtitleColor));
                if (!TextUtils.isEmpty(subtitle)) actionSheet.tv_subtitle.setText(subtitle);
                if (subtitleSize > 0) actionSheet.tv_subtitle.setTextSize(subtitleSize);
            } else {
                actionSheet.tv_title.setVisibility(View.VISIBLE);
                actionSheet.tv_subtitle.setVisibility(View.GONE);

                actionSheet.tv_title.setMaxLines(2);

                if (!TextUtils.isEmpty(titleColor))
                    actionSheet.tv_title.setTextColor(Color.parseColor(titleColor));
                if (!TextUtils.isEmpty(title)) actionSheet.tv_title.setText(title);
                if (titleSize > 0) actionSheet.tv_title.setTextSize(titleSize);
            }
            actionSheet.lint_title_add_subtitle.setVisibility(View.VISIBLE);
        } else {
            actionSheet.ll_title_subtitle.setVisibility(View.GONE);
            actionSheet.tv_title.setVisibility(View.GONE);
            actionSheet.tv_subtitle.setVisibility(View.GONE);
            actionSheet.lint_title_add_subtitle.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(close)) actionSheet.tv_action_sheet_close.setText(close);
        if (!TextUtils.isEmpty(closeColor))
            actionSheet.tv_action_sheet_close.setTextColor(Color.parseColor(closeColor));
        // The default listener does nothing, so tapping close leaves the sheet open unless the
        // caller's listener dismisses it.
        actionSheet.tv_action_sheet_close.setOnClickListener(onNegativeListener);


        // A null or empty list skips adapter setup entirely.
        if (mDates != null && mDates.size() > 0) {
            // More than four options caps the list at four rows of chat_55 plus 4 px, and the rest
            // scroll. The dimension is truncated to int before it is multiplied, so a 110 px row
            // gives 444 px.
            if (mDates.size() > 4) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) actionSheet.recyclerview_action_sheet.getLayoutParams();
                params.height = (int) (context.getResources().getDimension(R.dimen.chat_55)) * 4 + 4;
                actionSheet.recyclerview_action_sheet.setLayoutParams(params);
            }
            // The callback reads onItemListener when a row is tapped, so the position goes to
            // whichever listener is set at that moment.
            ActionSheetAdapter actionSheetAdapter = new ActionSheetAdapter(context, actionSheet.mDates, new OnClickItemListener() {
                @Override
                public void onItemClick(int position) {
                    actionSheet.onItemListener.onClick(position);
                }
            });
            actionSheetAdapter.setTextColor(contentColor);
            actionSheet.recyclerview_action_sheet.setLayoutManager(new LinearLayoutManager(context));
            actionSheet.recyclerview_action_sheet.setAdapter(actionSheetAdapter);
        }

        actionSheet.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        actionSheet.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        actionSheet.setFocusable(true);
        actionSheet.setAnimationStyle(R.style.AnimUp);
        actionSheet.setBackgroundDrawable(new ColorDrawable(0x00000000));
        actionSheet.setOutsideTouchable(isOutsideTouchable);
        actionSheet.setFocusable(isOutsideTouchable);
    }

    public ActionSheet(Context context) {
        super(context);
        this.context = context;
        // The views are looked up once here. init only restyles them, so the layout is inflated a
        // single time per sheet.
        View actionSheet = View.inflate(context, R.layout.pup_action_sheet, null);
        tv_title = (TextView) actionSheet.findViewById(R.id.tv_title);
        tv_subtitle = (TextView) actionSheet.findViewById(R.id.tv_subtitle);
        lint_title_add_subtitle = actionSheet.findViewById(R.id.lint_title_add_subtitle);
        tv_action_sheet_close = (TextView) actionSheet.findViewById(R.id.tv_action_sheet_close);
        recyclerview_action_sheet = (RecyclerView) actionSheet.findViewById(R.id.recyclerview_action_sheet);
        ll_title_subtitle = (LinearLayout) actionSheet.findViewById(R.id.ll_title_subtitle);

        setContentView(actionSheet);

        animUtils = new AnimUtils();
    }


    /**
     * bright starts false so the first toggle, on show, dims; each toggle flips it when it starts.
     */
    private boolean bright = false;
    private AnimUtils animUtils;
    private float bgAlpha = 0f;

    /**
     * bright is copied into toBright before it is flipped, so this run's listener keeps the
     * direction chosen when it started.
     */
    private void toggleBright() {
        final boolean toBright = bright;
        bright = !bright;
        //三个参数分别为：起始值 结束值 时长
        animUtils.setValueAnimator(backLevel, 1f, 200);
        // Dimming reverses the range: with backLevel 0.7, progress 0.7 gives 1.0 and progress 1.0
        // gives 0.7. Brightening uses progress directly, going from 0.7 up to 1.
        animUtils.addUpdateListener(new AnimUtils.UpdateListener() {
            @Override
            public void progress(float progress) {
                //此处系统会根据上述三个值，计算每次回调的值是多少，我们根据这个值来改变透明度
                bgAlpha = toBright ? progress : (backLevel + 1f - progress);
                setBackGroundLevel(bgAlpha);
            }
        });
        animUtils.startAnimator();
    }


    @Override
    public void dismiss() {
        // The popup is dismissed first, and the brighten animation then restores the window from
        // backLevel to 1.
        super.dismiss();
        toggleBright();
    }

    /**
     * Close handler that does nothing. It must stay declared above onNegativeListener, because
     * field initializers run in textual order and that initializer copies this value.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * No-op default, so a row tap without setOnClickItem still finds a listener to call.
     */
    private OnClickListener emptyItemListener = new OnClickListener() {
        @Override
        public void onClick(int position) {
        }
    };

    private View.OnClickListener onNegativeListener = onClickListener;

    private OnClickListener onItemListener = emptyItemListener;


    /**
     * Each setter writes straight into the one ActionSheet built in the constructor and returns
     * the builder for chaining. Nothing is checked until show time.
     */
    public static class Builder {
        ActionSheet actionSheet;

        public Builder(Context context) {
            actionSheet = new ActionSheet(context);
        }

        public Builder setIsTitle(boolean is_title_add_subtitle) {
            actionSheet.is_title = is_title_add_subtitle;
            return this;
        }

        public Builder setIsSubtitle(boolean is_subtitle) {
            actionSheet.is_subtitle = is_subtitle;

            return this;
        }

        public Builder setTitleColor(String titleColor) {
            actionSheet.titleColor = titleColor;
            return this;
        }

        public Builder setDataColor(int dataColor) {
            actionSheet.contentColor = dataColor;
            return this;
        }

        public Builder setSubtitleColor(String subtitleColor) {
            actionSheet.subtitleColor = subtitleColor;
            return this;
        }

        public Builder setCloseColor(String closeColor) {
            actionSheet.closeColor = closeColor;
            return this;
        }

        public Builder setDates(List<String> mDates) {
            actionSheet.mDates = mDates;
            return this;
        }

        public Builder setTitle(String title) {
            actionSheet.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            actionSheet.subtitle = subtitle;
            return this;
        }

        public Builder setClose(String close) {
            actionSheet.close = close;
            return this;
        }

        public Builder setIsOutsideTouchable(boolean isOutsideTouchable) {
            actionSheet.isOutsideTouchable = isOutsideTouchable;
            return this;
        }

        public Builder setTitleSize(float titleSize) {
            actionSheet.titleSize = titleSize;
            return this;
        }

        public Builder setSubtitleSize(float subtitleSize) {
            actionSheet.subtitleSize = subtitleSize;
            return this;
        }

        /**
         * Used as the starting value of the animation. Values outside 0 to 1 reach the window
         * attributes unchecked.
         */
        public Builder setBackLevel(float backLevel) {
            actionSheet.backLevel = backLevel;
            return this;
        }

        /**
         * Replaces the click handler of the close label, which is attached at the next show.
         */
        public Builder setNegativeButton(View.OnClickListener onClickListener) {
            actionSheet.onNegativeListener = onClickListener;
            return this;
        }

        public Builder setOnClickItem(OnClickListener onClickListener) {
            actionSheet.onItemListener = onClickListener;
            return this;
        }

        /**
         * Returns the same instance every time, so repeated create calls share one sheet and its
         * state.
         */
        public ActionSheet create() {
            return actionSheet;
        }
    }


}
