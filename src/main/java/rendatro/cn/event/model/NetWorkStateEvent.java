/*
 * Wraps the NetWorkState passed to its constructor in a public field.
 */
package rendatro.cn.event.model;

import com.belvelor.framework.manager.NetWorkState;

public class NetWorkStateEvent {
    public NetWorkState netWorkState;

    public NetWorkStateEvent(NetWorkState netWorkState) {
        this.netWorkState = netWorkState;
    }
}
