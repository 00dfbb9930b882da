/*
 * Shows one emoji package (name, emoji count, install state) over a four-column grid of its
 * emojis, and lets the user add or remove it. The package arrives as an Intent extra and is
 * replaced by the bean the presenter returns in onLoad. updateUI switches the added, add, remove
 * and progress views from NzEmojiManager's install check. When the package's local folder path
 * reports zero length, a background thread looks up a recorded download for its zip URL and, if
 * one exists, starts it through NzEmojiManager with progress on the main thread. Pressing add
 * starts a new download and posts an EmojiEvent, and an add event for this package re-runs
 * updateUI once its folder reports content.
 */
package rendatro.cn.ui.activity.emoji;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.base.callback.SimpleCallback2;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.view.emoji.EmojiManager;
import com.belvelor.framework.view.progressView.CirclePercentView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.EmojiEvent;
import rendatro.cn.model.bean.emoji.EmojiPackageBean;
import rendatro.cn.model.bean.emoji.ShopEmoji;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.emoji.EmojiShopDetailAdapter;
import rendatro.cn.widget.im.emoji.NzEmojiManager;

import zlc.season.rxdownload4.recorder.RxDownloadRecorder;
import zlc.season.rxdownload4.recorder.TaskEntity;
import zlc.season.rxdownload4.task.Task;

