/*
 * Role codes map to the enum through parse, which scans all values; an unknown code such as 4
 * falls back to NoMember.
 */
package rendatro.cn.model.cache.member;

/** 群聊角色类型，1群主，2管理员，3群成员，10非群成员 */
public enum MemberRoleType {

    Owner(1),

    Manager(2),

    Member(3),

    NoMember(10);

    public int value;

    MemberRoleType(int value) {
        this.value = value;
    }

    public static MemberRoleType parse(int value){
        for (MemberRoleType type : values()) {
            if (type.value == value)
                return type;
        }
        return NoMember;
    }

}
