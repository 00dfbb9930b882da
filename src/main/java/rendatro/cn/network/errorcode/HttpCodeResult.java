package rendatro.cn.network.errorcode;

import lombok.Getter;
import lombok.Setter;

/** The error envelope every response is checked for: {httpCode, code, error, requestUrl}. */
@Getter
@Setter
public class HttpCodeResult {
    private int httpCode;
    private String code;
    private String error;
    private String requestUrl;
}
