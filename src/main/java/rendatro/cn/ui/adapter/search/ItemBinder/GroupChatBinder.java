/*
 * Binds a group chat search result into the search row with a selection checkbox, a group avatar,
 * a highlighted name and an optional minor line that may carry a label. convert sets the checkbox
 * first, passes the channel id and avatar URL list to GroupInfoUtil, then renders the name and the
 * minor line through LightWordUtils. createMinorInfo adds a label only for group-number and
 * participant matches, and shifts the highlight to fit.
 */
package rendatro.cn.ui.adapter.search.ItemBinder;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.LightText;
import rendatro.cn.ui.adapter.search.LightWordUtils;
import rendatro.cn.ui.adapter.search.bean.content.BaseSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.GroupChatSearchResult;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.ResUtil;

public class GroupChatBinder extends BaseItemBinder<GroupChatSearchResult, BaseViewHolder> {
    private EventListener eventListener;

    @Override
    public void convert(BaseViewHolder holder, GroupChatSearchResult data) {
        Context applicationContext = getContext().getApplicationContext();
        setCheckState(holder, data);

        ImageView heaVi = holder.getView(R.id.rv_head);
        // load rv_head
        List<String> urlList = data.getAvatarUrlList();
        GroupInfoUtil.loadAvatar(applicationContext, data.getChatChanelId(), urlList, heaVi);

        // load tv_main_name
        holder.setText(R.id.tv_main_name, LightWordUtils.createLightWord(applicationContext, data.getMainInfo()));

        // load minorInfo
        SpannableString minorInfo = createMinorInfo(applicationContext, data);
        holder.setText(R.id.tv_minor_info, minorInfo);
        boolean gone = TextUtils.isEmpty(minorInfo.toString());
        // Hiding and showing happen on every bind, so a recycled row reflects the current result's
        // minor line, not the previous one's.
        holder.setGone(R.id.tv_minor_info, gone);
    }

    private void setCheckState(BaseViewHolder holder, BaseSearchResult data) {
        CheckBox cb = holder.getView(R.id.cb_add);
        // The same recycling rule as for the minor line applies here: the checkbox is hidden
        // explicitly when the result has none, and when it is shown, its checked state comes from
        // isCheckBox.
        if (data.isHasCheckBox) {
            cb.setVisibility(View.VISIBLE);
            cb.setChecked(data.isCheckBox);
        } else {
            cb.setVisibility(View.GONE);
        }
    }

    private SpannableString createMinorInfo(Context context, GroupChatSearchResult data) {
        int minorInfoMatchType = data.getMinorInfoMatchType();
        String prefix = "";
        switch (minorInfoMatchType) {
            case GroupChatSearchResult.GROUP_NUM_MATCH:
                // The label is a string resource followed by a full-width colon; its length, colon
                // included, is the shift applied to the highlight below.
                prefix = ResUtil.getString(R.string.group_id) + "：";
                break;
            case GroupChatSearchResult.PARTICIPANT_MATCH:
                prefix = ResUtil.getString(R.string.group_member) + "：";
                break;
        }

        // Any other match type leaves the prefix empty, and the minor text is highlighted
        // unchanged.
        if (TextUtils.isEmpty(prefix)) {
            return LightWordUtils.createLightWord(context, data.getMinorInfo());
        }

        LightText lightText = data.getMinorInfo();
        String minorInfoStr = prefix + lightText.getText();
        // For example, a four-character label with a match from 0 to 2 in the minor text gives a
        // highlight from 4 to 6 in the joined string.
        int start = prefix.length() + lightText.getStart();
        int end = prefix.length() + lightText.getEnd();
        return LightWordUtils.createLightWord(context, new LightText(minorInfoStr, start, end));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comprehensive_search_content, parent, false));
    }

    @Override
    public void onClick(@NonNull BaseViewHolder holder, @NonNull View view, GroupChatSearchResult data, int position) {
        super.onClick(holder, view, data, position);
        if (eventListener != null) {
            eventListener.onClickItem(data);
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface EventListener {
        void onClickItem(GroupChatSearchResult data);
    }
}
