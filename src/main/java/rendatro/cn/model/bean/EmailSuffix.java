/*
 * Maps a country code to its list of email suffixes, read from a bundled JSON asset. load re-reads
 * and parses the whole asset on every call. It returns the entry that matches the code, or else
 * the entry for code 156.
 */
package rendatro.cn.model.bean;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.utils.AssetCopyer;
import com.belvelor.framework.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据国家获取映射的邮箱后缀
 */
public class EmailSuffix {
    public EmailSuffix(String countryCode, List<String> suffixList) {
        this.countryCode = countryCode;
        this.suffixList = suffixList;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public List<String> getSuffixList() {
        return suffixList;
    }

    private String countryCode;
    private List<String> suffixList;

    /**
     * @param context     上下文
     * @param countryCode 国家代码
     * @return EmailSuffix对象
     */
    public static EmailSuffix load(Context context, String countryCode) {
        AssetCopyer copyer = new AssetCopyer(context.getApplicationContext());
        // The asset is parsed as a JSON array of objects whose fields fill countryCode and
        // suffixList.
        String countryMapStr = copyer.getStringFromAssets("EmailSuffix.json");
        List<EmailSuffix> countryList = JSONUtil.toBean(countryMapStr, new TypeToken<List<EmailSuffix>>() {
        }.getType());
        // A missing, unparsable or empty list gives a new 156 entry with no suffixes, so this path
        // never returns null.
        if (countryList == null || countryList.isEmpty())
            return new EmailSuffix("156", new ArrayList<>());
        //默认为中国
        EmailSuffix result = null;
        EmailSuffix defaultCountry = null;
        // The scan always runs to the end, so when a code appears twice the last entry wins. A
        // null countryCode never matches, because String.equals(null) is false, so it falls back
        // to the 156 entry.
        for (EmailSuffix country : countryList) {
            if (country.getCountryCode().equals(countryCode))
                result = country;
            if (country.getCountryCode().equals("156"))
                defaultCountry = country;
        }
        // If neither the requested code nor 156 is in the list, load returns null.
        if (result == null)
            result = defaultCountry;
        return result;
    }
}
