/*
 * Binds conversation rows for a share-to-contact list. Group channels (type 2) get a member-based
 * name and avatar fallback. Every other channel type gets a title plus an avatar from an image id
 * or the public user's profile, and type 5 also gets a leading secret icon. In search, text is
 * highlighted using the LightText ranges the item already carries in mainInfo and minorInfo, not
 * by matching here. The three create methods turn those ranges into SpannableStrings, adding a
 * label prefix to the secondary line. Rows with a null channel only get the checkbox and click
 * wiring.
 */
package rendatro.cn.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.model.bean.LightText;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.ResUtil;
import rendatro.cn.widget.SearchKey;

public class SharedContactAdapter extends BaseQuickAdapter<BCConversation, BaseViewHolder> {

    public SharedContactAdapter(List<BCConversation> datas) {
        super(R.layout.item_shared_contact, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, BCConversation item) {
        RoundedImageView riv_avatar = helper.getView(R.id.riv_avatar);
        CheckBox cb_add = helper.getView(R.id.cb_add);
        ImageView iv_mute = helper.getView(R.id.iv_mute);
        TextView tv_main_name = helper.getView(R.id.tv_main_name);
        TextView tv_minor_info = helper.getView(R.id.tv_minor_info);

        // The checkbox appears only when the item asks for one, and its checked state comes from
        // isCheckBox.
        if (item.isHasCheckBox()) {
            cb_add.setVisibility(View.VISIBLE);
            cb_add.setChecked(item.isCheckBox());
        } else {
            cb_add.setVisibility(View.GONE);
        }
        // Both the row and the checkbox report taps on every bind, whatever the checkbox
        // visibility, so the host decides what a tap means.
        helper.addOnClickListener(R.id.sml_item);
        helper.addOnClickListener(R.id.cb_add);
        if (item.getChannel() != null) {
            // channel type 5: secret chat
            if (item.getChannel().getType() != 5) {
                tv_main_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // channel type 2: group
            if (item.getChannel().getType() == 2) {
                iv_mute.setVisibility(View.VISIBLE);
                tv_minor_info.setVisibility(View.GONE);
                // This one member list feeds both the fallback name and the composite avatar
                // below.
                List<ParticipantChannelDB> groupUserList = LocalRepository
                        .getInstance().getGroupUser4List(item.getChannelId());
                if (StringUtils.isNotBlank(item.getTitle())) {
                    // A non-empty remark name wins over the title and turns off search
                    // highlighting for the name.
                    if (!StringUtils.isEmpty(BCConversation.getRemarkName(item))) {
                        tv_main_name.setText(BCConversation.getRemarkName(item));
                    } else {
                        // With no item keyword the plain title is shown. Otherwise the title is
                        // highlighted with that keyword, and the secondary line shows the member
                        // match prefixed by the group-member label.
                        if (TextUtils.isEmpty(item.getKeyWord())) {
                            tv_main_name.setText(item.getTitle());
                        } else {
                            tv_minor_info.setVisibility(View.VISIBLE);
                            tv_main_name.setText(SearchKey.matcherSearchTitle(mContext.getResources().getColor(R.color.c_29C449),
                                    item.getTitle(), item.getKeyWord()));
                            tv_minor_info.setText(createMinorInfoGroup(item));
                        }
                    }
                } else {
                    // For an untitled group outside search, a blank member-derived name falls back
                    // to the group_list string. Inside search the derived name is shown as is,
                    // even when blank.
                    String groupName = GroupInfoUtil.getGroupName(groupUserList);
                    if (TextUtils.isEmpty(item.getKeyWord())) {
                        tv_minor_info.setVisibility(View.GONE);
                        tv_main_name.setText(StringUtils.isNotBlank(groupName) ? groupName : mContext.getString(R.string.group_list));
                    } else {
                        tv_minor_info.setVisibility(View.VISIBLE);
                        tv_main_name.setText(groupName);
                        tv_minor_info.setText(createMinorInfoGroup(item));
                    }
                }
                String thumbnailId = item.getChannel().getThumbnailId();

                // This is the same avatar rule as for titled groups: a composite of members only
                // when the thumbnail is blank and the member list is non-empty, otherwise Glide
                // with the default group icon.
                if (StringUtils.isBlank(thumbnailId) && groupUserList != null && groupUserList.size() > 0) {
                    GroupInfoUtil.loadGroupAvatar(mContext,
                            GroupInfoUtil.getGroupAvatarUrl(groupUserList),
                            riv_avatar, 48);

                } else {
                    GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(thumbnailId),
                            riv_avatar, R.drawable.icon_group_default);
                }
            } else {
                iv_mute.setVisibility(View.GONE);
                // A blank title falls back to the group_list string, but this is used only when
                // not searching.
                String title = StringUtils.isNotBlank(item.getTitle()) ? item.getTitle() : mContext.getString(R.string.group_list);
                if (item.getChannel().getType() == 5) {
                    Drawable heart = mContext.getResources().getDrawable(R.drawable.icon_chats_secret);
                    tv_main_name.setCompoundDrawablesWithIntrinsicBounds(heart, null, null, null);
                }
                // Outside search the secondary line is emptied and hidden. In search both lines
                // come from the item's LightText ranges.
                if (TextUtils.isEmpty(item.getKeyWord())) {
                    tv_main_name.setVisibility(View.VISIBLE);
                    tv_main_name.setText(title);
                    tv_minor_info.setVisibility(View.GONE);
                    tv_minor_info.setText("");
                } else {
                    tv_main_name.setVisibility(View.VISIBLE);
                    tv_minor_info.setVisibility(View.VISIBLE);

                    tv_main_name.setText(createMainInfo(item));
                    tv_minor_info.setText(createMinorInfo(item));
                    // The check reads the text actually set, so a null minorInfo or empty matched
                    // text hides the secondary line.
                    if (TextUtils.isEmpty(tv_minor_info.getText().toString())) {
                        tv_minor_info.setVisibility(View.GONE);
                    } else {
                        tv_minor_info.setVisibility(View.VISIBLE);
                    }
                }
                // The avatar source goes in this order: a non-blank imageId first. Next, when
                // there is a public user, a JSON object with keys "PBG" (photo background) and
                // "NN" (nickname) is passed to getFileUrl instead of an id. Otherwise an empty
                // string is used, and Glide shows the default avatar placeholder.
                String avatarUrl = "";
                if (StringUtils.isNotBlank(item.getImageId())) {
                    avatarUrl = item.getImageId();
                } else if (item.getPublicUser() != null) {
                    Map<String, String> titleJson = new HashMap<>();
                    titleJson.put("PBG", item.getPublicUser().getPhotoBackground());
                    if (item.getPublicUser() != null) {
                        titleJson.put("NN", item.getPublicUser().getNickName());
                    } else {
                        titleJson.put("NN", "");
                    }
                    avatarUrl = JSONUtil.toJson(titleJson);
                }
                GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(avatarUrl), riv_avatar, R.drawable.icon_default_avatar);
            }
        }
    }

