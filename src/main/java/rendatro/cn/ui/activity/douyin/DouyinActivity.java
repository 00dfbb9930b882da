/*
 * Shows moment videos in a vertical, page-by-page RecyclerView and plays the video in its first
 * attached child. initData seeds the list with the intent's moment when it is a video. loadData
 * then fetches pages of moments from the server and appends the video ones, and reaching the
 * bottom page asks for the next page. Layout-manager callbacks drive playback: selecting a new
 * page starts the first attached child's player, and releasing the current page or detaching its
 * item releases all Jzvd players. Item clicks toggle likes through the API or share a video, first
 * downloading it to a cache file named by the MD5 of its URL.
 */
package rendatro.cn.ui.activity.douyin;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.rx.RxSchedulers;
import com.belvelor.framework.utils.DialogUtil;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.Md5Utils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.moment.MomentApiFactory;
import rendatro.cn.model.bean.contact.PageableBean;
import rendatro.cn.model.bean.moment.MomentDetailBean;
import rendatro.cn.model.bean.moment.MomentListBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.forward.SelectRecentChatForwardActivity;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.widget.ProgressHUD;

import zlc.season.rxdownload4.RxDownloadKt;
import zlc.season.rxdownload4.downloader.DefaultDispatcher;
import zlc.season.rxdownload4.manager.BasicTaskLimitation;
import zlc.season.rxdownload4.manager.Completed;
import zlc.season.rxdownload4.manager.EmptyNotification;
import zlc.season.rxdownload4.manager.Failed;
import zlc.season.rxdownload4.manager.RxDownloadManagerKt;
import zlc.season.rxdownload4.manager.Status;
import zlc.season.rxdownload4.manager.TaskManager;
import zlc.season.rxdownload4.recorder.RoomRecorder;
import zlc.season.rxdownload4.request.RequestImpl;
import zlc.season.rxdownload4.storage.SimpleStorage;
import zlc.season.rxdownload4.task.Task;
import zlc.season.rxdownload4.validator.SimpleValidator;
import zlc.season.rxdownload4.watcher.WatcherImpl;

/**
 * Vertical pager of moment videos. A video moment passed in the intent is shown first, and later pages
 * from the server are appended after it.
 */
