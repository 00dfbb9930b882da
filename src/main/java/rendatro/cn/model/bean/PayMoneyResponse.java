/*
 * Payment response holding an Alipay order string and a WechatResponse.
 */
package rendatro.cn.model.bean;

import java.io.Serializable;

public class PayMoneyResponse implements Serializable{
    private String orderAlipayStr;
    private WechatResponse wechat;

    public String getOrderAlipayStr() {
        return orderAlipayStr;
    }

    public void setOrderAlipayStr(String orderAlipayStr) {
        this.orderAlipayStr = orderAlipayStr;
    }

    /**
     * getAlipay and setAlipay use the same orderAlipayStr field as the OrderAlipayStr pair, so a
     * value set under either name is read back under both.
     */
    public String getAlipay() {
        return orderAlipayStr;
    }

    public void setAlipay(String orderAlipayStr) {
        this.orderAlipayStr = orderAlipayStr;
    }

    public WechatResponse getWechat() {
        return wechat;
    }

    public void setWechat(WechatResponse wechat) {
        this.wechat = wechat;
    }
}
