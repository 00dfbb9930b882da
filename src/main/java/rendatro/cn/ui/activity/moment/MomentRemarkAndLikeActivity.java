package rendatro.cn.ui.activity.moment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.event.model.NetWorkStateEvent;
import rendatro.cn.event.model.RemarkLikeEvent;
import rendatro.cn.presenter.MomentRemarkAndLikePresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.fragment.moments.MomentLikeFragment;
import rendatro.cn.ui.fragment.moments.MomentRemarkFragment;
import rendatro.cn.widget.DotView;

public class MomentRemarkAndLikeActivity extends BaseMvpActivity<MomentRemarkAndLikePresenter> implements LoadCallBack {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tl_remark_like)
    TabLayout tlRemarkLike;
    @BindView(R.id.vp_remark_like)
    ViewPager vpRemarkLike;

    private List<BaseMvpFragment> list;
    private String[] titles = new String[2];
    private Integer[] titlesCount = new Integer[2];
    private MyAdapter adapter;

    public Integer unreadRemark;//回复未读数
    public Integer unreadLike;//点赞未读数
    private boolean isFirst = true;

    @Override
    public MomentRemarkAndLikePresenter setPresenter() {
        return new MomentRemarkAndLikePresenter(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_moment_remark_and_like;
    }

    @Override
    public void initData() {
        titles[0] = getString(R.string.moment_remark);
        titles[1] = getString(R.string.moment_like);
        list = new ArrayList<>();
        list.add(new MomentRemarkFragment());
        list.add(new MomentLikeFragment());
    }

    @Override
    public void initView() {
        adapter = new MyAdapter(getSupportFragmentManager());
        vpRemarkLike.setAdapter(adapter);
        tlRemarkLike.setupWithViewPager(vpRemarkLike);
        for (int i = 0; i < tlRemarkLike.getTabCount(); i++) {
            TabLayout.Tab tab = tlRemarkLike.getTabAt(i);
            tab.setCustomView(adapter.getTabView(i));
        }
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener((view) -> finishActivityWithAnim());

        addDisposable(RxBus.getInstance().toObservable(RemarkLikeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((event)->{
                    if(event.getNewLikeInfo){
                        loadData();
                    }
                    if(event.getNewRemarkInfo){
                        loadData();
                    }
                    if(event.hasGetNewRemarkInfo){
                        loadData();
                    }
                    if(event.hasGetNewLikeInfo){
                        loadData();
                    }
                }));

        addDisposable(RxBus.getInstance().toObservable(NetWorkStateEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    switch (event.netWorkState) {
                        case WIFI:
                        case GPRS:
                            loadData();
                            break;
                    }
                }));
    }

    public void getUnread(Map map) {
        if (map != null) {
            unreadRemark = (Integer) map.get("commentUnreadCount");
            unreadLike = (Integer) map.get("thumbUnreadCount");
            titlesCount[0] = unreadRemark;
            titlesCount[1] = unreadLike;
            for (int i = 0; i < tlRemarkLike.getTabCount(); i++) {
                TabLayout.Tab tab = tlRemarkLike.getTabAt(i);
                View customView = tab.getCustomView();
                DotView tv_news_count = (DotView) customView.findViewById(R.id.tv_news_count);
                tv_news_count.setVisibility(View.VISIBLE);
                tv_news_count.setUnReadCount99(titlesCount[i]);
            }
            if (isFirst){
                isFirst = false;
                if(unreadRemark == 0&&unreadLike>0){
                    vpRemarkLike.setCurrentItem(1);
                }
            }
        }
    }

    @Override
    public void onLoad(Object object) {

    }

    @Override
    public void onLoadFail(String message) {
        for (int i = 0; i < tlRemarkLike.getTabCount(); i++) {
            TabLayout.Tab tab = tlRemarkLike.getTabAt(i);
            View customView = tab.getCustomView();
            DotView tv_news_count = (DotView) customView.findViewById(R.id.tv_news_count);
            tv_news_count.setVisibility(View.INVISIBLE);
        }
        ToastUtils.show(message);
    }

    @Override
    public void loadData() {
        super.loadData();
        presenter.getUnreadMoment();
    }

    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return list.get(i);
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
            View v = LayoutInflater.from(mContext).inflate(R.layout.layout_tab_custom, null);
            TextView tv = (TextView) v.findViewById(R.id.tv_tab_title);
            tv.setText(titles[position]);
            return v;
        }
    }
}
