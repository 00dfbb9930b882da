/*
 * Plain public-field holder for phone mute, PC online and PC OS state.
 */
package rendatro.cn.model.bean.im;

public class PcOnlineBean {
    public boolean phoneMute;
    public boolean pcOnline;
    public String pcOs;
}
