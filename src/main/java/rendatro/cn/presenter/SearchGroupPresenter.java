/*
 * Loads the members of one group from the local store, leaving out the current user, converts them
 * to ContentBean and gives them to the view synchronously on the caller's thread.
 * getSearchGroupMember then narrows such a list by a key. It matches against phone, username and
 * name, records which field matched on each bean, and returns the matches in a new list.
 */
package rendatro.cn.presenter;

import com.belvelor.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.ui.activity.SearchGroupActivity;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

public class SearchGroupPresenter extends BasePresenter<SearchGroupActivity> {

    public SearchGroupPresenter(SearchGroupActivity view) { this.view = view; }

    public void getGroupMember(String channelId) {
        List<ParticipantChannelDB> groupUserList = LocalRepository.getInstance().getGroupUserList(channelId);
        List<ContentBean> listTmps = new ArrayList<>();
        // The repository result is iterated without a null check, so this relies on
        // getGroupUserList returning a list.
        for (ParticipantChannelDB p : groupUserList) {
            // readPersonID is the receiver of equals, so the cached person id must be non-null
            // here.
            if (!WeTalkCacheUtil.readPersonID().equals(p.getUserId())) {
                listTmps.add(ObjUtil.convertContact(p));
            }
        }
        if (view != null) {
            view.onLoad(listTmps);
        }
    }

    /**
     * A null view, or a null or blank key, returns an empty list. Otherwise the beans in listTmps
     * are changed in place: each of the three marks is set to the key or cleared to "".
     */
    public List<ContentBean> getSearchGroupMember(String searchKey, List<ContentBean> listTmps){
        List<ContentBean> listTmpsOld = new ArrayList<>();
        if (view == null) {
            return listTmpsOld;
        }
        if (searchKey != null && !StringUtils.isBlank(searchKey)) {
            for (ContentBean contentBean : listTmps) {
                String name =
                        contentBean.getTargetUserName() == null ?
                        "" :
                                contentBean.getTargetUserName();
                // getTargetUser is dereferenced without a null check, so every bean must carry a
                // target user.
                String phone =
                        contentBean.getTargetUser().getPhone() == null ?
                                "" :
                                contentBean.getTargetUser().getPhone();
                String bcId = contentBean.getTargetUser().getUsername() == null ?
                        "" :
                        contentBean.getTargetUser().getUsername();
                // A bean is added at most once even when several fields match, using ContentBean
                // equality. A field's mark is cleared whenever that field does not match.
                if (phone.contains(searchKey)) {
                    contentBean.setKeyPhone(searchKey);
                    if (!listTmpsOld.contains(contentBean)) {
                        listTmpsOld.add(contentBean);
                    }
                } else {
                    contentBean.setKeyPhone("");
                    if (listTmpsOld.contains(contentBean)) {
                        listTmpsOld.get(listTmpsOld.indexOf(contentBean)).setKeyPhone("");
                    }
                }
                // The username is compared case-sensitively, as the phone is above.
                if (bcId.contains(searchKey)) {
                    contentBean.setKeyBCID(searchKey);
                    if (!listTmpsOld.contains(contentBean)) {
                        listTmpsOld.add(contentBean);
                    }
                } else {
                    contentBean.setKeyBCID("");
                    if (listTmpsOld.contains(contentBean)) {
                        listTmpsOld.get(listTmpsOld.indexOf(contentBean)).setKeyBCID("");
                    }
                }
                // Only the name is compared case-insensitively. A key "AL" matches the name
                // "alice" but not the username "alice".
                if (name.toLowerCase().contains(searchKey.toLowerCase())) {
                    contentBean.setKeyWord(searchKey);
                    if (!listTmpsOld.contains(contentBean)) {
                        listTmpsOld.add(contentBean);
                    }
                } else {
                    contentBean.setKeyWord("");
                    if (listTmpsOld.contains(contentBean)) {
                        listTmpsOld.get(listTmpsOld.indexOf(contentBean)).setKeyWord("");
                    }
                }
            }
        }
        return listTmpsOld;
    }
}
