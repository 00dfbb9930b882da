package rendatro.cn.ui.activity.moment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import rendatro.cn.R;

public class MomentUserPageActivity_ViewBinding implements Unbinder {
  private MomentUserPageActivity target;

  private View viewFlGoback;

  @UiThread
  public MomentUserPageActivity_ViewBinding(MomentUserPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MomentUserPageActivity_ViewBinding(final MomentUserPageActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvComment = Utils.findRequiredViewAsType(source, R.id.rvComment, "field 'mRvComment'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.ivListPostMoment = Utils.findRequiredViewAsType(source, R.id.ivListPostMoment, "field 'ivListPostMoment'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_goback, "method 'onViewClicked'");
    viewFlGoback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MomentUserPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRvComment = null;
    target.mSmartRefreshLayout = null;
    target.ivListPostMoment = null;

    viewFlGoback.setOnClickListener(null);
    viewFlGoback = null;
  }
}
