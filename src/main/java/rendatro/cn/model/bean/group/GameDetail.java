/*
 * Holds one game record as public mutable fields; Java serialization of it also needs the GameType
 * value and the results list to be serializable.
 */
package rendatro.cn.model.bean.group;

import java.io.Serializable;
import java.util.List;

import rendatro.cn.widget.im.GameType;

public class GameDetail implements Serializable {
    public String channelId;
    public String gameId;
    public String userId;
    public int duration;
    public GameType gameType;
    public List<Integer> gameResults;
    public int totalNum;
    public long createTime;
    public long joinTime;
    public String name;
    public String avatar;
    public String desc;
    public int resultNum;
    public int heartNum;
}
