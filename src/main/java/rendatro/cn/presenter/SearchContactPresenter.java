/*
 * Loads the local contact list for SearchContactActivity and filters it by keyword.
 * getContactsFromDB reads the contacts inside a Single, skips every contact found in the local
 * blacklist and converts the rest to ContentBean. It gives each one an uppercase pinyin index from
 * its remark name before handing the list to view.onLoad. searchFriendToGroup runs searchContacts
 * over a list like that one, keeps the contacts that ContactsSearchResult.matchResult accepts, and
 * copies each match's display fields back onto the beans it was given.
 */
package rendatro.cn.presenter;

import com.belvelor.framework.utils.PinYinUtil;
import com.belvelor.framework.utils.StringUtils;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.search.ContactsSearchResult;
import rendatro.cn.model.dbmodel.user.ContactDBBean;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ParamsUtil;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.SearchContactActivity;
import rendatro.cn.utils.ObjUtil;

public class SearchContactPresenter extends BasePresenter<SearchContactActivity> {

    public SearchContactPresenter(SearchContactActivity view) {
        this.view = view;
    }

    public void getContactsFromDB() {
        Map<String, Object> map = ParamsUtil.getDefaltParams();
        map.put("page", 0);
        map.put("size", 10000);

        // The blacklist check makes one repository lookup per contact, so its cost grows with the
        // size of the contact list.
        Single<List<ContentBean>> single = Single.create((SingleOnSubscribe<List<ContentBean>>) e -> {
            List<ContactDBBean> userList = LocalRepository.getInstance().getContactList();
            List<ContentBean> userInfos = new ArrayList<>();
            for (ContactDBBean userBean : userList) {
                if (LocalRepository.getInstance().getOneBlackList(userBean.getTargetUserId()) != null) {
                    continue;
                }
                userInfos.add(ObjUtil.convert(userBean));
            }
            for (ContentBean bean : userInfos) {
                if (StringUtils.isNotBlank(bean.getTargetUserName())) {
                    // The pinyin comes from the trimmed remark name and is uppercased; a contact
                    // with a blank remark name keeps whatever index it already had.
                    bean.setBaseIndexPinyin(PinYinUtil.getPinyin(bean.getTargetUserName().trim()).toUpperCase());
                }
            }
            e.onSuccess(userInfos);
        });
        addDisposable(single.compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(data -> {
                    // The list is delivered only while a view is attached; a null result is
                    // dropped.
                    if (data != null && view != null) {
                        view.onLoad(data);
                    }
                }));
    }

    /**
     * 为列表项设置搜索信息
     *
     * @param keyword   关键词
     * @param userList 联系人列表
     */
    public List<ContentBean> searchFriendToGroup(String keyword, List<ContentBean> userList) {
        // Results keep the order searchContacts returns. For each result, the first bean in
        // userList with the same target user ID is updated in place and added, so the returned
        // beans are the same objects as those in userList. A blank keyword or an empty list yields
        // a new empty list.
        List<ContentBean> useList = new ArrayList<>();
        List<ContactsSearchResult> result = searchContacts(keyword, userList);
        if (result.isEmpty()) {
            return new ArrayList<>();
        }

        for (ContactsSearchResult resultBean : result) {
            for (ContentBean bean : userList) {
                // Because of the break, a target user ID that appears twice in userList only ever
                // picks its first occurrence.
                if (resultBean.getTargetUserId().equals(bean.getTargetUserId())) {
                    //匹配到好友
                    bean.setKeyWord(keyword);
                    // These fields are written onto the shared bean, so a later search overwrites
                    // the values left on it by an earlier one.
                    bean.mainInfo = resultBean.getMainInfo();
                    bean.minorInfo = resultBean.getMinorInfo();
                    bean.minorInfoMatchType = resultBean.getMinorInfoMatchType();
                    useList.add(bean);
                    break;
                }
            }
        }
        return useList;
    }

    /**
     * 执行搜索功能
     *
     * @param keyword 关键词
     * @return 搜索结果列表
     */
    private List<ContactsSearchResult> searchContacts(String keyword, List<ContentBean> userList) {
        // A null or blank keyword, or a null or empty contact list, returns an empty modifiable
        // list rather than null, so callers can test isEmpty directly.
        List<ContactsSearchResult> contactsSearchResults = new ArrayList<>();

        // 参数校验
        if (keyword == null || keyword.trim().isEmpty()) {
            return contactsSearchResults;
        }

        if (userList == null || userList.isEmpty()) {
            return contactsSearchResults;
        }

        // Only the keyword is trimmed; the contact fields reach matchResult as stored.
        String trimmedKeyword = keyword.trim();

        // 遍历所有联系人进行匹配
        for (ContentBean targetUser : userList) {
            // Contacts without a target user object are skipped, because the nickname, username,
            // phone and avatar all come from it.
            MUserInfo muserInfo = targetUser.getTargetUser();
            if (muserInfo == null) {
                continue;
            }
            ContactsSearchResult.ContactsInfo contactsInfo = new ContactsSearchResult.ContactsInfo();
            contactsInfo.remarkName = targetUser.getTargetUserName();
            contactsInfo.nickname = muserInfo.getNickname();
            contactsInfo.bcid = muserInfo.getUsername();
            // The phone takes part in matching only when isShowPhone is set; otherwise an empty
            // string is used in its place.
            contactsInfo.phone = muserInfo.isShowPhone() ? muserInfo.getPhone() : "";
            contactsInfo.avatarUrl = muserInfo.getPhotoFileId();
            contactsInfo.targetUserId = targetUser.getTargetUserId();
            contactsInfo.sendAtLong = targetUser.getLastChatAtLong();

            ContactsSearchResult contactsSearchResult = new ContactsSearchResult();
            if (contactsSearchResult.matchResult(trimmedKeyword, contactsInfo)) {//结果匹配染色成功
                contactsSearchResults.add(contactsSearchResult);
            }
        }
        return contactsSearchResults;
    }
}
