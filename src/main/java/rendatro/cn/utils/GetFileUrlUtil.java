/*
 * Turns stored file references into full URLs, derives a file name from a URL, and picks the link
 * of a shop's cover image.
 */
package rendatro.cn.utils;

import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.Md5Utils;
import com.belvelor.framework.utils.StringUtils;

import java.util.List;

import rendatro.cn.config.AppConfig;
import rendatro.cn.model.bean.shop.ShopListBean;

public class GetFileUrlUtil {
    /**
     * Blank input, anything starting with "http" (https included) and JSON strings come back
     * unchanged. Other paths get the file server prefix, e.g. "a/b.png" becomes fileServerUrl +
     * "a/b.png".
     */
    public static String getFileUrl(String storageUrl) {
        if (StringUtils.isBlank(storageUrl)) {
            return storageUrl;
        }
        if (storageUrl.startsWith("http")) {
            return storageUrl;
        }
        if (!JSONUtil.isJson(storageUrl)) {
            return AppConfig.fileServerUrl + storageUrl;
        }
        return storageUrl;
    }

    /**
     * For file-server URLs and for non-http strings, the name is the text after the last slash
     * with any query dropped, e.g. ".../img/abc.png?x=1" gives "abc.png". Other http URLs map to
     * their MD5 plus ".jpg", so the same URL always yields the same name.
     */
    public static String getS3uuid(String fileUrl) {
        if (fileUrl.contains(AppConfig.fileServerUrl)) {
            try {
                if (fileUrl.contains("?")) {
                    fileUrl = fileUrl.substring(0, fileUrl.indexOf("?"));
                }
                String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
                if (StringUtils.isNotBlank(fileName)) {
                    return fileName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (fileUrl.startsWith("http")) {
            return Md5Utils.md5(fileUrl).trim() + ".jpg";
        }
        try {
            if (fileUrl.contains("?")) {
                fileUrl = fileUrl.substring(0, fileUrl.indexOf("?"));
            }
            String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
            if (StringUtils.isNotBlank(fileName)) {
                return fileName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileUrl;
    }

    /**
     * Returns the link of the first image whose isMaster is 1, or else the first image's link. A
     * null or empty list gives an empty string.
     */
    public static String getShopCover(List<ShopListBean.ShopImages> list) {
        if (list != null && list.size() > 0){
            for (ShopListBean.ShopImages images : list){
                if (images.getIsMaster() == 1){
                    return images.getLink();
                }
            }
            return list.get(0).getLink();
        }
        return "";
    }

}
