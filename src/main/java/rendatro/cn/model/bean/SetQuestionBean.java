package rendatro.cn.model.bean;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class SetQuestionBean implements Serializable {
    private String code;
    private String title;
    private String answer;
}
