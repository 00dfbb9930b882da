/*
 * Shows one session's collected items in four tabs: media, voice, file and location. Each tab is
 * backed by a fragment built with the id from SessionHelper.getCollectSessionId. initData fills a
 * tab list and a fragment list in matching order, and initView reads both to create custom tab
 * views and a ViewPager2 adapter. initListener keeps the tab strip and the pager in step in both
 * directions.
 */
package rendatro.cn.ui.activity.collect;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.helper.SessionHelper;
import rendatro.cn.model.bean.common.TabItem;
import rendatro.cn.ui.activity.collect.file.FileFragment;
import rendatro.cn.ui.activity.collect.location.LocationFragment;
import rendatro.cn.ui.activity.collect.media.MediaFragment;
import rendatro.cn.ui.activity.collect.voice.VoiceFragment;
import rendatro.cn.widget.TopBarView;

/**
 * 收藏详情页，分多个Tab展示
 */
public class CollectDetailActivity extends BaseMvpActivity {


    /**
     * 视图
     */
    @BindView(R.id.topBar)
    TopBarView topBarView;
    @BindView(R.id.collect_tab)
    TabLayout collectTab;
    @BindView(R.id.collect_viewpager)
    ViewPager2 collectViewpager;
    /**
     * 数据
     */
    List<TabItem> tabs;

    /**
     * Fragments
     */
    List<BaseMvpFragment> mFragments;

    /**
     * Wraps the same list object as mFragments, so the two lists must not diverge.
     */
    CollectPagerAdapter mAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_collect_detail;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
        // Tab ids "1" to "4" follow the same order as the fragments added below, because tab
        // position i shows pager page i.
        TabItem tab1 = new TabItem("1", getString(R.string.media));
        TabItem tab2 = new TabItem("2", getString(R.string.collection_sub_voice));
        TabItem tab3 = new TabItem("3", getString(R.string.collection_sub_file));
        TabItem tab4 = new TabItem("4", getString(R.string.collection_sub_location));
        tabs = new ArrayList<>();
        tabs.add(tab1);
        tabs.add(tab2);
        tabs.add(tab3);
        tabs.add(tab4);


        mFragments = new ArrayList<>();
        // One session id is shared by all four fragments.
        String sessionId = SessionHelper.getCollectSessionId();
        //媒体
        mFragments.add(MediaFragment.newInstance(sessionId));
        //音频
        mFragments.add(VoiceFragment.newInstance(sessionId));
        //文件
        mFragments.add(FileFragment.newInstance(sessionId));
        //位置
        mFragments.add(LocationFragment.newInstance(sessionId));

    }

    @Override
    public void initView() {
        topBarView.getIv_goback().setVisibility(View.VISIBLE);
        topBarView.getTv_cancel().setVisibility(View.INVISIBLE);
        //添加TAB
        //TAB主体使用Fragment支持，关于选中状态，采用自定义视图解决
        for (int i = 0; i < tabs.size(); i++) {
            final TabItem item = tabs.get(i);
            final FrameLayout tabView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.item_tab_collect, null);
            TextView textView = tabView.findViewById(R.id.title_tv);
            textView.setText(item.title);

            TabLayout.Tab tab = collectTab.newTab();
            tab.setCustomView(tabView); // 自定义视图
            collectTab.addTab(tab);
        }
        // Selects the first tab explicitly, matching page 0 that the pager shows by default.
        collectTab.selectTab(collectTab.getTabAt(0));
        //ViewPager
        //ViewPager 设置adapter
        mAdapter = new CollectPagerAdapter(mActivity, mFragments);
        collectViewpager.setAdapter(mAdapter);
        // The limit equals the fragment count, four here, so every page stays alive and switching
        // tabs does not recreate fragments.
        collectViewpager.setOffscreenPageLimit(mFragments.size());

    }

    @Override
    public void initListener() {

        collectTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passing false jumps straight to the page without animating through the pages in
                // between.
                collectViewpager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        collectViewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {

                // Swipes update the tab; re-selecting the current tab only fires the empty
                // onTabReselected, so the two listeners do not loop.
                collectTab.selectTab(collectTab.getTabAt(position));

            }
        });
    }


    /**
     * 适配器
     */
    private class CollectPagerAdapter extends FragmentStateAdapter {
        private List<BaseMvpFragment> list;

        public CollectPagerAdapter(FragmentActivity fragmentActivity, List<BaseMvpFragment> list) {
            super(fragmentActivity);
            this.list = list;
        }

        @Override
        public Fragment createFragment(int position) {
            // Returns the prebuilt instance for that position instead of creating a new fragment.
            return list.get(position);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            // Uses each fragment's hashCode as its stable item id, and containsItem checks against
            // the same ids.
            return list.get(position).hashCode();
        }

        @Override
        public boolean containsItem(long itemId) {
            // Linear scan over the list; with four fragments, an id matches only if one of them
            // has that hashCode.
            for (BaseMvpFragment fragment : list) {
                if (fragment.hashCode() == itemId) {
                    return true;
                }
            }
            return false;
        }
    }

}
