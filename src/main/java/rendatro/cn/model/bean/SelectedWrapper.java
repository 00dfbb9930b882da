package rendatro.cn.model.bean;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class SelectedWrapper<T> implements Serializable {
    private T item;
    private boolean selected;

    public SelectedWrapper(T item) {
        this.item = item;
    }
}
