/*
 * Shows a card for confirming that a collected item goes to a conversation. initData reads the
 * conversation and a collection id from the fragment arguments and loads the collection item from
 * LocalRepository. initView then fills the title, the send button and the avatar grid from that
 * state, so initData must run before initView. For an item of type 1 that is not a chat record,
 * the first detail message goes into tvDataType, and setText shortens it around its extension once
 * layout is done. HeaderAdapter draws a single conversation as avatar plus name, and several as
 * smaller avatars with no name.
 */
package rendatro.cn.ui.fragment.collection;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.imui.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.bean.CollectItemBean;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.ObjUtil;

public class ForwardFragment extends BaseMvpFragment {
    @BindView(R.id.tv_tiles)
    TextView tvTiles;
    @BindView(R.id.tv_data_type)
    TextView tvDataType;
    @BindView(R.id.rv_heads)
    RecyclerView rvHeads;
    @BindView(R.id.button_pos)
    Button button_pos;
    @BindView(R.id.iv_file_type_icon)
    ImageView ivFileTypeIcon;


    private BCConversation bcConversation;
    /**
     * Conversations for the avatar grid. initData puts in at most the one passed conversation. The
     * list stays null when arguments exist but hold no conversation, and initView guards for that.
     */
    private List<BCConversation> data;

    /**
     * Collection id from the "collection_select" argument, used only to look up collectItemBean.
     */
    private String cid;
    /**
     * Null when cid is blank or the lookup gives nothing; initView then leaves tvDataType and the
     * file-type icon as the layout has them.
     */
    private CollectItemBean collectItemBean;


