/*
 * Wires the fragment's RecyclerView field to the rv_search_list view of an inflated layout and
 * clears it again on unbind.
 */
package rendatro.cn.ui.activity.collect.voice;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class VoiceFragment_ViewBinding implements Unbinder {
    private VoiceFragment target;

    public VoiceFragment_ViewBinding(VoiceFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_search_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        VoiceFragment target = this.target;
        // Unbinding twice throws, since target is set to null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
