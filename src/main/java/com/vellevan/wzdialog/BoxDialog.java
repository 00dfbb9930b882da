/*
 * Shows a configurable alert dialog with a title, content text and either one button or a
 * left/right pair. The nested Builder writes every setting straight into a BoxDialog's fields, and
 * create returns that same instance. Nothing reaches the views until show, which copies the fields
 * into the views found in onCreate. Because this happens on every show, setters called after
 * create still take effect at the next show.
 */
package com.vellevan.wzdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.vellevan.wzdialog.listener.OnDialogClickListener;

public class BoxDialog extends Dialog  {


    protected Context context;

    private TextView tv_dialog_title;
    private TextView tv_dialog_content;
    private TextView tv_single_button;
    private LinearLayout ll_more_button;
    private TextView tv_more_left_button;
    private TextView tv_more_right_button;
    private LinearLayout dialog_loading_view;

    /**
     * is_blank feeds setCanceledOnTouchOutside and isCancelable feeds setCancelable; both default
     * to false, so by default neither back press nor an outside touch closes the dialog.
     */
    protected boolean is_blank = false;
    protected boolean isCancelable = false;
    /**
     * Only 0 selects the single-button layout; every other value selects the two-button layout.
     */
    protected int dialogStyle = 0;//0单按钮
    protected int titleSize;
    protected int contentSize;
    private String title;//标题
    private String content;//内容

    /**
     * Color strings go through Color.parseColor; the int-resource builder setters turn a color
     * resource into such a string with ColorUtils first.
     */
    private String singleColor;//单按钮色值

    private String singleButton;//单按钮
    private String moreLeftButton;//更多按钮左
    private String moreRightButton;//更多按钮右
    private String leftColor;
    private String rightColor;

    /**
     * Applied to the content text view on every show; setGravity accepts any Gravity flags in
     * place of the default CENTER.
     */
    private int gravity = Gravity.CENTER;//文字居中

    public BoxDialog(Context context) {
        super(context, R.style.show_loading);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view fields stay null until this runs, which is why initView is called from show and
        // not from the builder.
        setContentView(R.layout.dialog_box);
        tv_dialog_title = findViewById(R.id.tv_dialog_title);
        tv_dialog_content = findViewById(R.id.tv_dialog_content);
        tv_single_button = findViewById(R.id.tv_single_button);
        ll_more_button = findViewById(R.id.ll_more_button);
        tv_more_left_button = findViewById(R.id.tv_more_left_button);
        tv_more_right_button = findViewById(R.id.tv_more_right_button);
        dialog_loading_view = findViewById(R.id.dialog_loading_view);

    }

    @Override
    public void show() {
        super.show();
        // super.show triggers onCreate on the first display, so initView must come after it or the
        // view fields would still be null.
        initView(this);
    }


