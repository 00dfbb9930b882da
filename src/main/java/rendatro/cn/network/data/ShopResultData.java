/*
 * Response envelope with a text code, a message and a typed payload.
 */
package rendatro.cn.network.data;

import java.io.Serializable;

public class ShopResultData<T> implements Serializable {

    public String code;
    public String message;
    public T data;
}
