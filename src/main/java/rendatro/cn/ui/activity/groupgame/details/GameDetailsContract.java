/*
 * MVP contract for the game details screen. The View receives the loaded list through LoadCallBack
 * and can show and hide a loading indicator. The Presenter stores the View passed to its
 * constructor and declares the details query.
 */
package rendatro.cn.ui.activity.groupgame.details;

import java.util.List;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.bean.group.GameDetail;
import rendatro.cn.presenter.callback.LoadCallBack;

public interface GameDetailsContract {

    interface View extends LoadCallBack<List<GameDetail>> {

        void showLoading();

        void hideLoading();
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(View callBack) {
            // Stores the view in the base class field, which GameDetailsPresenter checks for null
            // before each callback.
            super.view = callBack;
        }

        public abstract void queryGroupGameDetails(GameDetail gameDetail);


    }

}
