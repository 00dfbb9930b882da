/*
 * Shows two GroupInAndOutFragment pages in a ViewPager linked to a TabLayout. One page is created
 * with index 0 and the other with index 1, and both get the channel id from the ChannelId extra.
 * initData fills the titles and the fragment list that the inner adapter reads, so it has to run
 * before initView installs the adapter and gives each tab an inflated title view. No presenter is
 * used.
 */
package rendatro.cn.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.ui.fragment.GroupInAndOutFragment;

public class GroupInAndOutActivity extends BaseMvpActivity {

    @BindView(R.id.tl_remark_like)
    TabLayout tlRemarkLike;
    @BindView(R.id.vp_remark_like)
    ViewPager vpRemarkLike;
    private List<BaseMvpFragment> list;
    private MyAdapter adapter;
    /**
     * Fixed at two entries to match the two fragments; getPageTitle and getTabView both index it
     * by page position.
     */
    private String[] titles = new String[2];

    @Override
    public void initData() {
        titles[0]="进群记录";
        titles[1]="退群记录";

        list = new ArrayList<>();
        String channelId=getIntent().getStringExtra("ChannelId");
        list.add(new GroupInAndOutFragment(0,channelId));
        list.add(new GroupInAndOutFragment(1,channelId));
    }

    @Override
    public void initView() {
        adapter = new MyAdapter(getSupportFragmentManager());
        vpRemarkLike.setAdapter(adapter);
        // setupWithViewPager builds one tab per adapter page, so the loop below visits both pages
        // and swaps in a custom view that shows the same title.
        tlRemarkLike.setupWithViewPager(vpRemarkLike);
        for (int i = 0; i < tlRemarkLike.getTabCount(); i++) {
            TabLayout.Tab tab = tlRemarkLike.getTabAt(i);
            tab.setCustomView(adapter.getTabView(i));
        }
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_in_out;
    }

    @Override
    public void initListener() {

    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }


    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        public View getTabView(int position) {
            // Inflated with no parent, because the tab supplies the container when the custom view
            // is set.
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_tab_custom, null);
            TextView textView = view.findViewById(R.id.tv_tab_title);
            textView.setText(titles[position]);
            return view;
        }
    }

}
