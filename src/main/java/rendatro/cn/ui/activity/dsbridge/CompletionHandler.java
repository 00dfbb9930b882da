package rendatro.cn.ui.activity.dsbridge;

/**
 * Callback a bridge method gets when the page called it asynchronously; complete sends the result
 * back to the page.
 */
public interface CompletionHandler<T> {
    void complete(T retValue);
}
