/*
 * Supplies the phone-contact list for inviting people by SMS and filters it by a search keyword.
 * getContactsPhone reads the device contacts on an io thread and converts them to ContentBean
 * rows. It fills in missing photos from locally stored users with the same phone number and
 * delivers the list to the view on the main thread. That list, like a non-empty search result from
 * searchFriendToGroup, starts with the same header row of item type 1 marked as top, and the
 * search skips such rows when matching.
 */
package rendatro.cn.presenter;

import com.belvelor.framework.model.PhoneContact;
import com.belvelor.framework.utils.PhoneContactUtil;
import com.belvelor.framework.utils.StringUtils;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.ui.activity.InviteBySMSActivity;
import rendatro.cn.utils.ObjUtil;

public class InviteBySMSPresenter extends BasePresenter<InviteBySMSActivity> {

    public InviteBySMSPresenter(InviteBySMSActivity view) {
        this.view = view;
    }

    public void getContactsPhone() {
        addDisposable(Single.create((SingleOnSubscribe<List<ContentBean>>) emitter -> {
            List<PhoneContact> phoneContacts = PhoneContactUtil.getPhoneContacts();
            List<ContentBean> contentBeans = new ArrayList<>();
            // Contacts for which ObjUtil.convert returns null are dropped.
            for (PhoneContact phoneContact : phoneContacts) {
                ContentBean contentBean = ObjUtil.convert(phoneContact);
                if (contentBean != null) {
                    MUserInfo userInfo = contentBean.getTargetUser();
                    // Photo fields are copied only when the contact has no photo id, has a phone,
                    // and a local user with that phone exists, so an existing photo is never
                    // overwritten.
                    if (StringUtils.isBlank(userInfo.getPhotoFileId()) && StringUtils.isNotBlank(userInfo.getPhone())) {
                        String phone = userInfo.getPhone();
                        MUserInfoDB mUserInfoDB = LocalRepository.getInstance().getMUserInfoDBByPhone(phone);
                        if (mUserInfoDB != null) {
                            userInfo.setPhotoFileId(mUserInfoDB.getPhotoFileId());
                            userInfo.setPhotoBackground(mUserInfoDB.getPhotoBackground());
                        }
                    }
                    contentBeans.add(contentBean);
                }
            }
            // The header row is inserted at index 0 after the loop, so it comes before every
            // contact.
            ContentBean partition = new ContentBean();
            partition.setTargetUserName("-_-!");
            partition.setBaseIndexTag("\uD83D\uDD0D");
            partition.setItemType(1);
            partition.setTop(true);
            contentBeans.add(0, partition);
            emitter.onSuccess(contentBeans);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ContentBean>>() {
                    @Override
                    public void accept(List<ContentBean> contentBeans) throws Exception {
                        view.onLoad(contentBeans);
                    }
                }));
    }

    /**
     * Returns the matching beans from datas, or an empty list without a header when the view is
     * null or the keyword is null or blank.
     */
    public List<ContentBean> searchFriendToGroup(String keyword, List<ContentBean> datas) {
        List<ContentBean> cds = new ArrayList<>();
        if (view == null) {
            return cds;
        }
        if (keyword == null || StringUtils.isBlank(keyword)) {
            return cds;
        }
        for (ContentBean contentBean : datas) {
            // Header rows are never matched.
            if (contentBean.getItemType() == 1) {
                continue;
            }
            String s = contentBean.getTargetUserName() == null ? "" : contentBean.getTargetUserName();
            String phone = contentBean.getTargetUser().getPhone() != null ? contentBean.getTargetUser().getPhone() : "";
            // The phone check is a case-sensitive substring test, while the name check ignores
            // case, so the keyword "li" finds "Lily". The matched keyword is stored on the bean
            // itself, which changes the caller's item.
            if (phone.contains(keyword)) {
                contentBean.setKeyPhone(keyword);
                // The contains check keeps a contact that matches on both phone and name from
                // being added twice.
                if (!cds.contains(contentBean)) {
                    cds.add(contentBean);
                }
            }
            if (s.toLowerCase().contains(keyword.toLowerCase())) {
                contentBean.setKeyWord(keyword);
                if (!cds.contains(contentBean)) {
                    cds.add(contentBean);
                }
            }
        }
        // The header is added even when nothing matched, so a non-blank keyword always yields at
        // least one row.
        ContentBean partition = new ContentBean();
        partition.setTargetUserName("-_-!");
        partition.setBaseIndexTag("\uD83D\uDD0D");
        partition.setItemType(1);
        partition.setTop(true);
        cds.add(0, partition);
        return cds;
    }
}
