/*
 * Loads every locally stored contact, drops those found in the local blacklist and converts the
 * rest to ContentBean. For each non-blank name it sets an uppercase pinyin index taken from the
 * trimmed name. The whole list goes to the view's onLoad through RxSchedulerUtils.toSimpleSingle,
 * and the subscription is handed to addDisposable.
 */
package rendatro.cn.presenter;

import com.belvelor.framework.utils.PinYinUtil;
import com.belvelor.framework.utils.StringUtils;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.dbmodel.user.ContactDBBean;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ParamsUtil;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.SelectContactActivity;
import rendatro.cn.utils.ObjUtil;

public class SelectContactPresenter extends BasePresenter<SelectContactActivity> {

    public SelectContactPresenter(SelectContactActivity view) {
        this.view = view;
    }

    public void getContactsFromDB() {
        Map<String, Object> requestMap = ParamsUtil.getDefaltParams();
        requestMap.put("page", 0);
        requestMap.put("size", 10000);

        Disposable subscribe = Single.create(emitter -> {
            List<ContactDBBean> all = LocalRepository.getInstance().getContactList();
            List<ContentBean> listTmps = new ArrayList<>();
            ContentBean contentBean;
            for (ContactDBBean c : all) {
                // The blacklist is looked up once per contact by target user id; any non-null row
                // excludes that contact.
                if (LocalRepository.getInstance().getOneBlackList(c.getTargetUserId()) != null) {
                    continue;
                }
                contentBean = ObjUtil.convert(c);
                listTmps.add(contentBean);
            }
            for (ContentBean contentBean1 : listTmps) {
                if (StringUtils.isNotBlank(contentBean1.getTargetUserName())) {
                    // The name is trimmed before conversion, so surrounding spaces do not change
                    // the index. A contact with a blank name keeps whatever index ObjUtil.convert
                    // gave it.
                    contentBean1.setBaseIndexPinyin(PinYinUtil.getPinyin(contentBean1.getTargetUserName().trim()).toUpperCase());
                }
            }
            emitter.onSuccess(listTmps);
        }).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(o -> {
                    List<ContentBean> userResult = (List<ContentBean>) o;
                        if (userResult != null) {
                            if (view != null) {
                                view.onLoad(userResult);
                            }
                        }
                });
        addDisposable(subscribe);
    }
}
