package rendatro.cn.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rendatro.cn.R;

public class SearchFriendActivity_ViewBinding implements Unbinder {
  private SearchFriendActivity target;

  private View ivClearView;
  private View rvChatListView;
  private View llSearchBtnView;

  public SearchFriendActivity_ViewBinding(SearchFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchFriendActivity_ViewBinding(final SearchFriendActivity target, View source) {
    this.target = target;

    View view;
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onViewClicked'");
    target.mIvClear = Utils.castView(view, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_chatList, "field 'mRvChatList' and method 'onViewClicked'");
    target.mRvChatList = Utils.castView(view, R.id.rv_chatList, "field 'mRvChatList'", RecyclerView.class);
    rvChatListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mLlNotSearch = Utils.findRequiredViewAsType(source, R.id.ll_not_search, "field 'mLlNotSearch'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_search_btn, "field 'mLlSearchBtn' and method 'onViewClicked'");
    target.mLlSearchBtn = Utils.castView(view, R.id.ll_search_btn, "field 'mLlSearchBtn'", LinearLayout.class);
    llSearchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mClSearch = Utils.findRequiredViewAsType(source, R.id.cl_search, "field 'mClSearch'", LinearLayout.class);
    target.mTvNotUser = Utils.findRequiredViewAsType(source, R.id.tv_not_user, "field 'mTvNotUser'", TextView.class);
    target.mTvShowSearch = Utils.findRequiredViewAsType(source, R.id.tv_show_search, "field 'mTvShowSearch'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mIvClear = null;
    target.mRvChatList = null;
    target.mIvLogo = null;
    target.mTvName = null;
    target.mLlNotSearch = null;
    target.mLlSearchBtn = null;
    target.mClSearch = null;
    target.mTvNotUser = null;
    target.mTvShowSearch = null;

    ivClearView.setOnClickListener(null);
    ivClearView = null;
    rvChatListView.setOnClickListener(null);
    rvChatListView = null;
    llSearchBtnView.setOnClickListener(null);
    llSearchBtnView = null;
  }
}
