/*
 * Loads and edits the user's contact list for a LoadCallBack view and reports friend edits to an
 * optional listener. getContacts first shows the list read from the local database, then starts a
 * network sync whose success re-runs that local read, so the view's onLoad can be called twice:
 * once with the stored list and once after the sync. The contact group list is fetched alongside
 * the sync and stored in WeTalkCacheUtil. Renaming and deleting friends report only through
 * ContactPresenterListener, so their results go nowhere until setContactPresenterListener has been
 * called. Friend requests are delivered through the same onLoad as contact lists.
 */
package rendatro.cn.presenter;

import com.belvelor.framework.rx.RxSchedulers;
import com.belvelor.framework.utils.PinYinUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.contact.ContactApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.contact.ContactBean;
import rendatro.cn.model.bean.contact.ContactGroupBean;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.contact.UpdateContactRemarkData;
import rendatro.cn.model.dbmodel.user.ContactDBBean;
import rendatro.cn.model.repository.ContactRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ParamsUtil;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

public class ContactPresenter extends BasePresenter {
    /**
     * Receives both contact lists and friend-request results through onLoad; every callback checks
     * it for null, so results are dropped when it is null.
     */
    private LoadCallBack view;
    /**
     * Optional; the rename and delete callbacks check it for null and silently drop their outcome
     * until it is set.
     */
    private ContactPresenterListener contactPresenterListener;

    public ContactPresenter(LoadCallBack view) {
        this.view = view;
    }

    public void getUserInfo() {
        Map<String, Object> map = ParamsUtil.getDefaltParams();
    }

    public void setContactPresenterListener(ContactPresenterListener contactPresenterListener) {
        this.contactPresenterListener = contactPresenterListener;
    }

    /**
     * The ResponseSubscriber turns the outcome into modifyFriendInfoSucess or
     * modifyFriendInfoFail. The response body is not read, and no message reaches the listener.
     */
    public void modifyFriendInfo(String name, String channelId, String id) {
        Map<String, Object> map = ParamsUtil.getDefaltParams();
        map.put("name", name);
        map.put("channelId", channelId);
        map.put("id", id);
        ContactApiFactory.getInstance().updateFriend(name, channelId, id)
                .compose(RxSchedulers.io_main())
                .subscribe(new ResponseSubscriber<UpdateContactRemarkData>() {
                    @Override
                    protected void onSuccess(UpdateContactRemarkData data) {
                        if (contactPresenterListener != null) {
                            contactPresenterListener.modifyFriendInfoSucess();
                        }
                    }

                    @Override
                    protected void onFail(String msg) {
                        if (contactPresenterListener != null) {
                            contactPresenterListener.modifyFriendInfoFail();
                        }
                    }
                });
    }

    /**
     * Deletes a contact through ContactRepository and passes flag through unchanged. The returned
     * map is ignored; only success or failure reaches the listener.
     */
    public void deleteFriend(String id, String flag) {
        ContactRepository.getInstance()
                .deleteContact(id, flag)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map data) {
                        if (contactPresenterListener != null) {
                            contactPresenterListener.deleteFriendSucess();
                        }
                    }

                    @Override
                    protected void onFail(String msg) {
                        if (contactPresenterListener != null) {
                            contactPresenterListener.deleteFriendFail();
                        }
                    }
                });
    }

    /**
     * Order matters: the stored list reaches the view first, and the network refresh later
     * replaces it with a second onLoad.
     */
    public void getContacts() {
        getContactsFromDB();

        getContactsFromNet();
    }

    public void getContactsFromDB() {
        // When showErrorApp returns true, nothing is read and the view receives no list.
        if(WeTalkCacheUtil.showErrorApp()) return;

        // Registered through addDisposable, unlike the network subscriptions in this class.
        addDisposable(Single.create((SingleOnSubscribe<List<ContentBean>>) e -> {
            // Each row from getContactListRemoveBL becomes one ContentBean via ObjUtil.convert, in
            // the order the repository returns.
            List<ContactDBBean> dbList = LocalRepository.getInstance().getContactListRemoveBL();
            List<ContentBean> list = new ArrayList<>();
            for (ContactDBBean db : dbList) {
                list.add(ObjUtil.convert(db));
            }
            // A synthetic row with item type 1 and top set is always put at index 0, even when the
            // database is empty. With three stored contacts, the view therefore gets four items.
            ContentBean searchItem = new ContentBean();
            searchItem.setTargetUserName("-_-!");
            searchItem.setBaseIndexTag("\ud83d\udd0d");
            searchItem.setItemType(1);
            searchItem.setTop(true);
            list.add(0, searchItem);
            // The pinyin loop runs after the synthetic row is inserted, so that row gets a key
            // from its placeholder name too. Rows with a blank name are left untouched by this
            // loop.
            for (ContentBean bean : list) {
                if (StringUtils.isNotBlank(bean.getTargetUserName())) {
                    // The name is trimmed before conversion and the result upper-cased, so leading
                    // spaces and letter case do not change the index key.
                    bean.setBaseIndexPinyin(PinYinUtil.getPinyin(bean.getTargetUserName().trim()).toUpperCase());
                }
            }
            e.onSuccess(list);
        })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(contactsBeans -> {
                    if (contactsBeans != null && view != null) {
                        view.onLoad(contactsBeans);
                    }
                }, Throwable::printStackTrace));
    }

    /**
     * Starts two independent requests, the contact sync and the group list; neither waits for the
     * other.
     */
    public void getContactsFromNet() {
        if(WeTalkCacheUtil.showErrorApp()) return;

        ContactRepository.getInstance()
                .syncContacts()
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<List<ContentBean>>() {
                    @Override
                    protected void onSuccess(List<ContentBean> contactsBeans) {
                        // The list returned by the sync is ignored. The view is refreshed by
                        // re-reading the local database, which repeats the showErrorApp check and
                        // adds the synthetic row again.
                        getContactsFromDB();
                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtils.show(msg);
                    }
                });

        // Failures here are ignored, so WeTalkCacheUtil keeps whatever group list it held before.
        ContactApiFactory.getInstance().getContactGroupList()
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<CommonResult<List<ContactGroupBean>>>() {
                    @Override
                    protected void onSuccess(CommonResult<List<ContactGroupBean>> data) {
                        WeTalkCacheUtil.setContactGroupList(data.getData());
                    }

                    @Override
                    protected void onFail(String msg) {

                    }
                });
    }

    /**
     * Requests page 0 with size 10000 as one large page. The ContactBean goes to the same onLoad
     * used for contact lists, so the view has to tell the two types apart.
     */
    public void getFriendRequest() {
        ContactApiFactory.getInstance().friendRequest(0, 10000)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ContactBean>() {
                    @Override
                    protected void onSuccess(ContactBean contactBean) {
                        if (view != null) {
                            view.onLoad(contactBean);
                        }
                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }

    /**
     * Has one success and one failure callback each for rename and delete, none carrying a
     * payload.
     */
    public interface ContactPresenterListener {
        void modifyFriendInfoSucess();

        void modifyFriendInfoFail();

        void deleteFriendSucess();

        void deleteFriendFail();
    }
}
