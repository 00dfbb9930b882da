/*
 * Connects LanguageSettingActivity's two view fields to views in its layout and clears them again
 * on unbind.
 */
package rendatro.cn.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class LanguageSettingActivity_ViewBinding implements Unbinder {
  private LanguageSettingActivity target;

  public LanguageSettingActivity_ViewBinding(LanguageSettingActivity target) {
    // Without an explicit root, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LanguageSettingActivity_ViewBinding(LanguageSettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBarView.class);
    target.mRvLanguage = Utils.findRequiredViewAsType(source, R.id.rv_language, "field 'mRvLanguage'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LanguageSettingActivity target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mRvLanguage = null;
  }
}
