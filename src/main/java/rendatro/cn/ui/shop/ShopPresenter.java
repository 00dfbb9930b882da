/*
 * Requests one page of goods for a given type and passes either the resulting list or an error
 * message to the view callback supplied at construction. Each request runs through the shared
 * scheduler transform before subscription. A result is delivered only while view is non-null, so a
 * response that arrives after the view is gone is dropped.
 */
package rendatro.cn.ui.shop;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.shop.ShopApiFactory;
import rendatro.cn.model.bean.shop.ShopWrapper;
import rendatro.cn.model.bean.shop.ShopWrapperContent;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.network.data.ShopResultData;
import rendatro.cn.presenter.callback.LoadCallBack;

public class ShopPresenter extends BasePresenter<LoadCallBack<ShopWrapper>> {
    public ShopPresenter(LoadCallBack<ShopWrapper> view) {
        this.view = view;
    }

    /**
     * Passes page and type to the API unchanged; the caller keeps track of the page number and
     * rolls it back itself on failure.
     */
    public void getGoodsList( int page,String type) {
        ShopApiFactory.getInstance().getGoodsList(page,type)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ShopResultData<ShopWrapperContent>>() {
                    @Override
                    protected void onSuccess(ShopResultData<ShopWrapperContent> data) {
                        if (view != null) {
                            // Passes on the wrapper from getList; SubShopFragment reads its
                            // content list and its page number.
                            view.onLoad(data.data.getList());
                        }
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        if (view != null) {
                            view.onLoadFail(errorMsg);
                        }
                    }
                });
    }
}
