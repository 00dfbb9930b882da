/*
 * parse turns a stored code into the enum by scanning the values; any code other than 0 or 1
 * yields Free.
 */
package rendatro.cn.model.cache.group;

/** 入群验证类型(0: 自由进入, 1: 需申请) */
public enum GroupVerifyType {

    Free(0),

    Apply(1);

    public int value;

    GroupVerifyType(int value) {
        this.value = value;
    }

    public static GroupVerifyType parse(int value){
        for (GroupVerifyType type : values()) {
            if (type.value == value)
                return type;
        }
        return Free;
    }

}
