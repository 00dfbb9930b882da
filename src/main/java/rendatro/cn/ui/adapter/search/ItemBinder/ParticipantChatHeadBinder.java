/*
 * Renders the date header row that groups a member's chat history: each ParticipantChatHead
 * supplies the text for date_head in item_head_participant_chat_list, and the binder adds no click
 * handling of its own.
 */
package rendatro.cn.ui.adapter.search.ItemBinder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import rendatro.cn.R;
import rendatro.cn.ui.adapter.search.bean.ParticipantChatHead;

public class ParticipantChatHeadBinder extends BaseItemBinder<ParticipantChatHead, BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder baseViewHolder, ParticipantChatHead presenter) {
        // Only the date text is bound; nothing else in the row changes from item to item.
        baseViewHolder.setText(R.id.date_head, presenter.getDate());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new BaseViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_head_participant_chat_list, viewGroup, false));
    }
}
