package rendatro.cn.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvelor.framework.view.IndexBar.widget.IndexBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import rendatro.cn.R;

public class CreateGroupChatActivity_ViewBinding implements Unbinder {
  private CreateGroupChatActivity target;

  private View tvCancelsView;
  private View llBottomView;
  private View tvConfirmView;

  public CreateGroupChatActivity_ViewBinding(CreateGroupChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateGroupChatActivity_ViewBinding(final CreateGroupChatActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_create_list, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancels, "field 'mTvCancels' and method 'onViewClicked'");
    target.mTvCancels = Utils.castView(view, R.id.tv_cancels, "field 'mTvCancels'", TextView.class);
    tvCancelsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    target.rlRounds = Utils.findRequiredViewAsType(source, R.id.rl_roundview, "field 'rlRounds'", RecyclerView.class);
    target.mLl_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLl_search'", LinearLayout.class);
    target.llChatSearch = Utils.findRequiredViewAsType(source, R.id.ll_chat_search, "field 'llChatSearch'", LinearLayout.class);
    target.mLvSearch = Utils.findRequiredView(source, R.id.iv_search, "field 'mLvSearch'");
    target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.indexBar, "field 'mIndexBar'", IndexBar.class);
    target.indexBarGroup = Utils.findRequiredViewAsType(source, R.id.indexBarGroup, "field 'indexBarGroup'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.ll_bottom, "field 'mLlBottom' and method 'onViewClicked'");
    target.mLlBottom = Utils.castView(view, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    llBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vHintNoContacts = Utils.findRequiredView(source, R.id.hint_no_contacts, "field 'vHintNoContacts'");
    target.mRefreshChatContent = Utils.findRequiredViewAsType(source, R.id.refresh_chatContent, "field 'mRefreshChatContent'", SmartRefreshLayout.class);
    target.mTvSideBarHint = Utils.findRequiredViewAsType(source, R.id.tvSideBarHint, "field 'mTvSideBarHint'", TextView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAddNumber = Utils.findRequiredViewAsType(source, R.id.add_number, "field 'mAddNumber'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateGroupChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvCancels = null;
    target.mTvDelete = null;
    target.rlRounds = null;
    target.mLl_search = null;
    target.llChatSearch = null;
    target.mLvSearch = null;
    target.mIndexBar = null;
    target.indexBarGroup = null;
    target.mLlBottom = null;
    target.vHintNoContacts = null;
    target.mRefreshChatContent = null;
    target.mTvSideBarHint = null;
    target.tvSearch = null;
    target.tvConfirm = null;
    target.mAddNumber = null;
    target.mTitle = null;

    tvCancelsView.setOnClickListener(null);
    tvCancelsView = null;
    llBottomView.setOnClickListener(null);
    llBottomView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
