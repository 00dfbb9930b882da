/*
 * Connects FriendDetailsMoreActivity's annotated fields to views found under a root view and
 * routes clicks on the four setting rows to its onViewClicked. The constructor looks up every view
 * at once, so the layout must already be inflated. The row views are kept here so that unbind can
 * later detach their listeners. unbind nulls the activity's fields and this binder's references,
 * and it may be called only once.
 */
package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.SettingList;
import rendatro.cn.widget.TopBarView;

public class FriendDetailsMoreActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to reject a second call.
   */
  private FriendDetailsMoreActivity target;

  /**
   * Kept only so unbind can remove the listener installed on this row.
   */
  private View commonGroupView;

  private View cleanHistoryView;

  private View shareFriendView;

  private View complaintFriendView;

  public FriendDetailsMoreActivity_ViewBinding(FriendDetailsMoreActivity target) {
    // Uses the window's decor view as the search root, which covers the whole content set by the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  public FriendDetailsMoreActivity_ViewBinding(final FriendDetailsMoreActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or the view has another type,
    // and the error message names the field.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", TopBarView.class);
    // Row views are found untyped first, so the same reference can be cast into the field and also
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.sl_common_group, "field 'mSlCommonGroup' and method 'onViewClicked'");
    target.mSlCommonGroup = Utils.castView(view, R.id.sl_common_group, "field 'mSlCommonGroup'", SettingList.class);
    commonGroupView = view;
    // The debouncing listener drops a click that arrives before clicks are re-enabled on the next
    // main-thread pass, so a fast double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These three views only fill fields and get no listener.
    target.mTvFriendSourceTitle = Utils.findRequiredViewAsType(source, R.id.tv_friend_source_title, "field 'mTvFriendSourceTitle'", TextView.class);
    target.mTvFriendSourceType = Utils.findRequiredViewAsType(source, R.id.tv_friend_source_type, "field 'mTvFriendSourceType'", TextView.class);
    target.mLlFriendSource = Utils.findRequiredViewAsType(source, R.id.ll_friend_source, "field 'mLlFriendSource'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sl_share_friend, "field 'mSlShareFriend' and method 'onViewClicked'");
    target.mSlShareFriend = Utils.castView(view, R.id.sl_share_friend, "field 'mSlShareFriend'", SettingList.class);
    shareFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sl_clean_history, "field 'mSlCleanHistory' and method 'onViewClicked'");
    target.mSlCleanHistory = Utils.castView(view, R.id.sl_clean_history, "field 'mSlCleanHistory'", SettingList.class);
    cleanHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sl_complaint_friend, "field 'mSlComplaintFriend' and method 'onViewClicked'");
    target.mSlComplaintFriend = Utils.castView(view, R.id.sl_complaint_friend, "field 'mSlComplaintFriend'", SettingList.class);
    complaintFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FriendDetailsMoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mSlCommonGroup = null;
    target.mTvFriendSourceTitle = null;
    target.mTvFriendSourceType = null;
    target.mLlFriendSource = null;
    target.mSlShareFriend = null;
    target.mSlCleanHistory = null;
    target.mSlComplaintFriend = null;

    // Removing the listeners stops the rows from calling back into an activity whose fields are
    // now null.
    commonGroupView.setOnClickListener(null);
    commonGroupView = null;
    shareFriendView.setOnClickListener(null);
    shareFriendView = null;
    cleanHistoryView.setOnClickListener(null);
    cleanHistoryView = null;
    complaintFriendView.setOnClickListener(null);
    complaintFriendView = null;
  }
}
