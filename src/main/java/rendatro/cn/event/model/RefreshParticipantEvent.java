/*
 * Carries the ParticipantChannel passed to its only constructor, whose participants receivers
 * should refresh.
 */
package rendatro.cn.event.model;

import rendatro.cn.model.bean.contact.ParticipantChannel;

public class RefreshParticipantEvent {
    public ParticipantChannel participantChannel;

    public RefreshParticipantEvent(ParticipantChannel participantChannel) {
        this.participantChannel = participantChannel;
    }
}
