package rendatro.cn.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Payment password field: a row of boxes, one dot per typed digit, over a hidden number input.
 * The listener gets the password once all boxes are filled.
 */
public class PayPwdEditText extends FrameLayout {

    public interface OnTextFinishListener {
        void onFinish(String str);
    }

    private final EditText editText;
    private final LinearLayout boxes;
    private OnTextFinishListener onTextFinishListener;
    private int pwdLength = 6;
    private int boxRes;
    private int boxFocusRes;

    public PayPwdEditText(Context context) {
        this(context, null);
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        editText.setBackground(null);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setLongClickable(false);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        boxes = new LinearLayout(context);
        boxes.setOrientation(LinearLayout.HORIZONTAL);
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDots(s.length());
                if (s.length() == pwdLength && onTextFinishListener != null) {
                    onTextFinishListener.onFinish(s.toString());
                }
            }
        });
    }

    /**
     * @param bgColor      color resource behind the boxes
     * @param length       number of digits
     * @param gapDp        gap between boxes, in dp
     * @param gapColor     color resource of the gaps
     * @param dotColor     color resource of the dots
     * @param dotSizeSp    dot text size, in sp
     * @param boxRes       drawable of an empty box
     * @param boxFocusRes  drawable of a filled box
     */
    public void initStyle(int bgColor, int length, int gapDp, int gapColor, int dotColor, int dotSizeSp, int boxRes, int boxFocusRes) {
        this.pwdLength = length;
        this.boxRes = boxRes;
        this.boxFocusRes = boxFocusRes;
        setBackgroundColor(ContextCompat.getColor(getContext(), bgColor));
        boxes.setBackgroundColor(ContextCompat.getColor(getContext(), gapColor));
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, gapDp, getResources().getDisplayMetrics());
        boxes.removeAllViews();
        for (int i = 0; i < length; i++) {
            TextView box = new TextView(getContext());
            box.setGravity(Gravity.CENTER);
            box.setTextColor(ContextCompat.getColor(getContext(), dotColor));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, dotSizeSp);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            if (i > 0) lp.leftMargin = gap;
            boxes.addView(box, lp);
        }
        showDots(editText.length());
    }

    private void showDots(int count) {
        for (int i = 0; i < boxes.getChildCount(); i++) {
            TextView box = (TextView) boxes.getChildAt(i);
            box.setText(i < count ? "\u25CF" : "");
            int res = i < count ? boxFocusRes : boxRes;
            if (res != 0) box.setBackgroundResource(res);
        }
    }

    public void setFocus(boolean focus) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus) {
            editText.requestFocus();
            editText.postDelayed(() -> imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT), 200);
        } else {
            editText.clearFocus();
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
        this.onTextFinishListener = onTextFinishListener;
    }

    public void clearText() {
        editText.setText("");
    }
}
