package rendatro.cn.model.bean;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import rendatro.cn.model.bean.im.MyMessage;
import java.io.Serializable;
import java.util.List;

@Getter
@Setter
@NoArgsConstructor
public class HistoryChatBean implements Serializable {
    private List<MyMessage> content;
}
