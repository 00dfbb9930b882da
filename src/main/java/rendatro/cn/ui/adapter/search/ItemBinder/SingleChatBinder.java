/*
 * Binds one row on the second-level single-chat search page: convert loads the avatar, sets the
 * highlighted name and message lines, and shows a formatted send time. Rows are inflated from
 * their own layout in onCreateViewHolder. After base handling, taps are forwarded to an optional
 * EventListener set through setEventListener.
 */
package rendatro.cn.ui.adapter.search.ItemBinder;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import rendatro.cn.R;
import rendatro.cn.ui.adapter.search.LightWordUtils;
import rendatro.cn.ui.adapter.search.bean.content.SingleChatSearchResult;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.TimeSwitchUtils;

/**
 * 第二级页面——我的单聊
 */
public class SingleChatBinder extends BaseItemBinder<SingleChatSearchResult, BaseViewHolder> {

    private EventListener eventListener;


    @Override
    public void convert(BaseViewHolder helper, SingleChatSearchResult data) {
        // Uses the application context, so image loading and text building are not tied to the
        // hosting screen's context.
        Context context = getContext().getApplicationContext();
        ImageView headIv = helper.getView(R.id.rv_head);

        GlideUtils.load(context, GetFileUrlUtil.getFileUrl(data.getAvatarUrl()), headIv, R.drawable.icon_default_avatar);

        helper.setText(R.id.tv_main_name, LightWordUtils.createLightWord(context, data.getMainInfo()));

        SpannableString minorInfo = LightWordUtils.createLightWord(context, data.getMinorInfo());
        helper.setText(R.id.tv_minor_info, minorInfo);
        // Empty minor text hides its line instead of leaving a blank gap.
        helper.setGone(R.id.tv_minor_info, TextUtils.isEmpty(minorInfo.toString()));

        long createdAt = data.getSendAtLong();
        // A send time of 0 is treated as no time, so a single space is shown instead of a
        // formatted time zero; any other value goes through TimeSwitchUtils.
        if (createdAt==0){
            helper.setText(R.id.tv_time," ");
        }else {
            helper.setText(R.id.tv_time, String.valueOf(TimeSwitchUtils.formatConversationTime(createdAt)));

        }
    }



    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_comprehensive_search_individual_content, parent, false);
        return new BaseViewHolder(view);

    }

    @Override
    public void onClick(@NonNull BaseViewHolder holder, @NonNull View view, SingleChatSearchResult singleChatSearchResult, int position) {
        super.onClick(holder, view, singleChatSearchResult, position);
        // The listener is optional; with none set, only the base class sees the tap.
        if (eventListener!=null){
            eventListener.onClickItem(singleChatSearchResult);
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface   EventListener{
        void onClickItem(SingleChatSearchResult data);
    }




}
