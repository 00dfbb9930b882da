/*
 * Lists the user's contacts with an alphabet index bar and a search header, and returns the chosen
 * contact to the caller. Picking directly from the list, or through SearchContactActivity, puts
 * the contact in the result under SELECTED_CONTACT_RESULT and finishes. initView builds the
 * RecyclerView, adapter, suspension decoration and index bar around mUsers. loadData asks the
 * presenter for contacts from the database, and onLoad refills mUsers in place and refreshes the
 * views.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.onActivityForResult.OnActivityForResultCallback;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.view.IndexBar.suspension.SuspensionDecoration;
import com.belvelor.framework.view.IndexBar.widget.IndexBar;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.presenter.SelectContactPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.ContactAdapter;

/**
 * 选择一个联系人
 */
public class SelectContactActivity extends BaseMvpActivity<SelectContactPresenter> implements LoadCallBack<List<ContentBean>> {
    @BindView(R.id.rv_create_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_cancels)
    TextView tvCancels;
    @BindView(R.id.indexBarGroup)
    ViewGroup indexBarGroup;
    @BindView(R.id.indexBar)
    IndexBar mIndexBar;
    @BindView(R.id.tvSideBarHint)
    TextView mTvSideBarHint;
    private ContactAdapter mContactAdapter;
    private LinearLayoutManager mLayoutManager;
    private SuspensionDecoration mDecoration;
    /**
     * onLoad refills this same list object rather than replacing it, so the objects given it in
     * initView keep the list they were given.
     */
    private List<ContentBean> mUsers;
    private LinearLayout mHeaderView;

    /**
     * Extra key under which the chosen MUserInfo is returned, both here and when forwarding from
     * search.
     */
    public static final String SELECTED_CONTACT_RESULT = "selected_contact_result";
    public static final int SELECTED_CONTACT = 1009;

    @Override
    public SelectContactPresenter setPresenter() {
        return new SelectContactPresenter(this);
    }

    @Override
    public void onLoadFail(String msg) {
    }

    @Override
    public void initData() {
        // Must run before initView, which hands this list to the decoration and the adapter.
        mUsers = new ArrayList<>();
    }

    @Override
    public void initView() {
        // 通讯录的索引条
        mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mDecoration = new SuspensionDecoration(mContext, mUsers, mIndexBar);
        // One header row matches the single search header added to the adapter below.
        mDecoration.setHeaderViewCount(1);
        mRecyclerView.addItemDecoration(mDecoration);
        //indexBar初始化
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mLayoutManager)//设置RecyclerView的LayoutManager
                .setIndexSpace(AppUtils.dip2px(8));
        mContactAdapter = new ContactAdapter(mUsers);
        // Inflated without a parent; the adapter adds it as its header.
        mHeaderView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_chat_list_head, null);
        mContactAdapter.addHeaderView(mHeaderView);
        mRecyclerView.setAdapter(mContactAdapter);
    }

    @Override
    public void initListener() {
        mHeaderView.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(mContext, SearchContactActivity.class);
            // On API 21 and up, the search screen opens with a shared-element transition of the
            // header, icon and text, paired by their transition names, and its result is delivered
            // through the callback under request code 1010.
            if (Build.VERSION.SDK_INT >= 21) {
                Pair<View, String> pair = Pair.create(v, "ll_Search");
                View view = v.findViewById(R.id.iv_search);
                View view1 = v.findViewById(R.id.tv_search);
                Pair<View, String> searchIconPair = Pair.create(view, "iv_Search");
                Pair<View, String> searchTextPair = Pair.create(view1, "tv_Search");
                ActivityOptionsCompat activityOptions = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(mActivity, pair, searchIconPair, searchTextPair);
                Bundle optionsBundle = activityOptions.toBundle();
                OnActivityForResultUtils.startActivityForResult(mActivity, 1010, intent, optionsBundle, new OnActivityForResultCallback() {
                    @Override
                    public void result(Integer requestCode, Intent data) {
                    }

                    @Override
                    public void success(Integer requestCode, Intent data) {
                        if (requestCode != RESULT_OK)
                            return;
                        // A contact picked in search is passed on as this activity's own result
                        // under the same key, and the activity then closes.
                        MUserInfo contact = (MUserInfo) data.getSerializableExtra(SELECTED_CONTACT_RESULT);
                        if (contact != null) {
                            Intent intent = new Intent();
                            intent.putExtra(SELECTED_CONTACT_RESULT, contact);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }

                    @Override
                    public void cancel(Intent data) {

                    }
                });
                // Sets the slide animation for this launch.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                // Older devices open search with the plain animated start and no result callback.
                startActivityWithAnim(intent);
            }
        });
        //单击
        mContactAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.ll_item:
                    Intent intent = new Intent();
                    // Returns the row's target user, not the ContentBean itself.
                    intent.putExtra(SELECTED_CONTACT_RESULT, mUsers.get(position).getTargetUser());
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void onLoad(List<ContentBean> friendsBeans) {
        // Cleared and refilled in place so the shared list reference stays valid.
        mUsers.clear();
        mUsers.addAll(friendsBeans);
        // The index bar is given the refreshed list so its letters match the new data.
        mIndexBar.setmSourceDatas(mUsers);
        mContactAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_contact;
    }

    @Override
    public void loadData() {
        // Loads contacts from the local database; the result arrives in onLoad.
        presenter.getContactsFromDB();
    }


    @OnClick({R.id.tv_cancels})
    public void onViewClick(View view) {
        // Finishes without calling setResult, so the caller gets the default canceled result.
        if (view.getId() == R.id.tv_cancels) {
            finish();
        }
    }
}
