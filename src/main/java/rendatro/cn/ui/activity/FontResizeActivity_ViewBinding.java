/*
 * Binds the three view fields of the font size screen by resource id and clears them again on
 * unbind.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvelor.framework.view.FontResizeView;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class FontResizeActivity_ViewBinding implements Unbinder {
  private FontResizeActivity target;

  public FontResizeActivity_ViewBinding(FontResizeActivity target) {
    // With no root view given, lookups search the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FontResizeActivity_ViewBinding(FontResizeActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has a different type, so the layout must
    // contain all three views.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'mTextView'", TextView.class);
    target.mFontResizeView = Utils.findRequiredViewAsType(source, R.id.font_resize_view, "field 'mFontResizeView'", FontResizeView.class);
    target.mTbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'mTbTitle'", TopBarView.class);
  }

  @Override
  public void unbind() {
    FontResizeActivity target = this.target;
    // A second unbind throws, because the first one nulls the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mFontResizeView = null;
    target.mTbTitle = null;
  }
}
