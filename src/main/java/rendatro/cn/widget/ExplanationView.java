/*
 * A frame that inflates a fixed layout and shows one explanatory string in its text view. The
 * string comes from the first attribute of the ExplanationView styleable in XML.
 */
package rendatro.cn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import rendatro.cn.R;

public class ExplanationView extends FrameLayout {

    private TextView mTv_explan;
    private String mExPlan;

    /**
     * This constructor has no attributes, so mExPlan stays null when init passes it to setText.
     */
    public ExplanationView(Context context) {
        super(context);
        init();
    }

    public ExplanationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExplanationView);
        // Index 0 is the styleable's first declared attribute. It is read before init because init
        // shows the value at once.
        mExPlan = typedArray.getString(0);
        typedArray.recycle();
        init();
    }

    public ExplanationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExplanationView, defStyleAttr, 0);
        mExPlan = typedArray.getString(0);
        typedArray.recycle();
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout's contents directly under this
        // frame.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_explanation, this);
        mTv_explan = view.findViewById(R.id.tv_explan);
        mTv_explan.setText(mExPlan);
    }
}
