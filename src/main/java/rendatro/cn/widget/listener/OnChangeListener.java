package rendatro.cn.widget.listener;

/**
 * A value shown by a view changed.
 */
public interface OnChangeListener {
    void onChange();
}