    /**
     * A null mainInfo gives empty text. If isLightWorkable is true, the start..end range of the
     * text is coloured with c_29C449; otherwise the text is returned unstyled.
     */
    private SpannableString createMainInfo(BCConversation bcConversation) {
        LightText mainInfo = bcConversation.mainInfo;
        if (mainInfo == null) {
            return new SpannableString("");
        }
        if (mainInfo.isLightWorkable()) {
            return SearchKey.lightText(mContext.getResources().getColor(R.color.c_29C449),
                    mainInfo.getText(), mainInfo.getStart(), mainInfo.getEnd());
        } else {
            return new SpannableString(mainInfo.getText());
        }
    }

    /**
     * A label prefix is picked from minorInfoMatchType: 2 and 22 both use the nickname label, 3
     * the id label, 4 the phone label, and any other value no prefix. The prefix is added only on
     * the highlighted path.
     */
    private SpannableString createMinorInfo(BCConversation bcConversation) {
        LightText minorInfo = bcConversation.minorInfo;
        if (minorInfo == null) {
            return new SpannableString("");
        }
        if (minorInfo.isLightWorkable()) {
            String head = "";
            int minorInfoMatchType = bcConversation.minorInfoMatchType;
            if (minorInfoMatchType == 2) {
                head = ResUtil.getString(R.string.search_minor_info_head_nick_name);
            } else if (minorInfoMatchType == 3) {
                head = ResUtil.getString(R.string.search_minor_info_head_id);
            } else if (minorInfoMatchType == 4) {
                head = ResUtil.getString(R.string.search_minor_info_head_phone);
            } else if (minorInfoMatchType == 22) {
                head = ResUtil.getString(R.string.search_minor_info_head_nick_name);
            }
            String text = head + minorInfo.getText();
            // The highlight range is shifted by the prefix length so it still covers the matched
            // part. For a 4-character prefix with start 2 and end 5, the range becomes 6 to 9.
            int start = head.length() + minorInfo.getStart();
            int end = head.length() + minorInfo.getEnd();
            return SearchKey.lightText(mContext.getResources().getColor(R.color.c_29C449), text, start, end);
        } else {
            return new SpannableString(minorInfo.getText());
        }
    }


    /**
     * The group version always uses the group-member label followed by ":" as prefix, and only
     * when highlighting.
     */
    private SpannableString createMinorInfoGroup(BCConversation bcConversation) {
        LightText minorInfo = bcConversation.minorInfo;
        if (minorInfo == null) {
            return new SpannableString("");
        }
        if (minorInfo.isLightWorkable()) {
            String head = mContext.getString(R.string.group_member) + ":";
            String text = head + minorInfo.getText();
            // The offsets are shifted by the prefix length, colon included. If the label were 6
            // characters long, the head would be 7, and start 0 / end 3 would become 7 / 10.
            int start = head.length() + minorInfo.getStart();
            int end = head.length() + minorInfo.getEnd();
            return SearchKey.lightText(mContext.getResources().getColor(R.color.c_29C449), text, start, end);
        } else {
            return new SpannableString(minorInfo.getText());
        }
    }

}
