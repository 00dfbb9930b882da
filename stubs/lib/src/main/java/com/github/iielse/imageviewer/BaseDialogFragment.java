// Stand-in for imageviewer's com.github.iielse.imageviewer.BaseDialogFragment: a DialogFragment shown on an activity.
package com.github.iielse.imageviewer;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class BaseDialogFragment extends DialogFragment {
    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), getClass().getSimpleName());
    }
}
