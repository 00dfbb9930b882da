/*
 * Shows a vertical list of emoji packages loaded by the presenter and opens a package's detail
 * screen when a row is tapped. loadData asks the presenter for the list, and onLoad refills the
 * emojiList instance the adapter was built on, then refreshes it. An RxBus subscription on
 * EmojiEvent redraws either the one matching row or the whole list, so rows update when the detail
 * screen posts such an event after adding a package. Closing by the top bar's right-hand text or
 * by back finishes the screen with the slide_out_bottom transition.
 */
package rendatro.cn.ui.activity.emoji;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.EmojiEvent;
import rendatro.cn.model.bean.emoji.EmojiPackageBean;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.emoji.EmojiShopAdapter;
import rendatro.cn.widget.TopBarView;

public class EmojiShopActivity extends BaseMvpActivity<EmojiShopPresenter> implements LoadCallBack<List<EmojiPackageBean>> {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.topBar)
    TopBarView mTopBarView;
    private EmojiShopAdapter mAdapter;

    /**
     * The adapter is constructed on this exact instance in initView, so onLoad changes its
     * contents in place instead of reassigning the field.
     */
    private List<EmojiPackageBean> emojiList = new ArrayList<>();

    @Override
    public EmojiShopPresenter setPresenter() {
        return new EmojiShopPresenter(this);
    }

    @Override
    public void initData() {
        // With swipe-back off, the top-bar text and the back press are the exits this screen sets
        // up.
        setSwipeBackEnable(false);
    }

    @Override
    public void initView() {
        // The back icon is made INVISIBLE, so it keeps its space, and the right-hand text serves
        // as the close action instead.
        mTopBarView.getIv_back().setVisibility(View.INVISIBLE);

        TextView tv_right = mTopBarView.getTv_right();
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(getString(R.string.me_top_rtitle));
        tv_right.setTextColor(getResources().getColor(R.color.c_voice_20B2AA));
        tv_right.setOnClickListener(view -> {
            finish();
            // Uses the same exit animation pair as onBackPressed, so both ways of leaving look
            // alike.
            overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
        });

        mAdapter = new EmojiShopAdapter(emojiList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                // The position indexes emojiList directly, which relies on it being the adapter's
                // data; only clicks on the item_root child navigate.
                EmojiPackageBean packageBean = emojiList.get(i);
                if (view.getId() == R.id.item_root) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, EmojiShopDetailActivity.class);
                    // The bean goes in as an extra under EMOJI_PACKAGE, which the detail screen
                    // reads back with getSerializableExtra.
                    intent.putExtra(EmojiShopDetailActivity.EMOJI_PACKAGE, packageBean);
                    mActivity.startActivityWithAnim(intent);
                }
            }
        });

        // The subscription is registered through addDisposable and observed on the main thread,
        // where adapter notifications must run.
        addDisposable(RxBus.getInstance().toObservable(EmojiEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // For ids [a, b, c], an event for b gives notifyItemChanged(1), and the return
                    // stops at the first match. A blank id redraws every row, and an id matching
                    // no row changes nothing.
                    if (StringUtils.isNotBlank(event.emojiPackageId)) {
                        for (EmojiPackageBean packageBean : emojiList) {
                            if (event.emojiPackageId.equals(packageBean.getId())) {
                                mAdapter.notifyItemChanged(emojiList.indexOf(packageBean));
                                return;
                            }
                        }
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                }));
    }

    @Override
    public void loadData() {
        presenter.getEmojiPackageList();
    }

    @Override
    public void onLoad(List<EmojiPackageBean> emojiPackageBeans) {
        // An empty result leaves an empty list; clearing first means repeated loads never
        // duplicate rows.
        emojiList.clear();
        emojiList.addAll(emojiPackageBeans);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFail(String message) {

    }

    @Override
    public void onBackPressed() {
        // Back press skips the default handling and finishes with the same slide_out_bottom pair
        // as the top-bar text.
        finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_emoji_shop;
    }
}
