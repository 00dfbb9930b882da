/*
 * Builds a row that shows a name, an info text and an optional skip icon. Every constructor calls
 * init, which reads three styleable values, inflates the layout into this view and finds the child
 * views. It then pushes the values through the public setters, so XML attributes and later calls
 * update the views the same way.
 */
package rendatro.cn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import rendatro.cn.R;

public class SingleInfoItemView extends FrameLayout {

    private TextView  tvItemName;
    private TextView  tvItemInfo;
    private ImageView ivSkip;

    private String  itemName;
    private String  itemInfo;
    private boolean showSkip;

    public SingleInfoItemView(@NonNull  Context context) {
        super(context);

        init(context, null, 0);
    }

    public SingleInfoItemView(@NonNull  Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0);
    }

    public SingleInfoItemView(@NonNull  Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    /**
     * Attributes are read by raw index, not by generated constant, so 0, 1 and 2 must match the
     * styleable order. A missing string gives null, which setText shows as empty text, and a
     * missing boolean gives false.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Load attributes: 0 = item info, 1 = item name, 2 = show skip
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.SingleInfoItemView, defStyle, 0);

        itemName = a.getString(1);
        itemInfo = a.getString(0);
        showSkip = a.getBoolean(2, false);
        a.recycle();

        // The setters called below dereference the child views, so inflation and the findViewById
        // lookups must come before them.
        LayoutInflater.from(context).inflate(R.layout.widget_single_fnfo_item_view, this);

        this.tvItemName = findViewById(R.id.tv_item_name);
        this.tvItemInfo = findViewById(R.id.tv_item_info);
        this.ivSkip = findViewById(R.id.iv_skip);

        setItemName(itemName);
        setItemInfo(itemInfo);
        showSkip(showSkip);
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
        this.tvItemName.setText(itemName);
    }

    public void setItemInfo(String itemInfo) {
        this.itemInfo = itemInfo;
        this.tvItemInfo.setText(itemInfo);
    }

    /**
     * GONE, not INVISIBLE, so a hidden skip icon takes up no space in the row.
     */
    public void showSkip(boolean showSkip) {
        this.showSkip = showSkip;

        this.ivSkip.setVisibility(showSkip ? View.VISIBLE : View.GONE);
    }
}
