/*
 * Lists group administrators with avatar, name and checkbox, and switches between a normal mode
 * and a selection mode through setChecked. In selection mode the checkbox and message icon are
 * shown and swiping is turned off. In normal mode the swipe menu exposes a delete button. Row and
 * icon taps go to the base adapter's item-child-click listener. Delete taps are delivered there
 * too, but only after the swipe menu has finished closing.
 */
package rendatro.cn.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;
import com.belvelor.framework.view.swipeMenu.SwipeMenuLayout;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.FriendApplication;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;

public class GroupAdministratorAdapter extends BaseQuickAdapter<FriendApplication, BaseViewHolder> {

    /**
     * True while in selection mode; it is read on every bind, so setChecked refreshes the whole
     * list.
     */
    private boolean mIsCheck = false;

    public GroupAdministratorAdapter(List data) {
        super(R.layout.item_admin_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendApplication item) {
        ParticipantChannel bean = item.getExtraData();
        MUserInfo mUserInfo = bean.getUser();
        // Starts empty so a missing user or photo id is never passed on as null.
        String photoFileId = "";
        if (mUserInfo != null && mUserInfo.getPhotoFileId() != null) {
            photoFileId = mUserInfo.getPhotoFileId();
        }

        RoundedImageView rv_header = helper.getView(R.id.riv_avatar);
        GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(photoFileId), rv_header, R.drawable.icon_default_avatar);
        helper.setText(R.id.tv_name, GroupInfoUtil.getGroupUserName(bean));
        CheckBox checkbox = helper.getView(R.id.cb_add);
        checkbox.setChecked(item.isChecked());
        checkbox.setVisibility(mIsCheck ? View.VISIBLE : View.GONE);
        // Not clickable itself; the checkbox only mirrors item.isChecked, which the row click
        // handler is expected to change.
        checkbox.setClickable(false);
        // The message icon is visible only in selection mode.
        helper.setGone(R.id.fl_msg, mIsCheck);
        helper.addOnClickListener(R.id.ll_admin);
        helper.addOnClickListener(R.id.fl_msg);
        initSwipeMenuListener(helper, item);
    }

    private void initSwipeMenuListener(BaseViewHolder helper, FriendApplication item) {
        SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) helper.getView(R.id.sml_item);
        // Swiping is turned off in selection mode so the delete menu cannot open while picking
        // rows.
        swipeMenuLayout.setSwipeEnable(!mIsCheck);
        helper.getView(R.id.fl_delete).setOnClickListener(v -> {
            int adapterPosition = helper.getAdapterPosition();
            // -1: holder no longer bound to a position
            if (adapterPosition == -1) return;
            // Converts to a data index by removing header rows; for example, position 3 with one
            // header gives index 2.
            int tempPos = adapterPosition - getHeaderLayoutCount();
            // The callback is set before smoothClose so the click is reported once the close
            // animation ends. It expects an item-child-click listener to be registered.
            swipeMenuLayout.setOnCloseListener(() -> getOnItemChildClickListener().onItemChildClick(GroupAdministratorAdapter.this, v, tempPos));
            swipeMenuLayout.smoothClose();
        });
    }

    public void setChecked(boolean isCheck) {
        mIsCheck = isCheck;
        notifyDataSetChanged();
    }
}
