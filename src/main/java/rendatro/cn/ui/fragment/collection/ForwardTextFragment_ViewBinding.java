/*
 * Connects ForwardTextFragment's close icon and EmojiTextView fields to views by id, and clears
 * them on unbind.
 */
package rendatro.cn.ui.fragment.collection;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvelor.framework.view.emoji.EmojiTextView;

import rendatro.cn.R;

public class ForwardTextFragment_ViewBinding implements Unbinder {
  private ForwardTextFragment target;

  @UiThread
  public ForwardTextFragment_ViewBinding(ForwardTextFragment target, View source) {
    this.target = target;

    target.ivCloseFragment = Utils.findRequiredViewAsType(source, R.id.iv_close_fragment, "field 'ivCloseFragment'", ImageView.class);
    // The text view must be an EmojiTextView, or the lookup throws naming the field.
    target.ivForwardText = Utils.findRequiredViewAsType(source, R.id.iv_forward_text, "field 'ivForwardText'", EmojiTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForwardTextFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCloseFragment = null;
    target.ivForwardText = null;
  }
}
