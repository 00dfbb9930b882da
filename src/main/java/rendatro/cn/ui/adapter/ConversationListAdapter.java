package rendatro.cn.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;

import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.view.swipeMenu.SwipeMenuLayout;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.ui.activity.creategrouptips.GroupAdapter;
import rendatro.cn.widget.DotView;

/**
 * Rows of the Chats tab and the archive: the row of GroupAdapter plus the swipe menu (pin, archive,
 * delete), unread badge, mute icon, pinned background and the edit-mode check box.
 */
public class ConversationListAdapter extends GroupAdapter {

    public ConversationListAdapter(List<BCConversation> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BCConversation item) {
        super.convert(helper, item);
        SwipeMenuLayout smlItem = helper.getView(R.id.sml_item);
        smlItem.setSwipeEnable(!item.isCheckBox());
        helper.setText(R.id.item_set_top, mContext.getString(item.isStickyOnTop() ? R.string.chat_item_cancel_top : R.string.chat_item_set_top))
                .setText(R.id.item_mute, mContext.getString(item.isMessageArchive() ? R.string.chat_item_unarchive : R.string.chat_item_archive));
        helper.getView(R.id.ll_add_friend).setBackgroundColor(item.isStickyOnTop() ? Color.parseColor("#F5F5F5") : Color.WHITE);
        DotView unread = helper.getView(R.id.dv_unread);
        int count = item.getUnreadMessage();
        unread.setUnReadCount99(count > 0 && item.isMuteNotifications() ? -1 : count);
        helper.getView(R.id.iv_mute).setVisibility(item.isMuteNotifications() ? View.VISIBLE : View.GONE);
        CheckBox cbAdd = helper.getView(R.id.cb_add);
        cbAdd.setVisibility(item.isCheckBox() ? View.VISIBLE : View.GONE);
        helper.addOnClickListener(R.id.ll_add_friend)
                .addOnClickListener(R.id.item_set_top)
                .addOnClickListener(R.id.item_mute)
                .addOnClickListener(R.id.item_delete)
                .addOnClickListener(R.id.cb_add);
    }
}
