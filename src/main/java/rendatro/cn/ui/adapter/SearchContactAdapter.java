/*
 * Shows contact search results in the create-group-chat row layout with the add checkbox hidden.
 * With no keyword, only the target user's name shows. With a keyword, the main and minor lines
 * come from the item's LightText fields, highlighted in color c_29C449 over their start–end range
 * by SearchKey.lightText. The minor line gets a label chosen by which field matched, so its
 * highlight range is shifted by the label's length. The minor line is hidden whenever its final
 * text is empty.
 */
package rendatro.cn.ui.adapter;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.LightText;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.ui.adapter.search.bean.content.ContactsSearchResult;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.ResUtil;
import rendatro.cn.widget.SearchKey;

public class SearchContactAdapter extends BaseQuickAdapter<ContentBean, BaseViewHolder> {
    public SearchContactAdapter(List<ContentBean> data) {
        super(R.layout.item_create_group_chat, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentBean item) {
        ImageView cbAdd = helper.getView(R.id.cb_add);
        RoundedImageView rivAvatar = helper.getView(R.id.riv_avatar);
        cbAdd.setVisibility(View.GONE);
        // Stays empty when the user or its photo id is missing, so the loader gets an empty string
        // and shows the default avatar drawable.
        String photoFileId = "";
        if (item.getTargetUser() != null && item.getTargetUser().getPhotoFileId() != null) {
            photoFileId = GetFileUrlUtil.getFileUrl(item.getTargetUser().getPhotoFileId());
        }
        GlideUtils.load(mContext, photoFileId, rivAvatar, R.drawable.icon_default_avatar);
        TextView textMainName = helper.getView(R.id.tv_main_name);
        TextView textMinorInfo = helper.getView(R.id.tv_minor_info);
        // Both text views get text and visibility in every branch because row views are recycled
        // and would otherwise keep the previous item's state.
        if (TextUtils.isEmpty(item.getKeyWord())) {
            textMainName.setVisibility(View.VISIBLE);
            textMinorInfo.setVisibility(View.GONE);
            textMainName.setText(item.getTargetUserName());
            textMinorInfo.setText("");
        } else {
            textMainName.setVisibility(View.VISIBLE);
            textMinorInfo.setVisibility(View.VISIBLE);
            textMainName.setText(createMainInfo(item));
            textMinorInfo.setText(createMinorInfo(item));
            // Visibility is decided after setText from the text actually shown, so a null
            // minorInfo, which yields an empty span, hides the line.
            if (TextUtils.isEmpty(textMinorInfo.getText().toString())) {
                textMinorInfo.setVisibility(View.GONE);
            } else {
                textMinorInfo.setVisibility(View.VISIBLE);
            }
        }
        helper.addOnClickListener(R.id.sml_item);
    }

    /**
     * A null mainInfo yields an empty span. When highlighting is not workable, the plain text is
     * shown with no color.
     */
    private SpannableString createMainInfo(ContentBean contentBean) {
        SpannableString res;
        LightText mainInfo = contentBean.mainInfo;
        if (mainInfo == null) {
            return new SpannableString("");
        }
        if (mainInfo.isLightWorkable()) {
            res = SearchKey.lightText(mContext.getResources().getColor(R.color.c_29C449), mainInfo.getText(), mainInfo.getStart(), mainInfo.getEnd());
        } else {
            res = new SpannableString(mainInfo.getText());
        }
        return res;
    }

    /**
     * Builds the minor line from minorInfo and minorInfoMatchType. A match type outside the four
     * checked leaves the label empty, so the range is not shifted.
     */
    private SpannableString createMinorInfo(ContentBean contentBean) {
        SpannableString res;
        LightText minorInfo = contentBean.minorInfo;
        if (minorInfo == null) {
            return new SpannableString("");
        }
        if (minorInfo.isLightWorkable()) {
            String signInfoHead = "";
            int minorInfoMatchType = contentBean.minorInfoMatchType;
            // NICK_NAME and NICK_NAME_PY matches share the same nickname label.
            if (minorInfoMatchType == ContactsSearchResult.NICK_NAME) {
                signInfoHead = ResUtil.getString(R.string.search_minor_info_head_nick_name);
            } else if (minorInfoMatchType == ContactsSearchResult.BCID) {
                signInfoHead = ResUtil.getString(R.string.search_minor_info_head_id);
            } else if (minorInfoMatchType == ContactsSearchResult.PHONE_NUMBER) {
                signInfoHead = ResUtil.getString(R.string.search_minor_info_head_phone);
            } else if (minorInfoMatchType == ContactsSearchResult.NICK_NAME_PY) {
                signInfoHead = ResUtil.getString(R.string.search_minor_info_head_nick_name);
            }
            String text = signInfoHead + minorInfo.getText();
            // Offsets move by the label length because the label is prepended. For example, a
            // 4-character label and a match at 2..5 in the raw text becomes 6..9 in the combined
            // text.
            int start = signInfoHead.length() + minorInfo.getStart();
            int end = signInfoHead.length() + minorInfo.getEnd();
            res = SearchKey.lightText(mContext.getResources().getColor(R.color.c_29C449), text, start, end);
        } else {
            res = new SpannableString(minorInfo.getText());
        }
        return res;
    }
}
