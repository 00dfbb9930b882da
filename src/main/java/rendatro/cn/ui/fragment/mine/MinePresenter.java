package rendatro.cn.ui.fragment.mine;

import rendatro.cn.base.BasePresenter;

/**
 * The "me" page reads the cached user itself; the presenter only holds the view.
 */
public class MinePresenter extends BasePresenter<MineContract.View> {

    public MinePresenter(MineContract.View view) {
        this.view = view;
    }
}
