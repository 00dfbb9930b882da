package rendatro.cn.presenter;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.ui.activity.MapsActivity;

/**
 * The location picker does its work in the page itself; the presenter only holds the view.
 */
public class MapsPresenter extends BasePresenter<MapsActivity> {

    public MapsPresenter(MapsActivity view) {
        this.view = view;
    }
}
