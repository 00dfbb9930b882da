/*
 * Binds a file search result into item_comprehensive_search_individual_content, a row that has a
 * time field as well as an avatar, a highlighted main name and a minor line. convert loads the
 * avatar URL through GetFileUrlUtil and GlideUtils together with icon_default_avatar, builds both
 * texts with LightWordUtils and hides an empty minor line. It then fills the time from the bean's
 * send time. Taps reach the base class and then the optional listener.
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
import rendatro.cn.ui.adapter.search.bean.content.FileSearchResult;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.TimeSwitchUtils;

public class FileBinder extends BaseItemBinder<FileSearchResult, BaseViewHolder> {
    private EventListener eventListener;

    @Override
    public void convert(BaseViewHolder holder, FileSearchResult data) {
        Context applicationContext = getContext().getApplicationContext();
        ImageView heaVi = holder.getView(R.id.rv_head);
        // load rv_head
        GlideUtils.load(applicationContext, GetFileUrlUtil.getFileUrl(data.getAvatarUrl()), heaVi,
                R.drawable.icon_default_avatar);

        // load tv_main_name
        holder.setText(R.id.tv_main_name, LightWordUtils.createLightWord(applicationContext, data.getMainInfo()));

        // load minorInfo
        SpannableString minorInfo = LightWordUtils.createLightWord(applicationContext, data.getMinorInfo());
        holder.setText(R.id.tv_minor_info, minorInfo);
        // An empty minor text hides the view, and a non-empty one shows it again, on every bind.
        boolean gone = TextUtils.isEmpty(minorInfo.toString());
        holder.setGone(R.id.tv_minor_info, gone);

        // load time
        long sendTimeLong = data.getSendAtLong();
        // A send time of zero takes the first branch, which writes a single space; text is set in
        // both branches, so a recycled row never keeps the time of the result it showed before.
        if (sendTimeLong == 0) {
            holder.setText(R.id.tv_time, " ");
        } else {
            // Any nonzero value, negative ones included, goes to TimeSwitchUtils, and
            // String.valueOf turns its result into the text shown.
            holder.setText(R.id.tv_time, String.valueOf(TimeSwitchUtils.formatConversationTime(sendTimeLong)));
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comprehensive_search_individual_content, parent, false));
    }

    @Override
    public void onClick(@NonNull BaseViewHolder holder, @NonNull View view, FileSearchResult data, int position) {
        super.onClick(holder, view, data, position);
        if (eventListener != null) {
            eventListener.onClickItem(data);
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface EventListener {
        void onClickItem(FileSearchResult data);
    }
}
