/*
 * Screen shown before a group chat is made, listing existing group conversations and offering to
 * create a new group. initView reads the member ids and conversations from the "data" bundle and
 * shows the conversations through GroupAdapter. Tapping create sends the ids to the presenter,
 * which brackets its work with showLoading and hideLoading and answers through onLoad or
 * onLoadFail. Opening a listed group or a newly created one starts ChatActivity and closes this
 * screen, and cancel returns to the main activity.
 */
package rendatro.cn.ui.activity.creategrouptips;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.utils.log.LogUtil;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.ui.activity.ChatActivity;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.widget.ProgressHUD;

public class CreateGroupTipsActivity extends BaseMvpActivity<CreateGroupTipsPresenter> implements CreateGroupTipsContract.View, View.OnClickListener {

    @BindView(R.id.tv_cancels)
    TextView cancelTv;
    @BindView(R.id.group_rv)
    RecyclerView groupRv;
    @BindView(R.id.create_group_tv)
    TextView createGroupTv;

    private GroupAdapter groupAdapter;
    private List<BCConversation> conversations;
    private List<String> userIds;
    private KProgressHUD progressHUD;

    @Override
    public CreateGroupTipsPresenter setPresenter() {
        return new CreateGroupTipsPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_group_tips;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Must run before the adapter is built, since it fills conversations. If the bundle is
        // missing, conversations and userIds stay null and null is handed to the adapter.
        parseArguments();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        groupRv.setLayoutManager(linearLayoutManager);
        groupRv.setHasFixedSize(true);
        groupAdapter = new GroupAdapter(conversations);
        groupRv.setAdapter(groupAdapter);
    }

    private void parseArguments() {
        Bundle mBundle = getIntent().getBundleExtra("data");
        if (mBundle != null) {
            // The casts do not check the element types, so the lists must have been put under
            // these keys by the caller.
            userIds = (List<String>) mBundle.getSerializable("userIds");
            conversations = (List<BCConversation>) mBundle.getSerializable("conversations");
        }
    }

    @Override
    public void initListener() {
        cancelTv.setOnClickListener(this);
        createGroupTv.setOnClickListener(this);

        // Uses groupAdapter, so it relies on initView having already created it.
        groupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BCConversation bcConversation = groupAdapter.getItem(position);
                if (view.getId() == R.id.ll_add_friend) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ChatActivity.class);
                    // Unlike onLoad, this path sets START_WAY to true when opening the chosen
                    // existing group.
                    intent.putExtra("START_WAY", true);
                    intent.putExtra("BCConversation", bcConversation);
                    startActivityWithAnim(intent);
                    // Finishing removes this screen, so going back from the chat does not return
                    // here.
                    finish();
                }
            }
        });
    }

    @Override
    public void onLoad(BCConversation model) {
        // A null conversation is ignored and the screen stays open. The presenter has already
        // hidden the loading indicator by then.
        if (model != null) {
            Intent intent = new Intent();
            intent.setClass(mContext, ChatActivity.class);
            intent.putExtra("BCConversation", model);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onLoadFail(String msg) {
        // Failure is only logged, and the presenter hides the indicator itself.
        LogUtil.e(msg);
    }

    @Override
    public void showLoading() {
        // Each call replaces the stored HUD, so hideLoading dismisses only the latest one.
        progressHUD = ProgressHUD.show(this);
    }

    @Override
    public void hideLoading() {
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancels:
                AppRouterUtil.toMainActivity(this);
                break;
            case R.id.create_group_tv:
                // userIds is passed as is and may be null when no bundle was given.
                presenter.createGroup(userIds);
                break;
            default:
                break;
        }
    }
}
