/*
 * Chooses which login screen to open for a login method and holds the process-wide country used
 * for login, falling back to a built-in default.
 */
package rendatro.cn.manager;

import rendatro.cn.model.bean.CountryBean;
import rendatro.cn.model.bean.LoginMethodType;
import rendatro.cn.ui.activity.EmailLoginActivity;
import rendatro.cn.ui.activity.LoginActivity;

public class LoginManager {


    /**
     * Static, so the chosen country lasts for the process lifetime and is shared by all callers.
     */
    private static CountryBean mInstallCountry;

    /**
     * The no-argument form picks the phone-number screen.
     */
    public static Class getLoginActivityClass() {
        return getLoginActivityClass(new LoginMethodType(LoginMethodType.PHONE_NUMBER));
    }

    public static Class getLoginActivityClass(LoginMethodType loginMethodType) {
        switch (loginMethodType.getType()) {
            case LoginMethodType.PHONE_NUMBER:
                return LoginActivity.class;
            case LoginMethodType.EMAIL:
                return EmailLoginActivity.class;
            // Any type other than phone number, unknown ones included, opens the email screen.
            default:
                return EmailLoginActivity.class;
        }
    }

    /**
     * Built lazily on the first read only when setCountryBean has not stored one; afterwards the
     * same instance is returned.
     */
    public static CountryBean getCountryBean() {
        if (mInstallCountry == null) {
            mInstallCountry = new CountryBean();
            mInstallCountry.setCallingCode("86");
            mInstallCountry.setName("China");
            mInstallCountry.setNameCn("中国");
            mInstallCountry.setNameId("Cina");
            mInstallCountry.setCountryCode("156");
            mInstallCountry.setChCountryShort("zhongguo");
            mInstallCountry.setIsoTwo("CN");
        }
        return mInstallCountry;
    }

    public static void setCountryBean(CountryBean countryBean) {
        // Null is ignored, so getCountryBean never returns null.
        if (countryBean == null) return;
        mInstallCountry = countryBean;
    }


}
