/*
 * Shows a grid of picked pictures and videos plus an "add" tile, using one layout per
 * SudokuPicBean item type. The adapter does not change its own data. Taps on the add tile, on a
 * picture and on its delete icon are forwarded to an EventListner, with the item's current adapter
 * position, so the host can change the list and refresh.
 */
package rendatro.cn.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvelor.framework.base.adpter.BaseMultiItemQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.SudokuPicBean;
import rendatro.cn.utils.GlideUtils;

public class SudokuPicAdapter  extends BaseMultiItemQuickAdapter<SudokuPicBean, BaseViewHolder> {

    /**
     * The listener is optional. Every click handler checks it for null at click time, so it may be
     * set before or after binding.
     */
    private EventListner eventListner;

    public SudokuPicAdapter(List<SudokuPicBean> data) {
        super(data);
        // item type 0: add button, 1: picture
        addItemType(SudokuPicBean.TYPE_PLUS, R.layout.item_feedback_add);
        addItemType(SudokuPicBean.TYPE_IMAGE,  R.layout.item_feedback_bg);
    }

    @Override
    protected void convert(BaseViewHolder helper, SudokuPicBean item) {
        switch (helper.getItemViewType()) {
            case SudokuPicBean.TYPE_PLUS:
                ((FrameLayout) helper.getView(R.id.fl_add_pic)).setOnClickListener(v -> {
                    if (null != eventListner) {
                        eventListner.onClickAdd();
                    }
                });
                break;
            case SudokuPicBean.TYPE_IMAGE:
                RoundedImageView riv_select_pic = helper.getView(R.id.riv_select_pic);
                LinearLayout ll_player = helper.getView(R.id.ll_player);
                ImageView ivDelete = helper.getView(R.id.ivDelete);
                GlideUtils.load(helper.itemView.getContext(), item.getUrl(), riv_select_pic, R.drawable.bg_radius_2_gry);
                // The play overlay is hidden for images and shown for videos. The video check runs
                // last, so it wins if an item reports both.
                if (item.isImage()) {
                    ll_player.setVisibility(View.GONE);
                }
                if (item.isVideo()){
                    ll_player.setVisibility(View.VISIBLE);
                }
                riv_select_pic.setOnClickListener(v -> {
                    if (null != eventListner) {
                        // The position is read when the tap happens, not when the row is bound, so
                        // it stays correct after earlier items are removed. It can be
                        // RecyclerView.NO_POSITION (-1) if the row is being removed during the
                        // tap.
                        eventListner.onClickPicItem(helper.getAdapterPosition());
                    }
                });
                ivDelete.setVisibility(View.VISIBLE);
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != eventListner) {
                            eventListner.onClickDeleteItem(helper.getAdapterPosition());
                        }
                    }
                });
                break;
        }
    }

    public void setEventListner(EventListner eventListner) {
        this.eventListner = eventListner;
    }

    /**
     * This is the host's callback for the three tap targets. The position arguments are adapter
     * positions, which include the add tile if it comes before the pictures.
     */
    public interface EventListner {

        void onClickAdd();

        void onClickPicItem(int position);
        void onClickDeleteItem(int delete_position);
    }
}
