/*
 * Shows the coupon-sending screen for one group, with an ordinary-coupon tab and, when allowed, a
 * random-coupon tab in a ViewPager. initData reads the launch extras and seeds the cached balance
 * for the group with "0". It then requests the user's account for that group and overwrites the
 * cached value when data comes back. initView relies on mChannel and oneKey from initData, because
 * it builds the title list and the fragment list with the same condition so that tab index and
 * page index match.
 */
package rendatro.cn.ui.activity;

import android.content.res.ColorStateList;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.red.RedApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.red.UserPointAccount;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.red.OrdinaryFragment;
import rendatro.cn.ui.activity.red.RandomFragment;
import rendatro.cn.ui.adapter.RedPacketAdapter;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.TopBarView;

public class GroupRedPacketActivity extends BaseMvpActivity {

    @BindView(R.id.topBar_red)
    TopBarView topBar_red;
    @BindView(R.id.tl_red_title)
    TabLayout tlRedTitle;
    @BindView(R.id.vp_red_content)
    ViewPager vpRedContent;

    private List<BaseMvpFragment> mFragmentList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();
    private RedPacketAdapter adapter = null;

    /**
     * Page to open first. Any value above the last page index is clamped by ViewPager.
     */
    private int pos;
    /**
     * A value above zero selects one-key mode, which changes the title and hides the random tab.
     */
    private int oneKey;
    private int role;
    private ChannelBean mChannel;
    /**
     * Intent extra keys that callers launching this screen put their values under.
     */
    public static final String POSITION = "position";
    public static final String GROUP_INFO = "groupInfo";
    public static final String USER_RED = "USER_RED";
    public static final String ONE_KEY = "oneKeySendRedPacket";

    @Override
    public void initData() {
        pos = getIntent().getIntExtra(POSITION, 0);
        oneKey = getIntent().getIntExtra(ONE_KEY, 0);
        mChannel = (ChannelBean) getIntent().getSerializableExtra(GROUP_INFO);
        // Writes "0" under this group's key before the request, so a failed request or an empty
        // result leaves 0 in the cache rather than an older value.
        WeTalkCacheUtil.keep("myAmount" + mChannel.getId(), String.valueOf(0));
        RedApiFactory.getInstance().getMyAccount(mChannel.getId()).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<CommonResult<UserPointAccount>>() {
            @Override
            protected void onSuccess(CommonResult<UserPointAccount> t) {
                // Null data leaves the seeded "0" in place. Otherwise a balance of 12.5 is stored
                // as "12.5".
                if (t.getData() != null) {
                    double amount = t.getData().getBalance();
                    WeTalkCacheUtil.keep("myAmount" + mChannel.getId(), String.valueOf(amount));

                }
            }


        });

    }


    @Override
    public int getLayoutId() {
        return R.layout.ac_group_red_packet;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initView() {
        // oneKey above zero picks the one-key title; zero or negative picks the normal send title.
        if (oneKey > 0)
            topBar_red.getTv_title().setText("设置一键发券");
        else
            topBar_red.getTv_title().setText("发优惠券");
        mTitleList.add("普通优惠券");
        boolean isAdmin = GroupInfoUtil.isAdminInGroup(mChannel.getId(), WeTalkCacheUtil.readPersonID());
        // Must match the check before adding RandomFragment so each title has a page. For example,
        // oneKey 1 gives one tab; oneKey 0 with an admin gives two; oneKey 0, not admin and
        // isPushRandomGift 0 gives one.
        if (oneKey <= 0 && (isAdmin || mChannel.getIsPushRandomGift() != 0))
            mTitleList.add("随机优惠券");
        tlRedTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Exceptions from moving the pager are printed and swallowed, so a tab tap never
                // crashes the screen.
                try {
                    vpRedContent.setCurrentItem(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Every fragment gets the whole extras bundle, including the position, group info and
        // one-key values.
        Bundle bundle = getIntent().getExtras();
        //将Bundle传给fragment
        mFragmentList.add(OrdinaryFragment.newInstance(bundle));
        if (oneKey <= 0 && (isAdmin || mChannel.getIsPushRandomGift() != 0))
            mFragmentList.add(RandomFragment.newInstance(bundle));
        adapter = new RedPacketAdapter(getSupportFragmentManager(), mFragmentList, mTitleList);
        // Keeps all pages, at most two, alive, so switching tabs does not recreate a fragment.
        vpRedContent.setOffscreenPageLimit(mFragmentList.size());
        // setupWithViewPager listens for adapter changes, so setting the adapter on the next line
        // fills the tabs from the adapter's titles.
        tlRedTitle.setupWithViewPager(vpRedContent);
        vpRedContent.setAdapter(adapter);
        tlRedTitle.setTabRippleColor(ColorStateList.valueOf(getResources().getColor(R.color.c_transparent)));
        // With only one page, a requested position of 1 is clamped to page 0.
        vpRedContent.setCurrentItem(pos);
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears and drops both lists after super.onDestroy. The adapter built from them is not
        // used after this.
        if (mTitleList != null) {
            mTitleList.clear();
            mTitleList = null;
        }
        if (mFragmentList != null) {
            mFragmentList.clear();
            mFragmentList = null;
        }
    }

}
