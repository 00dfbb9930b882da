/*
 * Shows a page for joining a group chat, built from a ScanUserInfo passed in the intent, either
 * from a scanned code or from an invite. initData reads the intent extras, and loadData relies on
 * them. loadData either asks the presenter for the group's brief details and whether invites need
 * review, or goes straight to a notice page when a scanned group needs review. The public
 * changeBnt and updateJoinGroupPage set the shared isOpenGroupAudit flag and fill the views. The
 * invite button's click then reads that flag to join at once or to ask first for an application
 * message.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.utils.IOSEditDialogUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.Locale;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.ScanUserInfo;
import rendatro.cn.presenter.GroupInviteQRPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;

public class GroupInviteQRActivity extends BaseMvpActivity<GroupInviteQRPresenter> implements LoadCallBack<ScanUserInfo> {

    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.tv_cancels)
    TextView tvCancels;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.riv_avatar)
    RoundedImageView rivAvatar;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.tv_main_message)
    TextView tvMainMessage;
    @BindView(R.id.tv_secondary_message)
    TextView tvSecondaryMessage;
    @BindView(R.id.tv_invite_button)
    TextView tvInviteButton;//按钮文字

    /**
     * Read from the "SCAN_RESULT" extra in initData. loadData uses it and its channel with no null
     * check, so the extra must be present by then; only the click handler checks it for null.
     */
    private ScanUserInfo mScanUserInfo;
    /**
     * Taken from the "isFromQrcode" extra and false when the caller leaves it out. It picks the
     * branch taken in both initView and loadData.
     */
    private boolean isFromQrcode = false;//是否来自二维码

    /**
     * Changed only through changeBnt. Until that is called, a click on the invite button joins
     * directly with an empty message.
     */
    private boolean isOpenGroupAudit = false;//群是否开启邀请审核 默认不开启


    @Override
    public GroupInviteQRPresenter setPresenter() {
        return new GroupInviteQRPresenter(this);
    }

    @Override
    public void initData() {
        mScanUserInfo = (ScanUserInfo) getIntent().getSerializableExtra("SCAN_RESULT");
        isFromQrcode = getIntent().getBooleanExtra("isFromQrcode", false);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_invite_qr;
    }

    @Override
    public void initView() {
        // Outside the scanned-code path the avatar is shown at once. Otherwise it keeps its layout
        // visibility until updateJoinGroupPage makes it visible.
        if (!isFromQrcode) {
            rivAvatar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListener() {


    }

    @Override
    public void onLoad(ScanUserInfo scanUserInfo) {

    }

    @Override
    public void onLoadFail(String throwable) {
        // INVISIBLE rather than GONE, so the container keeps its space in the layout while its
        // content is hidden.
        llContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void loadData() {
        if (isFromQrcode) {
            // For a scanned code the review setting comes from the scan result itself. A value of
            // 0 loads the group details; any other value shows the review-required notice and
            // sends no request.
            if (mScanUserInfo.getChannel().getInviteAudit() == 0) {
                presenter.getGroupBriefInformation(mScanUserInfo.getChannel().getId());
            } else {
                changePageNotBan();
            }
        } else {
            // Both requests are sent one after the other. Nothing here orders their replies, so
            // the audit flag may be set before or after the page is filled.
            presenter.getGroupInviteAudit(mScanUserInfo.getChannel().getId());//判断群邀请是否开启审核
            presenter.getGroupBriefInformation(mScanUserInfo.getChannel().getId());
        }
    }

    @OnClick({R.id.tv_cancels, R.id.tv_invite_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancels:
                finish();
                break;
            case R.id.tv_invite_button:
                if (mScanUserInfo != null) {
                    // Uses whatever value changeBnt last stored; the default false means joining
                    // without a message.
                    if (!isOpenGroupAudit) {  //未开启群邀请审核
                        presenter.confirmGroup(mScanUserInfo, "");
                    } else {  //开启群邀请审核弹窗提示<申请邀请入群>
                        // The dialog closes on either choice. Only on confirm is the text the user
                        // typed sent as the application message.
                        IOSEditDialogUtil.showAlert(mContext, "", getString(R.string.tips_apply_to_enter_group_chat), getResources().getString(R.string.dialog_cancel), getResources().getString(R.string.dialog_confirm), (dialog, confirm, content) -> {
                            dialog.dismiss();
                            if (confirm) {
                                presenter.confirmGroup(mScanUserInfo, content);
                            }
                        }, true);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 记录群是否开启邀请审核
     */
    public void changeBnt(boolean isOpenGroupAudit) {
        this.isOpenGroupAudit = isOpenGroupAudit;
    }

    /**
     * Turns the page into a notice by hiding the secondary text and the invite button, so joining
     * is no longer offered. It then swaps whatever flContainer held for a failure icon.
     */
    private void changePageNotBan() {
        title.setText(R.string.prompt);
        tvSecondaryMessage.setVisibility(View.INVISIBLE);
        tvInviteButton.setVisibility(View.INVISIBLE);
        tvMainMessage.setText(R.string.group_need_confirm);
        flContainer.removeAllViews();
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.icon_chats_failed_hd);
        flContainer.addView(imageView);

    }

    /**
     * Picks the avatar this way: with one URL it loads that URL. With several URLs it uses the
     * channel thumbnail when that is non-blank, and otherwise a composite of all the URLs at size
     * 144. With none it loads an empty path, so the placeholder is shown. For example, three URLs
     * and a blank thumbnail give the composite of those three.
     */
    public void updateJoinGroupPage(GroupInviteQRPresenter.GroupBriefInformation groupBriefInformation) {
        title.setText(R.string.invite_group_chat);
        tvSecondaryMessage.setVisibility(View.VISIBLE);
        tvInviteButton.setVisibility(View.VISIBLE);
        rivAvatar.setVisibility(View.VISIBLE);
        if (groupBriefInformation.avatarUrlList != null && !groupBriefInformation.avatarUrlList.isEmpty()) {
            if (groupBriefInformation.avatarUrlList.size() == 1) {
                GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(groupBriefInformation.avatarUrlList.get(0)), rivAvatar, R.drawable.icon_group_default);
            } else {
                if (mScanUserInfo != null && mScanUserInfo.getChannel() !=null && StringUtils.isNotBlank(mScanUserInfo.getChannel().getThumbnailId())) {
                    GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(mScanUserInfo.getChannel().getThumbnailId()), rivAvatar, R.drawable.icon_group_default);
                } else {
                    GroupInfoUtil.loadGroupAvatar(mContext, groupBriefInformation.avatarUrlList, rivAvatar, 144);
                }
            }
        } else {
            GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(""), rivAvatar, R.drawable.icon_group_default);
        }
        // A composed group name is replaced by the channel's own name when that name is non-blank.
        // Any name that is still blank then falls back to the group_list string.
        if (groupBriefInformation.isZuHeGroupName) {
            if (mScanUserInfo != null && mScanUserInfo.getChannel() != null&& StringUtils.isNotBlank(mScanUserInfo.getChannel().getName())) {
                groupBriefInformation.groupName = mScanUserInfo.getChannel().getName();
            }
        }
        tvMainMessage.setText(StringUtils.isBlank(groupBriefInformation.groupName) ? getString(R.string.group_list) : groupBriefInformation.groupName);
        // Locale.US keeps the member count's digit formatting the same whatever the device locale
        // is.
        tvSecondaryMessage.setText(String.format(Locale.US, getString(R.string.total_people), groupBriefInformation.groupMemberCount));

    }
}
