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
public class LightText implements Serializable {
    private String text;
    private int start;
    private int end;

    /** True when [start, end) marks a part of the text to highlight. */
    public boolean isLightWorkable() {
        return text != null && start >= 0 && end > start && end <= text.length();
    }
}
