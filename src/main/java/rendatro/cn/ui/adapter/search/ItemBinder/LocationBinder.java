/*
 * Binds location search results into rows with an avatar, a highlighted title, a detail line and a
 * time column, and passes row clicks to an optional EventListener set through setEventListener.
 */
package rendatro.cn.ui.adapter.search.ItemBinder;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import rendatro.cn.R;
import rendatro.cn.ui.adapter.search.LightWordUtils;
import rendatro.cn.ui.adapter.search.bean.content.LocationSearchResult;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.TimeSwitchUtils;

public class LocationBinder extends BaseItemBinder<LocationSearchResult, BaseViewHolder> {
    private EventListener eventListener;

    @Override
    public void convert(BaseViewHolder baseViewHolder, LocationSearchResult t) {
        // The application context is used for both the Glide load and the highlight spans, not the
        // binder's own context.
        Context context = getContext().getApplicationContext();
        ImageView rvHead = baseViewHolder.getView(R.id.rv_head);
        GlideUtils.load(context, GetFileUrlUtil.getFileUrl(t.getAvatarUrl()), rvHead, R.drawable.icon_default_avatar);
        baseViewHolder.setText(R.id.tv_main_name, LightWordUtils.createLightWord(context, t.getMainInfo()));
        SpannableString minorInfo = LightWordUtils.createLightWord(context, t.getMinorInfo());
        baseViewHolder.setText(R.id.tv_minor_info, minorInfo);
        // The detail line is collapsed when its highlighted text is empty.
        baseViewHolder.setGone(R.id.tv_minor_info, TextUtils.isEmpty(minorInfo.toString()));// 如果为空
        long sendAtLong = t.getSendAtLong();
        // A send time of 0 is shown as a single space instead of a formatted time; any other value
        // goes through TimeSwitchUtils.formatConversationTime.
        if (sendAtLong == 0) {
            baseViewHolder.setText(R.id.tv_time,  " ");
        } else {
            baseViewHolder.setText(R.id.tv_time,  TimeSwitchUtils.formatConversationTime(sendAtLong) + "");
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Uses item_comprehensive_search_individual_content, which, unlike the group-member
        // layout, must also contain tv_time.
        return new BaseViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_comprehensive_search_individual_content, viewGroup, false));
    }

    @Override
    public void onClick(BaseViewHolder holder, View view, LocationSearchResult data, int position) {
        super.onClick(holder, view, data, position);
        // Without a listener, the click reaches only the base handling.
        if (eventListener != null) {
            eventListener.onClickItem(data);
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface EventListener {
        void onClickItem(LocationSearchResult data);
    }
}
