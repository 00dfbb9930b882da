/*
 * Helpers for building request parameters and reading URLs. A parameter map is flattened to
 * key=value pairs and sorted, then signed with HMAC-SHA1. The Base64 result is added as sign,
 * either into the map or as a multipart part. Other helpers build file parts, parse or strip query
 * strings, and compare a URL's host with the app's base URL.
 */
package rendatro.cn.network;

import android.util.Base64;

import com.belvelor.framework.utils.SafeSignUtil;
import com.belvelor.framework.utils.StringUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rendatro.cn.AppManager;

public class ParamsUtil {

  /**
   * Media type given to parts built by prepareFilePart.
   */
  public  static final String MULTIPART_FORM_DATA = "image/jpg";

    /**
     * Each call returns a new, empty, mutable map that callers fill before signing.
     */
    public static Map<String, Object> getDefaltParams() {
        return new HashMap<>();
    }


    /**
     * Signs the map in place and returns it: entries are joined, sorted as whole key=value
     * strings, hashed with HMAC-SHA1 and Base64 encoded. The sign entry is put after hashing, so
     * it is not part of the signed text; a sign already in the map would be signed and then
     * overwritten.
     */
    public static Map<String, Object> setSignParams(Map<String, Object> params) {
        String str = map2urlParams(params);
        StringBuffer sortedParams = new StringBuffer();
        if (StringUtils.isNotBlank(str)) {
            // Sorting makes the signature independent of the map's iteration order, e.g. b=2&a=1
            // becomes a=1&b=2.
            str = paramsSort(str);
        }
        sortedParams.append(str);
        String signName = "sign";
        // trim() drops the trailing newline that Base64.DEFAULT appends.
        String value = Base64.encodeToString(SafeSignUtil.HmacSHA1Encrypt(sortedParams.toString(), "YOUR_SIGN_KEY"), Base64.DEFAULT).trim();
        params.put(signName, value);
        return params;
    }


    /**
     * 根据文件的路径获取到文件的 MultipartBody.Part 对象
     * @param partName
     * @param fileUrl
     * @return
     */
    public static MultipartBody.Part prepareFilePart(String partName, String fileUrl) {
        // The file is not checked for existence here; OkHttp reads it only when the request body
        // is written.
        File file = new File(fileUrl);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse(MULTIPART_FORM_DATA), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }


    /**
     * 根据文件的路径获取到文件的 MultipartBody.Part 对象
     * @param partName
     * @param fileUrl
     * @return
     */
    public static MultipartBody.Part prepareFileParts(String partName, String fileUrl) {
        // Same as prepareFilePart except that the part is declared as multipart/form-data.
        File file = new File(fileUrl);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }


    /**
     * Signs the empty default map and returns only the sign as a form field. map2urlParams gives
     * an empty string for an empty map, so sorting is skipped and the signature covers no
     * parameters.
     */
    public static MultipartBody.Part prepareFileParts() {
        Map<String, Object> params = ParamsUtil.getDefaltParams();
        String str = map2urlParams(params);
        StringBuffer sortedParams = new StringBuffer();
        if (StringUtils.isNotBlank(str)) {
            str = paramsSort(str);
        }
        sortedParams.append(str);
        String signName = "sign";
        String value = Base64.encodeToString(SafeSignUtil.HmacSHA1Encrypt(sortedParams.toString(), "YOUR_SIGN_KEY"), Base64.DEFAULT).trim();
        return MultipartBody.Part.createFormData(signName, value);
    }

    /**
     * 参数排序
     *
     * @param str
     * @return
     */
    public static String paramsSort(String str) {
        StringBuffer result = new StringBuffer();
        // Pairs compare as whole strings, so a=1 sorts before ab=1 because '=' sorts below
        // letters, and values compare as text, so n=10 comes before n=2.
        String[] pairs = str.split("&");
        List<String> pairList = Arrays.asList(pairs);
        // Sorting the fixed-size asList view also reorders the pairs array; nothing is added, so
        // the fixed size does not matter.
        Collections.sort(pairList);
        for (int i = 0; i < pairList.size(); i++) {
            result.append(pairList.get(i));
            // Breaking at the last pair keeps a trailing & off the result.
            if (i == (pairList.size() - 1))
                break;
            result.append("&");
        }
        return result.toString();
    }


