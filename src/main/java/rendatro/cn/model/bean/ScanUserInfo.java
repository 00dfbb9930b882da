/*
 * Serializable result of a scan: a qrType string, a MUserInfo user and a ChannelBean channel, each
 * reached through a plain getter and setter.
 */
package rendatro.cn.model.bean;

import java.io.Serializable;

import rendatro.cn.model.bean.im.ChannelBean;

public class ScanUserInfo implements Serializable {
    private String qrType;
    private MUserInfo user;
    private ChannelBean channel;

    public String getQrType() {
        return qrType;
    }

    public void setQrType(String qrType) {
        this.qrType = qrType;
    }

    public MUserInfo getUser() {
        return user;
    }

    public void setUser(MUserInfo user) {
        this.user = user;
    }

    public ChannelBean getChannel() {
        return channel;
    }

    public void setChannel(ChannelBean channel) {
        this.channel = channel;
    }
}
