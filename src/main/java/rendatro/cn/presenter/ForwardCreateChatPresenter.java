/*
 * Builds the contact list for the forward-to-chat screen. On a background Single it loads local
 * contacts that match a key, drops those found in the local blacklist, and puts a pinned header
 * item first. It then fills each item's uppercase pinyin index and hands the list to the activity.
 * The subscription is registered through addDisposable so the base presenter can manage it. Which
 * view callback runs depends only on whether the key is empty.
 */
package rendatro.cn.presenter;

import com.belvelor.framework.utils.PinYinUtil;
import com.belvelor.framework.utils.StringUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.dbmodel.user.ContactDBBean;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.ForwardCreateChatActivity;
import rendatro.cn.utils.ObjUtil;

public class ForwardCreateChatPresenter extends BasePresenter<ForwardCreateChatActivity> {

    public ForwardCreateChatPresenter(ForwardCreateChatActivity view) {
        this.view = view;
    }

    public void getContactsFromDB(String key) {
        addDisposable(Single.create(new SingleOnSubscribe<List<ContentBean>>() {
            @Override
            public void subscribe(SingleEmitter<List<ContentBean>> emitter) throws Exception {
                // The same key is used for the local like-query here and, later, to choose which
                // view callback gets the result.
                List<ContactDBBean> local_contacts = LocalRepository.getInstance().getContactLikeList(key);
                List<ContentBean> contentBeans = new ArrayList<>();
                for (ContactDBBean contact : local_contacts) {
                    // skip contacts that are on the black list
                    if (LocalRepository.getInstance().getOneBlackList(contact.getTargetUserId()) != null) {
                        continue;
                    }
                    contentBeans.add(ObjUtil.convert(contact));
                }

                // A synthetic row is built with fixed name and index-tag literals, item type 1 and
                // the top flag. It is inserted at index 0 so it always leads the list, ahead of
                // every real contact.
                ContentBean contentBean = new ContentBean();
                contentBean.setTargetUserName("-_-!");
                contentBean.setBaseIndexTag("\ud83d\udd0d");
                contentBean.setItemType(1);
                contentBean.setTop(true);
                contentBeans.add(0, contentBean);

                // Runs after the header is inserted, so the header also gets a pinyin index. Items
                // with a blank name keep whatever baseIndexPinyin they already had.
                for (ContentBean bean : contentBeans) {
                    if (StringUtils.isNotBlank(bean.getTargetUserName())) {
                        String pinyin = PinYinUtil.getPinyin(bean.getTargetUserName().trim()).toUpperCase();
                        bean.setBaseIndexPinyin(pinyin);
                    }
                }
                emitter.onSuccess(contentBeans);
            }
        }).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(success -> {
                    if (success != null) {
                        if (view != null) {
                            // With an empty key the view is first told the search failed, with an
                            // empty message, and then gets the list as normal content: key ""
                            // leads to searchKeyWordFail("", "") and then onLoad(list). With a
                            // non-empty key the list goes to searchKeyWordSuccess instead.
                            if (key.isEmpty()) {
                                view.searchKeyWordFail(key, "");
                                view.onLoad(success);
                            } else {
                                view.searchKeyWordSuccess(key, success);
                            }
                        }
                    } else {
                        view.searchKeyWordFail(key, "");
                    }
                }));
    }

}
