package rendatro.cn.model.bean;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** Table entity; its DAO is rendatro.cn.model.gen.UserVipBeanDao. */
@Getter
@Setter
@NoArgsConstructor
public class UserVipBean {
    private String id;
    private long endTime;
    private int hyType;
}
