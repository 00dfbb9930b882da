package rendatro.cn.model.bean;

import com.belvelor.framework.view.IndexBar.bean.BaseIndexPinyinBean;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class CountryBean extends BaseIndexPinyinBean implements Serializable {
    private String callingCode;
    private String chCountryShort;
    private String countryCode;
    private String isoTwo;
    private String name;
    private String nameCn;
    private String nameId;
    private boolean current;

    @Override
    public String getTarget() {
        return name;
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }
}
