/*
 * Marker exception that ResponseSubscriber reports with the no-network message.
 */
package rendatro.cn.network.data;

public class NoNetworkException extends RuntimeException {

}
