/*
 * A settings row with a title, an optional description, a right-hand status icon, a red dot and a
 * bottom divider. The XML constructors read the title, description, visibility flags and corner
 * radii from the SettingList styleable by index. init then inflates item_setting_list and applies
 * those values. On every draw, dispatchDraw clips the children to a rounded rectangle built from
 * radiusArray. A click listener can be registered and is stored in mListener.
 */
package rendatro.cn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvelor.framework.utils.StringUtils;

import rendatro.cn.R;

public class SettingList extends FrameLayout {

    TextView mTvSettingTitle;
    TextView mTvDes;
    private String mTitle;
    private String mDes;
    private boolean noBg;
    private boolean mOptionVisible;
    private boolean showBottomLine;
    private onSettingItemClickListener mListener;
    private View mBottomLine;
    /**
     * Eight radii in Path.addRoundRect order: x and y for top-left, top-right, bottom-right, then
     * bottom-left. All zeros give square corners.
     */
    private float[] radiusArray = {
            0, 0, 0, 0, 0, 0, 0, 0
    };
    private Path mRadiusPath = new Path();
    private RectF mRadiusRectF = new RectF();

    public interface onSettingItemClickListener {
        void onClick(View view, boolean isChecked);
    }

    private ImageView mIvIconStatus;
    private ImageView iv_red_dot;
    private View ll_setting;

    /**
     * Without attributes, the title and description stay null, the status icon and bottom line are
     * shown, and all corners stay square.
     */
    public SettingList(@NonNull Context context) {
        super(context);
        mOptionVisible = true;
        showBottomLine = true;
        init();
    }

