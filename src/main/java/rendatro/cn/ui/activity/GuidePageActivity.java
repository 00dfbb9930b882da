/*
 * Runs the first-launch guide: four guide fragments in a ViewPager with a line indicator bound to
 * it. Each page's animation starts the first time that page is selected, and a skip control on
 * every page leaves for the main screen or the login screen. initData stores false under the
 * ShowGuidePageActivity key. Back press and swipe-back are both disabled, so skip is the only way
 * out.
 */
package rendatro.cn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.CacheAppData;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.manager.LoginManager;
import rendatro.cn.ui.fragment.guidepage.AnimationGuidePage;
import rendatro.cn.ui.fragment.guidepage.GuidePageFragment1;
import rendatro.cn.ui.fragment.guidepage.GuidePageFragment2;
import rendatro.cn.ui.fragment.guidepage.GuidePageFragment3;
import rendatro.cn.ui.fragment.guidepage.GuidePageFragment4;
import rendatro.cn.utils.WeTalkCacheUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.DummyPagerTitleView;

public class GuidePageActivity extends BaseMvpActivity {
    /**
     * Every entry must implement AnimationGuidePage, because initListener and onPageSelected cast
     * each fragment to it.
     */
    private List<Fragment> guidePageList;
    /**
     * Highest page index whose animation has started; -1 means none has started yet.
     */
    private int lastLoadPage = -1;
    /**
     * Notification payload received at launch; it is passed on unchanged to MainActivity when the
     * user is logged in.
     */
    private String notificationRawData;
    private ViewPager view_pager;

    @Override
    public void initData() {
        this.notificationRawData = getIntent().getStringExtra("notificationRawData");
        CacheAppData.getInstance().keepBoolean("ShowGuidePageActivity", false);
        ArrayList arrayList = new ArrayList();
        this.guidePageList = arrayList;
        arrayList.add(new GuidePageFragment1());
        this.guidePageList.add(new GuidePageFragment2());
        this.guidePageList.add(new GuidePageFragment3());
        this.guidePageList.add(new GuidePageFragment4());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide_page;
    }

    @Override
    public void initView() {
        setSwipeBackEnable(false);
        setTitleBarPadding(findViewById(R.id.root_view));
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        this.view_pager = viewPager;
        viewPager.setAdapter(new WelcomeFragmentPagerAdapter(getSupportFragmentManager()));
        initMagicIndicator();
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the indicator slots across the navigator's width, and the dummy
        // title views leave only the line visible.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return GuidePageActivity.this.guidePageList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                return new DummyPagerTitleView(context);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // The line is 4dp thick, converted to pixels, and drawn in the c_29C449 color.
                linePagerIndicator.setLineHeight(AppUtils.dip2px(4.0f));
                linePagerIndicator.setColors(GuidePageActivity.this.getResources().getColor(R.color.c_29C449));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator in step with the pager's scrolling and selection.
        ViewPagerHelper.bind(magicIndicator, this.view_pager);
    }

    @Override
    public void initListener() {
        this.view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Play each page's animation only the first time it is reached
                if (position > GuidePageActivity.this.lastLoadPage) {
                    // Example: selecting pages 1, 2 and then 1 again starts animations on 1 and 2
                    // only, because on the return 1 is not above lastLoadPage 2.
                    GuidePageActivity.this.lastLoadPage = position;
                    if (GuidePageActivity.this.guidePageList.get(position) != null) {
                        ((AnimationGuidePage) GuidePageActivity.this.guidePageList.get(position)).startAnimation();
                    }
                }
            }
        });
        // One listener instance is shared by the skip control on every page.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuidePageActivity.this.skip();
            }
        };
        for (int i = 0; i < this.guidePageList.size(); i++) {
            ((AnimationGuidePage) this.guidePageList.get(i)).onClickSkip(onClickListener);
        }
    }

    /**
     * Routes by login state. Logged-in users go to MainActivity with the notification payload;
     * others go to the class LoginManager returns, with isFirst set. The guide finishes in either
     * case.
     */
    private void skip() {
        if (WeTalkCacheUtil.isLogin()) {
            Intent intent = new Intent();
            intent.setClass(this.mContext, MainActivity.class);
            intent.putExtra("notificationRawData", this.notificationRawData);
            startActivityWithAnim(intent);
        } else {
            Intent intent2 = new Intent(this.mContext, LoginManager.getLoginActivityClass());
            intent2.putExtra("isFirst", true);
            startActivityWithAnim(intent2);
        }
        finish();
    }

    /**
     * Serves fragments straight from guidePageList, so the pager and the indicator both count the
     * same pages.
     */
    private class WelcomeFragmentPagerAdapter extends FragmentPagerAdapter {
        public WelcomeFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return GuidePageActivity.this.guidePageList.get(position);
        }

        @Override
        public int getCount() {
            return GuidePageActivity.this.guidePageList.size();
        }
    }

    /**
     * Back press is consumed with no action, matching setSwipeBackEnable(false) in initView.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * No presenter is used; null is returned to the base class.
     */
    @Override
    public BasePresenter setPresenter() {
        return null;
    }
}
