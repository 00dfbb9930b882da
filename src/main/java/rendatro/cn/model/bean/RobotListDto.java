/*
 * Serializable wrapper whose public robots field holds a list of RobotBean.
 */
package rendatro.cn.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 机器人列表
 */
public class RobotListDto implements Serializable {

    public List<RobotBean> robots;
}
