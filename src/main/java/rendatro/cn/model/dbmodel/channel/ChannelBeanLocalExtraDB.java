/*
 * Pairs a channel id with one extra text value as a mutable record, with Lombok generating the
 * getters, setters and empty constructor.
 */
package rendatro.cn.model.dbmodel.channel;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class ChannelBeanLocalExtraDB {
    private String id;
    private String ignoredDescription;

    public ChannelBeanLocalExtraDB(String id, String ignoredDescription) {
        this.id = id;
        this.ignoredDescription = ignoredDescription;
    }
}
