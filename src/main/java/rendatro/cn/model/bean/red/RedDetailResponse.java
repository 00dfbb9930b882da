/*
 * Bundles a list of RedUserDTO entries, a single RedUserDTO under fromInfo, and a GiftBean under
 * redInfo, each stored as given with plain accessors. The outer class implements Serializable, so
 * serializing it also requires GiftBean to be Serializable; the nested RedUserDTO already is.
 */
package rendatro.cn.model.bean.red;

import com.belvelor.imui.messages.bean.GiftBean;

import java.io.Serializable;
import java.util.List;

public class RedDetailResponse implements Serializable {

    private List<RedUserDTO> list;
    private RedUserDTO fromInfo;
    private GiftBean redInfo;

    public List<RedUserDTO> getList() {
        return list;
    }

    public void setList(List<RedUserDTO> list) {
        this.list = list;
    }

    public RedUserDTO getFromInfo() {
        return fromInfo;
    }

    public void setFromInfo(RedUserDTO fromInfo) {
        this.fromInfo = fromInfo;
    }

    public GiftBean getRedInfo() {
        return redInfo;
    }

    public void setRedInfo(GiftBean redInfo) {
        this.redInfo = redInfo;
    }

    /**
     * Per-user record with a nickname, user id, two photo strings, a money amount, a receive
     * timestamp and an is_best int code. The snake_case names receive_at and is_best carry through
     * to their getters and setters.
     */
    public static class RedUserDTO implements Serializable {

        private String nickname;
        private String userId;
        private String photoFileId;
        private String photoBackground;
        private double money;
        private long receive_at;//领取时间戳
        private int is_best;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getPhotoFileId() {
            return photoFileId;
        }

        public void setPhotoFileId(String photoFileId) {
            this.photoFileId = photoFileId;
        }

        public String getPhotoBackground() {
            return photoBackground;
        }

        public void setPhotoBackground(String photoBackground) {
            this.photoBackground = photoBackground;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public long getReceive_at() {
            return receive_at;
        }

        public void setReceive_at(long receive_at) {
            this.receive_at = receive_at;
        }

        public int getIs_best() {
            return is_best;
        }
        public void setIs_best(int is_best) {
            this.is_best = is_best;
        }
    }
}
