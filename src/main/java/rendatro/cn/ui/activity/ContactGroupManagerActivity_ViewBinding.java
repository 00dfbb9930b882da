/*
 * Wires the two views the activity declares with @BindView by finding their ids under a source
 * view and casting them to the field types. unbind nulls both fields again. The one-argument
 * constructor uses the activity window's decor view as the source.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class ContactGroupManagerActivity_ViewBinding implements Unbinder {
    private ContactGroupManagerActivity target;

    public ContactGroupManagerActivity_ViewBinding(ContactGroupManagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ContactGroupManagerActivity_ViewBinding(ContactGroupManagerActivity target, View source) {
        this.target = target;

        target.ll_add_group = Utils.findRequiredViewAsType(source, R.id.ll_add_group, "field 'll_add_group'", LinearLayout.class);
        target.rv_groupList = Utils.findRequiredViewAsType(source, R.id.rv_groupList, "field 'rv_groupList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ContactGroupManagerActivity target = this.target;
        // A second unbind throws, because target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_add_group = null;
        target.rv_groupList = null;
    }
}
