/*
 * Unchecked exception carrying a status such as 203 or 400, with a message that is never null.
 */
package rendatro.cn.network;

public class HttpCodeException extends RuntimeException {

    private int code;
    public HttpCodeException(String message, int code) {
        super(message == null ? "" : message);
        this.code = code;
    }

    public int code() {
        return code;
    }
}
