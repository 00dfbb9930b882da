package rendatro.cn.network.data;

/** A ResultData whose state or code is not 200. */
public class ApiException extends RuntimeException {
    private final int code;

    public <T extends java.io.Serializable> ApiException(ResultData<T> result) {
        super(result.state != null ? result.state.desc : result.desc);
        this.code = result.state != null ? result.state.code : result.code;
    }

    public int getCode() {
        return code;
    }
}
