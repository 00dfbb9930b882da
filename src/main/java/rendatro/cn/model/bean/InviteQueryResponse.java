/*
 * Public-field result of an invite query. Any field that was never filled is null, or 0 for
 * status.
 */
package rendatro.cn.model.bean;

import java.util.List;

public class InviteQueryResponse {
    public int status;
    public String inviteDesc;
    public List<MUserInfo> invitee;
    public ParticipantListDto inviter;
}
