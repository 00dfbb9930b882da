/*
 * Lists conversations, each wrapped in SelectedWrapper, so selection is kept apart from the
 * conversation data. convert fills a row first and then registers taps on the content area, the
 * checkbox and the delete area. Each row shows an avatar, a title coloured where it matches the
 * keyword, and a type icon with preview text chosen by message type. The checkbox takes its
 * checked state from the wrapper and its visibility from a flag shared by all rows.
 * hightLightKeyWord only stores the keyword, while setCheckedable also redraws the list.
 */
package rendatro.cn.ui.adapter;

import android.text.SpannableString;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.model.bean.SelectedWrapper;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.widget.SearchKey;

public class FriendAdapter extends BaseQuickAdapter<SelectedWrapper<BCConversation>, BaseViewHolder> {

    private boolean mIsCheck = false;
    /**
     * Never null: it starts as "" and hightLightKeyWord turns null into "", so matcherSearchTitle
     * always receives a string.
     */
    private String keyword = "";

    public FriendAdapter(List<SelectedWrapper<BCConversation>> data) {
        super(R.layout.item_friend_application_list, data);
    }




    @Override
    protected void convert(BaseViewHolder helper, SelectedWrapper<BCConversation> wrappered) {

        initItemContentView(helper, wrappered);
        initListener(helper);
    }


    /**
     * initItemContentView
     *
     * @param helper
     * @param wrappered
     */
    private void initItemContentView(BaseViewHolder helper, SelectedWrapper<BCConversation> wrappered) {
        BCConversation item = wrappered.getItem();
        initAvatar(helper, item);
        initName(helper, item);
        initLogoAndMessage(helper, item);

        // Checked state comes from the wrapper, not the conversation; visibility follows mIsCheck
        // for every row alike.
        CheckBox checkBox = helper.getView(R.id.item_check_box);
        checkBox.setChecked(wrappered.isSelected());
        checkBox.setVisibility(mIsCheck ? View.VISIBLE : View.GONE);

    }

    /**
     * 添加listener
     *
     * @param helper
     */
    private void initListener(BaseViewHolder helper) {
        helper.addOnClickListener(R.id.item_content_view);
        helper.addOnClickListener(R.id.item_check_box);
        helper.addOnClickListener(R.id.item_delete);
    }

    /**
     * 初始化头像
     *
     * @param helper
     * @param item
     */

