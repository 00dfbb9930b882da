package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;
import rendatro.cn.widget.TopBarView;

public class LoginByPasswordActivity_ViewBinding implements Unbinder {
  private LoginByPasswordActivity target;

  private View tvVCodeLoginView;

  public LoginByPasswordActivity_ViewBinding(LoginByPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginByPasswordActivity_ViewBinding(final LoginByPasswordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_vCode_login, "field 'tv_vCode_login' and method 'onViewClicked'");
    target.tv_vCode_login = Utils.castView(view, R.id.tv_vCode_login, "field 'tv_vCode_login'", TextView.class);
    tvVCodeLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBarView'", TopBarView.class);
    target.tvForgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
    target.input_container = Utils.findRequiredViewAsType(source, R.id.input_container, "field 'input_container'", LinearLayout.class);
    target.etPswd = Utils.findRequiredViewAsType(source, R.id.et_pswd, "field 'etPswd'", EditText.class);
    target.ivClear1 = Utils.findRequiredViewAsType(source, R.id.iv_clear1, "field 'ivClear1'", ImageView.class);
    target.btNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'btNext'", Button.class);
    target.hintTitlTip = Utils.findRequiredViewAsType(source, R.id.hint_title_tip, "field 'hintTitlTip'", TextView.class);
    target.btnLoading = Utils.findRequiredViewAsType(source, R.id.btn_loading, "field 'btnLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    LoginByPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_vCode_login = null;
    target.topBarView = null;
    target.tvForgetPassword = null;
    target.input_container = null;
    target.etPswd = null;
    target.ivClear1 = null;
    target.btNext = null;
    target.hintTitlTip = null;
    target.btnLoading = null;

    tvVCodeLoginView.setOnClickListener(null);
    tvVCodeLoginView = null;
  }
}
