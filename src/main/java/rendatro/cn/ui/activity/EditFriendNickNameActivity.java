package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.FriendDeleteEvent;
import rendatro.cn.event.model.FriendInfoEvent;
import rendatro.cn.model.api.contact.ContactApiFactory;
import rendatro.cn.model.bean.ChatContactDto;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.UpdateContactRemarkData;
import rendatro.cn.model.repository.ContactRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;

/**
 * Edits a friend ("UserInfo") as first and last name, saved as the contact's remark name; the
 * delete button removes the friend.
 */
public class EditFriendNickNameActivity extends BaseMvpActivity {

    LinearLayout mLlTop;
    RoundedImageView mIvAvatar;
    TextView mTvCancels;
    TextView mTvFinish;
    TextView mTvDelete;
    EditText mEtFirstName;
    EditText mEtLastName;

    private MUserInfo mUserInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_friend_nick_name;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
        mUserInfo = (MUserInfo) getIntent().getSerializableExtra("UserInfo");
        if (mUserInfo == null) finish();
    }

    @Override
    public void initView() {
        if (mUserInfo == null) return;
        setTitleBarPadding(mLlTop);
        GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(mUserInfo.getPhotoFileId()), mIvAvatar, R.drawable.user_default_head);
        String name = mUserInfo.hasRemark() ? mUserInfo.getChatContactDto().getTargetUserName() : mUserInfo.getNickname();
        if (name != null) {
            int space = name.indexOf(' ');
            mEtFirstName.setText(space < 0 ? name : name.substring(0, space));
            mEtLastName.setText(space < 0 ? "" : name.substring(space + 1));
        }
    }

    @Override
    public void initListener() {
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancels:
                finishActivityWithAnim();
                break;
            case R.id.tv_finish:
                saveRemark((mEtFirstName.getText().toString().trim() + " " + mEtLastName.getText().toString().trim()).trim());
                break;
            case R.id.tv_delete:
                IOSDialogUtil.showAlert(this, null, getString(R.string.delete_friend),
                        getString(R.string.cancel), (dialog, which) -> dialog.dismiss(),
                        getString(R.string.ok), (dialog, which) -> {
                            dialog.dismiss();
                            deleteFriend();
                        }, true);
                break;
        }
    }

    private void saveRemark(String remark) {
        ContactApiFactory.getInstance().updateFriend(remark, MUserInfo.getChannelId(mUserInfo), mUserInfo.getId())
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<UpdateContactRemarkData>() {
                    @Override
                    protected void onSuccess(UpdateContactRemarkData data) {
                        ChatContactDto dto = mUserInfo.getChatContactDto();
                        if (dto == null) {
                            dto = new ChatContactDto();
                            mUserInfo.setChatContactDto(dto);
                        }
                        dto.setTargetUserName(remark);
                        dto.setReviseFlag(!remark.isEmpty());
                        FriendInfoEvent event = new FriendInfoEvent(mUserInfo);
                        event.isUpdateRemarkName = true;
                        RxBus.getInstance().post(event);
                        finishActivityWithAnim();
                    }
                });
    }

    private void deleteFriend() {
        ContactRepository.getInstance().deleteContact(MUserInfo.getChannelId(mUserInfo), mUserInfo.getId())
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        mUserInfo.setFriend(false);
                        RxBus.getInstance().post(new FriendDeleteEvent(mUserInfo));
                        AppUtils.getApplication().finishActivity(NewFriendInfoActivity.class);
                        finishActivityWithAnim();
                    }
                });
    }
}