    public SettingList(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingList);
        mTitle = a.getString(4);
        mDes = a.getString(3);
        mOptionVisible = a.getBoolean(6, true);
        noBg = a.getBoolean(5, false);
        showBottomLine = a.getBoolean(9, true);
        // A corner attribute that is 0 or absent falls back to this default. For example, a
        // default of 8px with top-left unset gives 8, while a top-right of 12px stays 12. As a
        // result, no single corner can be squared while the default is non-zero.
        float defaultRadius = a.getDimension(0, 0f);
        float leftTopRadius = a.getDimension(2, 0.0F);
        leftTopRadius = leftTopRadius == 0 ? defaultRadius : leftTopRadius;
        float rightTopRadius = a.getDimension(8, 0.0F);
        rightTopRadius = rightTopRadius == 0 ? defaultRadius : rightTopRadius;
        float rightBottomRadius = a.getDimension(7, 0.0F);
        rightBottomRadius = rightBottomRadius == 0 ? defaultRadius : rightBottomRadius;
        float leftBottomRadius = a.getDimension(1, 0.0F);
        leftBottomRadius = leftBottomRadius == 0 ? defaultRadius : leftBottomRadius;
        // update is false because nothing has been drawn yet; the first dispatchDraw picks up the
        // values.
        setRadius(leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius, false);
        a.recycle();
        init();
    }

    public SettingList(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the attributes exactly like the two-argument constructor; defStyleAttr goes only
        // to super.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingList);
        mTitle = a.getString(4);
        mDes = a.getString(3);
        mOptionVisible = a.getBoolean(6, true);
        noBg = a.getBoolean(5, false);
        showBottomLine = a.getBoolean(9, true);
        float defaultRadius = a.getDimension(0, 0f);
        float leftTopRadius = a.getDimension(2, 0.0F);
        leftTopRadius = leftTopRadius == 0 ? defaultRadius : leftTopRadius;
        float rightTopRadius = a.getDimension(8, 0.0F);
        rightTopRadius = rightTopRadius == 0 ? defaultRadius : rightTopRadius;
        float rightBottomRadius = a.getDimension(7, 0.0F);
        rightBottomRadius = rightBottomRadius == 0 ? defaultRadius : rightBottomRadius;
        float leftBottomRadius = a.getDimension(1, 0.0F);
        leftBottomRadius = leftBottomRadius == 0 ? defaultRadius : leftBottomRadius;
        setRadius(leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius, false);
        a.recycle();
        init();
    }

    /**
     * Depends on the fields the constructors set beforehand. The description is written only when
     * it is not blank, so otherwise the layout's own text or hint stays.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_setting_list, this);
        mTvSettingTitle = findViewById(R.id.tv_setting_title);
        mTvDes = findViewById(R.id.tv_des);
        mIvIconStatus = findViewById(R.id.iv_icon_status);
        mBottomLine = findViewById(R.id.bottom_line);
        iv_red_dot = findViewById(R.id.iv_red_dot);
        ll_setting = findViewById(R.id.ll_setting);
        mTvSettingTitle.setText(mTitle);
        if (StringUtils.isNotBlank(mDes)) {
            mTvDes.setText(mDes);
        }
        // INVISIBLE keeps the icon's space in the row, unlike hideRight, which uses GONE.
        mIvIconStatus.setVisibility(mOptionVisible ? VISIBLE : INVISIBLE);
        if (noBg) {
            ll_setting.setBackground(null);
        }
        mBottomLine.setVisibility(showBottomLine ? VISIBLE : INVISIBLE);
        initListener();
    }

    private void initListener() {
    }

    public TextView getTvDes() {
        return mTvDes;
    }

    public TextView getTvTitle() {
        return mTvSettingTitle;
    }

    public ImageView getIv_red_dot() {
        return iv_red_dot;
    }

    public void setLanguageDes(String des) {
        mTvDes.setText(des);
    }

    public void setLanguageDesHint(String des) {
        mTvDes.setHint(des);
    }

    public boolean isABoolean() {
        return mOptionVisible;
    }

    /**
     * mOptionVisible records the requested visibility; isABoolean returns that flag, not the
     * icon's actual state.
     */
    public void setABoolean(boolean visible) {
        // hideRight does not change mOptionVisible. A later call with the unchanged value returns
        // here and leaves the icon GONE.
        if (mOptionVisible == visible) {
            return;
        }
        mOptionVisible = visible;
        mIvIconStatus.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * GONE frees the icon's space. Only a later setABoolean call with a different value makes it
     * visible again.
     */
    public void hideRight() {
        mIvIconStatus.setVisibility(GONE);
    }

    public ImageView getViewById() {
        return mIvIconStatus;
    }

    public void setTitleColor(int color) {
        mTvSettingTitle.setTextColor(color);
    }

    public void setOnSettingItemClickListener(onSettingItemClickListener listener) {
        mListener = listener;
    }

    public void setTitleText(String name) {
        mTvSettingTitle.setText(name);
    }

    /**
     * Each corner uses the same value for its x and y radius. Pass update as true to redraw
     * immediately; the constructors pass false.
     */
    public void setRadius(float leftTopRadius, float rightTopRadius, float rightBottomRadius, float leftBottomRadius, boolean update) {
        radiusArray[0] = leftTopRadius;
        radiusArray[1] = leftTopRadius;

        radiusArray[2] = rightTopRadius;
        radiusArray[3] = rightTopRadius;

        radiusArray[4] = rightBottomRadius;
        radiusArray[5] = rightBottomRadius;

        radiusArray[6] = leftBottomRadius;
        radiusArray[7] = leftBottomRadius;
        if (update) {
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        // The rectangle is rebuilt from the current size on every draw, so a resized view clips
        // correctly. The path is reset first so that shapes from earlier frames don't pile up.
        mRadiusRectF.set(0, 0, getWidth(), getHeight());
        mRadiusPath.reset();
        mRadiusPath.addRoundRect(mRadiusRectF, radiusArray, Path.Direction.CW);
        // The clip covers the full view bounds and ignores padding, so padded children near a
        // rounded corner can still be cut off.
        canvas.clipPath(mRadiusPath);
        super.dispatchDraw(canvas);
    }
}
