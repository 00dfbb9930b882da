/*
 * Lists in-group search results where head items (ChannelFileContentHead) and file items
 * (ChannelFileContent) share one data list, and BaseBinderAdapter picks each row's binder from the
 * item's class. Taps on file rows pass from the content binder to the AdapterListener set here.
 */
package rendatro.cn.ui.adapter.search;

import com.chad.library.adapter.base.BaseBinderAdapter;

import java.util.List;

import rendatro.cn.ui.adapter.search.ItemBinder.ChannelInnerFileContentBinder;
import rendatro.cn.ui.adapter.search.ItemBinder.ChannelInnerFileHeadBinder;
import rendatro.cn.ui.adapter.search.bean.ChannelFileContent;
import rendatro.cn.ui.adapter.search.bean.ChannelFileContentHead;

/**
 *
 * 群内搜索页面 适配器
 */
public class ChannelInnerSearchAdapter extends BaseBinderAdapter {

    /**
     * Looked up on every tap, so it can be set or replaced after construction; while null, taps
     * are dropped.
     */
    private AdapterListener adapterListener;


    public ChannelInnerSearchAdapter(List<Object> data) {
        super(data);

        ChannelInnerFileHeadBinder channelInnerFileHeadBinder = new ChannelInnerFileHeadBinder();
        ChannelInnerFileContentBinder channelInnerFileContentBinder = new ChannelInnerFileContentBinder();

        addItemBinder(ChannelFileContentHead.class, channelInnerFileHeadBinder);
        addItemBinder(ChannelFileContent.class, channelInnerFileContentBinder);

        // Only file rows forward taps; head rows get no listener.
        channelInnerFileContentBinder.setEventListener(chatSearchResultItem -> {
            if (null != adapterListener) {
                adapterListener.onClickChannelFileContent(chatSearchResultItem);
            }
        });
    }

    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    /**
     * A class with empty methods, so callers override only what they need.
     */
    public static class AdapterListener {
        public void onClickChannelFileContent(ChannelFileContent channelFileContent) {
        }
    }
}
