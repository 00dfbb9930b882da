/*
 * Base item binder for the multi-type adapter. Subclasses supply only a layout id, and
 * onCreateViewHolder inflates it into a plain BaseViewHolder. The parent's context is captured for
 * subclasses, and an optional data list can be passed through the constructor.
 */
package rendatro.cn.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.binder.BaseItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * @包名 rendatro.cn.base
 * @描述 RecyclerView item代理基类
 */
public abstract class BaseBinder<T> extends BaseItemBinder<T, BaseViewHolder> {

    protected Context mContext;
    protected List<?> mData;

    /**
     * 创建ViewHolder
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mContext is set only when a holder is created, so it stays null until the first
        // onCreateViewHolder call.
        mContext = parent.getContext();
        // attachToRoot is false because RecyclerView attaches item views itself.
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false));
    }

    /**
     * 获取子类布局资源
     */
    public abstract int getLayoutId();

    public BaseBinder() {
    }

    public BaseBinder(List<?> data) {
        // Stores the list reference as given.
        this.mData = data;
    }
}
