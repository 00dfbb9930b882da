/*
 * Multi-type list adapter for the create-chat screen: SettingItem rows are drawn by SettingBinder
 * and ContentBean rows by ContactBinder.
 */
package rendatro.cn.ui.activity.createchat.adapter;

import com.chad.library.adapter.base.BaseBinderAdapter;

import java.util.Collections;
import java.util.List;

import rendatro.cn.model.bean.common.BaseBinderItem;
import rendatro.cn.model.bean.common.SettingItem;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.ui.binder.SettingBinder;

public class CreateChatAdapter extends BaseBinderAdapter {

    public CreateChatAdapter(List<BaseBinderItem> list) {
        super(Collections.unmodifiableList(list));
        addItemBinder(SettingItem.class, new SettingBinder());
        // ContactBinder gets the original list, while the adapter gets a read-only wrapper of it.
        addItemBinder(ContentBean.class, new ContactBinder(list));

    }
}
