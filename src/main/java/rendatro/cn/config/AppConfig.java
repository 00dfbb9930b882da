package rendatro.cn.config;

/**
 * Settings derived from the server address. AppManager sets fileServerUrl whenever it reads the
 * address, so it is the same server's file path.
 */
public class AppConfig {
    /** Files are served at fileServerUrl + objectKey. */
    public static String fileServerUrl = "";
    /** Person ids of the customer-service accounts. */
    public static String[] customerlist = {"admin-1"};
}
