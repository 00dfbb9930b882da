/*
 * Pages through one preview fragment for each selected media item and supports removing a page at
 * runtime. Item ids come from each fragment's hashCode, so a fragment keeps its identity when
 * pages shift. Two maps record each fragment's position before and after a change; getItemPosition
 * compares them so the pager keeps unmoved pages and rebuilds moved or removed ones.
 */
package rendatro.cn.ui.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.ui.fragment.feedback.MediaPreviewFeedbackFrgment;

public class MediaPreviewFBPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept so removed fragments can be taken out of the manager directly.
     */
    private final FragmentManager mManager;
    private ArrayList<BaseMvpFragment> mFragmentList;
    /**
     * Position of each fragment, keyed by hashCode, as of the last completed refresh.
     */
    private SparseArray<String> mFragmentPositionMap;
    /**
     * Positions after the latest change; getItemPosition reads it during notifyDataSetChanged.
     */
    private SparseArray<String> mFragmentPositionMapAfterUpdate;


    public MediaPreviewFBPagerAdapter(FragmentManager fm, List<Item> mSelectedList) {
        super(fm);
        mManager = fm;
        mFragmentList = new ArrayList<>();
        for (int i = 0, size = mSelectedList.size(); i < size; i++) {
            mFragmentList.add(MediaPreviewFeedbackFrgment.newInstance(mSelectedList.get(i)));
        }
        this.mFragmentPositionMap = new SparseArray<>();
        this.mFragmentPositionMapAfterUpdate = new SparseArray<>();
        setFragmentPositionMap();
        setFragmentPositionMapForUpdate();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    public BaseMvpFragment getFragment(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    /**
     * Works by comparison. A fragment missing from the after map was removed, so it gets
     * POSITION_NONE. One whose old and new positions differ also gets NONE and is re-placed.
     * Example: with A, B, C removing B gives B NONE, C ("1" vs "2") NONE, and A ("0" vs "0")
     * UNCHANGED. A fragment present in the after map but not in the old map counts as unchanged.
     */
    @Override
    public int getItemPosition(Object object) {
        int hashCode = object.hashCode();
        String updatePosition = mFragmentPositionMapAfterUpdate.get(hashCode);
        if (updatePosition == null) {
            return POSITION_NONE;
        }
        for (int i = 0, size = mFragmentPositionMap.size(); i < size; i++) {
            int id = mFragmentPositionMap.keyAt(i);
            if (id == hashCode) {
                String oldPosition = mFragmentPositionMap.get(id);
                return updatePosition.equals(oldPosition) ? POSITION_UNCHANGED : POSITION_NONE;
            }
        }
        return POSITION_UNCHANGED;
    }

    /**
     * Using identity instead of position keeps each fragment's tag in the manager tied to that
     * fragment after earlier pages are removed.
     */
    @Override
    public long getItemId(int position) {
        return mFragmentList.get(position).hashCode();
    }

    /**
     * Order matters: drop it from the list, remove it from the manager, then refresh the maps and
     * notify, so the pager cannot reattach the removed fragment.
     */
    public void removeFragment(BaseMvpFragment fragment) {
        mFragmentList.remove(fragment);
        removeFragmentInternal(fragment);
        notifyItemChanged();
    }


    private void setFragmentPositionMap() {

        mFragmentPositionMap.clear();
        for (int i = 0; i < mFragmentList.size(); i++) {
            // hashCode is an int, so narrowing the long id back to int loses nothing.
            mFragmentPositionMap.put(Long.valueOf(getItemId(i)).intValue(), String.valueOf(i));
        }
    }

    private void setFragmentPositionMapForUpdate() {
        mFragmentPositionMapAfterUpdate.clear();
        for (int i = 0; i < mFragmentList.size(); i++) {
            mFragmentPositionMapAfterUpdate.put(Long.valueOf(getItemId(i)).intValue(), String.valueOf(i));
        }
    }

    public void removeFragmentInternal(BaseMvpFragment fragment) {
        FragmentTransaction transaction = mManager.beginTransaction();
        transaction.remove(fragment);
        // commitNow removes the fragment synchronously, before notifyDataSetChanged asks for
        // positions.
        transaction.commitNow();
    }

    private void notifyItemChanged() {
        // The after map must be rebuilt before notifying and the old map only after, because
        // getItemPosition compares the two during the notify.
        setFragmentPositionMapForUpdate();
        notifyDataSetChanged();
        setFragmentPositionMap();
    }

}
