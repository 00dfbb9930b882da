/*
 * One blocked-user entry, pairing the user's details with blockTimeLong, the time of the block
 * stored as a long.
 */
package rendatro.cn.model.bean;

public class BlackListUserBean {

    private long blockTimeLong;
    private BlackUserBean user;

    public long getBlockTimeLong() {
        return blockTimeLong;
    }

    public void setBlockTimeLong(long blockTimeLong) {
        this.blockTimeLong = blockTimeLong;
    }

    public BlackUserBean getUser() {
        return user;
    }

    public void setUser(BlackUserBean user) {
        this.user = user;
    }
}
