/*
 * Renders the contact list used to pick group chat members from ContentBean items, with two row
 * kinds: a header row (type 1) and contact rows (type 0). A contact row shows the plain target
 * user name when the item has no keyword. Otherwise it shows main and minor info built from the
 * item's LightText fields, with the matched range coloured. Avatar, check icon and row opacity
 * come from the item's photo id and its checked and lucency flags. Taps on the header's
 * choose-group entry and on each row are registered with the base adapter, so the hosting screen
 * receives them as child clicks.
 */
package rendatro.cn.ui.adapter;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvelor.framework.base.adpter.BaseMultiItemQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.AppUtils;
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

public class CreateGroupChatAdapter extends BaseMultiItemQuickAdapter<ContentBean, BaseViewHolder> {

    public CreateGroupChatAdapter(List<ContentBean> data) {
        super(data);
        // The numbers registered here must match the item type each ContentBean reports, because
        // convert switches on the same 0 and 1 to pick how a row is filled.
        addItemType(0, R.layout.item_create_group_chat);
        addItemType(1, R.layout.layout_group_chat_head);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                // 选择群聊
                helper.addOnClickListener(R.id.ll_choose_group);
                break;
            case 0:
                View itemDivider = helper.getView(R.id.item_divider);
                // The last row's divider runs full width and all others are indented by 60dp. Both
                // branches set the margin because a recycled view keeps the layout params of the
                // row it last showed. indexOf matches with equals and returns the first hit, so an
                // equal duplicate of the last item is treated as an inner row.
                if (mData.indexOf(item) == mData.size() - 1) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) itemDivider.getLayoutParams();
                    params.leftMargin = 0;
                    itemDivider.setLayoutParams(params);
                } else {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) itemDivider.getLayoutParams();
                    params.leftMargin = AppUtils.dip2px(60);
                    itemDivider.setLayoutParams(params);
                }
                TextView name = helper.getView(R.id.tv_main_name);
                TextView minorInfoView = helper.getView(R.id.tv_minor_info);
                // With no keyword, the minor line is hidden and its text cleared so a recycled row
                // shows no leftover search text.
                if (TextUtils.isEmpty(item.getKeyWord())) {
                    name.setVisibility(View.VISIBLE);
                    minorInfoView.setVisibility(View.GONE);
                    name.setText(item.getTargetUserName());
                    minorInfoView.setText("");
                } else {
                    name.setVisibility(View.VISIBLE);
                    minorInfoView.setVisibility(View.VISIBLE);
                    name.setText(createMainInfo(item));
                    minorInfoView.setText(createMinorInfo(item));
                    // The minor line stays visible only when createMinorInfo produced text; a null
                    // minorInfo yields an empty string and hides it.
                    if (TextUtils.isEmpty(minorInfoView.getText().toString())) {
                        minorInfoView.setVisibility(View.GONE);
                    } else {
                        minorInfoView.setVisibility(View.VISIBLE);
                    }
                }



                // The url stays empty when there is no target user or no photo file id; it is
                // passed along with the default avatar drawable.
                String url = "";
                if (item.getTargetUser() != null) {
                    if (item.getTargetUser().getPhotoFileId() != null) {
                        url = GetFileUrlUtil.getFileUrl(item.getTargetUser().getPhotoFileId());
                    }
                }

                RoundedImageView imageView = helper.getView(R.id.riv_avatar);
                GlideUtils.load(mContext, url, imageView, R.drawable.icon_default_avatar);
                ImageView select = helper.getView(R.id.cb_add);
                // The checked state is also kept as the view's tag, so code holding only the view
                // can read it.
                select.setTag(item.isChecked());
                select.setImageResource(item.isChecked() ? R.drawable.icon_checked : R.drawable.icon_uncheck);
                // A lucency item always shows the checked icon, whatever isChecked says, and its
                // whole row is drawn at 30% opacity instead of full.
                if (item.isLucency()) {
                    select.setImageResource(R.drawable.icon_checked);
                }
                helper.getView(R.id.sml_item).setAlpha(item.isLucency() ? 0.3f : 1.0f);
                helper.addOnClickListener(R.id.sml_item);
                break;
        }

    }


    /**
     * Returns an empty span when mainInfo is null. When the LightText allows highlighting, the
     * range from its start to its end is coloured green through SearchKey.lightText. Otherwise the
     * text is returned unstyled.
     */
    private SpannableString createMainInfo(ContentBean contentBean) {
        LightText lightText = contentBean.mainInfo;
        if (lightText == null)
            return new SpannableString("");

        SpannableString spannableString;
        if (lightText.isLightWorkable()) {

            spannableString = SearchKey.lightText(
                    mContext.getResources().getColor(R.color.c_29C449),
                    lightText.getText(),
                    lightText.getStart(),
                    lightText.getEnd());
        } else {
            spannableString = new SpannableString(lightText.getText());
        }

        return spannableString;
    }

    private SpannableString createMinorInfo(ContentBean contentBean) {
        LightText lightText = contentBean.minorInfo;
        if (lightText == null) {
            return new SpannableString("");
        }
        SpannableString spannableString;

        if (lightText.isLightWorkable()) {
            String headTxt = "";
            // Picks a label to put in front of the matched text by match type. NICK_NAME_PY uses
            // the nickname label and then falls into default, which only breaks. Any other type
            // leaves the label empty.
            switch (contentBean.minorInfoMatchType) {
                case ContactsSearchResult.BCID:
                    headTxt = ResUtil.getString(R.string.search_minor_info_head_id);
                    break;
                case ContactsSearchResult.NICK_NAME:
                    headTxt = ResUtil.getString(R.string.search_minor_info_head_nick_name);
                    break;
                case ContactsSearchResult.PHONE_NUMBER:
                    headTxt = ResUtil.getString(R.string.search_minor_info_head_phone);
                    break;
                case ContactsSearchResult.NICK_NAME_PY:
                    headTxt = ResUtil.getString(R.string.search_minor_info_head_nick_name);
                default:
                    break;
            }
            String minorText = headTxt + lightText.getText();

            // The highlight offsets are shifted by the label length because the label now sits
            // before the text. For example, with a 3-character label and a match at 2 to 5, the
            // range 5 to 8 is coloured.
            int start = headTxt.length() + lightText.getStart();
            int end = headTxt.length() + lightText.getEnd();
            //调用SearchKey中高亮方法
            spannableString = SearchKey.lightText(
                    mContext.getResources().getColor(R.color.c_29C449),
                    minorText,
                    start,
                    end);
        } else {
            // Without highlighting no label is added; only the raw text is shown.
            spannableString = new SpannableString(lightText.getText());
        }

        return spannableString;
    }

}
