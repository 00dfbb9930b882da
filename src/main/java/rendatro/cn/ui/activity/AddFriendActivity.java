package rendatro.cn.ui.activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.ui.fragment.addfriend.AddFriendPage;
import rendatro.cn.ui.fragment.addfriend.AddGroupPage;

/**
 * "Add" screen with two tabs: find a user (AddFriendPage) or a group (AddGroupPage).
 */
public class AddFriendActivity extends BaseMvpActivity {

    private final Fragment[] pages = {new AddFriendPage(), new AddGroupPage()};

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_friend;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        final String[] titles = {getString(R.string.friend_add), getString(R.string.add_group)};
        ViewPager vpAdd = findViewById(R.id.vp_add);
        vpAdd.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tlAdd = findViewById(R.id.tl_add);
        tlAdd.setupWithViewPager(vpAdd);
    }

    @Override
    public void initListener() {
    }
}
