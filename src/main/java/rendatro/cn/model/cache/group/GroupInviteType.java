/*
 * Maps stored invite codes to the enum; parse scans all values and falls back to All for an
 * unknown code, so parse(7) gives All.
 */
package rendatro.cn.model.cache.group;

/** 邀请入群方式类型 */
public enum GroupInviteType {

    All(0),

    Manager(1),

    Owner(2);

    public int value;

    GroupInviteType(int value) {
        this.value = value;
    }

    public static GroupInviteType parse(int value){
        for (GroupInviteType type : values()) {
            if (type.value == value)
                return type;
        }
        return All;
    }

}
