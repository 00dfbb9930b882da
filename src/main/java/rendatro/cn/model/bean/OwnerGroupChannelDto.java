/*
 * Serializable holder for a list of ChannelBean objects in chatChannelDto, with a plain getter and
 * setter. The list stays null until it is set.
 */
package rendatro.cn.model.bean;

import java.io.Serializable;
import java.util.List;

import rendatro.cn.model.bean.im.ChannelBean;

public class OwnerGroupChannelDto implements Serializable {

    private List<ChannelBean> chatChannelDto;

    public List<ChannelBean> getChatChannelDto() {
        return chatChannelDto;
    }

    public void setChatChannelDto(List<ChannelBean> chatChannelDto) {
        this.chatChannelDto = chatChannelDto;
    }
}
