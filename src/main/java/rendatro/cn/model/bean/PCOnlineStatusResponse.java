/*
 * Carries a PC device's OS code, its online state and a phone mute flag, either set directly or
 * copied from a PcOnlineBean.
 */
package rendatro.cn.model.bean;

import rendatro.cn.model.bean.im.PcOnlineBean;

/**
 * 在线PC设备状态
 */
public class PCOnlineStatusResponse {

    public String pcOs;
    public boolean pcOnline;
    public boolean phoneMute;

    public PCOnlineStatusResponse() {
    }

    /**
     * bean must be non-null; its three fields are copied as they are.
     */
    public PCOnlineStatusResponse(PcOnlineBean bean) {
        this.pcOnline = bean.pcOnline;
        this.pcOs = bean.pcOs;
        this.phoneMute = bean.phoneMute;
    }

    /**
     * 获取 pc 操作系统的文本描述
     */
    public String getOsText() {
        // Calling equals on the literal keeps a null pcOs from throwing. Any value other than
        // "win" or "mac", including null, gives "PC".
        if ("win".equals(pcOs)) {
            return "Windows";
        }
        if ("mac".equals(pcOs)) {
            return "MacOS";
        } else {
            return "PC";
        }
    }

}
