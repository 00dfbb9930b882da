/*
 * Binds the header row of the second-level chat-record page. It picks an avatar form from the
 * number of avatar addresses and fills the title from a format resource with the item's head text.
 */
package rendatro.cn.ui.adapter.search.ItemBinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;
import java.util.Locale;

import rendatro.cn.R;
import rendatro.cn.ui.adapter.search.bean.headfoot.SingleChatSearchResultHead;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.ResUtil;

/**
 * 第二级页面——我的私聊头部
 */
public class SingleChatHeadBinder extends BaseItemBinder<SingleChatSearchResultHead, BaseViewHolder> {


    @Override
    public void convert(BaseViewHolder helper, SingleChatSearchResultHead data) {
        Context context = getContext();
        ImageView headIv = helper.getView(R.id.rv_head);
        List<String> avatarUrlList = data.getAvatarUrlList();
        // For a null or empty list, an empty address is passed, with the default avatar resource
        // as the fallback.
        if (avatarUrlList == null || avatarUrlList.isEmpty()) {
            GlideUtils.load(context, "", headIv, R.drawable.icon_default_avatar);
        } else {
            // Exactly one address loads as a normal avatar; two or more are all handed to
            // GroupInfoUtil.loadGroupAvatar.
            if (avatarUrlList.size() == 1) {
                GlideUtils.load(context, GetFileUrlUtil.getFileUrl(avatarUrlList.get(0)), headIv, R.drawable.icon_default_avatar);

            } else {
                GroupInfoUtil.loadGroupAvatar(context, avatarUrlList, headIv, 48);

            }
        }
        String formatString = ResUtil.getString(R.string.search_result_item_type_record_head);

        // Locale.US keeps formatting independent of the device locale. The head text fills the
        // resource's placeholder, so a format "%s records" with "abc" gives "abc records".
        helper.setText(R.id.head_title, String.format(Locale.US, formatString, data.getHeadText()));


    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_comprehensive_search_individual_head, parent, false);
        return new BaseViewHolder(view);
    }
}
