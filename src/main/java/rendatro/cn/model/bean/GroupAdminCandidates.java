/*
 * A list entry holding a member's data, taken from a group participant search result, a
 * ParticipantChannel or both, plus five boolean flags. The flags mark whether the member is an
 * admin or a candidate, whether each of those is checked, and a lucency state for candidates.
 * Setters store values as given, and nothing here keeps the flags consistent with one another.
 */
package rendatro.cn.model.bean;

import com.belvelor.framework.base.adpter.entity.MultiItemEntity;

import java.io.Serializable;

import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.ui.adapter.search.bean.content.GroupParticipantSearchResult;

public class GroupAdminCandidates implements Serializable, MultiItemEntity {
    /**
     * Each flag is independent and false by default. Setting isAdminChecked, for example, does not
     * change isAdmin.
     */
    private boolean isAdmin;
    private boolean isCandidates;
    private boolean isAdminChecked;
    private boolean isCandidatesChecked;
    private boolean isCandidatesLucency;
    /**
     * Either reference may be null, so callers must check the one they read.
     */
    private GroupParticipantSearchResult searchResult;
    private ParticipantChannel extraData;

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public boolean isCandidates() {
        return isCandidates;
    }

    public void setCandidates(boolean candidates) {
        isCandidates = candidates;
    }

    public boolean isAdminChecked() {
        return isAdminChecked;
    }

    public void setAdminChecked(boolean adminChecked) {
        isAdminChecked = adminChecked;
    }

    public boolean isCandidatesChecked() {
        return isCandidatesChecked;
    }

    public void setCandidatesChecked(boolean candidatesChecked) {
        isCandidatesChecked = candidatesChecked;
    }

    public boolean isCandidatesLucency() {
        return isCandidatesLucency;
    }

    public void setCandidatesLucency(boolean candidatesLucency) {
        isCandidatesLucency = candidatesLucency;
    }

    public ParticipantChannel getExtraData() {
        return extraData;
    }

    public void setExtraData(ParticipantChannel extraData) {
        this.extraData = extraData;
    }

    public GroupParticipantSearchResult getSearchResult() {
        return searchResult;
    }

    public void setSearchResult(GroupParticipantSearchResult searchResult) {
        this.searchResult = searchResult;
    }

    /**
     * Always 0, so every instance reports the same item type to the MultiItemEntity contract.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
