/*
 * Serializable result of registering by email, carrying the email and the MUserInfo user, each
 * with a plain getter and setter.
 */
package rendatro.cn.model.bean;

import java.io.Serializable;

public class RegisterByEmailResponse implements Serializable {
    private String email;
    private MUserInfo user;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public MUserInfo getUser() {
        return user;
    }

    public void setUser(MUserInfo user) {
        this.user = user;
    }
}
