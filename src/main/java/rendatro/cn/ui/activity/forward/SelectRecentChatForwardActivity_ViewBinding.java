package rendatro.cn.ui.activity.forward;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import rendatro.cn.R;

public class SelectRecentChatForwardActivity_ViewBinding implements Unbinder {
  private SelectRecentChatForwardActivity target;

  private View ivClearView;
  private View tvCancelsView;
  private View llChooseGroupView;

  public SelectRecentChatForwardActivity_ViewBinding(SelectRecentChatForwardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectRecentChatForwardActivity_ViewBinding(final SelectRecentChatForwardActivity target, View source) {
    this.target = target;

    View view;
    target.mEtSearchText = Utils.findRequiredViewAsType(source, R.id.et_search_text, "field 'mEtSearchText'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_create_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onViewClicked'");
    target.mIvClear = Utils.castView(view, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mNslContent = Utils.findRequiredViewAsType(source, R.id.nsl_content, "field 'mNslContent'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancels, "method 'onViewClicked'");
    tvCancelsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_choose_group, "method 'onViewClicked'");
    llChooseGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectRecentChatForwardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearchText = null;
    target.mRecyclerView = null;
    target.mSrlRefresh = null;
    target.mIvClear = null;
    target.mDivider = null;
    target.tvTitle = null;
    target.mNslContent = null;

    ivClearView.setOnClickListener(null);
    ivClearView = null;
    tvCancelsView.setOnClickListener(null);
    tvCancelsView = null;
    llChooseGroupView.setOnClickListener(null);
    llChooseGroupView = null;
  }
}
