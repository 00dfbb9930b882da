/*
 * Binds BanManagerActivity as the view and adds no requests or callbacks.
 */
package rendatro.cn.presenter;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.ui.activity.BanManagerActivity;

public class BanManagerPresenter extends BasePresenter<BanManagerActivity> {
    public BanManagerPresenter(BanManagerActivity view){
        super.view = view;
    }
}
