package com.belvelor.framework.onActivityForResult;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

/**
 * startActivityForResult with a callback instead of onActivityResult: a headless fragment added to the
 * activity starts the screen and receives its result.
 */
public class OnActivityForResultUtils {
    private static final String TAG = "OnActivityForResultFragment";

    public static void startActivityForResult(Activity activity, int requestCode, Intent intent, OnActivityForResultCallback callback) {
        startActivityForResult(activity, requestCode, intent, null, callback);
    }

    public static void startActivityForResult(Activity activity, int requestCode, Intent intent, Bundle options,
                                              OnActivityForResultCallback callback) {
        FragmentManager fm = activity.getFragmentManager();
        ResultFragment fragment = (ResultFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        fragment.callbacks.put(requestCode, callback);
        fragment.startActivityForResult(intent, requestCode, options);
    }

    public static class ResultFragment extends Fragment {
        final SparseArray<OnActivityForResultCallback> callbacks = new SparseArray<>();

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            OnActivityForResultCallback callback = callbacks.get(requestCode);
            callbacks.remove(requestCode);
            if (callback != null) {
                callback.success(resultCode, data);
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.cancel(data);
                }
                callback.result(requestCode, data);
            }
        }
    }
}
