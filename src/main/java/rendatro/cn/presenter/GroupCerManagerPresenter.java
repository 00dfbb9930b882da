/*
 * Holds only the activity handed to its constructor and adds no behaviour beyond BasePresenter.
 */
package rendatro.cn.presenter;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.ui.activity.GroupCerManagerActivity;

public class GroupCerManagerPresenter extends BasePresenter<GroupCerManagerActivity> {
    public GroupCerManagerPresenter(GroupCerManagerActivity view) {
        this.view = view;
    }
}
