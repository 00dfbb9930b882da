/*
 * Binds a VipManagerActivity as the view of a BasePresenter and adds no behaviour of its own.
 */
package rendatro.cn.presenter;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.ui.activity.VipManagerActivity;

public class VipManagerPresenter extends BasePresenter<VipManagerActivity> {

    public VipManagerPresenter(VipManagerActivity vipManagerActivity) {
        this.view = vipManagerActivity;
    }
}
