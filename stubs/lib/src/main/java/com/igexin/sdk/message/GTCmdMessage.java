// Stand-in for Getui's com.igexin.sdk.message.GTCmdMessage: the answer to a command such as setTag.
package com.igexin.sdk.message;

public class GTCmdMessage extends GTPushMessage {
    public static final int SET_TAG_RESULT = 10009;

    private final int action;
    private final String sn;
    private final String code;

    public GTCmdMessage(int action, String sn, String code) {
        this.action = action;
        this.sn = sn;
        this.code = code;
    }

    public int getAction() {
        return action;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "GTCmdMessage{action=" + action + ", sn=" + sn + ", code=" + code + "}";
    }
}
