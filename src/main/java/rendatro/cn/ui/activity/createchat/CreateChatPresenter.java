/*
 * Fetches the user's friends and, when a keyword is given, narrows them to search hits, then
 * delivers the list on the main thread. The search stream's result is mapped against the local
 * contact list. Only friends who are not blacklisted and have a non-empty display name are kept,
 * indexed by target user id. Without a keyword all of them are returned; with one, only ids
 * present in the search results are returned, in search order, carrying the match details.
 */
package rendatro.cn.ui.activity.createchat;

import android.text.TextUtils;

import com.belvelor.framework.rx.RxSchedulers;
import com.belvelor.framework.utils.EmptyUtil;
import com.belvelor.framework.utils.PinYinUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rendatro.cn.helper.UserHelper;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.repository.ContactRepository;
import rendatro.cn.model.repository.ContactsRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.ui.adapter.search.bean.content.ContactsSearchResult;

public class CreateChatPresenter extends CreateChatContract.Presenter {

    public CreateChatPresenter(CreateChatContract.View view) {
        super(view);
    }


    @Override
    public void queryContacts(String keyword) {
        ContactsRepository.getInstance()
                .queryContactsByKey(keyword).map(list -> {
            List<ContentBean> result = new ArrayList<>();
            // The stored contact objects are modified in place below, so the keyword and match
            // fields set on one query remain on the same objects until they are reset.
            List<ContentBean> data = ContactRepository.getInstance().queryContacts();
            if (EmptyUtil.isEmpty(data)) {
                return result;
            }
            Map<String, ContentBean> dataMap = new HashMap<>();
            for (ContentBean item : data) {
                // Clears any keyword left over from an earlier search, so the full list does not
                // show stale highlighting.
                item.setKeyWord("");
                if ((UserHelper.isMyFriend(item)) && (!UserHelper.isInMyBlacklist(item.getTargetUserId()))) {
                    String displayName = UserHelper.getDisplayName(item.getTargetUserId());
                    if (!TextUtils.isEmpty(displayName)) {
                        // The uppercased pinyin of the trimmed display name drives the index
                        // letter and the section grouping. A duplicate target id keeps the last
                        // entry.
                        item.setBaseIndexPinyin(PinYinUtil.getPinyin(displayName.trim()).toUpperCase());
                        dataMap.put(item.getTargetUserId(), item);
                    }
                }
            }
            if (TextUtils.isEmpty(keyword)) {
                // The values come from a HashMap, so in this case the returned order is not
                // defined by the input order.
                result.addAll(dataMap.values());
                return result;
            }
            // Output follows the search result order. A hit whose id is not in dataMap (not a
            // friend, blacklisted or unnamed) is dropped.
            for (ContactsSearchResult contactsSearchResult : list) {
                ContentBean bean = dataMap.get(contactsSearchResult.getTargetUserId());
                if (bean != null) {
                    bean.setKeyWord(keyword);
                    bean.mainInfo = contactsSearchResult.getMainInfo();
                    bean.minorInfo = contactsSearchResult.getMinorInfo();
                    bean.minorInfoMatchType = contactsSearchResult.getMinorInfoMatchType();
                    result.add(bean);
                }
            }
            return result;
        }).compose(RxSchedulers.io_main()).subscribe(new ResponseSubscriber<List<ContentBean>>() {
            @Override
            protected void onSuccess(List<ContentBean> data) {
                // The callback is skipped when the presenter no longer holds a view.
                if (view != null) {
                    view.onContacts(keyword, data);
                }
            }

            @Override
            protected void onFail(String msg) {
                if (view != null) {
                    view.onLoadFail(msg);
                }
            }
        });
    }
}
