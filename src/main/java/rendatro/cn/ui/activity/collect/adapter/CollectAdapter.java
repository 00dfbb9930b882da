/*
 * Maps each row object's class to the binder that draws it, so one list can mix date headers, file
 * rows, voice clips and locations.
 */
package rendatro.cn.ui.activity.collect.adapter;

import com.chad.library.adapter.base.BaseBinderAdapter;

import java.util.Collections;
import java.util.List;

import rendatro.cn.ui.activity.collect.location.LocationViewModel;
import rendatro.cn.ui.activity.collect.voice.VoiceViewModel;
import rendatro.cn.ui.adapter.search.bean.ChannelFileContent;
import rendatro.cn.ui.adapter.search.bean.ChannelFileContentHead;

public class CollectAdapter extends BaseBinderAdapter {
    public CollectAdapter(List<?> data) {
        // The adapter gets a read-only view of the caller's list, so rows change only through that
        // backing list followed by a notify call.
        super(Collections.unmodifiableList(data));
        addItemBinder(ChannelFileContentHead.class, new HeadBinder());

        addItemBinder(ChannelFileContent.class, new FileBinder());

        addItemBinder(VoiceViewModel.class, new VoiceBinder());

        addItemBinder(LocationViewModel.class, new LocationBinder());
    }
}