public class DouyinActivity extends BaseMvpActivity {
    /**
     * Intent extra key for the serialized moment to show first; the same key carries the moment as
     * JSON when it is forwarded to the chat picker.
     */
    public static final String MOMENT_DETAIL_BEAN = "MomentDetailBean";
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.fl_goback)
    FrameLayout fl_goback;
    /**
     * Position of the page last reported selected; -1 until the first selection, so page 0 is not
     * ignored as a repeat.
     */
    private int mCurrentPosition = -1;
    /**
     * Moments shown by the pager, in order: the intent's moment if it is a video, then fetched
     * video moments; handed to the adapter in initView and grown by getData.
     */
    private ArrayList<MomentDetailBean> videos = new ArrayList<>();
    private VideoAdapter adapter;
    /**
     * Page number of the last page loaded; -1 before any load, so the first request asks for page
     * 0 and each later one for the next page.
     */
    private int mRequestPosition = -1;
    /**
     * Moment the activity was opened for; kept so its server copy can be dropped from fetched
     * pages.
     */
    private MomentDetailBean reqMomentDetailBean;
    /**
     * Lets only one list request run at a time; cleared in both onSuccess and onFail.
     */
    private boolean mLoading = false;
    /**
     * Download manager and subscription tag of the running share download; set together and
     * cleared together by disposeShareSubscription.
     */
    private TaskManager mShareManager;
    private Object mShareTag;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_douyin;
    }

    @Override
    public void initData() {
        reqMomentDetailBean = (MomentDetailBean) getIntent().getSerializableExtra(MOMENT_DETAIL_BEAN);
        // Only a video moment (type 3) enters the list, but the bean stays in reqMomentDetailBean
        // either way, so getData still removes it from fetched pages.
        if (reqMomentDetailBean != null && reqMomentDetailBean.getType() == 3) {
            videos.add(reqMomentDetailBean);
        }
    }

    @Override
    public void initView() {
        RecyViewLayoutManager recyViewLayoutManager = new RecyViewLayoutManager(mActivity, RecyclerView.VERTICAL);
        recy.setLayoutManager(recyViewLayoutManager);
        adapter = new VideoAdapter(mActivity);
        recy.setAdapter(adapter);
        adapter.setNewData(videos);
        recyViewLayoutManager.setOnViewPagerListener(new OnRecyViewListener() {
            @Override
            public void onInitComplete() {
                // Runs once layout has finished, so the first page's player exists when it is
                // started.
                autoPlayVideo();
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Only the page being left that is also the current page releases players, so
                // releasing another page does not stop playback.
                if (mCurrentPosition == position) {
                    Jzvd.releaseAllVideos();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // A repeat selection of the same page is ignored so its player is not restarted.
                if (mCurrentPosition == position) {
                    return;
                }
                // On the last page the next page is requested; getData returns at once if a
                // request is still running.
                if (isBottom) {
                    getData();
                }
                autoPlayVideo();
                // Set after autoPlayVideo so onPageRelease compares against the page now shown.
                mCurrentPosition = position;
            }
        });
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fl_goback.getLayoutParams();
        // Pushes the back button below the status bar by using the status-bar height as its top
        // margin.
        layoutParams.topMargin = getStatusBarHeight();
        fl_goback.setLayoutParams(layoutParams);
    }

    @Override
    public void initListener() {
        recy.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // A detached item stops playback only if its player holds the URL of the current
                // player and that player is not fullscreen, so a fullscreen video keeps playing
                // after its item scrolls away.
                Jzvd jzvd = view.findViewById(R.id.jz_video);
                if (jzvd != null && Jzvd.CURRENT_JZVD != null &&
                        jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
        // Clicks are resolved against videos by adapter position; the like icon and the count text
        // both toggle the like.
        adapter.setOnItemChildClickListener((adapter, view1, position) -> {
            final MomentDetailBean contentBean = videos.get(position);
            switch (view1.getId()) {
                case R.id.share_iv:
                    // The first attachment's path is used as the video URL.
                    shareDownloadedVideo1(contentBean.getMomentAttachmentVoList().get(0).getPath());
                    break;
                case R.id.zan_iv:
                case R.id.zan_num_tv:
                    // The bean's cached isThumb flag picks undo or give.
                    if (contentBean.isThumb()) {
                        backoutThumbUp(contentBean, view1);
                    } else {
                        giveThumbUp(contentBean, view1);
                    }
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void loadData() {
        getData();
    }


    /**
     * Requests the next page of 20 moments with fixed numeric arguments and appends its video
     * moments to videos.
     */
    void getData() {
        if (mLoading) {
            return;
        }
        mLoading = true;
        // Example: after page 0 has loaded, mRequestPosition is 0, so the next call asks for page
        // 1 with size 20.
        MomentApiFactory.getInstance().queryMomentList(30.50, 103.50, 0, mRequestPosition + 1, 20)
                .compose(RxSchedulers.io_main())
                .subscribe(new ResponseSubscriber<MomentListBean>() {
                    @Override
                    protected void onSuccess(MomentListBean bean) {
                        mLoading = false;
                        // A null body or content list leaves the page counter unchanged, so the
                        // next call asks for the same page again.
                        if (bean == null || bean.getContent() == null) {
                            return;
                        }
                        PageableBean pageable = bean.getPageable();
                        // The page counter comes from the server's pageable info, not from a local
                        // count.
                        mRequestPosition = pageable.getPage();
                        List<MomentDetailBean> content = bean.getContent();
                        if (content != null) {
                            // the moment opened from the intent is already shown first
                            if (reqMomentDetailBean != null) {
                                for (MomentDetailBean momentDetailBean : content) {
                                    if (momentDetailBean.getId() == reqMomentDetailBean.getId()) {
                                        // The remove inside the for-each is followed at once by
                                        // break, so the loop never advances its iterator after the
                                        // list changes.
                                        content.remove(momentDetailBean);
                                        break;
                                    }
                                }
                            }
                            // the pager plays videos: only video moments (type 3) join it
                            for (MomentDetailBean momentDetailBean : content) {
                                if (momentDetailBean.getType() == 3) {
                                    videos.add(momentDetailBean);
                                }
                            }
                            // The whole list is redrawn after appending.
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onFail(String msg) {
                        // The guard is cleared on failure as well; otherwise no further page could
                        // ever load.
                        mLoading = false;
                        super.onFail(msg);
                    }
                });
    }

    /**
     * Can be called any number of times: with no manager or tag it only resets both fields to
     * null.
     */
    private void disposeShareSubscription() {
        if (mShareManager != null && mShareTag != null) {
            RxDownloadManagerKt.dispose(mShareManager, mShareTag);
        }
        mShareManager = null;
        mShareTag = null;
    }

    @Override
    public BasePresenter setPresenter() {
        // No presenter is used; this activity calls the API directly.
        return null;
    }

    private void autoPlayVideo() {
        // Plays the player in the RecyclerView's first attached child; with no child or no
        // jz_video view nothing starts.
        if (recy != null && recy.getChildAt(0) != null) {
            JzvdStdTikTok jzvdStd = recy.getChildAt(0).findViewById(R.id.jz_video);
            if (jzvdStd != null) {
                jzvdStd.startVideoAfterPreloading();
            }
        }
    }

    @OnClick({R.id.fl_goback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_goback:
                finishActivityWithAnim();
                break;
        }
    }

    /**
     * Sends a like; on success marks the bean liked, adds one to its count and redraws the icon
     * and count found through the clicked view's parent.
     */
    public void giveThumbUp(MomentDetailBean contentBean, View view) {
        int momentId = contentBean.getId();
        MomentApiFactory.getInstance().giveThumbUp(1, momentId, "")
                .compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<Map>() {
            @Override
            protected void onSuccess(Map data) {
                // If the bean is already liked when the response arrives, the count is left alone
                // so it is not raised twice.
                if (contentBean.isThumb()) {
                    return;
                }
                contentBean.setThumb(true);
                // Example: 12 likes become 13.
                contentBean.setThumbs(contentBean.getThumbs() + 1);
                if (view != null) {
                    // Icon and count are looked up in the clicked view's parent, so both must be
                    // its children.
                    View parent = (View) view.getParent();
                    ImageView zanIv = parent.findViewById(R.id.zan_iv);
                    TextView zanNumTv = parent.findViewById(R.id.zan_num_tv);
                    if (contentBean.isThumb()) {
                        zanIv.setImageResource(R.drawable.icon_zan2);
                    } else {
                        zanIv.setImageResource(R.drawable.icon_zan);
                    }
                    zanNumTv.setText(contentBean.getThumbs() + "");
                }
            }

            @Override
            protected void onFail(String msg) {
                super.onFail(msg);
            }
        });
    }


    /**
     * Withdraws a like; on success clears the flag, takes one from the count and redraws the icon
     * and count through the clicked view's parent.
     */
    public void backoutThumbUp(MomentDetailBean contentBean, View view) {
        MomentApiFactory.getInstance().backoutThumbUp(1, contentBean.getId(), "")
                .compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<Map>() {
            @Override
            protected void onSuccess(Map data) {
                // If the bean is already unliked when the response arrives, the count is left
                // alone so it is not lowered twice.
                if (!contentBean.isThumb()) {
                    return;
                }
                contentBean.setThumb(false);
                // Example: 13 likes become 12.
                contentBean.setThumbs(contentBean.getThumbs() - 1);
                if (view != null) {
                    View parent = (View) view.getParent();
                    ImageView zanIv = parent.findViewById(R.id.zan_iv);
                    TextView zanNumTv = parent.findViewById(R.id.zan_num_tv);
                    if (contentBean.isThumb()) {
                        zanIv.setImageResource(R.drawable.icon_zan2);
                    } else {
                        zanIv.setImageResource(R.drawable.icon_zan);
                    }
                    zanNumTv.setText(contentBean.getThumbs() + "");
                }
            }

            @Override
            protected void onFail(String msg) {
                super.onFail(msg);
            }
        });
    }

    /**
     * Shows a two-entry sheet: entry 0 opens the recent-chat picker with the moment as JSON and
     * activity_name "DouyinActivity"; entry 1 downloads and shares the first attachment's video
     * with other apps.
     */
    public void share(MomentDetailBean momentDetailBean) {
        List<DialogUtil.ListItem> items = new ArrayList<>();
        items.add(new DialogUtil.ListItem(0, getString(R.string.shared_moment), R.drawable.icon_resport_moment));
        items.add(new DialogUtil.ListItem(1, "分享到其他应用", R.drawable.icon_resport_moment));
        SheetDialogUtil.showIconTextLeftAlert(mContext, items, getString(R.string.cancel), i -> {
            switch (i) {
                case 0:
                    Intent intent = new Intent();
                    intent.setClass(mContext, SelectRecentChatForwardActivity.class);
                    intent.putExtra(MOMENT_DETAIL_BEAN, JSONUtil.toJson(momentDetailBean));
                    intent.putExtra("activity_name", "DouyinActivity");
                    startActivity(intent);
                    break;
                case 1:
                    shareDownloadedVideo1(momentDetailBean.getMomentAttachmentVoList().get(0).getPath());
                    break;
                default:
                    break;
            }
        }, DialogInterface::dismiss);
    }

    /**
     * Maps a URL to a fixed cache path, the MD5 of the URL plus ".mp4" in the download-video
     * folder, so a repeat share of the same URL finds the file already there; a null URL gives
     * null.
     */
    public File getFile(String url) {
        if (url == null) {
            return null;
        }
        String fileName = Md5Utils.md5(url);
        return new File(FilePathUtil.getDownloadVideoFolder() + "/" + fileName + ".mp4");
    }

    public void shareDownloadedVideo1(String url) {
        String downloadPath = getFile(url).getAbsolutePath();
        File file = new File(downloadPath);
        // A file already in the cache is shared at once with no download.
        if (file.exists()) {
            shareDownloadedVideo(mActivity, file);
        } else {
            try {
                KProgressHUD progressHUD = ProgressHUD.show(mActivity, true);
                // The task saves under the cache file's own name and folder, and
                // BasicTaskLimitation.of(1) allows one task at a time.
                TaskManager manager = RxDownloadManagerKt.manager(new Task(url, file.getName(), file.getName(), file.getParent(), ""),
                        RxDownloadKt.getRANGE_CHECK_HEADER(), 3, 5 * 1024 * 1024L, DefaultDispatcher.INSTANCE,
                        SimpleValidator.INSTANCE, SimpleStorage.INSTANCE, RequestImpl.INSTANCE,
                        WatcherImpl.INSTANCE, EmptyNotification.INSTANCE, new RoomRecorder(),
                        BasicTaskLimitation.Companion.of(1));
                // The manager is deleted first so earlier state of this task does not carry into
                // the new download.
                RxDownloadManagerKt.delete(manager);
                // Only one manager and tag are tracked, so an earlier share download's
                // subscription is dropped before this one is stored.
                disposeShareSubscription();
                mShareManager = manager;
                // Completed and Failed both dismiss the HUD, but only Completed shares; cleanup is
                // posted to the RecyclerView's queue rather than run inside the callback that is
                // delivering the status. The lambda returns null to satisfy the Kotlin Unit return
                // type.
                mShareTag = RxDownloadManagerKt.subscribe(manager, status -> {
                    if (status instanceof Completed) {
                        progressHUD.dismiss();
                        recy.post(this::disposeShareSubscription);
                        shareDownloadedVideo(mActivity, file);
                    } else if (status instanceof Failed) {
                        progressHUD.dismiss();
                        recy.post(this::disposeShareSubscription);
                    }
                    return null;
                });

                // cancel the unfinished download when the progress dialog is dismissed
                try {
                    // The dismiss listener is reached through the HUD's private mProgressDialog
                    // field by reflection; if that fails, the download still starts, only without
                    // cancel-on-dismiss.
                    Field field = progressHUD.getClass().getDeclaredField("mProgressDialog");
                    field.setAccessible(true);
                    Dialog dialog = (Dialog) field.get(progressHUD);
                    if (dialog != null) {
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                Status currentStatus = RxDownloadManagerKt.currentStatus(manager);
                                // The HUD is dismissed in the Completed branch too, so a finished
                                // file is kept; any other status, Failed included, deletes the
                                // task.
                                if (!(currentStatus instanceof Completed)) {
                                    RxDownloadManagerKt.delete(manager);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Start comes last, after the subscription and dismiss listener are in place, so
                // no status change is missed.
                RxDownloadManagerKt.start(manager);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On Android N and above the file goes out as a content URI from the app's FileProvider with
     * read and write grants; below N a plain file URI is used; the chooser lets the user pick the
     * target app.
     */
    public void shareDownloadedVideo(Activity mActivity, File file) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileProvider", file);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


        mActivity.startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any player left from before the pause is released; playback starts again only through
        // the pager callbacks.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        // The share download is disposed before teardown so its callbacks, which use recy and
        // mActivity, stop reaching this activity.
        disposeShareSubscription();
        super.onDestroy();
    }
}
