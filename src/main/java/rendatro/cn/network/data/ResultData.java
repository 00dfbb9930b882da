/*
 * Generic response envelope read by ApiResultFunc: a top-level code or a nested State decides
 * success, and data holds the payload.
 */
package rendatro.cn.network.data;

import java.io.Serializable;

public class ResultData<T extends Serializable> implements Serializable {

    public int code;
    public String desc;
    public boolean ok;
    public State state;
    public T data;

    @Override
    public String toString() {
        // state is left out of this string form.
        return "ResultData{" +
                "code=" + code +
                ", desc='" + desc + '\'' +
                ", ok=" + ok +
                ", data=" + data +
                '}';
    }

    public class State {
        public int code;
        public String desc;
    }
}
