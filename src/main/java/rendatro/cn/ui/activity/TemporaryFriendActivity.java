/*
 * Shows a user profile screen built from a new MUserInfo that initData creates. initView hides the
 * send-message row, the add-friend row and the top bar's right text, then loads the avatar and a
 * gender icon through GlideUtils. Tapping the settings row opens FriendDetailsMoreActivity, and
 * tapping the phone notice shows a toast. The right top-bar text, when visible, opens
 * EditFriendNickNameActivity.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.presenter.CenterPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.TopBarView;

public class TemporaryFriendActivity extends BaseMvpActivity<CenterPresenter> implements LoadCallBack {


    @BindView(R.id.topBar)
    TopBarView mTopBar;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.iv_sex)
    RoundedImageView mIvSex;
    @BindView(R.id.tv_userName)
    TextView mTvUserName;
    @BindView(R.id.ss_setting_more)
    SettingList mSsSettingMore;
    @BindView(R.id.tv_phone_alert)
    TextView mTvPhoneAlert;
    @BindView(R.id.ll_send_msg)
    SettingList mLlSendMsg;
    @BindView(R.id.ll_add_friend)
    SettingList mLlAddFriend;
    private MUserInfo mMUserInfo;

    @Override
    public CenterPresenter setPresenter() {
        return new CenterPresenter(this);
    }

    @Override
    public void initData() {
        mMUserInfo = new MUserInfo();
    }

    @Override
    public void initView() {
        // The right text is hidden here, yet it still receives text, colour and a click listener,
        // so making it visible is enough to enable nickname editing.
        mTopBar.getTv_right().setVisibility(View.GONE);
        mTopBar.getTv_right().setText(R.string.friend_edit);
        mTopBar.getTv_right().setTextColor(getResources().getColor(R.color.c_8029C449));
        mLlSendMsg.getViewById().setVisibility(View.GONE);
        mLlAddFriend.getViewById().setVisibility(View.GONE);
        updateUserView();
    }

    private void updateUserView() {

        // The avatar URL comes from mMUserInfo's photo file id; initData only creates that object,
        // and no code here sets its fields.
        GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()), mIvAvatar);
        // The gender icon is always the male drawable, regardless of the user data.
        GlideUtils.load(mContext, R.drawable.icon_gender_male, mIvSex);
    }


    @Override
    public void initListener() {
        mTopBar.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, EditFriendNickNameActivity.class);
                startActivityWithAnim(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_temporary_friend;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onLoad(Object result) {

    }

    @Override
    public void onLoadFail(String err) {

    }


    @OnClick({R.id.ss_setting_more, R.id.tv_phone_alert})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ss_setting_more:
                Intent intent1 = new Intent();
                intent1.setClass(mContext, FriendDetailsMoreActivity.class);
                startActivityWithAnim(intent1);
                break;
            case R.id.tv_phone_alert:
                ToastUtils.show(getString(R.string.invisible_if_no_friend));
                break;
            default:
                break;
        }
    }
}
