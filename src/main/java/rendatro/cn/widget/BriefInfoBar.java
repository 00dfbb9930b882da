/*
 * Row with a title, an info text limited to a number of lines, and an optional skip arrow. Values
 * come from XML attributes in init and can be changed through the setters, which also update the
 * stored fields.
 */
package rendatro.cn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import rendatro.cn.R;

public class BriefInfoBar extends FrameLayout {

    private String itemTitle;
    private String itemInfo;
    private boolean showSkip;
    private int maxLine;

    private TextView tvItemName;
    private TextView tvItemInfo;
    private ImageView ivSkip;

    /**
     * Does not inflate the layout. The setters and getItemInfo need the child views that only init
     * looks up.
     */
    public BriefInfoBar(Context context) {
        super(context);
    }

    public BriefInfoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public BriefInfoBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Indices are positions in R.styleable.BriefInfoBar: 3 title, 0 info, 2 skip flag, 1 max
        // lines. Missing values fall back to null, false and 3.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BriefInfoBar, defStyleAttr, 0);

        itemTitle = a.getString(3);
        itemInfo = a.getString(0);
        showSkip = a.getBoolean(2, false);
        maxLine = a.getInt(1, 3);
        a.recycle();

        LayoutInflater.from(context).inflate(R.layout.widget_brief_info_item_view,this);

        tvItemName = (TextView) findViewById(R.id.tv_brief_info_item_title);
        tvItemInfo = (TextView) findViewById(R.id.tv_brief_info_item_info);
        ivSkip = (ImageView) findViewById(R.id.iv_skip);

        // Runs through the setters so the stored fields and the views start out matching.
        setItemTitle(itemTitle);
        setItemInfo(itemInfo);
        showSkip(showSkip);
        tvItemInfo.setMaxLines(maxLine);
    }

    public void setItemTitle(String title) {
        itemTitle = title;
        tvItemName.setText(itemTitle);
    }

    public void setItemInfo(String info) {
        itemInfo = info;
        tvItemInfo.setText(itemInfo);
    }

    public void showSkip(boolean isShow) {
        showSkip = isShow;
        ivSkip.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Reads the TextView rather than itemInfo, so a null info comes back as "".
     */
    public  String getItemInfo(){
        return  tvItemInfo.getText().toString();
    }


}
