/*
 * Row data for an official robot, held in public fields that callers set directly, with no
 * matching logic.
 */
package rendatro.cn.ui.adapter.search.bean.content;

import rendatro.cn.model.bean.LightText;

public class OfficialRobotSearchResult extends BaseSearchResult {
    public LightText mainInfo;
    public boolean show;
    public String channelId;
    public String avatar;

    public OfficialRobotSearchResult() {
    }
}
