/*
 * Shows group invitees as a two-type list: type 0 rows show one participant's avatar and name, and
 * type 1 is a "more" entry. Each row's riv_avatar view forwards taps to the EventListener,
 * choosing the callback by view type. So both layouts must contain that view id.
 */
package rendatro.cn.ui.adapter;

import android.view.View;

import com.belvelor.framework.base.adpter.BaseMultiItemQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.im.OperatorBean;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;

public class GroupInviteesAdapter extends BaseMultiItemQuickAdapter<OperatorBean, BaseViewHolder> {

    /**
     * May stay null; taps then do nothing.
     */
    private EventListener eventListener;

    public GroupInviteesAdapter(List<OperatorBean> data) {
        super(data);
        // 0: participant, 1: "more" entry
        addItemType(0, R.layout.item_group_invitee);
        addItemType(1, R.layout.item_group_invitee_more);
    }

    @Override
    protected void convert(BaseViewHolder helper, OperatorBean item) {
        // Only participant rows bind an image and name; the "more" layout keeps its own static
        // content.
        if (helper.getItemViewType() == 0) {
            RoundedImageView riv_avatar = helper.getView(R.id.riv_avatar);
            GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(item.getPhotoFileId()), riv_avatar, R.drawable.icon_default_avatar);
            helper.setText(R.id.tv_name, item.getUserName());
        }
        // The view type is read once here and captured, so the lambda dispatches on the type the
        // row had when bound.
        int type = helper.getItemViewType();
        helper.getView(R.id.riv_avatar).setOnClickListener(v -> {
            if (eventListener != null) {
                switch (type) {
                    case 0:
                        eventListener.onClickParticipant(item);
                        break;
                    case 1:
                        eventListener.onClickMore();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * onClickParticipant receives the tapped invitee's data; onClickMore takes no argument because
     * the entry has no data of its own.
     */
    public interface EventListener {
        void onClickParticipant(OperatorBean data);

        void onClickMore();
    }

    public void setEventListener(EventListener listener) {
        this.eventListener = listener;
    }
}
