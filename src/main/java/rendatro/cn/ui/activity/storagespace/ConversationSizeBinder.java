/*
 * Binds a ConversationSize to a list row that shows the avatar, title and combined cache size. Row
 * clicks go to the single optional listener that the adapter sets.
 */
package rendatro.cn.ui.activity.storagespace;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import rendatro.cn.R;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;

public class ConversationSizeBinder extends BaseItemBinder<ConversationSize, BaseViewHolder> {

    private EventListener eventListener;

    @Override
    public void convert(@NonNull BaseViewHolder holder, ConversationSize data) {
        ImageView headIv = holder.getView(R.id.rv_head);
        Context context = getContext();
        // Tags the image view with the channel id before loading. A group with no photo uses the
        // group-avatar helper, and every other case goes through GlideUtils with the entry's
        // default icon.
        headIv.setTag(data.channelId);
        if (TextUtils.isEmpty(data.getPhoto()) && data.isGroup) {
            GroupInfoUtil.loadGroupAvatar(context, data.channelId, headIv, 48);
        } else {
            GlideUtils.load(context, data.getPhoto(), headIv, data.defaultIcon);
        }
        holder.setText(R.id.tv_title, data.title);
        holder.setText(R.id.tv_size, data.getTotalSizeText());
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the row without attaching it to the parent, as RecyclerView requires.
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation_size, parent, false));
    }

    @Override
    public void onClick(@NonNull BaseViewHolder holder, @NonNull View view, ConversationSize data, int position) {
        // Calls super first and then notifies the listener. With no listener set, the click
        // reaches only the base binder.
        super.onClick(holder, view, data, position);
        if (eventListener != null) {
            eventListener.onClickItem(data);
        }
    }


    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface EventListener {
        void onClickItem(ConversationSize conversationSize);
    }
}
