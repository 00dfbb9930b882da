/*
 * Binds rows for picking new group administrators: avatar, name, checkbox, dimming and click
 * handling, plus an optional labelled minor-info line taken from a search result. convert reads
 * flags on each item. Admin rows are dimmed and their root is made unclickable. Candidate rows are
 * either dimmed and bound no further, or get root and message-icon listeners that forward to the
 * EventListener given through setEventListener. createMinorInfo turns the search result's
 * secondary match into highlighted text, shifting the highlight range past any label prefix it
 * adds.
 */
package rendatro.cn.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.GroupAdminCandidates;
import rendatro.cn.model.bean.LightText;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.ui.adapter.search.LightWordUtils;
import rendatro.cn.ui.adapter.search.bean.content.GroupParticipantSearchResult;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.ResUtil;

public class GroupAdminAddAdapter extends BaseQuickAdapter<GroupAdminCandidates, BaseViewHolder> {

    /**
     * Null until setEventListener is called; the click lambdas check it on every tap, so taps
     * before then are ignored.
     */
    private EventListener eventListener;

    public GroupAdminAddAdapter(List<GroupAdminCandidates> data) {
        super(R.layout.item_add_group_admin, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupAdminCandidates item) {
        ParticipantChannel bean = item.getExtraData();
        RoundedImageView rv_header = helper.getView(R.id.riv_avatar);
        GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(ParticipantChannel.getAvatarImg(bean)), rv_header, R.drawable.icon_default_avatar);
        GroupParticipantSearchResult result = item.getSearchResult();
        // A search result means the list is being filtered, so the name shows the matched main
        // info with its highlighted span instead of the plain group display name.
        if (item.getSearchResult() != null) {
            helper.setText(R.id.tv_name, LightWordUtils.createLightWord(mContext, item.getSearchResult().getMainInfo()));
        } else {
            helper.setText(R.id.tv_name, GroupInfoUtil.getGroupUserName(bean));
        }
        CheckBox checkbox = helper.getView(R.id.cb_add);
        // The candidate checked state is applied after the admin one, so it wins when an item is
        // both; when neither flag is set the checkbox is left as it was.
        if (item.isAdmin()) {
            checkbox.setChecked(item.isAdminChecked());
        }

        if (item.isCandidates()) {
            checkbox.setChecked(item.isCandidatesChecked());
        }
        View root = helper.getView(R.id.root);
        View msgIcon = helper.getView(R.id.fl_msg);

        // Admin rows are shown at 30% opacity with an unclickable root, and any message-icon
        // listener is removed.
        if (item.isAdmin()) {
            root.setAlpha(0.3f);
            root.setClickable(false);
            msgIcon.setOnClickListener(null);
        }

        // Dimmed candidates return early, so they get no click listeners and their minor-info
        // line is hidden instead of bound below.
        if (item.isCandidates()) {
            // For example, a translucent candidate gets alpha 0.3 and stops here; any other
            // candidate gets alpha 1 and continues to the listeners and the minor-info binding.
            root.setAlpha(item.isCandidatesLucency() ? 0.3f : 1);
            if (item.isCandidatesLucency()) {
                root.setClickable(false);
                msgIcon.setClickable(false);
                helper.setGone(R.id.tv_minor_info, false);
                return;
            } else {
                // Both lambdas capture this row's item and pass the root view, not the tapped
                // icon, to the listener.
                root.setOnClickListener(v -> {
                    if (eventListener != null) {
                        eventListener.onClickItem(root, item);
                    }
                });
                msgIcon.setOnClickListener(v -> {
                    if (eventListener != null) {
                        eventListener.onClickInfoIcon(root, item);
                    }
                });
            }
        }

        // Null when there is no search result, which takes the hidden branch below.
        SpannableString minorInfo = createMinorInfo(mContext, result);
        if (minorInfo != null && (minorInfo != null && !TextUtils.isEmpty(minorInfo.toString()))) {
            helper.setGone(R.id.tv_minor_info, true);
            helper.setText(R.id.tv_minor_info, minorInfo);
        } else {
            helper.setGone(R.id.tv_minor_info, false);
        }
    }

    /**
     * Returns null without a search result. Otherwise it picks a label from the minor-info match
     * type and builds a highlighted string from the result's minor info.
     */
    private SpannableString createMinorInfo(Context context, GroupParticipantSearchResult result) {
        if (result == null) return null;

        int matchType = result.getMinorInfoMatchType();
        String prefix = "";
        // Nick name and its pinyin match share one label; any match type not listed leaves the
        // prefix empty.
        switch (matchType) {
            case GroupParticipantSearchResult.NICK_NAME:// 昵称
            case GroupParticipantSearchResult.NICK_NAME_PY:
                prefix = ResUtil.getString(R.string.search_minor_info_head_nick_name);
                break;
            case GroupParticipantSearchResult.BCID: // ID
                prefix = ResUtil.getString(R.string.search_minor_info_head_id);
                break;
            case GroupParticipantSearchResult.PHONE_NUMBER: // 电话
                prefix = ResUtil.getString(R.string.search_minor_info_head_phone);
                break;
            case GroupParticipantSearchResult.LABEL:// 标签
                prefix = "标签：";
                break;
            default:
                break;
        }

        // With no prefix the minor info is highlighted exactly as the search produced it.
        if (TextUtils.isEmpty(prefix)) {
            return LightWordUtils.createLightWord(context, result.getMinorInfo());
        } else {
            LightText minorInfo = result.getMinorInfo();

            String text = prefix + minorInfo.getText();
            // The highlight offsets are shifted by the prefix length. For example, a 3-character
            // prefix with text "abc" and range 1 to 2 gives the prefixed text with range 4 to 5,
            // so the same letters stay highlighted.
            int start = prefix.length() + minorInfo.getStart();
            int end = prefix.length() + minorInfo.getEnd();
            return LightWordUtils.createLightWord(context, new LightText(text, start, end));
        }
    }

    /**
     * Both callbacks receive the row's root view and the bound item.
     */
    public interface EventListener {
        void onClickItem(View v, GroupAdminCandidates administratorBean);

        void onClickInfoIcon(View v, GroupAdminCandidates administratorBean);
    }

    public void setEventListener(EventListener listener) {
        this.eventListener = listener;
    }
}
