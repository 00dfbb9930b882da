/*
 * Screen of extra actions for a friend's profile. Four setting rows all go through onViewClicked.
 * Three of them only show a toast with their label, while the complaint row also opens
 * ComplaintActivity as a personal complaint. Views are injected by the matching binding class
 * before the click handler can run, and a LoginPresenter is created with this activity as its load
 * callback.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.utils.ToastUtils;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.presenter.LoginPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.TopBarView;

/**
 * 好友资料详情 更多
 */
public class FriendDetailsMoreActivity extends BaseMvpActivity<LoginPresenter> implements LoadCallBack {

    /**
     * Filled by FriendDetailsMoreActivity_ViewBinding from the layout that getLayoutId returns;
     * only the four SettingList rows get click handling.
     */
    @BindView(R.id.topBar)
    TopBarView mTopBar;
    @BindView(R.id.sl_common_group)
    SettingList mSlCommonGroup;
    @BindView(R.id.tv_friend_source_title)
    TextView mTvFriendSourceTitle;
    @BindView(R.id.tv_friend_source_type)
    TextView mTvFriendSourceType;
    @BindView(R.id.ll_friend_source)
    LinearLayout mLlFriendSource;
    @BindView(R.id.sl_share_friend)
    SettingList mSlShareFriend;
    @BindView(R.id.sl_clean_history)
    SettingList mSlCleanHistory;
    @BindView(R.id.sl_complaint_friend)
    SettingList mSlComplaintFriend;

    @Override
    public int getLayoutId() {
        return R.layout.active_friend_details_more;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onLoad(Object data) {

    }

    @Override
    public void onLoadFail(String errorMsg) {
    }

    @Override
    public LoginPresenter setPresenter() {
        // The presenter receives this activity as its LoadCallBack, so its results arrive in
        // onLoad and onLoadFail.
        return new LoginPresenter(this);
    }

    /**
     * All four row ids share this handler; the switch picks the action by the clicked view's id,
     * and any other id does nothing.
     */
    @OnClick({R.id.sl_complaint_friend, R.id.sl_share_friend, R.id.sl_common_group, R.id.sl_clean_history})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sl_share_friend:
                ToastUtils.show(getString(R.string.recommended_friends));
                break;
            case R.id.sl_common_group:
                ToastUtils.show(getString(R.string.common_group));
                break;
            case R.id.sl_clean_history:
                ToastUtils.show(getString(R.string.clean_history));
                break;
            case R.id.sl_complaint_friend:
                ToastUtils.show(getString(R.string.complaint_friend));
                Intent complaintintent = new Intent();
                complaintintent.setClass(mContext, ComplaintActivity.class);
                // Passes ComplaintActivity's own COMPLAINT_TYPE_PERSONAL constant under the
                // "complaint_type_by" key, so the key and value must match what that activity
                // reads.
                complaintintent.putExtra("complaint_type_by", ComplaintActivity.COMPLAINT_TYPE_PERSONAL);
                startActivityWithAnim(complaintintent);
                break;
        }
    }
}
