package rendatro.cn.ui.fragment.mine;

import java.util.List;

import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.presenter.callback.LoadCallBack;

public interface MineContract {
    interface View extends LoadCallBack<List<MyMessage>> {
        void showLoading();

        void hideLoading();
    }
}
