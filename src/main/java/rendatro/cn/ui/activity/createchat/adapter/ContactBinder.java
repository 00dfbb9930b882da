/*
 * Renders one contact row in the create-chat list, in one of two modes chosen by whether the item
 * carries a search keyword. Without a keyword the row shows only the user's display name. With a
 * keyword it shows main and secondary lines, each with the matched range highlighted in green. In
 * both modes it sets the divider indent from the row's place in the shared list, loads the avatar,
 * and sets the hidden check icon.
 */
package rendatro.cn.ui.activity.createchat.adapter;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseBinder;
import rendatro.cn.helper.UserHelper;
import rendatro.cn.model.bean.LightText;
import rendatro.cn.model.bean.common.BaseBinderItem;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.ResUtil;
import rendatro.cn.widget.SearchKey;

public class ContactBinder extends BaseBinder<ContentBean> {

    public ContactBinder(List<BaseBinderItem> data) {
        super(data);
    }

    @Override
    public void convert(BaseViewHolder helper, ContentBean data) {
        // The divider is set first, from the item's index in the whole list, so it does not depend
        // on which text mode follows.
        setDivider(helper, data);
        TextView mainInfo = helper.getView(R.id.tv_main_name);
        TextView minorInfo = helper.getView(R.id.tv_minor_info);
        String photoUrl = "";
        // With no keyword the name comes from UserHelper by target user id, not from the item's
        // mainInfo, and the secondary line is cleared and hidden.
        if (TextUtils.isEmpty(data.getKeyWord())) {
            mainInfo.setVisibility(View.VISIBLE);
            minorInfo.setVisibility(View.GONE);
            mainInfo.setText(UserHelper.getDisplayName(data.getTargetUserId()));
            minorInfo.setText("");
        } else {
            mainInfo.setVisibility(View.VISIBLE);
            minorInfo.setVisibility(View.VISIBLE);

            mainInfo.setText(createMainInfo(data));
            minorInfo.setText(createMinorInfo(data));
            // The secondary line is shown only when createMinorInfo produced text; a null
            // minorInfo gives an empty string and hides it.
            if (TextUtils.isEmpty(minorInfo.getText().toString())) {
                minorInfo.setVisibility(View.GONE);
            } else {
                minorInfo.setVisibility(View.VISIBLE);
            }
        }
        // photoUrl stays the empty string when there is no target user or photo id, and the
        // default avatar resource is passed to the loader for that case.
        if (data.getTargetUser() != null && data.getTargetUser().getPhotoFileId() != null) {
            photoUrl = GetFileUrlUtil.getFileUrl(data.getTargetUser().getPhotoFileId());
        }
        RoundedImageView imageView = helper.getView(R.id.riv_avatar);
        GlideUtils.load(mContext, photoUrl, imageView, R.drawable.icon_default_avatar);

        ImageView cbAdd = helper.getView(R.id.cb_add);
        // The icon still follows isChecked, but the view is hidden right after in this list.
        cbAdd.setImageResource(data.isChecked() ? R.drawable.icon_checked : R.drawable.icon_uncheck);
        cbAdd.setVisibility(View.GONE);
    }

    /**
     * Finds the item with indexOf, so equals decides the position. The last row's divider runs
     * full width with a left margin of 0, and every other row is indented by 60dp. The layout
     * params must be FrameLayout params or the cast fails.
     */
    private void setDivider(BaseViewHolder helper, ContentBean data) {
        int position = mData.indexOf(data);
        View view = helper.getView(R.id.item_divider);
        if (position == mData.size() - 1) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.leftMargin = 0;
            view.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.leftMargin = AppUtils.dip2px(60.0F);
            view.setLayoutParams(params);
        }
    }

    /**
     * Builds the main line from data.mainInfo. Null gives an empty span, and text that is not
     * highlightable is returned plain. Otherwise the green span covers getStart to getEnd of the
     * text.
     */
    private SpannableString createMainInfo(ContentBean data) {
        LightText mainInfo = data.mainInfo;
        if (mainInfo == null) {
            return new SpannableString("");
        }
        if (mainInfo.isLightWorkable()) {
            return SearchKey.lightText(mContext.getResources().getColor(R.color.c_29C449), mainInfo.getText(), mainInfo.getStart(), mainInfo.getEnd());
        } else {
            return new SpannableString(mainInfo.getText());
        }
    }

    /**
     * Builds the secondary line. When it is highlightable, a label chosen by match type is put
     * before the text, and an unknown type gets no label.
     */
    private SpannableString createMinorInfo(ContentBean data) {
        LightText minorInfo = data.minorInfo;
        if (minorInfo == null) {
            return new SpannableString("");
        }
        if (minorInfo.isLightWorkable()) {
            int minorInfoMatchType = data.minorInfoMatchType;
            String prefix = "";
            // Match types: 2 and 22 nickname, 3 id, 4 phone
            if (minorInfoMatchType == 2 || minorInfoMatchType == 22) {
                prefix = ResUtil.getString(R.string.search_minor_info_head_nick_name);
            } else if (minorInfoMatchType == 3) {
                prefix = ResUtil.getString(R.string.search_minor_info_head_id);
            } else if (minorInfoMatchType == 4) {
                prefix = ResUtil.getString(R.string.search_minor_info_head_phone);
            }
            String info = prefix + minorInfo.getText();
            // The highlight is shifted by the label length, so it stays on the matched characters.
            // For example, a 4-character label and a match at 0..2 give a span of 4..6.
            int start = prefix.length() + minorInfo.getStart();
            int end = prefix.length() + minorInfo.getEnd();
            return SearchKey.lightText(mContext.getResources().getColor(R.color.c_29C449), info, start, end);
        } else {
            return new SpannableString(minorInfo.getText());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_create_group_chat;
    }
}
