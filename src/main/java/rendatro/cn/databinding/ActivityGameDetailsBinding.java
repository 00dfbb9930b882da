/*
 * Abstract binding for the activity_game_details layout. It holds final references to thirteen
 * child views and offers static factories that either inflate the layout or bind a view that
 * already exists. The overloads without a component pass DataBindingUtil's default component to
 * their deprecated counterparts. Those call ViewDataBinding's inflateInternal or bind with the
 * activity_game_details layout id and return the result as this type. The concrete subclass
 * supplies every view reference to the constructor, so each field is set exactly once, at
 * construction.
 */
package rendatro.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ben.android.gifvideo.VideoView;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public abstract class ActivityGameDetailsBinding extends ViewDataBinding {
  @NonNull
  public final RoundedImageView avatarIv;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final VideoView emojiView1;

  @NonNull
  public final VideoView emojiView2;

  @NonNull
  public final VideoView emojiView3;

  @NonNull
  public final TextView gameNumberTv;

  @NonNull
  public final RecyclerView gameRv;

  @NonNull
  public final LinearLayout myGameLl;

  @NonNull
  public final TextView myGameNameTv;

  @NonNull
  public final TextView noJoinGameTv;

  @NonNull
  public final ImageView sortIv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TopBarView topBar;

  /**
   * Passes the binding component, root view and local field count up to ViewDataBinding, then
   * stores each view argument in the field of the same name. Callers must pass the views in this
   * exact parameter order.
   */
  protected ActivityGameDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView avatarIv, TextView contentTv, VideoView emojiView1, VideoView emojiView2,
      VideoView emojiView3, TextView gameNumberTv, RecyclerView gameRv, LinearLayout myGameLl,
      TextView myGameNameTv, TextView noJoinGameTv, ImageView sortIv, TextView titleTv,
      TopBarView topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarIv = avatarIv;
    this.contentTv = contentTv;
    this.emojiView1 = emojiView1;
    this.emojiView2 = emojiView2;
    this.emojiView3 = emojiView3;
    this.gameNumberTv = gameNumberTv;
    this.gameRv = gameRv;
    this.myGameLl = myGameLl;
    this.myGameNameTv = myGameNameTv;
    this.noJoinGameTv = noJoinGameTv;
    this.sortIv = sortIv;
    this.titleTv = titleTv;
    this.topBar = topBar;
  }

  /**
   * Inflates the layout with the default component. attachToRoot decides whether the new view is
   * added to root.
   */
  @NonNull
  public static ActivityGameDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGameDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityGameDetailsBinding>inflateInternal(inflater, R.layout.activity_game_details, root, attachToRoot, component);
  }

  /**
   * Inflates with the default component, passing a null parent and no attachment.
   */
  @NonNull
  public static ActivityGameDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGameDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityGameDetailsBinding>inflateInternal(inflater, R.layout.activity_game_details, null, false, component);
  }

  /**
   * Wraps a view that is already inflated, using the default component.
   */
  public static ActivityGameDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGameDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so view must be the root of an activity_game_details
    // layout.
    return (ActivityGameDetailsBinding)bind(component, view, R.layout.activity_game_details);
  }
}
