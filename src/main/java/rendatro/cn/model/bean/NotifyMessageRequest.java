package rendatro.cn.model.bean;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class NotifyMessageRequest implements Serializable {
    private int contentType;
    private String messageContent;
    private String messageType;
    private String subTitle;
    private String title;
}
