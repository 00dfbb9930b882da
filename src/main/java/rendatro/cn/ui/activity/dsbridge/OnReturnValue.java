package rendatro.cn.ui.activity.dsbridge;

public interface OnReturnValue<T> {
    /**
     * 异步接收js回传的参数
     * @param retValue 参数
     */

    public abstract void onValue(T retValue);
}
