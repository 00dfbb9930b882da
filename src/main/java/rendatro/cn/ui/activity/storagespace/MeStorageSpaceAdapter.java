/*
 * Registers the single row binder for ConversationSize items over a list owned by the caller, and
 * relays that binder's row clicks to an optional AdapterListener.
 */
package rendatro.cn.ui.activity.storagespace;

import com.chad.library.adapter.base.BaseBinderAdapter;

import java.util.List;

public class MeStorageSpaceAdapter extends BaseBinderAdapter {

    private AdapterListener adapterListener;

    public MeStorageSpaceAdapter(List<Object> data) {
        super(data);
        ConversationSizeBinder conversationSizeBinder = new ConversationSizeBinder();
        this.addItemBinder(ConversationSize.class, conversationSizeBinder);
        // adapterListener is read at click time, so setAdapterListener can be called after
        // construction and still take effect.
        conversationSizeBinder.setEventListener((data1) -> {
            if (adapterListener != null) {
                adapterListener.onClickItemConversationSize(data1);
            }
        });
    }

    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }


    public static class AdapterListener {

        public void onClickItemConversationSize(ConversationSize conversationSize) {

        }
    }

}
