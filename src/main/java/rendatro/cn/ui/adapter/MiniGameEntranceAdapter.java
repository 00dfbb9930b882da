/*
 * Renders a list of mini-game entry cards, each built in code rather than inflated from a layout:
 * getItemView assembles a rounded, elevated CardView holding a cover image and a "Play Now" pill
 * in its bottom-right corner, and convert fills in the cover and a per-position top margin. The
 * cover ImageView is given id 0 when it is built, and convert finds it again by that id, so the
 * two must stay in step.
 */
package rendatro.cn.ui.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.AppUtils;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.GameEntrBean;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.widget.SimpleDrawable;

public class MiniGameEntranceAdapter extends BaseQuickAdapter<GameEntrBean, BaseViewHolder> {


    public MiniGameEntranceAdapter(List<GameEntrBean> data) {
        super(data);
    }

    /**
     * Ignores layoutResId and returns a fresh card each time; the margin params set here are read
     * back in convert and cast to MarginLayoutParams there.
     */
    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        CardView cardView = new CardView(mContext);

        // The ripple foreground from the theme's selectableItemBackground, and the elevation
        // below, are applied only on Lollipop and later; older devices get a plain rounded card.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedValue typedValue = new TypedValue();
            mContext.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            cardView.setForeground(mContext.getDrawable(typedValue.resourceId));
        }
        cardView.setRadius(AppUtils.dip2px(24));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cardView.setCardElevation(AppUtils.dip2px(15));
        }

        cardView.setMinimumHeight(AppUtils.dip2px(300));
        int margin = AppUtils.dip2px(20);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the top margin is left at 0 here because
        // convert decides it per position.
        ViewGroup.MarginLayoutParams margins = new ViewGroup.MarginLayoutParams(-1, -2);
        margins.setMargins(margin, 0, margin, margin);
        cardView.setLayoutParams(margins);

        ImageView image = new ImageView(mContext);
        image.setBackgroundResource(R.drawable.ripple_bg_white);
        image.setId(0);
        cardView.addView(image, new FrameLayout.LayoutParams(-1, -2));
        TextView textView = new TextView(mContext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        textView.setText("Play Now");
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.getPaint().setFakeBoldText(true);
        int width = AppUtils.dip2px(109);
        int height = AppUtils.dip2px(44);
        Paint paint = new Paint(5);
        paint.setColor(Color.parseColor("#0E99FF"));
        RectF rect = new RectF(0, 0, width, height);
        // Half of the 44dp height, so both ends of the 109dp button are full semicircles; the rect
        // has the same size as the layout params below, so the shape fills the whole view.
        int radius = AppUtils.dip2px(22);
        textView.setBackground(new SimpleDrawable() {
            @Override
            public void draw(Canvas canvas) {
                canvas.drawRoundRect(rect, radius, radius, paint);
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        lp.rightMargin = AppUtils.dip2px(12);
        lp.bottomMargin = AppUtils.dip2px(12);
        cardView.addView(textView, lp);
        return cardView;
    }

    @Override
    protected void convert(BaseViewHolder helper, GameEntrBean item) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
        // Only the first card gets a 10dp top gap, and other positions are set back to 0 because
        // holders are recycled; requestLayout runs only when the margin actually changes.
        int topMargin = helper.getAdapterPosition() == 0 ? AppUtils.dip2px(10) : 0;
        if (lp.topMargin != topMargin) {
            lp.topMargin = topMargin;
            helper.itemView.requestLayout();
        }


        GlideUtils.load(mContext, item.getCoverRes(), (ImageView) helper.getView(0));
    }
}
