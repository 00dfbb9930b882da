package rendatro.cn.model.bean.shop;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;
import java.util.Map;

@Getter
@Setter
@NoArgsConstructor
public class AuthResult implements Serializable {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (result == null) {
            return;
        }
        for (String value : result.split("&")) {
            int i = value.indexOf('=');
            if (i < 0) {
                continue;
            }
            String v = value.substring(i + 1);
            if (removeBrackets && v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
                v = v.substring(1, v.length() - 1);
            }
            switch (value.substring(0, i)) {
                case "alipay_open_id": alipayOpenId = v; break;
                case "auth_code": authCode = v; break;
                case "result_code": resultCode = v; break;
            }
        }
    }
}
