/*
 * Dialog for opening a coupon-style gift message: it shows who sent it, the sender's avatar and
 * the blessing text, then offers either the open button or a link to the receive details. The
 * choice depends on whether the gift names a single receiver and whether the cached current user
 * is that receiver. It also weighs whether the chat is one-to-one (singe) or a group, the user's
 * group role and the is_admin_get_exclusive_gift flag; for gifts with no single receiver, it uses
 * the message status. Taps are forwarded to an optional listener and then dismiss the dialog,
 * while the close icon only dismisses.
 */
package rendatro.cn.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvelor.framework.model.RedStatus;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.imui.messages.bean.GiftBean;

import rendatro.cn.R;
import rendatro.cn.helper.GroupHelper;
import rendatro.cn.helper.UserHelper;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.cache.member.MemberRoleType;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

public class ReceiveRedDialog extends BaseDialog {
    private ImageView mIv_red_head, mIv_open_red, mIv_close_red;
    private TextView mTv_red_name, mTv_red_content, mTv_details;
    private boolean singe;
    private MUserInfo avatar;
    private ReceiveRedDialog.OnClickListener onClickListener;
    private Context mContext;
    private boolean mySelf;
    private MyMessage msgBody;
    private boolean is_admin_get_exclusive_gift;

    /**
     * msgBody must be non-null and its sender an MUserInfo, since both are dereferenced here;
     * mySelf is true when the sender id equals the cached current-user id.
     */
    public ReceiveRedDialog(Context context, boolean singe, MyMessage msgBody, boolean is_admin_get_exclusive_gift) {
        super(context);
        this.mContext = context;
        this.singe = singe;
        this.avatar = (MUserInfo) msgBody.getFromUser();
        this.mySelf = avatar.getId().equals(WeTalkCacheUtil.readPersonID());
        this.msgBody = msgBody;
        this.is_admin_get_exclusive_gift = is_admin_get_exclusive_gift;
    }

    public void setOnClickListener(ReceiveRedDialog.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_red);
        mIv_red_head = findViewById(R.id.iv_red_head);
        mTv_red_name = findViewById(R.id.tv_red_name);
        mTv_red_content = findViewById(R.id.tv_red_content);
        mIv_open_red = findViewById(R.id.iv_open_red);
        mTv_details = findViewById(R.id.tv_details);
        mIv_close_red = findViewById(R.id.iv_close_red);
        // Outside taps do not dismiss; the dialog closes through its close icon or after either
        // action.
        setCanceledOnTouchOutside(false);
        initView();

    }

    private void initView() {
        if (singe) {
            // In a one-to-one chat the sender is labelled as either me or the other side; in a
            // group another sender is named by their member name for this channel.
            mTv_red_name.setText(String.format("%s发出的优惠券", mySelf ? "我" : "对方"));
        } else {
            mTv_red_name.setText(String.format("%s发出的优惠券", mySelf ? "我" :
                    GroupInfoUtil.getGroupUserName(msgBody.getChannelId(), avatar.getId())));
        }
        String avatarUrl = GetFileUrlUtil.getFileUrl(UserHelper.getAvatar(avatar.getId()));
        GlideUtils.load(mContext, avatarUrl, mIv_red_head, R.drawable.icon_default_avatar);
        GiftBean giftBean = msgBody.getGiftBean();

        if (msgBody != null) {
            mTv_red_content.setText(giftBean.getBlessing());
        }

        // A receiver id that is blank or "0" is treated as a gift not limited to one user, which
        // falls to the status-based branch below.
        if (StringUtils.isNotBlank(giftBean.getReceiveUserId()) && !"0".equals(giftBean.getReceiveUserId())) {
            if (!singe) {
                String groupUserNickName = GroupInfoUtil.getGroupUserName(msgBody.getChannelId(), giftBean.getReceiveUserId());
                String name = giftBean.getReceiveUserNickName();
                // The group nickname wins over the nickname stored in the gift whenever it is not
                // blank.
                if (StringUtils.isNotBlank(groupUserNickName)) {
                    name = groupUserNickName;
                }
                mTv_red_content.setText("仅" + name + "可领取优惠券");
            }
            mTv_details.setText("查看领取详情");

            MemberRoleType role = GroupHelper.getMemberRole(msgBody.getChannelId(), WeTalkCacheUtil.readPersonID());

            // Example: a group gift for user A opened by admin B with is_admin_get_exclusive_gift
            // true shows the open button here, and the next block keeps it since B's role is not
            // Member; a plain member C sees the details link instead.
            if (!singe && role.value != MemberRoleType.Member.value && is_admin_get_exclusive_gift) {
                mIv_open_red.setVisibility(View.VISIBLE);
                mTv_details.setVisibility(View.GONE);
            } else {
                if (giftBean.getReceiveUserId().equals(WeTalkCacheUtil.readPersonID())) {
                    mIv_open_red.setVisibility(View.VISIBLE);
                    mTv_details.setVisibility(View.GONE);
                } else {
                    mIv_open_red.setVisibility(View.INVISIBLE);
                    mTv_details.setVisibility(View.VISIBLE);
                }

            }

            // Runs after the block above and overrides its result. Open shows for the named
            // receiver, or when is_admin_get_exclusive_gift is set and the role is not Member.
            // In a one-to-one chat only the named receiver sees it.
            if (!giftBean.getReceiveUserId().equals(WeTalkCacheUtil.readPersonID()) && (singe || !is_admin_get_exclusive_gift || role.value == MemberRoleType.Member.value)) {
                mIv_open_red.setVisibility(View.INVISIBLE);
                mTv_details.setVisibility(View.VISIBLE);
            } else {
                mIv_open_red.setVisibility(View.VISIBLE);
                mTv_details.setVisibility(View.GONE);
            }


        } else {
            // Gifts with no single receiver show the open button until the message status is
            // RECEIVED; INVISIBLE keeps the button's space so the layout does not shift.
            if (msgBody.getStatus() == RedStatus.RECEIVED.value()) {
                mTv_details.setText("查看领取详情");
                mTv_details.setVisibility(View.VISIBLE);
                mIv_open_red.setVisibility(View.INVISIBLE);
            } else {
                mIv_open_red.setVisibility(View.VISIBLE);
                mTv_details.setVisibility(View.GONE);
            }
        }

        // Passes mySelf so the listener knows whether the current user sent the gift; the dialog
        // closes whether or not a listener is set.
        mTv_details.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClick(mySelf);
            }
            dismiss();
        });

        mIv_open_red.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onOpen();
            }
            dismiss();
        });
        mIv_close_red.setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface OnClickListener {
        //点击事件
        void onClick(boolean mySelf);

        void onOpen();
    }
}
