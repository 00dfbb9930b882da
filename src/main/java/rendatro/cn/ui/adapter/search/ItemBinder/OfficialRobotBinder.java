/*
 * Binds official robot search results into the shared search row layout: an avatar, a highlighted
 * name with a certification badge on its right, and no detail line. Clicks run the base handling
 * and then reach an EventListener if one is set.
 */
package rendatro.cn.ui.adapter.search.ItemBinder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvelor.framework.utils.AppUtils;

import rendatro.cn.R;
import rendatro.cn.ui.adapter.search.LightWordUtils;
import rendatro.cn.ui.adapter.search.bean.content.OfficialRobotSearchResult;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;

public class OfficialRobotBinder extends BaseItemBinder<OfficialRobotSearchResult, BaseViewHolder> {
    private EventListener eventListener;

    @Override
    public void convert(BaseViewHolder baseViewHolder, OfficialRobotSearchResult t) {
        Context context = getContext().getApplicationContext();
        ImageView rvHead = baseViewHolder.getView(R.id.rv_head);
        // Reads the public avatar and mainInfo fields directly rather than through getters.
        GlideUtils.load(context, GetFileUrlUtil.getFileUrl(t.avatar), rvHead, R.drawable.icon_default_avatar);
        final SpannableString string = LightWordUtils.createLightWord(context, t.mainInfo);
        baseViewHolder.setText(R.id.tv_main_name, string);
        TextView userNickname = baseViewHolder.getView(R.id.tv_main_name);
        Drawable drawableRight = context.getResources().getDrawable(R.drawable.icon_chats_certification);
        // setCompoundDrawables draws at the drawable's bounds, so they are first set to a 16dp
        // square converted to pixels; without bounds the badge would have zero size.
        drawableRight.setBounds(0, 0, AppUtils.dip2px(16), AppUtils.dip2px(16));
        userNickname.setCompoundDrawables(null, null, drawableRight, null);
        // The detail line is hidden for every robot row.
        baseViewHolder.setGone(R.id.tv_minor_info, true);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new BaseViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_comprehensive_search_content, viewGroup, false));
    }

    @Override
    public void onClick(BaseViewHolder holder, View view, OfficialRobotSearchResult data, int position) {
        super.onClick(holder, view, data, position);
        // With no listener, only the base handling runs.
        if (eventListener != null) {
            eventListener.onClickItem(data);
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface EventListener {
        void onClickItem(OfficialRobotSearchResult data);
    }
}
