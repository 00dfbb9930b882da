/*
 * Serves a fixed list of fragment pages to a ViewPager, with tab titles taken from a parallel list
 * of TabItem. Both lists are read by position, so index i of the titles must belong to fragment i.
 * setPrimaryItem records which fragment the pager currently shows, so callers can reach it through
 * getCurrentFragment.
 */
package rendatro.cn.ui.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.model.bean.common.TabItem;

/**
 * description：fragmet 适配
 */
public class ShopFgAdapter extends FragmentStatePagerAdapter {
    /**
     * Fragment 集合
     */
    private List<BaseMvpFragment> fragments;
    /**
     * 标题集合
     */
    private List<TabItem> mTitles;
    /**
     * 当前的fragment
     */
    private BaseMvpFragment currentFragment;


    public ShopFgAdapter(FragmentManager fm, List<BaseMvpFragment> fragments, List<TabItem> mTitles) {
        // BEHAVIOR_SET_USER_VISIBLE_HINT makes the pager signal page visibility to fragments
        // through setUserVisibleHint.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
        this.mTitles = mTitles;
    }

    @Override
    public Fragment getItem(int position) {
        // The same instance from the list is handed out each time the pager asks, so the list owns
        // these fragments.
        return fragments.get(position);
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast holds because getItem only supplies BaseMvpFragment instances. The field is
        // replaced only when the primary page actually changes.
        if (getCurrentFragment() != object) {
            currentFragment = ((BaseMvpFragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles list must be at least as long as the fragments list, or this throws
        // IndexOutOfBoundsException for the extra pages.
        return mTitles.get(position).title;
    }

    /**
     * 当前的 Fragment
     */
    public Fragment getCurrentFragment() {
        // This returns null until the pager has made a page primary for the first time.
        return currentFragment;
    }
}
