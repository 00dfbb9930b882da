/*
 * Binds a contact search result into the search row, adding a selection checkbox and a minor line
 * that may carry a label. convert first sets the checkbox from the bean's flags, then loads either
 * a fixed saved-messages drawable or the contact's avatar URL. It then renders the main name and
 * the minor line, and createMinorInfo picks the label from the bean's match type. The minor line
 * is hidden when its text is empty.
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

import rendatro.cn.R;
import rendatro.cn.helper.SessionHelper;
import rendatro.cn.model.bean.LightText;
import rendatro.cn.ui.adapter.search.LightWordUtils;
import rendatro.cn.ui.adapter.search.bean.content.BaseSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.ContactsSearchResult;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.ResUtil;

public class ContactsBinder extends BaseItemBinder<ContactsSearchResult, BaseViewHolder> {
    private EventListener eventListener;

    @Override
    public void convert(BaseViewHolder holder, ContactsSearchResult data) {
        Context applicationContext = getContext().getApplicationContext();
        setCheckState(holder, data);

        ImageView heaVi = holder.getView(R.id.rv_head);
        // When SessionHelper reports this conversation id as a collect conversation, the row shows
        // the icon_saved_msg drawable and the avatar URL is not read.
        if (SessionHelper.isCollect(data.getConversationId())) {
            GlideUtils.load(applicationContext, R.drawable.icon_saved_msg, heaVi);
        } else {
            // load rv_head
            GlideUtils.load(applicationContext, GetFileUrlUtil.getFileUrl(data.getAvatarUrl()), heaVi,
                    R.drawable.icon_default_avatar);
        }

        // load tv_main_name
        holder.setText(R.id.tv_main_name, LightWordUtils.createLightWord(applicationContext, data.getMainInfo()));

        // load minorInfo
        SpannableString minorInfo = createMinorInfo(applicationContext, data);
        holder.setText(R.id.tv_minor_info, minorInfo);
        boolean gone = TextUtils.isEmpty(minorInfo.toString());
        holder.setGone(R.id.tv_minor_info, gone);
    }

    private SpannableString createMinorInfo(Context context, ContactsSearchResult data) {
        int minorInfoMatchType = data.getMinorInfoMatchType();
        String prefix = "";
        // Match types 2, 3 and 4 take the nickname, id and phone label resources, 22 reuses the
        // nickname label, and 5 uses a literal label; any other value leaves the prefix empty.
        switch (minorInfoMatchType) {
            case 2:
                prefix = ResUtil.getString(R.string.search_minor_info_head_nick_name);
                break;
            case 3:
                prefix = ResUtil.getString(R.string.search_minor_info_head_id);
                break;
            case 4:
                prefix = ResUtil.getString(R.string.search_minor_info_head_phone);
                break;
            case 5:
                prefix = "标签：";
                break;
            case 22:
                prefix = ResUtil.getString(R.string.search_minor_info_head_nick_name);
                break;
        }

        // With no prefix, the bean's LightText is rendered as it is, so its highlight range needs
        // no shift.
        if (TextUtils.isEmpty(prefix)) {
            return LightWordUtils.createLightWord(context, data.getMinorInfo());
        }

        LightText lightText = data.getMinorInfo();
        String minorInfoStr = prefix + lightText.getText();
        // The highlight range indexes the text without the label, so both ends move right by the
        // label length to keep covering the same characters. For example, a three-character label
        // with a match from 1 to 4 gives a range from 4 to 7.
        int start = prefix.length() + lightText.getStart();
        int end = prefix.length() + lightText.getEnd();
        return LightWordUtils.createLightWord(context, new LightText(minorInfoStr, start, end));
    }

    private void setCheckState(BaseViewHolder holder, BaseSearchResult data) {
        CheckBox cb = holder.getView(R.id.cb_add);
        // Both branches write the view state because rows are recycled; without the else branch, a
        // checkbox shown for one result would stay visible on a result that has none.
        if (data.isHasCheckBox) {
            cb.setVisibility(View.VISIBLE);
            cb.setChecked(data.isCheckBox);
        } else {
            cb.setVisibility(View.GONE);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comprehensive_search_content, parent, false));
    }

    @Override
    public void onClick(@NonNull BaseViewHolder holder, @NonNull View view, ContactsSearchResult data, int position) {
        super.onClick(holder, view, data, position);
        if (eventListener != null) {
            eventListener.onClickItem(data);
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface EventListener {
        void onClickItem(ContactsSearchResult data);
    }
}
