package rendatro.cn.model.dbmodel.shortchain;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** Table entity; its DAO is rendatro.cn.model.gen.UrlExtentDBDao. */
@Getter
@Setter
@NoArgsConstructor
public class UrlExtentDB {
    private String uuId;
    private String json;
}
