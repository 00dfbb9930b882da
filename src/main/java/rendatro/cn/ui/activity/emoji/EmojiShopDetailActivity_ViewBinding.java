/*
 * Wires the emoji package detail screen's views into fields of its activity and sends clicks on
 * the add and remove buttons to the activity's onViewClicked. The constructor finds each view by
 * id in the source view, casts it and assigns it. It keeps the two clickable views so that unbind
 * can clear their listeners later. unbind may run only once, and after it the activity's view
 * fields are null.
 */
package rendatro.cn.ui.activity.emoji;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvelor.framework.view.progressView.CirclePercentView;

import rendatro.cn.R;

public class EmojiShopDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs. A null value marks the bindings as already cleared.
   */
  private EmojiShopDetailActivity target;

  /**
   * Kept only so that unbind can remove the click listener from the add button.
   */
  private View emojiPackageAddView;

  private View tvEmojiRemoveView;

  /**
   * Binds against the window's decor view, so the activity's layout must already be set when this
   * runs.
   */
  public EmojiShopDetailActivity_ViewBinding(EmojiShopDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EmojiShopDetailActivity_ViewBinding(final EmojiShopDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field description if the id is missing from the
    // source view or the view has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmojiPackageName = Utils.findRequiredViewAsType(source, R.id.emoji_package_name, "field 'mEmojiPackageName'", TextView.class);
    target.mEmojiPackageNum = Utils.findRequiredViewAsType(source, R.id.emoji_package_num, "field 'mEmojiPackageNum'", TextView.class);
    target.mEmojiPackageAdded = Utils.findRequiredViewAsType(source, R.id.emoji_package_added, "field 'mEmojiPackageAdded'", TextView.class);
    view = Utils.findRequiredView(source, R.id.emoji_package_add, "field 'mEmojiPackageAdd' and method 'onViewClicked'");
    target.mEmojiPackageAdd = Utils.castView(view, R.id.emoji_package_add, "field 'mEmojiPackageAdd'", TextView.class);
    emojiPackageAddView = view;
    // A debounced listener hands the clicked view on, so one handler in the activity receives
    // clicks from both buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_emoji_remove, "field 'tv_emoji_remove' and method 'onViewClicked'");
    target.tv_emoji_remove = Utils.castView(view, R.id.tv_emoji_remove, "field 'tv_emoji_remove'", TextView.class);
    tvEmojiRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.iv_new_emoji = Utils.findRequiredViewAsType(source, R.id.iv_new_emoji, "field 'iv_new_emoji'", ImageView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.cp_progress, "field 'progressView'", CirclePercentView.class);
  }

  @Override
  public void unbind() {
    EmojiShopDetailActivity target = this.target;
    // A second call throws here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmojiPackageName = null;
    target.mEmojiPackageNum = null;
    target.mEmojiPackageAdded = null;
    target.mEmojiPackageAdd = null;
    target.tv_emoji_remove = null;
    target.iv_new_emoji = null;
    target.progressView = null;

    // Listeners are detached so the views no longer call back into the activity.
    emojiPackageAddView.setOnClickListener(null);
    emojiPackageAddView = null;
    tvEmojiRemoveView.setOnClickListener(null);
    tvEmojiRemoveView = null;
  }
}
