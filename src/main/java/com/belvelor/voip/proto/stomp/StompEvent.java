/*
 * Defines the integer event codes and receipt ids used in VoIP signalling and sorts codes into
 * call families. Each isXxxEvent method checks a code against that family's request, sync and
 * notify constants. Each getXxxGroupEvent method folds the family's constants into one value with
 * bitwise OR. isVoIPEvent accepts a code that matches any family or any group value, and
 * VoIPProtoClient uses it to reject decoder registrations outside those families.
 */
package com.belvelor.voip.proto.stomp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stomp协议事件
 */
public class StompEvent {

    /**
     * Receipt id strings, one per signalling action; this class treats them only as fixed values.
     */
    public final static String ANSWER_RECEIPT_ID       = "e881a3e0-7706-4cd8-9986-246962ec8b4b";
    public final static String BYE_RECEIPT_ID          = "1e33f1d7-9731-497a-be19-eae21d4bb2e9";
    public final static String CANCEL_RECEIPT_ID       = "0af48c9e-2b27-482e-a2ae-e1569ef3e413";
    public final static String CONNECTED_RECEIPT_ID    = "276cff10-2249-4d79-a3f4-bef3f60ddddb0";
    public final static String CANDIDATE_RECEIPT_ID    = "53ef68f3-d512-4d84-8fba-c966c91bc17b";
    public final static String CONSULT_RECEIPT_ID      = "418d56a5-23d0-4781-80fc-f942034904f1";
    public final static String INVITE_RECEIPT_ID       = "198eefa5-6e90-4194-a513-03d5bd058101";
    public final static String TRY_REINVITE_RECEIPT_ID = "276cff10-2249-4d79-a3f4-bef3f60bbbd0";

    /**
     * The NOTIFY constants below share these request values, so a code alone does not tell a
     * request from its notify.
     */
    public final static int INVITE       = 701;
    public final static int CANCEL       = 705;
    public final static int ANSWER       = 703;
    public final static int BYE          = 707;
    public final static int CANDIDATE    = 709;
    public final static int CONSULT      = 711;
    public final static int CONNECTED    = 715;
    public final static int LOGOUT_CHAT  = 101;
    public final static int TOPIC_LIST   = 205;
    /**
     * Each sync code is its request code plus one; for example, INVITE is 701 and INVITE_SYNC is
     * 702.
     */
    public final static int INVITE_SYNC  = 702;
    public final static int ANSWER_SYNC  = 704;
    public final static int CANCEL_SYNC  = 706;
    public final static int BYE_SYNC     = 708;
    public final static int CONSULT_SYNC = 712;

    /**
     * Every ack constant is 700, so an ack's code does not say which action it acknowledges;
     * VoIPProtoClient picks ack decoders by the StompMessage instead.
     */
    public final static int INVITE_ACK  = 700;
    public final static int CANCEL_ACK  = 700;
    public final static int ANSWER_ACK  = 700;
    public final static int BYE_ACK     = 700;
    public final static int CANDIDATE_ACK  = 700;
    public final static int CONSULT_ACK  = 700;
    public final static int TRY_REINVITE_ACK  = 700;
    public final static int CONNECTED_ACK  = 700;
    public final static int ACK         = 700;

    public final static int INVITE_NOTIFY  = 701;
    public final static int CANCEL_NOTIFY  = 705;
    public final static int ANSWER_NOTIFY  = 703;
    public final static int BYE_NOTIFY     = 707;
    public final static int CANDIDATE_NOTIFY = 709;
    public final static int CONSULT_NOTIFY = 711;
    /**
     * CALLHEARTBEAT (714) belongs to no family and equals no group value, so isVoIPEvent returns
     * false for it.
     */
    public final static int CALLHEARTBEAT = 714;

    public final static int TRY_REINVITE = 713;

