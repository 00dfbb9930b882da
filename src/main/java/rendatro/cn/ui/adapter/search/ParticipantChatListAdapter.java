/*
 * Lists participant chat search results where head items (ParticipantChatHead) and content items
 * (ParticipantChatContent) share one data list, and BaseBinderAdapter picks each row's binder from
 * the item's class. Taps on content rows pass from the content binder to the AdapterListener set
 * here.
 */
package rendatro.cn.ui.adapter.search;

import com.chad.library.adapter.base.BaseBinderAdapter;

import java.util.List;

import rendatro.cn.ui.adapter.search.ItemBinder.ParticipantChatContentBinder;
import rendatro.cn.ui.adapter.search.ItemBinder.ParticipantChatHeadBinder;
import rendatro.cn.ui.adapter.search.bean.ParticipantChatContent;
import rendatro.cn.ui.adapter.search.bean.ParticipantChatHead;

public class ParticipantChatListAdapter extends BaseBinderAdapter {

    /**
     * Read on each tap, so it can be set or swapped after construction; while null, taps are
     * dropped.
     */
    private AdapterListener adapterListener;


    public ParticipantChatListAdapter(List<Object> data) {
        super(data);

        ParticipantChatHeadBinder participantChatHeadBinder = new ParticipantChatHeadBinder();
        ParticipantChatContentBinder participantChatContentBinder = new ParticipantChatContentBinder();

        addItemBinder(ParticipantChatHead.class, participantChatHeadBinder);
        addItemBinder(ParticipantChatContent.class, participantChatContentBinder);

        // Only content rows forward taps; head rows have none wired.
        participantChatContentBinder.setEventListener(chatSearchResultItem -> {
            if (null != adapterListener) {
                adapterListener.onClickParticipantChatContent(chatSearchResultItem);
            }
        });
    }

    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    /**
     * A class with an empty method, so callers override just what they handle.
     */
    public static class AdapterListener {
        public void onClickParticipantChatContent(ParticipantChatContent participantChatContent) {
        }
    }
}
