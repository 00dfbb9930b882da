/*
 * getFragmentClass ignores its key and always returns NotSupportFragment. getFragment instantiates
 * that class reflectively, which needs an accessible no-arg constructor, and returns null on any
 * exception.
 */
package rendatro.cn.utils;

import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.base.NotSupportFragment;

public class FragmentIndex {

    public static BaseMvpFragment getFragment(String key) {
        try {
            Class<? extends BaseMvpFragment> c = getFragmentClass(key);
            if (c == null) {
                return null;
            } else {
                return c.newInstance();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static Class<? extends BaseMvpFragment> getFragmentClass(String key) {
        return NotSupportFragment.class;
    }

}
