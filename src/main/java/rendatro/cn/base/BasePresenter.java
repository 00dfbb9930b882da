package rendatro.cn.base;

import rendatro.cn.presenter.callback.LoadCallBack;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter base: holds the view and the subscriptions, which onDestroy disposes.
 */
public abstract class BasePresenter<V extends LoadCallBack> {

    public V view;

    private final CompositeDisposable mDisposable = new CompositeDisposable();

    public void addDisposable(Disposable disposable) {
        mDisposable.add(disposable);
    }

    public void onDestroy() {
        mDisposable.clear();
        view = null;
    }
}