    /**
     * 将map型转为请求参数型
     *
     * @param data
     * @return
     */
    public static String map2urlParams(Map<String, Object> data) {
        StringBuffer s = new StringBuffer();
        String result = "";
        if (data == null) {
            return result;
        }
        // Entries follow the map's iteration order, and values are written in their string form,
        // so a null value becomes the text null; nothing is URL-encoded.
        Iterator<Map.Entry<String, Object>> it = data.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            s.append(entry.getKey()).append("=").append(entry.getValue());
            s.append("&");
        }
        String str = s.toString();
        // Drops the final &; an empty map yields an empty string.
        if (str.length() > 0) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * 解析url中的参数
     *
     * @param url
     * @return
     */
    public static HashMap<String, String> getUrlParams(String url) {
        // Returns the query pairs, or null when there is no query. Text that java.net.URL rejects,
        // such as a path with no scheme, falls back to everything after the first ?, which keeps
        // any # fragment in the last value. Pairs that do not split into exactly two parts, like
        // flag, a= or a=b=c, are skipped. A repeated key keeps its last value, and nothing is
        // decoded.
        try {
            //url带有http://
            URL u = new URL(url);
            String query = u.getQuery();
            if (StringUtils.isNotEmpty(query)) {
                String[] params = {query};
                if (query.contains("&")) {
                    params = query.split("&");
                }
                HashMap<String, String> map = new HashMap<String, String>();
                for (String param : params) {
                    String[] pair = param.split("=");
                    if (pair.length == 2) {
                        map.put(pair[0], pair[1]);
                    }
                }
                return map;
            } else {
                return null;
            }
        } catch (MalformedURLException e) {
            //不带有http://
            if (url.contains("?")) {
                String query = url.substring(url.indexOf("?") + 1);
                String[] params = {query};
                if (query.contains("&")) {
                    params = query.split("&");
                }
                HashMap<String, String> map = new HashMap<String, String>();
                for (String param : params) {
                    String[] pair = param.split("=");
                    if (pair.length == 2) {
                        map.put(pair[0], pair[1]);
                    }
                }
                return map;
            } else {
                return null;
            }
        }
    }


    /**
     * 根据url的参数key,删除参数
     *
     * @param url
     * @param paramName
     * @return
     */
    public static String removeUrlParam(String url, String paramName) {
        // Removes the pair by text replacement using its parsed value. The three forms handled are
        // a middle or last pair (&k=v), the first of several (?k=v& becomes ?), and the only pair
        // (?k=v). Example: /p?a=1&b=2 with a gives /p?b=2.
        HashMap<String, String> paramsMap = getUrlParams(url);
        if (paramsMap != null) {
            if (paramsMap.containsKey(paramName)) {
                url = url.replace("&" + paramName + "=" + paramsMap.get(paramName), "");
                url = url.replace("?" + paramName + "=" + paramsMap.get(paramName) + "&", "?");
                url = url.replace("?" + paramName + "=" + paramsMap.get(paramName), "");
            }
        }
        return url;
    }

    /**
     * 去掉所有参数,获取url
     *
     * @return
     */
    public static String removeUrlAllParam(String url) {
        try {
            //url带有http://
            URL u = new URL(url);
            String protocol = u.getProtocol();
            String host = u.getHost();
            String path = u.getPath();
            return protocol + "://" + host + (u.getPort() == -1 ? "" : ":" + u.getPort()) + path;
        } catch (MalformedURLException e) {
            //不带有http://
            if (url.contains("?")) {
                return url.substring(0, url.indexOf("?"));
            } else {
                return url;
            }
        }
    }

    /**
     * Whether the url's host is the app's server host (AppManager.getBaseUrl()), read as the web
     * view reads it; false for an unparsable url.
     */
    public static boolean isAppServerUrl(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // Only hosts are compared, so differing schemes or ports still count as the app server.
        return httpUrl != null && httpUrl.host().equals(HttpUrl.parse(AppManager.getBaseUrl()).host());
    }

}