    /**
     * A source-retained marker with no members; it labels int parameters as event codes, and the
     * compiler does not check the values passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Event {}

    /**
     * True for 700, for any code that a family check accepts, or for a group value; for example,
     * 709 passes through isCandidateEvent, while LOGOUT_CHAT (101) and TOPIC_LIST (205) match
     * nothing and return false.
     */
    public static boolean isVoIPEvent(@Event int event) {
        return isAckEvent(event) ||
                isInviateEvent(event) || getInviteGroupEvent() == event ||
                isAnswerEvent(event) || getAnswerGroupEvent() == event ||
                isCancelEvent(event) || getCancelGroupEvent() == event ||
                isByeEvent(event) || getByeGroupEvent() == event ||
                isCandidateEvent(event) || getCandidateGroupEvent() == event ||
                isConsultEvent(event) || getConsultGroupEvent() == event ||
                isTryReinviteEvent(event) || getTryReinviteGroupEvent() == event ||
                isConnectedEvent(event) || getConnectedGroupEvent() == event;
    }

    public static boolean isInviateEvent(@Event int event) {
        return event == INVITE || event == INVITE_SYNC || event == INVITE_NOTIFY;
    }

    public static boolean isAnswerEvent(@Event int event) {
        return event == ANSWER || event == ANSWER_SYNC || event == ANSWER_NOTIFY;
    }

    public static boolean isCancelEvent(@Event int event) {
        return event == CANCEL || event == CANCEL_SYNC || event == CANCEL_NOTIFY;
    }

    public static boolean isByeEvent(@Event int event) {
        return event == BYE || event == BYE_SYNC || event == BYE_NOTIFY;
    }

    /**
     * All nine constants are 700, so this is true only for 700.
     */
    public static boolean isAckEvent(@Event int event) {
        return event == INVITE_ACK || event == CANCEL_ACK || event == ANSWER_ACK || event == BYE_ACK || event == ACK
                || event == CANDIDATE_ACK || event == CONSULT_ACK || event == CONNECTED_ACK || event == TRY_REINVITE_ACK;
    }

    /**
     * Candidates have no sync code; 709 appears twice, as CANDIDATE and as CANDIDATE_NOTIFY.
     */
    public static boolean isCandidateEvent(@Event int event) {
        return event == CANDIDATE || event == CANDIDATE_NOTIFY;
    }

    public static boolean isTryReinviteEvent(@Event int event) {
        return event == TRY_REINVITE;
    }

    public static boolean isConsultEvent(@Event int event) {
        return event == CONSULT || event == CONSULT_SYNC || event == CONSULT_NOTIFY;
    }

    public static boolean isConnectedEvent(@Event int event) {
        return event == CONNECTED;
    }

    // Group events are the bitwise OR of the events in the group
    public static int getInviteGroupEvent() {
        // For candidates, 709 | 709 = 709, so a family with one distinct code has a group value
        // equal to that code, as TRY_REINVITE and CONNECTED do below.
        return INVITE | INVITE_SYNC | INVITE_NOTIFY;
    }

    public static int getAnswerGroupEvent() {
        return ANSWER | ANSWER_SYNC | ANSWER_NOTIFY;
    }

    public static int getCancelGroupEvent() {
        return CANCEL | CANCEL_SYNC | CANCEL_NOTIFY;
    }

    public static int getByeGroupEvent() {
        return BYE | BYE_SYNC | BYE_NOTIFY;
    }

    /**
     * Not a group value: returns the shared ack code 700.
     */
    public static int getAckEvent() {
        return ACK;
    }

    public static int getCandidateGroupEvent() {
        return CANDIDATE | CANDIDATE_NOTIFY;
    }

    public static int getConsultGroupEvent() {
        return CONSULT | CONSULT_SYNC | CONSULT_NOTIFY;
    }

    public static int getTryReinviteGroupEvent() {
        return TRY_REINVITE;
    }

    public static int getConnectedGroupEvent() {
        return CONNECTED;
    }
}