    /**
     * Receives this same instance as mDialog, so mDialog's fields and plain fields such as gravity
     * and context all read one object.
     */
    private void initView(final BoxDialog mDialog) {


        //样式
        if (mDialog.dialogStyle == 0) {
            mDialog.tv_single_button.setVisibility(View.VISIBLE);
            mDialog.ll_more_button.setVisibility(View.GONE);
            //单按钮显示文字
            if (!TextUtils.isEmpty(mDialog.singleButton)) {
                // An empty or null text leaves whatever the layout or an earlier show already put
                // in the view.
                mDialog.tv_single_button.setText(mDialog.singleButton);
            }
            //内容显示文字
            if (!TextUtils.isEmpty(mDialog.content)) {
                mDialog.tv_dialog_content.setText(mDialog.content);
            }
            // Content color is reset only in this style. The button never dismisses the dialog by
            // itself; only onSingleListener, a no-op by default, acts on the click.
            mDialog.tv_dialog_content.setTextColor(context.getResources().getColor(R.color.chat_color_333));

            //单按钮点击事件
            mDialog.tv_single_button.setOnClickListener(mDialog.onSingleListener);
            //单按钮文字色值
            if (!TextUtils.isEmpty(mDialog.singleColor)) {
                mDialog.tv_single_button.setTextColor(Color.parseColor(mDialog.singleColor));
            }
        } else {
            mDialog.tv_single_button.setVisibility(View.GONE);
            mDialog.ll_more_button.setVisibility(View.VISIBLE);
            //多按钮显示文字
            if (!TextUtils.isEmpty(mDialog.moreLeftButton)) {
                mDialog.tv_more_left_button.setText(mDialog.moreLeftButton);
            }
            if (!TextUtils.isEmpty(mDialog.moreRightButton)) {
                mDialog.tv_more_right_button.setText(mDialog.moreRightButton);
            }

            // Unlike the single-button style, empty content here hides the content view instead of
            // keeping its earlier text.
            if (!TextUtils.isEmpty(mDialog.content)) {
                mDialog.tv_dialog_content.setText(mDialog.content);
                mDialog.tv_dialog_content.setVisibility(View.VISIBLE);
            } else {
                mDialog.tv_dialog_content.setVisibility(View.GONE);
            }
            //多按钮点击事件
            mDialog.tv_more_left_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handlers read onLeftListener and onRightListener at click time, so the
                    // listener in place when the user taps is the one called.
                    mDialog.onLeftListener.onLeftClick();

                }
            });
            mDialog.tv_more_right_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.onRightListener.onRightClick();
                }
            });

            //多按钮文字色值
            if (!TextUtils.isEmpty(mDialog.leftColor)) {
                mDialog.tv_more_left_button.setTextColor(Color.parseColor(mDialog.leftColor));
            }
            // A color left unset keeps the layout's own color; Color.parseColor still throws on
            // an unparseable string.
            if (!TextUtils.isEmpty(mDialog.rightColor)) {
                mDialog.tv_more_right_button.setTextColor(Color.parseColor(mDialog.rightColor));
            }
        }
        //标题显示文字
        if (!TextUtils.isEmpty(mDialog.title)) {
            // The title is handled for both styles: a null or empty title hides the title view.
            mDialog.tv_dialog_title.setText(mDialog.title);
            mDialog.tv_dialog_title.setVisibility(View.VISIBLE);
        } else {
            mDialog.tv_dialog_title.setVisibility(View.GONE);
        }

        //是否点击空白消失 是否取消dialog
        mDialog.setCanceledOnTouchOutside(mDialog.is_blank);
        // setCancelable runs second; with isCancelable false the dialog stays non-cancelable even
        // when is_blank is true, because Dialog closes on an outside touch only while it is
        // cancelable.
        mDialog.setCancelable(mDialog.isCancelable);

        //设置不同字体大小
        if (mDialog.titleSize > 0) {
            mDialog.tv_dialog_title.setTextSize(mDialog.titleSize);
        }
        // Sizes are in sp and stay 0 unless the builder sets them; 0 keeps the layout's own size.
        if (mDialog.contentSize > 0) {
            mDialog.tv_dialog_content.setTextSize(mDialog.contentSize);
        }
        //内容文字居中方式
        mDialog.tv_dialog_content.setGravity(gravity);



    }




    /**
     * Empty default listeners: when the builder sets none, taps reach these methods and nothing
     * happens.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    private OnDialogClickListener onDialogClickListener = new OnDialogClickListener() {
        @Override
        public void onLeftClick() {

        }

        @Override
        public void onRightClick() {

        }
    };
    /**
     * Declared after the defaults above because field initializers run top to bottom; placed
     * earlier, these would copy null.
     */
    private View.OnClickListener onSingleListener = onClickListener;
    private OnDialogClickListener onLeftListener = onDialogClickListener;
    private OnDialogClickListener onRightListener = onDialogClickListener;

    /**
     * Each Builder owns the one BoxDialog made in its constructor; the setters write into it
     * directly, so calling create twice returns the same dialog.
     */
    public static class Builder {
        private BoxDialog mDialog;
        private Context mContext;

        public Builder(Context context) {
            this.mDialog = new BoxDialog(context);
            this.mContext = context;
        }

        public Builder setStyle(int style) {
            mDialog.dialogStyle = style;
            return this;
        }

        public Builder setTitle(String title) {
            mDialog.title = title;
            return this;
        }

        public Builder setContent(String content) {

            mDialog.content = content;
            return this;
        }

        public Builder setSingleButton(String singleButton) {
            mDialog.singleButton = singleButton;
            return this;
        }

        public Builder setMoreLeftButton(int  resId) {
            // Resolves the string at once with the builder's context; the String overloads below
            // store the text as given.
            mDialog.moreLeftButton = mContext.getString(resId);
            return this;
        }
        public Builder setMoreRightButton(int  resId) {
            mDialog.moreRightButton = mContext.getString(resId);
            return this;
        }
        public Builder setMoreLeftButton(String  moreLeftButton) {
            mDialog.moreLeftButton = moreLeftButton;
            return this;
        }
        public Builder setMoreRightButton(String  moreRightButton) {
            mDialog.moreRightButton = moreRightButton;
            return this;
        }

        public Builder setIsBlank(boolean is_blank) {
            mDialog.is_blank = is_blank;
            return this;
        }

        public Builder setGravity(int gravity) {
            mDialog.gravity = gravity;
            return this;
        }

        public Builder setIsCancelable(boolean isCancelable) {
            mDialog.isCancelable = isCancelable;
            return this;
        }

        /**
         * Only the single-button style attaches this listener.
         */
        public Builder setClickListener(View.OnClickListener onSingleListener) {
            mDialog.onSingleListener = onSingleListener;
            return this;
        }

        public Builder setMorListener(OnDialogClickListener onDialogClickListener) {
            // One object serves both buttons: left taps call its onLeftClick and right taps its
            // onRightClick.
            mDialog.onLeftListener = onDialogClickListener;
            mDialog.onRightListener = onDialogClickListener;
            return this;
        }

        public Builder setTitleSize(int titleSize) {
            mDialog.titleSize = titleSize;
            return this;
        }

        public Builder setContentSize(int contentSize) {
            mDialog.contentSize = contentSize;
            return this;
        }

        public Builder setSingleColor(String singleColor) {
            mDialog.singleColor = singleColor;
            return this;
        }
        public Builder setSingleColor(int singleColorRes) {
            // Turns a color resource into a string so initView can parse it the same way as the
            // String overload's value.
            int singleColor = ColorUtils.getColor(singleColorRes);
            String colorStr = ColorUtils.int2RgbString(singleColor);
            mDialog.singleColor = colorStr;
            return this;
        }
        public Builder setLeftColor(int singleColorRes) {
            // Same conversion as setSingleColor(int), stored for the left button;
            // setRightColor(int) does the same for the right.
            int singleColor = ColorUtils.getColor(singleColorRes);
            String colorStr = ColorUtils.int2RgbString(singleColor);
            mDialog.leftColor = colorStr;
            return this;
        }
        public Builder setRightColor(int singleColorRes) {
            int singleColor = ColorUtils.getColor(singleColorRes);
            String colorStr = ColorUtils.int2RgbString(singleColor);
            mDialog.rightColor = colorStr;
            return this;
        }

        public Builder setLeftColor(String leftColor) {
            mDialog.leftColor = leftColor;
            return this;
        }
        public Builder setRightColor(String rightColor) {
            mDialog.rightColor = rightColor;
            return this;
        }

        /**
         * Returns the configured dialog without showing it.
         */
        public BoxDialog create() {
            return mDialog;
        }
    }
}
