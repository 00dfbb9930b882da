/*
 * Connects GroupCerManagerActivity to its layout by finding the rv_chatList RecyclerView in the
 * given view tree, or in the window's decor view when the one-argument constructor is used. unbind
 * clears that reference and throws if called a second time.
 */
package rendatro.cn.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class GroupCerManagerActivity_ViewBinding implements Unbinder {
    private GroupCerManagerActivity target;

    public GroupCerManagerActivity_ViewBinding(GroupCerManagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GroupCerManagerActivity_ViewBinding(GroupCerManagerActivity target, View source) {
        this.target = target;

        target.rvChatList = Utils.findRequiredViewAsType(source, R.id.rv_chatList, "field 'rvChatList'",
                RecyclerView.class);
    }

    @Override
    public void unbind() {
        GroupCerManagerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvChatList = null;
    }
}
