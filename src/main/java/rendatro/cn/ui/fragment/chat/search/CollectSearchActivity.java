/*
 * Shows message search results in a vertical list titled with the search keyword, and opens the
 * chat at a result's message when its row is tapped. The keyword and the result list arrive as
 * intent extras. initData reads them, initView builds the adapter over that list, and initListener
 * wires row taps. The three must run in that order, or the adapter is still null when the listener
 * is set. No presenter is used.
 */
package rendatro.cn.ui.fragment.chat.search;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.Collections;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.helper.SessionHelper;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.widget.TopBarView;

/**
 * Description: 收藏结果页面
 */
public class CollectSearchActivity extends BaseMvpActivity {

  @BindView(R.id.title_bar) TopBarView topBarView;
  @BindView(R.id.result_rv) RecyclerView mRecyclerView;
  CollectSearchAdapter mAdapter;
  String                keyword;
  List<Object>          sourceData;

  @Override public void initData() {
    keyword = getIntent().getStringExtra("keyword");
    Object list = getIntent().getSerializableExtra("search-data");
    sourceData = (List<Object>) list;
    // Reverses the received list in place, so its last element becomes the first row.
    Collections.reverse(sourceData);
  }

  @Override public void initView() {
    mAdapter = new CollectSearchAdapter(sourceData);
    LinearLayoutManager manager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
    mRecyclerView.setLayoutManager(manager);
    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.setAdapter(mAdapter);

    topBarView.getTv_title().setText(keyword);
    topBarView.getIv_goback().setImageResource(R.drawable.icon_common_page_close);
  }

  @Override
  public void initListener() {
    mAdapter.setOnItemClickListener((adapter, view, position) -> {
      Object item = mAdapter.getItem(position);
      if(item instanceof CollectSearchResult){
        MyMessage message = ((CollectSearchResult) item).getMessage();
        BCConversation session = SessionHelper.getSession(message.getChannelId());
        // A channel with no known session makes the tap do nothing.
        if(session != null){
          AppRouterUtil.toChatActivity(mActivity,session,message.getMsgLocalId());
        }
      }
    });
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_collect_search;
  }

  @Override
  public BasePresenter setPresenter() {
    return null;
  }
}
