/*
 * Shows one emoji category in a picker panel as a recent-use grid and a full grid, each backed by
 * an NZEmojiAdapter over a list held here. newInstance stores the category type and package id as
 * arguments. initData reads them and preloads the recent list, initView shapes both grids and
 * headers for that type, and initListener wires clicks, bus events and, for uninstalled packages,
 * a download with progress. loadData asks the presenter, and onLoad fills the full list. A click
 * updates the recent list, announces shop emojis over RxBus and forwards the emoji to
 * NzEmojiManager's listener.
 */
package rendatro.cn.widget.im.emoji;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.base.callback.SimpleCallback2;
import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.emoji.emoji.BaseEmoji;
import com.belvelor.framework.view.emoji.emoji.NzEmojiType;
import com.belvelor.framework.view.progressView.CirclePercentView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.event.model.EmojiEvent;
import rendatro.cn.event.model.RecentShopEmojiEvent;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.bean.emoji.EmojiPackageBean;
import rendatro.cn.model.bean.emoji.ShopEmoji;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.emoji.EmojiShopActivity;

import zlc.season.rxdownload4.recorder.RxDownloadRecorder;
import zlc.season.rxdownload4.recorder.TaskEntity;
import zlc.season.rxdownload4.task.Task;

public class EmojiFragment extends BaseMvpFragment<EmojiPresenter> implements LoadCallBack<List<BaseEmoji>> {
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.ll_recent)
    LinearLayout mLlRecent;
    @BindView(R.id.tv_all_emoji)
    TextView mTvAllEmoji;
    @BindView(R.id.rv_recent_emoji)
    RecyclerView mRvRecentEmoji;
    @BindView(R.id.rv_all_emoji)
    RecyclerView mRvAllEmoji;
    @BindView(R.id.tv_emoji_logo)
    TextView mTv_emoji_logo;
    @BindView(R.id.emoji_content)
    SmartRefreshLayout emoji_content;
    @BindView(R.id.emoji_cp_progress)
    CirclePercentView emoji_cp_progress;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    /**
     * Each adapter wraps one of the lists below directly, so changes to a list show only after a
     * notify call.
     */
    private NZEmojiAdapter mRecentEmojiAdapter;//最近使用
    private NZEmojiAdapter mAllEmojiAdapter;//所有

    /**
     * A linked list lets the latest emoji be pushed to the front and the oldest be dropped from
     * the end.
     */
    private LinkedList<BaseEmoji> mRecentList = new LinkedList<>();//最近使用的集合
    private List<BaseEmoji> mAllList = new ArrayList<>();//所有的集合

    /**
     * The type value is compared against NzEmojiType values. The id is used to check installation
     * and to look up downloads. Both come from the fragment arguments.
     */
    private int mEmoji_type;//表情类型
    private String mEmoji_ID;//表情ID

    @Override
    public EmojiPresenter setPresenter() {
        return new EmojiPresenter(this);
    }

    /**
     * These argument keys must match the ones read in initData.
     */
    public static EmojiFragment newInstance(int emoji_type, String emoji_ID) {
        EmojiFragment fragment = new EmojiFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("args_nz_emoji_type", emoji_type);
        bundle.putString("args_nz_emoji_id", emoji_ID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_emoji;
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            mEmoji_type = getArguments().getInt("args_nz_emoji_type");
            mEmoji_ID = getArguments().getString("args_nz_emoji_id");
        }
        // Recents load here, before initView, so that the recent section's visibility can be
        // decided from the list size.
        List<BaseEmoji> list = NzEmojiManager.getInstance().getRecentEmojiListByType(mEmoji_type);
        mRecentList.addAll(list);
    }

    @Override
    public void initView() {
        if (mRecentList != null && mRecentList.size() > 0) {
            mLlRecent.setVisibility(View.VISIBLE);
        } else {
            mLlRecent.setVisibility(View.GONE);
        }
        // Standard NZ emojis use seven columns, and every other type uses four.
        int spanCount = 4;
        if (mEmoji_type == NzEmojiType.Emoji_Nz.getValue()) {
            spanCount = 7;
        }
        if (mEmoji_type == NzEmojiType.Emoji_Gif.getValue()) {
            mTv_emoji_logo.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.GONE);
        } else if (mEmoji_type == NzEmojiType.Emoji_Interaction.getValue()) {
            // For interaction emojis, the tip shows only when a current conversation exists and
            // its type is 2.
            BCConversation currentConversation = ChatManger.getInstance().getCurrentConversation();
            if (currentConversation != null) {
                int chatType = currentConversation.getType();
                if (chatType == 2) {
                    tvTips.setVisibility(View.VISIBLE);
                } else {
                    tvTips.setVisibility(View.GONE);
                }
            } else {
                tvTips.setVisibility(View.GONE);
            }
            mTv_emoji_logo.setVisibility(View.GONE);

        } else {
            tvTips.setVisibility(View.GONE);
            mTv_emoji_logo.setVisibility(View.GONE);
        }
        if (mEmoji_type == NzEmojiType.Emoji_Nz.getValue()) {
            mTvAllEmoji.setVisibility(View.VISIBLE);
        } else {
            mTvAllEmoji.setVisibility(View.GONE);
        }

        //最近使用
        mRvRecentEmoji.setLayoutManager(new GridLayoutManager(mContext, spanCount));
        mRvRecentEmoji.setHasFixedSize(true);
        mRecentEmojiAdapter = new NZEmojiAdapter(mRecentList);
        mRvRecentEmoji.setAdapter(mRecentEmojiAdapter);
        //所有表情
        mRvAllEmoji.setNestedScrollingEnabled(false);
        mRvAllEmoji.setLayoutManager(new GridLayoutManager(mContext, spanCount));
        mRvAllEmoji.setHasFixedSize(true);
        mAllEmojiAdapter = new NZEmojiAdapter(mAllList);
        mRvAllEmoji.setAdapter(mAllEmojiAdapter);
        mRvAllEmoji.setNestedScrollingEnabled(false);
    }

    @Override
    public void initListener() {
        mRecentEmojiAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Positions index the same list the adapter was built on, so they map straight to
                // items.
                BaseEmoji baseEmoji = mRecentList.get(position);
                //向外传递当前正在使用的图片

                onClickEmoji(baseEmoji);
            }
        });

        mAllEmojiAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                BaseEmoji baseEmoji = mAllList.get(position);


                onClickEmoji(baseEmoji);

            }
        });
        mAllEmojiAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

                // A long press forwards the item to the manager's listener, if one is set.
                if (NzEmojiManager.getInstance().getListener() != null)
                    NzEmojiManager.getInstance().getListener().onEmojiLongClick(mAllList.get(position));

                return false;
            }
        });
        // An EmojiEvent carrying this fragment's package id swaps the progress view for the
        // content, but only once the manager reports the package as installed.
        addDisposable(RxBus.getInstance().toObservable(EmojiEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(emojiEvent -> {

            if (StringUtils.isNotBlank(emojiEvent.emojiPackageId)) {

                if (emojiEvent.emojiPackageId.equals(mEmoji_ID)) {
                    if (NzEmojiManager.getInstance().isInstalled(mEmoji_ID)) {
                        emoji_cp_progress.setVisibility(View.GONE);
                        emoji_content.setVisibility(View.VISIBLE);
                    }
                }

            }

        }));
        //收藏使用的 NZ 表情
        addDisposable(RxBus.getInstance().toObservable(RecentShopEmojiEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(emojiEvent -> {
            // Only the recent-type fragment keeps the shop list. The incoming emoji is stamped
            // with network time. If an emoji with the same id is already listed, its time is
            // refreshed instead of adding a copy; otherwise the emoji is inserted at the front.
            // The list is trimmed when it exceeds sixteen, sorted newest first and saved through
            // the manager.
            if (mEmoji_type == NzEmojiType.Emoji_Recent.getValue()) {
                if (emojiEvent.emoji != null) {
                    emojiEvent.emoji.setCreatedAtLong(NetTimeUtil.currentTimeMillis());
                    boolean isExit = false;
                    for (BaseEmoji baseEmoji : mAllList) {
                        if (baseEmoji instanceof ShopEmoji) {
                            ShopEmoji shopEmoji = (ShopEmoji) baseEmoji;
                            if (emojiEvent.emoji.getId().equals(shopEmoji.getId())) {
                                shopEmoji.setCreatedAtLong(NetTimeUtil.currentTimeMillis());
                                isExit = true;
                            }
                        }
                    }

                    if (!isExit) {
                        mAllList.add(0, emojiEvent.emoji);
                    }
                    if (mAllList.size() > 16) {//保存最多16个
                        List<BaseEmoji> objects = mAllList.subList(16, mAllList.size());
                        mAllList.removeAll(objects);
                    }
                    sort(mAllList);
                    mAllEmojiAdapter.notifyDataSetChanged();
                    ll_no_data.setVisibility(View.GONE);

                    NzEmojiManager.getInstance().SaveShopEmojiRecentList(mAllList);
                }
            }
        }));

        // For a package that is not installed, the content is hidden behind a progress view. A
        // background thread looks up the package zip's download task, and the download then starts
        // on the main thread, with its two progress values fed to the progress view. Both steps
        // stop early if the activity is gone or finishing.
        if (mEmoji_type == NzEmojiType.Emoji_Package.getValue()) {
            if (NzEmojiManager.getInstance().isInstalled(mEmoji_ID)) {
                emoji_cp_progress.setVisibility(View.GONE);
                emoji_content.setVisibility(View.VISIBLE);
            } else {
                emoji_cp_progress.setVisibility(View.VISIBLE);
                emoji_content.setVisibility(View.GONE);

                new Thread(() -> {
                    EmojiPackageBean emojiPackageBean = NzEmojiManager.getInstance().getEmojiPackageBean(mEmoji_ID);
                    if (emojiPackageBean != null) {
                        String picZip = emojiPackageBean.getPicZip();
                        // blockingGet waits for the recorder lookup, which is why this work runs
                        // on its own thread rather than the main thread.
                        TaskEntity taskEntity = RxDownloadRecorder.INSTANCE.getTask(picZip).blockingGet();
                        if (taskEntity != null) {
                            Task task = taskEntity.getTask();
                            // View and activity work is posted back to the main looper.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                if (mActivity == null || mActivity.isFinishing()) return;
                                NzEmojiManager.startDownLoad(task, new SimpleCallback2<Long, Long>() {
                                    @Override
                                    public void onSuccess(Long data1, Long data2) {
                                        if (mActivity == null || mActivity.isFinishing())
                                            return;
                                        if (emoji_cp_progress != null) {
                                            emoji_cp_progress.setVisibility(View.VISIBLE);
                                            emoji_cp_progress.setPercentData(data1, data2);
                                        }
                                    }
                                });
                            });
                        }
                    }
                }).start();


            }
        }

    }

    @Override
    public void loadData() {
        // The presenter was built with this fragment as its callback, and it reports back through
        // onLoad.
        presenter.getEmojiDetail(mEmoji_type, mEmoji_ID);
    }


    /**
     * @param baseEmoji 点击了表情
     */
    private void onClickEmoji(BaseEmoji baseEmoji) {

        // Only the NZ type tracks recents here. A new emoji goes to the front and the list is
        // capped at seven, while a repeat is moved to the front. The list is then saved as JSON
        // under the type's cache key. Example: seven recents plus a new emoji briefly makes eight,
        // and the oldest is dropped.
        if (mEmoji_type == NzEmojiType.Emoji_Nz.getValue()) {
            if (!mRecentList.contains(baseEmoji)) {
                mRecentList.addFirst(baseEmoji);
                if (mRecentList.size() > 7) {
                    mRecentList.removeLast();
                }
            } else {
                mRecentList.remove(mRecentList.indexOf(baseEmoji));
                mRecentList.addFirst(baseEmoji);
            }
            CacheAppData.getInstance().keep(NzEmojiManager.getEmojiCacheKey(mEmoji_type), JSONUtil.toJson(mRecentList));
            mLlRecent.setVisibility(View.VISIBLE);
            mRecentEmojiAdapter.notifyDataSetChanged();
        }
        //收藏使用的 NZ 表情
        if (baseEmoji instanceof ShopEmoji) {
            RxBus.getInstance().post(new RecentShopEmojiEvent((ShopEmoji) baseEmoji));
        }
        if (NzEmojiManager.getInstance().getListener() != null)
            NzEmojiManager.getInstance().getListener().onEmojiClick(baseEmoji);


    }

    @Override
    public void onLoad(List<BaseEmoji> list) {

        // Results are appended to existing entries rather than replacing them, and the recent type
        // is sorted by time. A null or empty result shows the no-data view.
        if (list != null && list.size() > 0) {
            mAllList.addAll(list);
            if (mEmoji_type == NzEmojiType.Emoji_Recent.getValue()) {
                sort(mAllList);
            }
            mAllEmojiAdapter.notifyDataSetChanged();
            ll_no_data.setVisibility(View.GONE);
        } else {
            ll_no_data.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A failed load leaves the view as it is.
     */
    @Override
    public void onLoadFail(String message) {
    }

    @OnClick({R.id.btn_toShop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_toShop:
                // The new flag for the setting type is cleared before the shop opens.
                NzEmojiManager.clearIsNewByEmojiType(NzEmojiType.Emoji_Setting.getValue());
                Intent intent = new Intent();
                intent.setClass(mActivity, EmojiShopActivity.class);
                mActivity.startActivityWithVerticalAnim(intent);
                break;
        }
    }

    @Override
    public void setTitleBarPadding() {

    }


    /**
     * Sorts newest first by createdAtLong; for example, times 5 and 9 end up ordered 9, 5. Every
     * element is cast to ShopEmoji, and both callers invoke this only for the recent type.
     */
    private void sort(List<BaseEmoji> mAllList) {
        Collections.sort(mAllList, (shopEmoji1, shopEmoji2) -> {
            ShopEmoji o1 = (ShopEmoji) shopEmoji1;
            ShopEmoji o2 = (ShopEmoji) shopEmoji2;

            if (o1.getCreatedAtLong() > o2.getCreatedAtLong()) {
                return -1;
            } else if (o1.getCreatedAtLong() < o2.getCreatedAtLong()) {
                return 1;
            }
            return 0;
        });

    }
}