public class EmojiShopDetailActivity extends BaseMvpActivity<EmojiShopDetailPresenter> implements LoadCallBack<EmojiPackageBean> {
    /**
     * Extra key shared with EmojiShopActivity, which puts the selected package bean under it.
     */
    public static final String EMOJI_PACKAGE = "emoji_package";

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.emoji_package_name)
    TextView mEmojiPackageName;
    @BindView(R.id.emoji_package_num)
    TextView mEmojiPackageNum;
    @BindView(R.id.emoji_package_added)
    TextView mEmojiPackageAdded;
    @BindView(R.id.emoji_package_add)
    TextView mEmojiPackageAdd;
    @BindView(R.id.cp_progress)
    CirclePercentView progressView;
    @BindView(R.id.tv_emoji_remove)
    TextView tv_emoji_remove;

    @BindView(R.id.iv_new_emoji)
    ImageView iv_new_emoji;

    /**
     * Set from the Intent in initData and replaced in onLoad; loadData, updateUI and the click
     * handler read its id, so the extra must be present.
     */
    private EmojiPackageBean mEmojiPackageBean;
    private EmojiShopDetailAdapter mAdapter;

    /**
     * Backing list handed to the grid adapter in initView and refilled in place by onLoad.
     */
    private List<ShopEmoji> emojiList = new ArrayList<>();

    @Override
    public EmojiShopDetailPresenter setPresenter() {
        return new EmojiShopDetailPresenter(this);
    }

    @Override
    public void initData() {
        mEmojiPackageBean = (EmojiPackageBean) getIntent().getSerializableExtra(EMOJI_PACKAGE);

        // The header is filled from the passed bean right away, before the presenter's detail load
        // returns.
        updateUI();
    }

    @Override
    public void initView() {
        mAdapter = new EmojiShopDetailAdapter(emojiList);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void initListener() {
        addDisposable(RxBus.getInstance().toObservable(EmojiEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Only events with addEmoji set and this package's id are handled; every other
                    // event is ignored.
                    if (event.addEmoji && mEmojiPackageBean.getId().equals(event.emojiPackageId)) {
                        String emojiJsonPath = EmojiManager.getInstance().getShopEmojiPackageFolder(mEmojiPackageBean.getId());
                        File offlineFile = new File(emojiJsonPath);
                        // A nonzero length on the package folder path is the check used to confirm
                        // the files are in place before the install state is refreshed.
                        if (offlineFile.length() > 0) {
                            updateUI();
                        }
                    }

                }));
    }

    private void updateUI() {
        if (mEmojiPackageBean != null) {
            mEmojiPackageName.setText(mEmojiPackageBean.getName());
            mEmojiPackageNum.setText(getString(R.string.emoji_num, mEmojiPackageBean.getQuantity() + ""));
            boolean isInstalled = NzEmojiManager.getInstance().isInstalled(mEmojiPackageBean.getId());
            // Installed shows the added label and remove button; not installed shows only the add
            // button. Progress is hidden in both cases and reappears only if a recorded download
            // is found below.
            if (isInstalled) {
                mEmojiPackageAdded.setVisibility(View.VISIBLE);
                tv_emoji_remove.setVisibility(View.VISIBLE);
                mEmojiPackageAdd.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
            } else {
                mEmojiPackageAdded.setVisibility(View.GONE);
                tv_emoji_remove.setVisibility(View.GONE);
                mEmojiPackageAdd.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
            }
            iv_new_emoji.setVisibility(mEmojiPackageBean.isNew() ? View.VISIBLE : View.GONE);
        }
        String emojiJsonPath = EmojiManager.getInstance().getShopEmojiPackageFolder(mEmojiPackageBean.getId());
        File offlineFile = new File(emojiJsonPath);
        // 表情文件不存在时，恢复未完成的云端下载任务
        if (offlineFile.length() <= 0) {
            // blockingGet waits on the recorder query, so the lookup runs on its own thread
            // instead of the UI thread.
            new Thread(() -> {
                //加载云端任务
                final String picZip = mEmojiPackageBean.getPicZip();
                // The recorder is queried by the zip URL; a null result means nothing is resumed,
                // and the add button stays visible.
                TaskEntity taskEntity = RxDownloadRecorder.INSTANCE.getTask(picZip).blockingGet();
                if (null != taskEntity) {

                    final Task taskRxDownload = taskEntity.getTask();
                    // View changes are posted to the main looper, and the activity is checked
                    // again there because it may have finished while the thread was querying.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (null != mActivity && !mActivity.isFinishing()) {
                            // If progress is already visible, for example because add was pressed
                            // in the meantime, the recorded task is not started a second time.
                            if (progressView.getVisibility() != View.VISIBLE) {
                                progressView.setVisibility(View.VISIBLE);
                                progressView.setPercentage(0);
                                mEmojiPackageAdd.setVisibility(View.GONE);
                                mEmojiPackageAdded.setVisibility(View.GONE);

                                // Each progress callback shows the ring again and passes its two
                                // Long values to setPercentData unchanged.
                                NzEmojiManager.startDownLoad(taskRxDownload, new SimpleCallback2<Long, Long>() {
                                    @Override
                                    public void onSuccess(Long t1, Long t2) {
                                        if (null != mActivity &&
                                                !mActivity.isFinishing() &&
                                                null != progressView) {
                                            progressView.setVisibility(View.VISIBLE);
                                            progressView.setPercentData(t1, t2);
                                        }
                                    }
                                });
                            }
                        }

                    });
                }
            }).start();
        }
    }

    @Override
    public void loadData() {
        // Requests the package's details by the id from the Intent bean; the result arrives in
        // onLoad.
        presenter.getEmojiPackageDetailList(mEmojiPackageBean.getId());
    }

    @Override
    public void onLoad(EmojiPackageBean emojiPackageBean) {
        // The loaded bean replaces the Intent copy, so later add, remove and event checks use it;
        // the header views are not refreshed here.
        this.mEmojiPackageBean = emojiPackageBean;
        emojiList.clear();
        // getDetails must not be null, because addAll throws on null; its emojis refill the grid
        // list in place.
        emojiList.addAll(emojiPackageBean.getDetails());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFail(String message) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_emoji_shop_detail;
    }

    @OnClick({R.id.emoji_package_add, R.id.tv_emoji_remove})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_emoji_remove:
                // Removal is delegated to the presenter with the whole bean.
                presenter.deleteEmojiPackage(mEmojiPackageBean);
                break;
            case R.id.emoji_package_add:
                final String picZip = mEmojiPackageBean.getPicZip();
                //直接加载云端文件
                final File localFile = new File(FilePathUtil.getTempFolder() + "/" + UUID.randomUUID().toString() + ".zip");
                // The Task is built from the zip URL, the file name (passed twice), the file's
                // folder and, as the last argument, the package's emoji package id.
                Task taskRxDownload =
                        new Task(picZip,
                                localFile.getName(), localFile.getName(),
                                localFile.getParent(),
                                mEmojiPackageBean.getEmojiPackageId());

                // The add and added views are swapped for a progress ring at zero before any
                // download callback arrives.
                progressView.setVisibility(View.VISIBLE);
                progressView.setPercentage(0);
                mEmojiPackageAdd.setVisibility(View.GONE);
                mEmojiPackageAdded.setVisibility(View.GONE);

                // The package is registered with NzEmojiManager using the Task's extra info before
                // the download is started.
                NzEmojiManager.getInstance().addEmojiPackageNet(taskRxDownload.getExtraInfo());
                NzEmojiManager.startDownLoad(taskRxDownload, new SimpleCallback2<Long, Long>() {
                    @Override
                    public void onSuccess(Long t1, Long t2) {
                        // Each callback shows the ring and forwards the two Long values unchanged
                        // to setPercentData.
                        if (null != progressView) {
                            progressView.setVisibility(View.VISIBLE);
                            progressView.setPercentData(t1, t2);
                        }
                    }
                });
                // The event carries the package id and is posted as soon as the download starts,
                // not when it finishes, so EmojiShopActivity redraws the matching row right away.
                EmojiEvent event = new EmojiEvent(mEmojiPackageBean.getEmojiPackageId());
                RxBus.getInstance().post(event);
                break;
        }
    }
}
