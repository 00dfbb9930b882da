// Stand-in for imageviewer's com.github.iielse.imageviewer.ImageViewerActionViewModel: the app's commands to the open viewer.
package com.github.iielse.imageviewer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ImageViewerActionViewModel extends ViewModel {
    /** "dismiss", or "delete" with the page position. */
    final MutableLiveData<Object[]> actions = new MutableLiveData<>();

    public void dismiss() {
        actions.setValue(new Object[]{"dismiss"});
    }

    /** Removes the page at this position; the last page closes the viewer. */
    public void delete(int position) {
        actions.setValue(new Object[]{"delete", position});
    }
}
