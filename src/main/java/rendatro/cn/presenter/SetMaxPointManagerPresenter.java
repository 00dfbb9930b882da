/*
 * Presenter for SetMaxPointManagerActivity that only stores the activity as its view and defines
 * no operations of its own.
 */
package rendatro.cn.presenter;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.ui.activity.SetMaxPointManagerActivity;

public class SetMaxPointManagerPresenter extends BasePresenter<SetMaxPointManagerActivity> {

    public SetMaxPointManagerPresenter(SetMaxPointManagerActivity activity) {
        this.view = activity;
    }

}
