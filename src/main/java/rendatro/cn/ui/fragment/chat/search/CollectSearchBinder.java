/*
 * Fills one result row from the item_collect_search layout with the sender name, send time,
 * highlighted match text with mention names, and sender avatar.
 */
package rendatro.cn.ui.fragment.chat.search;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvelor.framework.view.emoji.EmojiTextView;

import rendatro.cn.R;
import rendatro.cn.base.BaseBinder;
import rendatro.cn.utils.GlideUtils;

public class CollectSearchBinder extends BaseBinder<CollectSearchResult> {

  @Override
  public void convert(BaseViewHolder holder, CollectSearchResult data) {
    //发送人
    holder.setText(R.id.user_name_tv,data.getSenderName());
    //搜索关键字
    EmojiTextView view = holder.getView(R.id.search_desc_tv);
    holder.setText(R.id.time_tv,data.getSendDate());
    // The mention list is handed over before setText, so it is already in place when the
    // highlighted text is assigned.
    view.setAltUses(data.getAitUsers());
    view.setText(data.getLightWord());
    //发送人头像
    ImageView imageView = holder.getView(R.id.photo_iv);
    String photoUrl = data.getPhotoUrl();
    GlideUtils.load(mContext,photoUrl,imageView,R.drawable.icon_default_avatar);
  }

  @Override
  public int getLayoutId() {
    return R.layout.item_collect_search;
  }
}
