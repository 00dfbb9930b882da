/*
 * Lists chat-record search results where head items (GroupInnerChatHead) and content items
 * (GroupInnerChatContent) share one data list, and BaseBinderAdapter picks each row's binder from
 * the item's class. Taps on content rows pass from the content binder to the AdapterListener set
 * here.
 */
package rendatro.cn.ui.adapter.search;

import com.chad.library.adapter.base.BaseBinderAdapter;

import java.util.List;

import rendatro.cn.ui.adapter.search.ItemBinder.GroupInnerChatContentBinder;
import rendatro.cn.ui.adapter.search.ItemBinder.GroupInnerChatHeadBinder;
import rendatro.cn.ui.adapter.search.bean.GroupInnerChatContent;
import rendatro.cn.ui.adapter.search.bean.GroupInnerChatHead;

/**
 *
 * 最近聊天记录内部 适配器
 */
public class GroupInnerSearchAdapter extends BaseBinderAdapter {

    /**
     * Read at tap time rather than captured, so it may be installed after construction; while
     * null, taps are ignored.
     */
    private AdapterListener adapterListener;


    public GroupInnerSearchAdapter(List<Object> data) {
        super(data);

        GroupInnerChatHeadBinder groupInnerChatHeadBinder = new GroupInnerChatHeadBinder();
        GroupInnerChatContentBinder groupInnerChatContentBinder = new GroupInnerChatContentBinder();

        addItemBinder(GroupInnerChatHead.class, groupInnerChatHeadBinder);
        addItemBinder(GroupInnerChatContent.class, groupInnerChatContentBinder);

        // Head rows have no listener, so only content rows report taps.
        groupInnerChatContentBinder.setEventListener(chatSearchResultItem -> {
            if (null != adapterListener) {
                adapterListener.onClickGroupInnerChatContent(chatSearchResultItem);
            }
        });
    }

    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    /**
     * Empty default method, so a caller overrides only the callback it needs.
     */
    public static class AdapterListener {
        public void onClickGroupInnerChatContent(GroupInnerChatContent groupInnerChatContent) {
        }
    }
}
