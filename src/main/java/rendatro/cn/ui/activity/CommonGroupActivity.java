/*
 * Lists the group conversations shared with a user passed in the intent. A tap either opens a chat
 * or, in selection mode, returns the picked conversation to the caller. initData reads the intent
 * extras, builds the adapter and asks the presenter to convert the user's data; the presenter
 * answers through onLoad, which refills the list the adapter shows. initView must run after
 * initData, because the header and the RecyclerView are attached to that adapter. Tapping the
 * header opens CommonGroupSearchActivity with the same user and forwarding id.
 */
package rendatro.cn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.SelectedWrapper;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.presenter.CommonGroupPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.GroupListAdapter;
import rendatro.cn.widget.TopBarView;

public class CommonGroupActivity extends BaseMvpActivity<CommonGroupPresenter> implements LoadCallBack<List<BCConversation>> {

    @BindView(R.id.topBar)
    TopBarView topBarView;
    @BindView(R.id.rv_chatList)
    RecyclerView mRvChatList;

    /**
     * Intent key for the MUserInfo whose groups are shown; the same key and user are handed on to
     * the search screen.
     */
    public static final String COMMON_GROUP_LABEL = "common_group_label";

    //选择转发
    public static final String IS_SELECT = "IS_SELECT";
    //选择对象
    public static final String SELECT_ITEM = "SELECT_ITEM";
    //是选择模式
    private boolean isSelect;


    /**
     * Plain copy of the last loaded conversations, kept next to the wrapped list the adapter
     * displays.
     */
    private List<BCConversation> bcData;

    private GroupListAdapter mAdapter;

    private LinearLayout mHeaderView;

    private MUserInfo mUserInfo;
    //转发消息时，原始消息ID
    private String mForwardMessageId;

    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place, never
     * replaced.
     */
    private List<SelectedWrapper<BCConversation>> dataList;

    @Override
    public CommonGroupPresenter setPresenter() {
        return new CommonGroupPresenter(this);
    }

    @Override
    public void initData() {
        dataList = new ArrayList<>();
        bcData = new ArrayList<>();
        mAdapter = new GroupListAdapter(dataList);
        mUserInfo = (MUserInfo) getIntent().getSerializableExtra(COMMON_GROUP_LABEL);
        isSelect = getIntent().getBooleanExtra(IS_SELECT, false);
        // A non-blank id here means a message is being forwarded; it is passed on to the chat or
        // search screen.
        mForwardMessageId = getIntent().getStringExtra("BC_forward");
        if (mUserInfo != null) {
            // Without a user nothing is loaded, so the list stays empty and the title shows "(0)".
            presenter.convertData(mUserInfo);
        }
    }

    @Override
    public void initView() {
        // The title count comes from the user's channel list before any data loads; for example, 3
        // channels gives "…(3)". onLoad later overwrites it with the loaded size.
        int num = 0;
        if(mUserInfo!=null && mUserInfo.getChatChannelDtoList()!=null){
            num = mUserInfo.getChatChannelDtoList().size();
        }
        topBarView.getTv_title().setText( getString(R.string.common_group) + "(" + num + ")");
        initHeaderSearchBar();
        initListContent();
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.item_content_view:
                    // In selection mode the conversation goes back to the caller under SELECT_ITEM
                    // with RESULT_OK, and no chat is opened.
                    if (isSelect) {
                        Intent intent1 = new Intent();
                        intent1.putExtra(SELECT_ITEM, dataList.get(position).getItem());
                        setResult(Activity.RESULT_OK, intent1);
                        finish();
                    } else {
                        if (StringUtils.isNotBlank(mForwardMessageId)) {
                            // 结束界面跳转栈中的ChatActivity
                            AppUtils.getApplication().exitToActivityBefore(ChatActivity.class.getSimpleName());
                        }
                        // Outside selection mode a ChatActivity is opened for the tapped
                        // conversation, carrying the forwarded message id when there is one.
                        Intent intent = new Intent();
                        intent.setClass(mContext, ChatActivity.class);
                        if (StringUtils.isNotBlank(mForwardMessageId)) {
                            intent.putExtra("BC_forward", mForwardMessageId);
                        }
                        intent.putExtra("BCConversation", dataList.get(position).getItem());
                        startActivityWithAnim(intent);

                    }
                    break;
                default:
                    break;
            }
        });

    }

    @Override
    public void onLoadFail(String reason) {

    }

    @Override
    public void onLoad(List<BCConversation> data) {
        // Null data leaves the screen unchanged. An empty list clears both lists and sets the
        // title to "(0)".
        if (data != null) {
            dataList.clear();
            bcData.clear();
            bcData.addAll(data);
            for (BCConversation c : data) {
                dataList.add(new SelectedWrapper<BCConversation>(c));
            }
            // The adapter is refreshed only after every conversation has been wrapped, so it never
            // sees a half-filled list.
            mAdapter.notifyDataSetChanged();
            topBarView.getTv_title().setText( getString(R.string.common_group) + "(" + data.size() + ")");
        }
    }

    public void initHeaderSearchBar() {
        // The header is inflated without a parent and added to the adapter, so it scrolls as the
        // first row of the list.
        mHeaderView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_chat_list_head, null);
        mAdapter.addHeaderView(mHeaderView);
        mHeaderView.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(mContext, CommonGroupSearchActivity.class);
            intent.putExtra("BC_forward", mForwardMessageId);
            intent.putExtra(COMMON_GROUP_LABEL, mUserInfo);
            // On Lollipop and later, the header, search icon and search text are shared elements.
            // Their names must match the ones CommonGroupSearchActivity sets in initTransition, or
            // the views cannot be paired.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Pair<View, String> llPair = Pair.create(view, CommonGroupSearchActivity.LL_SEARCH);
                View ivSearch = view.findViewById(R.id.iv_search);
                View tvSearch = view.findViewById(R.id.tv_search);
                Pair<View, String> ivPair = Pair.create(ivSearch, CommonGroupSearchActivity.IV_SEARCH);
                Pair<View, String> tvPair = Pair.create(tvSearch, CommonGroupSearchActivity.TV_SEARCH);
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(mActivity, llPair, ivPair, tvPair);
                startActivity(intent, options.toBundle());
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                startActivityWithAnim(intent);
            }

        });
    }

    private void initListContent() {
        // This runs after initHeaderSearchBar, so the header is already on the adapter when the
        // adapter is attached.
        mRvChatList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRvChatList.setHasFixedSize(true);
        mRvChatList.setAdapter(mAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_saved_group_list;
    }

}
