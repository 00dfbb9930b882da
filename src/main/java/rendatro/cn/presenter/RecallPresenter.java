/*
 * Presenter bound to a LoadCallBack view; each instance creates its own PromoteActivityRepository
 * when it is constructed.
 */
package rendatro.cn.presenter;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.repository.PromoteActivityRepository;
import rendatro.cn.presenter.callback.LoadCallBack;

public class RecallPresenter extends BasePresenter<LoadCallBack> {
    PromoteActivityRepository repository;
    public RecallPresenter(LoadCallBack view) {
        this.view = view;
        repository = new PromoteActivityRepository();
    }

    public void getRecalls(boolean isFirstPage) {
    }
}
