/*
 * Unchecked exception holding a raw error response body; its message is never null.
 */
package rendatro.cn.network;

public class ServerException extends RuntimeException {

    public ServerException(String message) {
        super(message == null ? "" : message);
    }
}
