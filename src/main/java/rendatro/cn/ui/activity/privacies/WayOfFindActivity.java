/*
 * A screen with four switches that control whether others can find the user by ID, phone, email or
 * moments. initData reads the cached MUserInfo and updatePage shows it. Each toggle stores its new
 * value in a field and calls WayOfFindPresenter.changeSearch with the whole set of flags, the user
 * id and a code for the changed setting. The presenter replies through onLoad with a
 * PrivacySettingsActivity.PSData carrying that code and a result flag. The cached user is updated
 * and saved, and all switches are redrawn from it.
 */
package rendatro.cn.ui.activity.privacies;

import butterknife.BindView;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.presenter.WayOfFindPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.PrivacySettingsActivity;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.SettingSwitch;

/**
 * @description 查找方式
 */
public class WayOfFindActivity extends BaseMvpActivity<WayOfFindPresenter> implements LoadCallBack {


    //可搜索方式
    @BindView(R.id.item_allow_find_by_id)
    SettingSwitch item_allow_find_by_id;
    @BindView(R.id.item_allow_find_by_phone)
    SettingSwitch item_allow_find_by_phone;

    @BindView(R.id.item_allow_find_by_email)
    SettingSwitch item_allow_find_by_email;

    //允许通过动态搜索到
    @BindView(R.id.item_allow_find_by_moment)
    SettingSwitch item_allow_find_by_moment;

    /**
     * Supplies the flags for the switches that were not toggled. Only onLoad changes it, so until
     * a reply arrives, a toggle of another switch still sends the old value of an earlier one.
     */
    private MUserInfo mMUserInfo;
    /**
     * These flags hold the last value sent for each switch. onLoad reads one of them for the
     * matching code: 1 for ID, 0 for phone, 6 for email, 8 for moments.
     */
    private boolean isAddByName = false;
    private boolean isAddByPhone = false;
    private boolean isCanFindEmail = false;
    private boolean isCanFindMoment = false;

    @Override
    public WayOfFindPresenter setPresenter() {
        return new WayOfFindPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_way_of_find;
    }

    @Override
    public void initData() {
        mMUserInfo = WeTalkCacheUtil.readUserInfo();
    }

    @Override
    public void initView() {
        updatePage();
    }

    @Override
    public void initListener() {

        // The arguments are the phone, username, nearby, email and moment flags, two fixed false
        // values, the user id and code 1. Only the username slot takes the new value. Example:
        // switching ID search off sends false in the second slot with code 1.
        item_allow_find_by_id.setOnSettingItemClickListener((itemView, isChecked) -> {

            //设置允许允许ID搜到我
            isAddByName = isChecked;

            //改变可搜索到我的方式
            presenter.changeSearch(mMUserInfo.isFindByPhone(), isAddByName, mMUserInfo.isFindByNearby(), mMUserInfo.isFindByEmail(), mMUserInfo.isFindByMoment(), false, false, mMUserInfo.getId(), 1);
        });
        // The same call with the new value in the first slot and code 0.
        item_allow_find_by_phone.setOnSettingItemClickListener((itemView, isChecked) -> {
            isAddByPhone = isChecked;

            //改变可搜索到我的方式
            presenter.changeSearch(isAddByPhone, mMUserInfo.isFindByUsername(), mMUserInfo.isFindByNearby(), mMUserInfo.isFindByEmail(), mMUserInfo.isFindByMoment(), false, false, mMUserInfo.getId(), 0);

        });

        // The new value goes in the email slot, with code 6.
        item_allow_find_by_email.setOnSettingItemClickListener((itemView, isChecked) -> {
            isCanFindEmail = isChecked;
            //改变可搜索到我的方式
            presenter.changeSearch(mMUserInfo.isFindByPhone(), mMUserInfo.isFindByUsername(), mMUserInfo.isFindByNearby(), isCanFindEmail, mMUserInfo.isFindByMoment(),false, false, mMUserInfo.getId(), 6);
        });

        //通过动态搜到我的设置
        item_allow_find_by_moment.setOnSettingItemClickListener((itemView, isChecked) -> {
            isCanFindMoment = isChecked;
            //改变可搜索到我的方式
            presenter.changeSearch(mMUserInfo.isFindByPhone(), mMUserInfo.isFindByUsername(), mMUserInfo.isFindByNearby(), mMUserInfo.isFindByEmail(), isCanFindMoment, false, false, mMUserInfo.getId(), 8);
        });
    }

    @Override
    public void onLoad(Object data) {
        //更新我的页面修改的用户信息
        if (data instanceof PrivacySettingsActivity.PSData) {
            PrivacySettingsActivity.PSData mPsData = (PrivacySettingsActivity.PSData) data;

            //修改ID可见性
            if (mPsData.getDataCode() == 1) {
                if (mPsData.isSettingResult()) {
                    if (mMUserInfo != null) {
                        mMUserInfo.setFindByUsername(isAddByName);
                    }
                } else {
                    if (mMUserInfo != null) {
                        mMUserInfo.setFindByUsername(!isAddByName);
                    }
                }
                // Saved after both success and failure, like the other three branches.
                WeTalkCacheUtil.keepUserInfo(mMUserInfo);
            }

            //修改手机号可见性
            else if (mPsData.getDataCode() == 0) {
                if (mPsData.isSettingResult()) {
                    if (mMUserInfo != null) {
                        mMUserInfo.setFindByPhone(isAddByPhone);
                    }
                } else {
                    if (mMUserInfo != null) {
                        mMUserInfo.setFindByPhone(!isAddByPhone);
                    }
                }
                WeTalkCacheUtil.keepUserInfo(mMUserInfo);
            }else if (mPsData.getDataCode() == 6) {
                if (mPsData.isSettingResult()) {
                    if (mMUserInfo != null) {
                        mMUserInfo.setFindByEmail(isCanFindEmail);
                    }
                } else {
                    if (mMUserInfo != null) {
                        mMUserInfo.setFindByEmail(!isCanFindEmail);
                    }
                }
                WeTalkCacheUtil.keepUserInfo(mMUserInfo);
            } else if (mPsData.getDataCode() == 8) {
                if (mPsData.isSettingResult()) {
                    if (mMUserInfo != null) {
                        mMUserInfo.setFindByMoment(isCanFindMoment);
                    }
                } else {
                    if (mMUserInfo != null) {
                        mMUserInfo.setFindByMoment(!isCanFindMoment);
                    }
                }
                WeTalkCacheUtil.keepUserInfo(mMUserInfo);
            }

            // Runs after every PSData, including one with an unknown code, and redraws all four
            // switches from the cache. Example: turning phone search on sends true with code 0. A
            // failed reply stores false, and this call turns the switch back off.
            updatePage();
        }
    }

    /**
     * Left empty. Failures reach the switches only through a PSData with a false result.
     */
    @Override
    public void onLoadFail(String msg) {

    }


    //刷新页面UI状态
    private void updatePage() {
        //用ID搜到我的方式更新
        item_allow_find_by_id.setChecked(mMUserInfo.isFindByUsername());

        //手机号搜索更新
        item_allow_find_by_phone.setChecked(mMUserInfo.isFindByPhone());

        //可以通过邮箱搜到我的状态更新
        item_allow_find_by_email.setChecked(mMUserInfo.isFindByEmail());

        //可通过我的动态找到我
        item_allow_find_by_moment.setChecked(mMUserInfo.isFindByMoment());

    }
}
