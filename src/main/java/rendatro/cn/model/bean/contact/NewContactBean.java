/*
 * Groups the results of one contact lookup. They come from four sources: a user matched by
 * bcIdUser, a phone contact record, a user matched by phone, and a user matched by email. Any of
 * these may be null when the lookup did not fill it. The Javadoc below shows the expected JSON
 * shapes of the first two.
 */
package rendatro.cn.model.bean.contact;

import rendatro.cn.model.bean.MUserInfo;

public class NewContactBean {

    /**
     * bcIdUser : {"adminId":"string","bcId":"string","id":"string","name":"string","phoneNumber":"string","pinyin":"string"}
     * phoneContactDto : {"createdAt":"string","id":"string","phoneNumber":"string","status":0,"tel":"string","username":"string"}
     * phoneUser : MUserInfo
     * emailUser : MUserInfo
     */

    private MUserInfo bcIdUser;
    private PhoneContactBean phoneContactDto;
    private MUserInfo phoneUser;
    private MUserInfo emailUser;

    public MUserInfo getBcIdUser() {
        return bcIdUser;
    }

    public void setBcIdUser(MUserInfo bcIdUser) {
        this.bcIdUser = bcIdUser;
    }

    public PhoneContactBean getPhoneContactDto() {
        return phoneContactDto;
    }

    public void setPhoneContactDto(PhoneContactBean phoneContactDto) {
        this.phoneContactDto = phoneContactDto;
    }

    public MUserInfo getPhoneUser() {
        return phoneUser;
    }

    public void setPhoneUser(MUserInfo phoneUser) {
        this.phoneUser = phoneUser;
    }

    public MUserInfo getEmailUser() {
        return emailUser;
    }

    public void setEmailUser(MUserInfo emailUser) {
        this.emailUser = emailUser;
    }

    @Override
    public String toString() {
        // Joins bcIdUser, phoneContactDto and phoneUser through their own toString results. A null
        // field prints as the text null.
        return "NewContactBean{" +
                "bcIdUser=" + bcIdUser +
                ", phoneContactDto=" + phoneContactDto +
                ", phoneUser=" + phoneUser +
                '}';
    }
}