    private void initAvatar(BaseViewHolder helper, BCConversation item) {
        RoundedImageView imageView = helper.getView(R.id.riv_avatar);
        // A null image id becomes an empty string before the file url is built, and the default
        // avatar is passed along with it.
        String imageId = item.getImageId() != null ? item.getImageId() : "";
        GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(imageId), imageView, R.drawable.icon_default_avatar);
    }

    /**
     * 初始化标题
     *
     * @param helper
     * @param item
     */
    private void initName(BaseViewHolder helper, BCConversation item) {
        // A conversation with no title is shown under the visitor string resource.
        String tittle = item.getTitle() != null ? item.getTitle() : mContext.getString(R.string.visitor);//游客
        SpannableString spannableString = SearchKey.matcherSearchTitle(mContext.getResources().getColor(R.color.c_29C449),
                tittle, keyword);
        ((TextView) helper.getView(R.id.tv_name)).setText(spannableString);

    }

    /**
     * 初始化消息内容
     *
     * @param helper
     * @param item
     */
    private void initLogoAndMessage(BaseViewHolder helper, BCConversation item) {
        ImageView imageView = helper.getView(R.id.iv_logo);
        // The icon is made visible first because recycled rows may have hidden it. Each case that
        // has no icon hides it again.
        imageView.setVisibility(View.VISIBLE);
        String tailorMsg = "";
        // Picks the icon and preview text from the message type. Types 5, 65, 66, 90, 94 and 95,
        // and any unlisted type, hide the icon.
        switch (item.getMessageType()) {
            case 80:           // 表情
                // Type 80 shows the emoji icon, but its text comes from the group_game_title
                // string.
                imageView.setImageDrawable(imageView.getResources().getDrawable(R.drawable.icon_type_emoji));
                tailorMsg = mContext.getString(R.string.group_game_title);
                break;
            case 4:            // 图片
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_type_picture));
                tailorMsg = mContext.getResources().getString(R.string.chat_msg_pic);
                break;
            case 5:
                imageView.setVisibility(View.GONE);
                break;
            case 7:              // 语音
                imageView.setImageDrawable(imageView.getResources().getDrawable(R.drawable.icon_type_voice));
                tailorMsg = mContext.getResources().getString(R.string.chat_msg_voice);
                break;
            case 6:              // 视频
                imageView.setImageDrawable(imageView.getResources().getDrawable(R.drawable.icon_type_video));
                tailorMsg = mContext.getResources().getString(R.string.chat_msg_video);
                break;
            case 3:              // 语音通话（音频）
                imageView.setImageDrawable(imageView.getResources().getDrawable(R.drawable.icon_type_calls));
                tailorMsg = mContext.getResources().getString(R.string.chat_msg_calls);
                break;
            case 2:             // 视频通话
                imageView.setImageDrawable(imageView.getResources().getDrawable(R.drawable.icon_type_vcalls));
                tailorMsg = mContext.getResources().getString(R.string.chat_msg_vcalls);
                break;
            case 30:             // 聊天记录
                imageView.setImageDrawable(imageView.getResources().getDrawable(R.drawable.icon_chats_record));
                tailorMsg = mContext.getResources().getString(R.string.chat_msg_record);
                break;
            case 10:               // 卡片消息
                imageView.setImageDrawable(imageView.getResources().getDrawable(R.drawable.icon_chats_list_card));
                tailorMsg = mContext.getResources().getString(R.string.chat_msg_card);
                break;
            case 65:
            case 66:
                imageView.setVisibility(View.GONE);
                // For these types the message is parsed as a JSON map of strings and its "title"
                // value is shown. A blank message, or a parse that returns null, leaves the
                // preview empty.
                String content = item.getMessage();
                if (StringUtils.isNotBlank(content)) {
                    Map<String, String> contentMap =
                            JSONUtil.toBean(content, new TypeToken<Map<String, String>>() {
                            }.getType());
                    if (contentMap != null) {
                        tailorMsg = contentMap.get("title");
                    }
                }
                break;
            case 94:
                imageView.setVisibility(View.GONE);
                // These previews are fixed literal labels, not string resources.
                tailorMsg = "[打赏]";
                break;
            case 95:
                imageView.setVisibility(View.GONE);
                tailorMsg = "[宝贝]";
                break;

            case 90:
                imageView.setVisibility(View.GONE);
                tailorMsg = "[优惠券]";
                break;
            case 67:
                imageView.setImageDrawable(imageView.getResources().getDrawable(R.drawable.icon_chats_moment));
                tailorMsg = mContext.getResources().getString(R.string.shunjian);
                break;
            case 9:
                imageView.setImageDrawable(imageView.getResources().getDrawable(R.drawable.icon_type_file));
                tailorMsg = mContext.getResources().getString(R.string.chat_msg_file);
                break;
            case 28:
                imageView.setImageDrawable(imageView.getResources().getDrawable(R.drawable.icon_chats_list_card));
                tailorMsg = mContext.getResources().getString(R.string.group_card);
                break;
            // Unlisted types show the raw message text as the preview.
            default:
                imageView.setVisibility(View.GONE);
                tailorMsg = item.getMessage();
        }

        helper.setText(R.id.tv_message, tailorMsg);
    }

    /**
     * set checked
     *
     * @param isCheck
     */
    public void setCheckedable(boolean isCheck) {
        this.mIsCheck = isCheck;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw; the caller must refresh the list for the new highlighting to appear.
     */
    public void hightLightKeyWord(String keyword) {
        this.keyword = keyword == null ? "" : keyword;
    }

}
