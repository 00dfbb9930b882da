/*
 * Binds media items from a selection library into grid cells with a numbered check box, a video
 * badge with its duration, and dimming of unpicked images once the selection limit is reached.
 * convert fills each cell from the shared SelectedItemCollection. setSelectedCollection must
 * supply that collection before any non-null item is bound, because convert reads it for every
 * such item. Tapping a check box adds or removes the item through the collection and then
 * refreshes every cell, so numbering and dimming are recomputed together. A null item renders an
 * empty placeholder cell.
 */
package rendatro.cn.widget.im;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.model.SelectedItemCollection;
import com.zhihu.matisse.internal.ui.widget.CheckView;

import java.util.List;
import java.util.Locale;

import rendatro.cn.R;
import rendatro.cn.aop.annotation.ClickGap;
import rendatro.cn.utils.GlideUtils;

public class MenuImageAdapter extends BaseQuickAdapter<Item, BaseViewHolder> {


    /**
     * Shared selection state that supplies the order numbers shown on check boxes and the limit
     * checks.
     */
    private SelectedItemCollection mSelectedCollection;

    public void setSelectedCollection(SelectedItemCollection selectedCollection) {
        mSelectedCollection = selectedCollection;
    }

    public MenuImageAdapter(List<Item> list) {
        super(R.layout.item_image_extend, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, Item item) {
        // A null item marks an empty slot. The check box and video badges are hidden and the
        // no-image text is shown. Any pending load into the reused image view is cancelled and its
        // alpha is reset, so a cell dimmed earlier does not stay dimmed.
        if (item == null) {
            holder.getView(R.id.menu_check_view).setVisibility(View.GONE);
            holder.getView(R.id.tv_noImage).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_is_video).setVisibility(View.GONE);
            holder.getView(R.id.tv_video_time).setVisibility(View.GONE);
            RoundedImageView placeholderImage = holder.getView(R.id.riv_image);
            Glide.with(mContext).clear(placeholderImage);
            placeholderImage.setAlpha(1.0f);
        } else {
            ImageView videoImg = holder.getView(R.id.iv_is_video);
            TextView viewText = holder.getView(R.id.tv_video_time);
            if (item.isVideo()) {
                videoImg.setVisibility(View.VISIBLE);
                viewText.setVisibility(View.VISIBLE);
                // The duration is cast to int and then formatted by updateTime.
                updateTime(viewText, (int) item.duration);
            } else {
                videoImg.setVisibility(View.GONE);
                viewText.setVisibility(View.GONE);
            }
            holder.getView(R.id.tv_noImage).setVisibility(View.GONE);
            RoundedImageView imageView = holder.getView(R.id.riv_image);
            GlideUtils.load(mContext, item.uri.toString(), imageView);
            int checkedNum = mSelectedCollection.checkedNumOf(item);
            // At the limit, only items not already checked are drawn at half opacity to show they
            // can no longer be picked. Checked items, and all items while below the limit, stay
            // fully opaque.
            if (mSelectedCollection.maxSelectableReached()) {
                if (checkedNum == CheckView.UNCHECKED) {
                    Glide.with(mContext).asBitmap().load(item.uri.toString()).into(imageView);
                    imageView.setAlpha(0.5f);
                } else {
                    Glide.with(mContext).asBitmap().load(item.uri.toString()).into(imageView);
                    imageView.setAlpha(1.0f);
                }
            } else {
                Glide.with(mContext).asBitmap().load(item.uri.toString()).into(imageView);
                imageView.setAlpha(1.0f);
            }
            CheckView mCheckView = holder.getView(R.id.menu_check_view);
            mCheckView.setVisibility(View.VISIBLE);
            mCheckView.setCountable(true);
            setCheckStatus(item, mCheckView);
            // Image taps go through the adapter's child-click listener, while the check box
            // handles its own clicks below.
            holder.addOnClickListener(R.id.riv_image);
            mCheckView.setOnClickListener(new View.OnClickListener() {
                @ClickGap(duration = 500L)
                @Override
                public void onClick(View v) {
                    // Toggles the selection. Removal clears this box. Adding goes through
                    // assertAddSelection and, if accepted, shows the item's place in the
                    // selection. notifyDataSetChanged runs in both cases because removing one item
                    // renumbers the others, and crossing the limit changes every cell's dimming
                    // and enabled state.
                    if (mSelectedCollection.isSelected(item)) {
                        mSelectedCollection.remove(item);
                        mCheckView.setCheckedNum(CheckView.UNCHECKED);
                    } else {
                        if (assertAddSelection(mContext, item)) {
                            mSelectedCollection.add(item);
                            mCheckView.setCheckedNum(mSelectedCollection.checkedNumOf(item));
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * A positive checked number is shown as is. An unchecked item is disabled once the limit is
     * reached, so no further picks can start from it; otherwise it stays enabled.
     */
    private void setCheckStatus(Item item, CheckView checkView) {
        int checkedNum = mSelectedCollection.checkedNumOf(item);
        if (checkedNum > 0) {
            checkView.setEnabled(true);
            checkView.setCheckedNum(checkedNum);
        } else {
            if (mSelectedCollection.maxSelectableReached()) {
                checkView.setEnabled(false);
                checkView.setCheckedNum(CheckView.UNCHECKED);
            } else {
                checkView.setEnabled(true);
                checkView.setCheckedNum(checkedNum);
            }
        }
    }

    /**
     * Asks the collection whether the item may be added and passes the returned cause to
     * IncapableCause.handleCause. The cause is null when the item is acceptable, and only then is
     * true returned.
     */
    private boolean assertAddSelection(Context context, Item item) {
        IncapableCause cause = mSelectedCollection.isAcceptable(item);
        IncapableCause.handleCause(context, cause);
        return cause == null;
    }

    /**
     * Formats a duration treated as milliseconds, dropping any part below one second. The result
     * is mm:ss, or hh:mm:ss from one hour up. Example: 3725000 gives s=3725, h=1, s=125, m=2, s=5,
     * shown as 01:02:05, while 65000 gives 01:05.
     */
    private void updateTime(TextView view, int time) {
        int s = (time / 1000);
        int h, m;
        h = s / 3600;
        s -= h * 3600;
        m = s / 60;
        s %= 60;
        if (h != 0) {
            view.setText(String.format(Locale.US, "%02d:%02d:%02d", h, m, s));
        } else {
            view.setText(String.format(Locale.US, "%02d:%02d", m, s));
        }
    }
}
