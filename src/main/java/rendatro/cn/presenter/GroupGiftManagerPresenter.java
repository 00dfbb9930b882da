/*
 * Holds only the activity handed to its constructor and adds no behaviour beyond BasePresenter.
 */
package rendatro.cn.presenter;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.ui.activity.GroupGiftManagementActivity;

public class GroupGiftManagerPresenter extends BasePresenter<GroupGiftManagementActivity> {
    public GroupGiftManagerPresenter(GroupGiftManagementActivity view) {
        this.view = view;
    }
}
