/*
 * Builds a PIN-style entry: one real EditText with zero-size text sits under a horizontal row of
 * TextView boxes, and each change to its text is mirrored into the boxes, one character per box.
 * The constructors create no child views. initStyle must run first, because it creates the
 * EditText, the box row and the background pair that every other method uses. afterTextChanged
 * drives the flow: it repaints the boxes through initDatas and notifies OnTextFinishListener once
 * the text reaches the configured length. setFocus, setShowPwd, setInputType and clearText adjust
 * the built views afterwards.
 */
package com.vellevan.wzdialog.weight;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.vellevan.wzdialog.utils.SoftKeyboardUtils;

public class PayPwdEditText extends RelativeLayout {
    private Context context;

    private LinearLayout linearLayout; // 从左往右的LinearLayout容器

    private TextView[] textViews; // 用于显示的TextView组件

    public EditText editText; // 唯一输入的EditText
    /**
     * Index 0 holds the empty-box background and index 1 the filled-box background. It stays empty
     * when fewer than two are supplied, and then no box background ever changes.
     */
    private int[] bgdrawables;

    /**
     * Box count and maximum input length; 6 until initStyle replaces it.
     */
    private int pwdlength = 6; // 输入文字长度

    /**
     * Only stores the context; the child views appear once initStyle is called.
     */
    public PayPwdEditText(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public PayPwdEditText(Context context) {
        this(context, null);
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 显示框样式设置
     *
     * @param leftTvbackgound     边框背景
     * @param editTextlength      长度
     * @param lineWidth           中间间隔宽度
     * @param lineBackgound       中间间隔背景
     * @param textColor           字体颜色
     * @param textSize            字体大小
     * @param verLay_backgrouds   输入框背景
     */
    public void initStyle(int leftTvbackgound, int editTextlength,
                          float lineWidth, int lineBackgound, int textColor, int textSize,
                          int... verLay_backgrouds) {
        // pwdlength must be set before initEdit, which sizes the length filter from it. It equals
        // the box count here, which keeps initDatas and clearText within the textViews array.
        this.pwdlength = editTextlength;
        initEdit(leftTvbackgound); // 先初始化EditText输入框样式

        // Only the first two background varargs are used; passing three keeps the first two and
        // ignores the third.
        bgdrawables = new int[]{};
        if (verLay_backgrouds.length > 1) {
            bgdrawables = new int[]{verLay_backgrouds[0],
                    verLay_backgrouds[1]};
        }
        initShowInput(leftTvbackgound, editTextlength, lineWidth, lineBackgound,
                textColor, textSize); // 再初始化TextView显示框样式
    }

    /**
     * EditText输入框样式
     *
     * @param leftTvbackgound 背景
     */
    private void initEdit(int leftTvbackgound) {
        editText = new EditText(context);  // 创建唯一的输入框
        editText.setBackgroundResource(leftTvbackgound);
        editText.setCursorVisible(true);  //显示光标
        // With zero text size the typed digits never show in the EditText itself; the boxes
        // display them instead.
        editText.setTextSize(0);  //字体大小为0
        editText.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD| InputType.TYPE_CLASS_NUMBER);
        // Caps input at pwdlength characters, so afterTextChanged never sees more text than there
        // are boxes.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdlength)});//最多只能输入pwdlength位

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                //重新定义光标位置
                Editable edittable = editText.getText();
                Selection.setSelection(edittable, edittable.length());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Repaints the boxes on every change, deletions included, so the row always
                // matches the text.
                initDatas(editable);
                // Fires on each change that leaves exactly pwdlength characters, for example after
                // the sixth digit with the default length.
                if (editable.length() == pwdlength) { // 输入完成回调
                    if (onTextFinishListener != null)
                        onTextFinishListener.onFinish(editable.toString().trim());
                }
            }
        });

        RelativeLayout.LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params2.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        addView(editText, params2); // 将输入的EditText加入布局
    }

    /**
     * Runs 200 ms later on a Handler bound to the calling thread's Looper, so the caller needs a
     * Looper, for example the UI thread. true focuses the EditText and opens the keyboard; false
     * makes it unfocusable and hides the keyboard.
     */
    public void setFocus(boolean isShow) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    editText.requestFocus();
                    editText.setFocusable(true);
                    SoftKeyboardUtils.showSoftInput(context, editText);
                } else {
                    editText.setFocusable(false);
                    SoftKeyboardUtils.hideSoftInput(context, editText);
                }
            }
        }, 200);
    }

    /**
     * 初始化TextView显示框
     */
    public void initShowInput(int leftTvbackgound, int editTextlength,
                              float lineWidth, int lineBackgound, int textColor, int textSize) {
        // 1.创建外层的LinearLayout
        linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundResource(leftTvbackgound);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(params1);

        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Added after the EditText, so the box row draws above it in the RelativeLayout.
        addView(linearLayout);

        // One box per character of the configured length.
        textViews = new TextView[editTextlength];

        // 为每个TextView定义属性
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT);
        // Zero width with weight 1 makes the boxes share equally the width left over after the
        // fixed-width separators.
        params.weight = 1;
        params.gravity = Gravity.CENTER;

        // 为中间的View定义属性
        LinearLayout.LayoutParams params_line = new LinearLayout.LayoutParams(
                ConvertUtils.dp2px(lineWidth),
                LinearLayout.LayoutParams.MATCH_PARENT);

        // 动态添加控件
        for (int i = 0; i < textViews.length; i++) {
            TextView itemTx = new TextView(context);
            itemTx.setGravity(Gravity.CENTER);
            textViews[i] = itemTx;
            // Boxes start with the empty background when a background pair was supplied.
            if (bgdrawables != null)
                if (bgdrawables.length > 1) {
                    textViews[i].setBackgroundResource(bgdrawables[0]);
                }
            itemTx.setTextSize(textSize);
            // textColor and lineBackgound are color resource ids and are resolved here.
            itemTx.setTextColor(context.getResources().getColor(textColor));
            itemTx.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD
                    | InputType.TYPE_CLASS_NUMBER);
            linearLayout.addView(itemTx, params);

            // Adds a separator after every box except the last, lineWidth dp wide after conversion
            // to pixels, so 6 boxes get 5 separators.
            if (i < textViews.length - 1) {
                View view = new View(context);
                view.setBackgroundColor(context.getResources().getColor(lineBackgound));

                linearLayout.addView(view, params_line);

            }
        }
    }

    /**
     * 设置显示的文字是否以密码形式显示
     */
    public void setShowPwd(boolean show) {
        // true applies the password mask to every box; false shows the digits plainly.
        for (int i = 0, length = textViews.length; i < length; i++) {
            if (show) {
                textViews[i]
                        .setTransformationMethod(PasswordTransformationMethod
                                .getInstance());
            } else {
                textViews[i]
                        .setTransformationMethod(HideReturnsTransformationMethod
                                .getInstance());
            }
        }
    }

    /**
     * 设置显示的文字inputtype
     */
    public void setInputType(int type) {
        for (int i = 0, length = textViews.length; i < length; i++) {
            textViews[i].setInputType(type);
        }
    }

    /**
     * Setting empty text also fires afterTextChanged, which blanks the boxes through initDatas;
     * the loop then blanks the first pwdlength boxes directly.
     */
    public void clearText() {
        editText.setText("");
        for (int i = 0; i < pwdlength; i++) {
            textViews[i].setText("");
        }
    }

    private OnTextFinishListener onTextFinishListener;

    // 设置接口回调
    public void setOnTextFinishListener(
            OnTextFinishListener onTextFinishListener) {
        this.onTextFinishListener = onTextFinishListener;
    }

    /**
     * For text of length n, boxes 0 to n-1 each get one character and the filled background, and
     * boxes n onward are blanked with the empty background. For example, with 6 boxes and "123",
     * boxes 0-2 show 1, 2 and 3 and boxes 3-5 are empty. textViews must hold at least pwdlength
     * boxes.
     */
    public void initDatas(Editable Editable) {

        if (Editable.length() > 0) {
            int strLength = Editable.length();
            for (int i = 0; i < pwdlength; i++) {
                if (i < strLength) {
                    for (int j = 0; j < strLength; j++) {
                        char loginPwdChar = Editable.charAt(j);
                        textViews[j].setText(String.valueOf(loginPwdChar));
                        if (bgdrawables != null)
                            if (bgdrawables.length > 1) {
                                textViews[j].setBackgroundResource(bgdrawables[1]);
                            }
                    }
                } else {
                    textViews[i].setText("");
                    if (bgdrawables != null)
                        if (bgdrawables.length > 1) {
                            textViews[i].setBackgroundResource(bgdrawables[0]);
                        }
                }
            }
        } else {
            // Empty text resets every box to blank with the empty background.
            for (int i = 0; i < pwdlength; i++) {
                textViews[i].setText("");
                if (bgdrawables != null)
                    if (bgdrawables.length > 1) {
                        textViews[i].setBackgroundResource(bgdrawables[0]);
                    }
            }
        }
    }

    public interface OnTextFinishListener {
        public void onFinish(String str); // 实现文字输入完成后的自定义处理
    }


    /**
     * Returns "" until initStyle has created the EditText.
     */
    public String getPwdText() {
        return editText != null ? editText.getText().toString().trim() : "";
    }

}
