/*
 * Attaches the activity's layout views, click handlers and string resources to its fields, and
 * later detaches them. The constructor looks up each required view in the source tree, casts it
 * into the matching activity field, and sets a listener that forwards every click to
 * onViewClicked. It keeps a private reference to each clicked view, so unbind can remove those
 * listeners and null the fields. unbind may run only once after construction; a second call
 * throws.
 */
package rendatro.cn.ui.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.TopBarView;

public class MeBasicInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private MeBasicInfoActivity target;

  /**
   * These eight fields each keep one view that got a click listener, so unbind can remove it; the
   * avatar and exit rows appear only here, since the activity has no fields for them.
   */
  private View view7f0902f3;

  private View view7f09030d;

  private View view7f0902c9;

  private View view7f0902fd;

  private View view7f0902dd;

  private View view7f0902bd;

  private View view7f0902c6;

  private View view7f09049a;

  public MeBasicInfoActivity_ViewBinding(MeBasicInfoActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up in the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public MeBasicInfoActivity_ViewBinding(final MeBasicInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBarView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_name, "field 'item_name' and method 'onViewClicked'");
    target.item_name = Utils.castView(view, R.id.item_name, "field 'item_name'", SettingList.class);
    view7f0902f3 = view;
    // The debouncing listener drops a click that comes too soon after another, so a quick double
    // tap does not open a page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_sex, "field 'item_sex' and method 'onViewClicked'");
    target.item_sex = Utils.castView(view, R.id.item_sex, "field 'item_sex'", SettingList.class);
    view7f09030d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_bcid, "field 'item_bcid' and method 'onViewClicked'");
    target.item_bcid = Utils.castView(view, R.id.item_bcid, "field 'item_bcid'", SettingList.class);
    view7f0902c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_phone, "field 'item_phone' and method 'onViewClicked'");
    target.item_phone = Utils.castView(view, R.id.item_phone, "field 'item_phone'", SettingList.class);
    view7f0902fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_email, "field 'item_email' and method 'onViewClicked'");
    target.item_email = Utils.castView(view, R.id.item_email, "field 'item_email'", SettingList.class);
    view7f0902dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_account, "field 'item_account' and method 'onViewClicked'");
    target.item_account = Utils.castView(view, R.id.item_account, "field 'item_account'", SettingList.class);
    view7f0902bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The avatar row only gets a click listener; no field of the activity is set for it.
    view = Utils.findRequiredView(source, R.id.item_avatar, "method 'onViewClicked'");
    view7f0902c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_use_exit, "method 'onViewClicked'");
    view7f09049a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three strings come from the source view's context resources and fill the @BindString
    // fields used for the gender and not-set texts.
    Resources res = source.getContext().getResources();
    target.is_not_set = res.getString(R.string.is_not_set);
    target.textMan = res.getString(R.string.man);
    target.textWoman = res.getString(R.string.woman);
  }

  @Override
  public void unbind() {
    MeBasicInfoActivity target = this.target;
    // A second unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.iv_avatar = null;
    target.item_name = null;
    target.item_sex = null;
    target.item_bcid = null;
    target.item_phone = null;
    target.item_email = null;
    target.item_account = null;

    // Removing each listener stops the views from keeping a reference to the old activity through
    // target.
    view7f0902f3.setOnClickListener(null);
    view7f0902f3 = null;
    view7f09030d.setOnClickListener(null);
    view7f09030d = null;
    view7f0902c9.setOnClickListener(null);
    view7f0902c9 = null;
    view7f0902fd.setOnClickListener(null);
    view7f0902fd = null;
    view7f0902dd.setOnClickListener(null);
    view7f0902dd = null;
    view7f0902bd.setOnClickListener(null);
    view7f0902bd = null;
    view7f0902c6.setOnClickListener(null);
    view7f0902c6 = null;
    view7f09049a.setOnClickListener(null);
    view7f09049a = null;
  }
}
