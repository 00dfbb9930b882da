/*
 * Pages a fixed list of BaseMvpFragment instances, taking each page title from a parallel list at
 * the same index, so mTitles needs at least as many entries as fragments. It also tracks the page
 * currently shown and tells it when it becomes visible.
 */
package rendatro.cn.ui.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import rendatro.cn.base.BaseMvpFragment;

public class RedPacketAdapter extends FragmentStatePagerAdapter {

    private List<BaseMvpFragment> fragments;
    private List<String> mTitles;
    private BaseMvpFragment currentFragment;

    public RedPacketAdapter(FragmentManager fm, List<BaseMvpFragment> fragments, List<String> mTitles) {
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the older setUserVisibleHint callbacks on page
        // changes.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments= fragments;
        this.mTitles = mTitles;
    }

    @Override
    public Fragment getItem(int position) {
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
    public void setPrimaryItem(ViewGroup container, int position, Object fragment) {
        // setPrimaryItem can run many times for the same page, so the identity check calls
        // onHiddenChanged(false) only when the primary page changes; the cast requires every page
        // to be a BaseMvpFragment.
        if (getCurrentFragment() != fragment) {
            currentFragment = ((BaseMvpFragment) fragment);
            currentFragment.onHiddenChanged(false);
        }
        super.setPrimaryItem(container, position, fragment);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }


    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
