/*
 * Builds a binder-based list adapter over a read-only view of the results, and renders
 * CollectSearchResult items through CollectSearchBinder.
 */
package rendatro.cn.ui.fragment.chat.search;

import com.chad.library.adapter.base.BaseBinderAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Description: 收藏搜索结果Adapter
 */
public class CollectSearchAdapter extends BaseBinderAdapter {

  public CollectSearchAdapter(List<?> data) {
    super(Collections.unmodifiableList(data));

    addItemBinder(CollectSearchResult.class , new CollectSearchBinder());
  }
}