    @Override
    public int getLayoutId() {
        return R.layout.dialog_ios_card_forward;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The "BC_LIST" argument is cast to a single BCConversation; a value of another
            // serializable type would throw ClassCastException here.
            bcConversation = (BCConversation) bundle.getSerializable("BC_LIST");
            if (bcConversation != null) {
                data = new ArrayList<>();
                data.add(bcConversation);
            }

            cid = bundle.getString("collection_select");

            // Runs even when cid is null; getCBbyID returns null in that case without querying.
            collectItemBean = getCBbyID(cid);
        } else {
            // With no arguments the list is empty rather than null, so initView fills nothing into
            // rvHeads.
            data = new ArrayList<>();
        }
    }

    @Override
    public void initView() {
        // Only items of type 1 that are not chat records swap the file-type icon for the detail
        // text and its trailing icon.
        if (collectItemBean != null && !collectItemBean.isChatRecord() && collectItemBean.getItemType() == 1) {
            ivFileTypeIcon.setVisibility(View.GONE);
            if (collectItemBean != null) {
                // get(0) needs at least one collect detail; an empty list throws
                // IndexOutOfBoundsException.
                setText(tvDataType, collectItemBean.getCollectDetails().get(0).getMessage());
                Drawable drawable = getResources().getDrawable(R.drawable.icon_detail_page);
                // setCompoundDrawables draws using the drawable's own bounds, so they are set here
                // to a 20 dp square converted by AppUtils.dip2px.
                drawable.setBounds(0, 0, AppUtils.dip2px(20), AppUtils.dip2px(20));
                tvDataType.setCompoundDrawables(null, null, drawable, null);
            }
        }
        if (data != null && !data.isEmpty()) {
            // With several targets the button label gets the count appended; for three targets it
            // reads the send string followed by "(3)".
            if (data.size() > 1) {
                tvTiles.setText(R.string.send_to_other);
                String btnText = getString(R.string.send);
                button_pos.setText(btnText + "(" + data.size() + ")");
            } else {
                tvTiles.setText(R.string.send_to);
            }
            HeaderAdapter headerAdapter = new HeaderAdapter(data);
            GridLayoutManager gridLayoutManager = null;
            // One target gets a one-column grid so its row can hold the avatar and the name;
            // several targets go five to a row.
            if (data.size() == 1) {
                gridLayoutManager = new GridLayoutManager(getContext(), 1);
            } else {
                gridLayoutManager = new GridLayoutManager(getContext(), 5);
            }

            rvHeads.setLayoutManager(gridLayoutManager);
            rvHeads.setAdapter(headerAdapter);
        }
    }

    /**
     * Skips the repository for a blank id and returns null; otherwise converts the stored record
     * with ObjUtil.convert, which may itself yield null.
     */
    private CollectItemBean getCBbyID(String cid) {
        CollectItemBean bean = null;
        if (StringUtils.isNotBlank(cid)) {
            bean = ObjUtil.convert(LocalRepository.getInstance().getCollectionItemById(cid));
        }
        return bean;
    }

    /**
     * Writes to tvDataType. Text wider than two lines with at least three characters before its
     * last dot is cut there, keeping three characters and the extension. E.g. "report_final.pdf" splits into "report_fi" and
     * "..nal.pdf".
     */
    private void setText(TextView tv, String text) {
        tvDataType.setText(text);
        // Posting defers the check until tvDataType has been laid out, so getLineCount and
        // getWidth reflect the real layout instead of zero.
        tvDataType.post(() -> {
            if (tvDataType.getLineCount() > 1) {
                float textWidth = tvDataType.getPaint().measureText(text);
                // The budget is twice the view's width in pixels, compared against the paint width
                // of the whole string.
                float twoLinesWidth = tvDataType.getWidth() * 2;
                if (twoLinesWidth >= textWidth) {
                    tvDataType.setText(text);
                } else {
                    int loc = text.lastIndexOf(".");
                    // Covers a missing dot (-1) and dots within the first three characters, where
                    // three characters cannot be kept before the extension.
                    if (loc < 3) {
                        tvDataType.setText(text);
                    } else {
                        String pre = text.substring(0, loc - 3);
                        String next = ".." + text.substring(loc - 3, text.length());
                        float preWidth = tvDataType.getPaint().measureText(pre);
                        float nextWidth = tvDataType.getPaint().measureText(next);
                        // If the tail alone is wider than two lines, trimming the head cannot make
                        // it fit, so the full text is kept.
                        if (nextWidth > twoLinesWidth) {
                            tvDataType.setText(text);
                        } else {
                            // Drops one trailing character of the head per pass until head plus a
                            // quarter of the tail fits in two lines minus the tail, or the head is
                            // empty. This leaves slack for wrapping.
                            while (pre.length() > 0 && preWidth + nextWidth / 4 > twoLinesWidth - nextWidth) {
                                int preStartLoc = pre.length();
                                pre = pre.substring(0, preStartLoc - 1);
                                preWidth = tvDataType.getPaint().measureText(pre);
                            }
                            // Example: a 100 px wide view gives twoLinesWidth 200; with next
                            // measuring 60, the head is trimmed until its width is at most 200 -
                            // 60 - 15 = 125.
                            tvDataType.setText(pre + next);
                        }
                    }
                }
            } else {
                tvDataType.setText(text);
            }
        });
    }

    @Override
    public void initListener() {
    }

    @Override
    public void loadData() {

    }

    /**
     * Binds each conversation to item_heads_layout. Its layout choice depends on the total list
     * size, not on the position.
     */
    class HeaderAdapter extends BaseQuickAdapter<BCConversation, BaseViewHolder> {

        public HeaderAdapter(List<BCConversation> data) {
            super(R.layout.item_heads_layout, data);

        }


        @Override
        protected void convert(BaseViewHolder helper, BCConversation item) {
            RoundImageView ivImageHead = helper.getView(R.id.riv_avatar);
            TextView tvName = helper.getView(R.id.tv_name);
            // With one entry the name is shown beside the avatar; otherwise only a resized avatar
            // is shown.
            if (getData().size() == 1) {
                // Type 2 is handled as a group. The name falls back from the title to a name built
                // from the member list, then to the group_list string.
                if (item.getType() == 2) {
                    List<ParticipantChannelDB> users = LocalRepository.getInstance().getGroupUserList(item.getChannelId());
                    if (StringUtils.isNotBlank(item.getTitle())) {
                        tvName.setText(item.getTitle());
                    } else {
                        String groupName = GroupInfoUtil.getGroupName(users);
                        if (!StringUtils.isNotBlank(groupName)) {
                            tvName.setText(mContext.getString(R.string.group_list));
                        } else {
                            tvName.setText(groupName);
                        }
                    }
                    String thumbnailId = item.getChannel().getThumbnailId();
                    // A composite avatar from the members is used only when the channel has no
                    // thumbnail and members exist. Otherwise the thumbnail URL is loaded with the
                    // group placeholder. The last argument is 24 here and 38 in the multi-target
                    // branch.
                    if (StringUtils.isBlank(thumbnailId) && users != null && users.size() > 0) {
                        GroupInfoUtil.loadGroupAvatar(mContext, GroupInfoUtil.getGroupAvatarUrl(users), ivImageHead, 24);
                    } else {
                        GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(thumbnailId), ivImageHead, R.drawable.icon_group_default);
                    }
                } else {
                    // Other types show the title or the visitor string, and load the avatar from
                    // the image id with the default-avatar placeholder.
                    tvName.setText(StringUtils.isNotBlank(item.getTitle()) ?
                            item.getTitle() : mContext.getString(R.string.visitor));
                    GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(item.getImageId()), ivImageHead, R.drawable.icon_default_avatar);
                }
            } else {
                tvName.setVisibility(View.GONE);

                // In the multi-target grid the avatar is forced to a 38 dp square.
                ViewGroup.LayoutParams params = ivImageHead.getLayoutParams();
                params.width = AppUtils.dip2px(38);
                params.height = AppUtils.dip2px(38);
                ivImageHead.setLayoutParams(params);

                if (item.getType() == 2) {
                    List<ParticipantChannelDB> users = LocalRepository.getInstance().getGroupUserList(item.getChannelId());
                    String thumbnailId = item.getChannel().getThumbnailId();
                    if (StringUtils.isBlank(thumbnailId) && users != null && users.size() > 0) {
                        GroupInfoUtil.loadGroupAvatar(mContext, GroupInfoUtil.getGroupAvatarUrl(users), ivImageHead, 38);
                    } else {
                        GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(thumbnailId), ivImageHead, R.drawable.icon_group_default);
                    }
                } else {
                    GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(item.getImageId()), ivImageHead, R.drawable.icon_default_avatar);
                }
            }


        }
    }
}
