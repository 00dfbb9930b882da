package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class CreateEmailActivity_ViewBinding implements Unbinder {
  private CreateEmailActivity target;

  private View tvCancelsView;

  public CreateEmailActivity_ViewBinding(CreateEmailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateEmailActivity_ViewBinding(final CreateEmailActivity target, View source) {
    this.target = target;

    View view;
    target.etEmailTitle = Utils.findRequiredViewAsType(source, R.id.et_email_title, "field 'etEmailTitle'", TextView.class);
    target.etEmailArea = Utils.findRequiredViewAsType(source, R.id.et_email_area, "field 'etEmailArea'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rl_email_to, "field 'recyclerView'", RecyclerView.class);
    target.etInputEmail = Utils.findRequiredViewAsType(source, R.id.et_input_email, "field 'etInputEmail'", EditText.class);
    target.sendImage = Utils.findRequiredViewAsType(source, R.id.iv_send_email, "field 'sendImage'", ImageView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fl_top, "field 'frameLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancels, "method 'onViewClicked'");
    tvCancelsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreateEmailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmailTitle = null;
    target.etEmailArea = null;
    target.recyclerView = null;
    target.etInputEmail = null;
    target.sendImage = null;
    target.frameLayout = null;

    tvCancelsView.setOnClickListener(null);
    tvCancelsView = null;
  }
}
