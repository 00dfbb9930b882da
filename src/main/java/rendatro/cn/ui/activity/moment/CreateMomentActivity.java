/*
 * Runs the screen for composing a moment: trimmed text, an optional displayed location, and one
 * kind of attachment at a time (images, one video, or one voice clip). Attachments arrive from the
 * gallery picker, the camera recorder, the voice recorder or launch extras. Each path adds beans
 * to the shared SudokuPicBeanSource and then calls refreshAfterChangedData, which switches the
 * preview views and recomputes the post button and type bar. Location flows from LocationManager
 * updates into onLocationChanged, a reverse geocode, and finally onSuccess, which fills mLocation.
 * postMoment validates the attachments, builds a NewMoment, hands it to MomentCreateManager and
 * closes the screen. The receiver and listeners registered in initData and initListener are
 * released in onDestroy.
 */
package rendatro.cn.ui.activity.moment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ben.android.gifvideo.AnimatedDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belvelor.framework.base.BaseApplication;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.KeyBoardUtils;
import com.belvelor.framework.utils.PermissionUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.view.emoji.EmojiEditText;
import com.belvelor.framework.view.utils.PermissionsSettingUtils;
import com.belvelor.imui.commons.models.MLocation;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.ui.MatisseActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import rendatro.cn.R;
import rendatro.cn.aop.annotation.ClickGap;
import rendatro.cn.architecture.AppExecutors;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.manager.LocationManager;
import rendatro.cn.manager.MomentCreateManager;
import rendatro.cn.manager.MomentVoiceManager;
import rendatro.cn.model.bean.SudokuPicBean;
import rendatro.cn.model.bean.SudokuPicBeanSource;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.bean.moment.NewMoment;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.RecorderVideoActivity;
import rendatro.cn.ui.activity.dsbridge.JsBcTalkApi;
import rendatro.cn.ui.adapter.SudokuPicAdapter;
import rendatro.cn.utils.AnalysisEvent;
import rendatro.cn.utils.AuxiliaryUtils;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.utils.mediahelper.MediaInfo;
import rendatro.cn.widget.MomentCreateTypeBar;
import rendatro.cn.widget.MomentItemTouchHelper;
import rendatro.cn.widget.MomentRecordLayout;
import rendatro.cn.widget.MomentVoiceView;
import rendatro.cn.widget.im.OnCallback;
import rendatro.cn.widget.imagevideo.CustomPreViewUI;
import rendatro.cn.widget.imagevideo.ImageVideoController;
import rendatro.cn.widget.imagevideo.ViewerHelper;

/**
 * Acts as its own listener for raw location fixes (LocationListener) and for geocoded results
 * (MLocationCallback); the LoadCallBack methods are left empty.
 */
public class CreateMomentActivity extends BaseMvpActivity implements LoadCallBack, LocationListener,
        LocationManager.MLocationCallback {

    //定位信息
    private LocationManager locationManager;
    /**
     * Stays null until the first geocoded result reaches onSuccess and is non-null from then on.
     * Several places use the null state to mean "no location yet": onLocationChanged, GPSReceiver
     * and postMoment.
     */
    private MLocation mLocation;
    //相册选择请求码
    private final static int REQUEST_CHOOSE_IMAGE = 1001;
    private final static int REQUEST_PREVIEW_IMAGE = 1030;

    //点击预览时 选中图片位置
    public final static String CURRENT_POSITION = "current_position";
    public final static String HAS_SELECT_DATA = "has_select_data";

    /**
     * A single instance is created in initData, and postMoment overwrites its fields on each
     * attempt before handing it to MomentCreateManager.
     */
    private NewMoment newMoment;

    @BindView(R.id.page_root)
    View page_root;
    @BindView(R.id.ivLocationCross)
    ImageView ivLocationCross;
    @BindView(R.id.ivLocation)
    ImageView ivLocation;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.tvPost)
    TextView tvPost;
    @BindView(R.id.tvContentCountLimit)
    TextView tvContentCountLimit;
    @BindView(R.id.etMomentText)
    EmojiEditText emojiEditText;
    @BindView(R.id.rvPics)
    RecyclerView rvPics;
    @BindView(R.id.flVideo)
    View flVideo;
    @BindView(R.id.videoContainer)
    FrameLayout videoContainer;
    @BindView(R.id.ivDeleteVideo)
    ImageView ivDeleteVideo;

    @BindView(R.id.llVoice)
    LinearLayout llVoice;
    @BindView(R.id.momentVoiceView)
    MomentVoiceView momentVoiceView;
    @BindView(R.id.ivDeleteVoice)
    ImageView ivDeleteVoice;

    @BindView(R.id.momentCreateTypeBar)
    MomentCreateTypeBar momentCreateTypeBar;
    @BindView(R.id.momentRecordLayout)
    MomentRecordLayout momentRecordLayout;
    @BindView(R.id.rl_bottom)
    LinearLayout mRlBottom;
    @BindView(R.id.llLocationBar)
    View llLocationBar;

    /**
     * Built in initView over the display list of sudokuPicBeanSource. Changes made through the
     * source only show up after a notify call, which refreshAfterChangedData performs.
     */
    private SudokuPicAdapter mSudokuPicAdapter;
    /**
     * The single owner of the chosen attachments. It keeps a display list for the grid and a data
     * list that posting and preview read, and the drag code reorders both by the same indices.
     */
    private SudokuPicBeanSource sudokuPicBeanSource;
    private RxPermissions mRxPermissions;

    /**
     * Counted on the trimmed text. Above this limit the counter turns red and updateSubmitBtn
     * disables posting.
     */
    private int maxContentLength = 2000;//发表朋友圈最大文字长度限制
    private boolean showLocation = false;//发表朋友圈是否显示定位信息

    /**
     * Set from onSuccess; it is true after a non-null geocoded result and false after a null one.
     */
    private boolean isGetLocation = false;

    private GPSReceiver receiver;
    /**
     * Matches the platform's location-providers-changed broadcast, which fires when the user
     * toggles location services.
     */
    private String GPS_ACTION = "android.location.PROVIDERS_CHANGED";

    /**
     * Read from the "from" extra. postMoment compares it with JsBcTalkApi's simple name to decide
     * whether to open MomentActivity, and verifyGPSEnabled checks it for "shared_label" to decide
     * whether cancelling closes the screen.
     */
    private String from;
    private List<String> AttachmentInfos;
    /**
     * Set to 1 for image paths and 2 for video paths in AttachmentInfos. The default of -1
     * preloads nothing.
     */
    private int AttachmentInfosType;

    //长按拖动调整图片顺序
    private MomentItemTouchHelper itemTouchHelper = new MomentItemTouchHelper(new MomentItemTouchHelper.Callback() {
        @Override
        public boolean isItemViewSwipeEnabled() {
            return super.isItemViewSwipeEnabled();
        }

        // Only drag directions are returned and the swipe flags are 0, which is why onSwiped can
        // stay empty. A grid gets flag value 15, a plain linear list gets 3, and any other layout
        // manager gets 0, so dragging is impossible there.
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            //网格布局可上下左右拖动，线性布局只能上下拖动
            int dragFlags = recyclerView.getLayoutManager() instanceof GridLayoutManager ? 15
                    : recyclerView.getLayoutManager() instanceof LinearLayoutManager ? 3 : 0;
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Moves the item by a chain of adjacent swaps rather than a remove and insert. Each
            // swap is applied to both lists so their indices stay aligned. For example, dragging
            // from 0 to 2 swaps (0,1) and then (1,2), so the dragged item lands at 2 and items 1
            // and 2 each shift back by one.
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(sudokuPicBeanSource.getDisplayData(), i, i + 1);
                    Collections.swap(sudokuPicBeanSource.getData(), i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(sudokuPicBeanSource.getDisplayData(), i, i - 1);
                    Collections.swap(sudokuPicBeanSource.getData(), i, i - 1);
                }
            }
            // Only the moved item is animated here; the full rebind is deferred until clearView,
            // when the drag ends.
            mSudokuPicAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Any non-zero action state means a drag has just started, and the device vibrates for
            // 70 ms. The return to idle (0) does not vibrate.
            if (actionState != 0) {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(70L);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Resets the item background to transparent once the drop ends, then rebinds every row
            // so positions and any index-based labels match the reordered lists.
            viewHolder.itemView.setBackgroundColor(0);
            mSudokuPicAdapter.notifyDataSetChanged();
        }

        // Returns the image count whatever the position, giving the helper the number of real
        // image cells (as opposed to, for example, an add cell).
        @Override
        public int getCanDataNum(int position) {
            return sudokuPicBeanSource.getImageCount();
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    });

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_moment;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    /**
     * Creates the permission helper, registers the GPS toggle receiver (unregistered in
     * onDestroy), and obtains the location manager only once. It then reads the launch extras
     * before building the attachment source, because initSudokuSource depends on the extras.
     * initView later reads sudokuPicBeanSource, so that source has to exist by then.
     */
    @Override
    public void initData() {
        mRxPermissions = new RxPermissions(this);
        receiver = new GPSReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(GPS_ACTION);
        mContext.registerReceiver(receiver, filter);
        // The null check keeps a second initData call from replacing the manager; mLocation is
        // reset only on the first call, so onLocationChanged will geocode the first fix.
        if (locationManager == null) {
            locationManager = LocationManager.getInstence(this);
            mLocation = null;//第一次请求定位
        }
        newMoment = new NewMoment();
        getIntentData();
        initSudokuSource();
    }

    private void getIntentData() {
        from = getIntent().getStringExtra("from");
        AttachmentInfos = getIntent().getStringArrayListExtra("AttachmentInfos");
        AttachmentInfosType = getIntent().getIntExtra("AttachmentInfosType", -1);
    }

    /**
     * Media-type exclusivity is switched on, so the source keeps images, videos and voice apart.
     * This is what lets preEnterVideoSelectionPage ask it for per-type remaining capacity.
     */
    private void initSudokuSource() {
        sudokuPicBeanSource = new SudokuPicBeanSource();
        sudokuPicBeanSource.initMediaTypeExclusive(true);
        // Type 1 treats each extra path as an image and type 2 as a video; a null or empty list
        // adds nothing in either case.
        if (AttachmentInfosType == 1) {
            if (AttachmentInfos != null && !AttachmentInfos.isEmpty()) {
                for (String info : AttachmentInfos) {
                    sudokuPicBeanSource.addSudokuPicBean(SudokuPicBean.createImage(info));
                }
            }
        } else if (AttachmentInfosType == 2) {
            if (AttachmentInfos != null && !AttachmentInfos.isEmpty()) {
                for (String info : AttachmentInfos) {
                    sudokuPicBeanSource.addSudokuPicBean(SudokuPicBean.createVIDEO(info));
                }
            }
        }
    }

    /**
     * Sets up a three-column grid with drag-to-reorder, draws the initial attachments (for example
     * those preloaded from extras), and starts with location display switched off.
     */
    @Override
    public void initView() {
        mSudokuPicAdapter = new SudokuPicAdapter(sudokuPicBeanSource.getDisplayData());
        rvPics.setLayoutManager(new GridLayoutManager(BaseApplication.getContext(), 3));
        rvPics.setAdapter(mSudokuPicAdapter);
        itemTouchHelper.attachToRecyclerView(rvPics);
        refreshAfterChangedData();
        initRecordVoiceMenu();
        // Passing false clears showLocation, so a new post hides its location until the user taps
        // the location bar.
        showLocationEnable(false);
        mObjects.add(mRlBottom);
    }

    /**
     * The record-time bar starts hidden and is passed to the record layout, which controls it from
     * then on.
     */
    private void initRecordVoiceMenu() {
        LinearLayout ll_record_time = findViewById(R.id.ll_record_time);
        ll_record_time.setVisibility(View.GONE);
        // An empty click listener makes the bar clickable, so taps on it are consumed instead of
        // reaching the views underneath.
        ll_record_time.setOnClickListener(view -> {
        });
        momentRecordLayout.setLl_record_time(ll_record_time);
    }

    @Override
    public void initListener() {
        // Registers for raw location updates; the matching removeListener call happens in
        // onDestroy.
        locationManager.addListener(this);
        emojiEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both the counter and the button state use the trimmed text, so leading and
                // trailing spaces neither count toward the limit nor make an empty post sendable.
                String text = editable.toString().trim();
                updateContentLengthLimitBar(text);
                updateSubmitBtn();
            }
        });
        mSudokuPicAdapter.setEventListner(new SudokuPicAdapter.EventListner() {
            @Override
            public void onClickAdd() {
                // While a voice clip is recording, taps on add, album and camera are ignored, so
                // media cannot be added during a recording.
                if (momentRecordLayout.isRecording()) return;
                setResourceFrom();
                AnalysisEvent.post("moment_addAttachs");
            }

            @Override
            public void onClickPicItem(int position) {
                enterMediaPreview(position);
            }

            @Override
            public void onClickDeleteItem(int position) {
                AnalysisEvent.post("moment_deleteAttach");
                // Removes by grid position and then runs the full refresh, which also re-enables
                // the type-bar buttons that the removed item had greyed out.
                sudokuPicBeanSource.removeDisplayData(position);
                refreshAfterChangedData();
            }
        });
        ImageVideoController.getInstance().setDeleteListener(new ImageVideoController.OnImageDeleteListener() {
            @Override
            public void onDelete(MyMessage msg) {
                // The preview's delete callback is hopped onto the main thread before it touches
                // views. Removal is by path because the preview only knows the message text, which
                // enterMediaPreview set to the bean URL.
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        String path = msg.getMessage();
                        sudokuPicBeanSource.removeDisplayData(path);
                        refreshAfterChangedData();
                    }
                });
            }
        });
        momentCreateTypeBar.setEventListener(new MomentCreateTypeBar.EventListener() {
            @Override
            public void onClickAlbum() {
                if (momentRecordLayout.isRecording()) return;
                enterMediaSelectionPage();
            }

            @Override
            public void onClickCamera() {
                if (momentRecordLayout.isRecording()) return;
                takeCamera();
            }

            // The voice button does not open the recorder here; it only shows a toast.
            @Override
            public void onClickVoice() {
                ToastUtils.show("目前只能发视频哟");
            }
        });
        momentRecordLayout.setEventListener(new MomentRecordLayout.EventListener() {
            @Override
            public void onSend(MyMessage message) {
                String voicePath = message.getMessage();
                // A recording with no path is dropped. Otherwise it becomes the single voice
                // attachment and the recorder panel is hidden.
                if (voicePath == null) return;
                addNewDataSuccess(SudokuPicBean.TYPE_VOICE, voicePath, message.getFileSize());//添加语音
                momentRecordLayout.setVisibility(View.GONE);
            }
        });
        MomentVoiceManager.getInstance().addEventListener(eventListener);
        initKeyBoardListener();
    }

    /**
     * Infers the keyboard state from layout changes, since there is no direct keyboard callback,
     * and blocks touches on the text field during recording.
     */
    private void initKeyBoardListener() {
        View rootView = getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect localRect = new Rect();
                rootView.getWindowVisibleDisplayFrame(localRect);
                // The hidden height is the full root height minus the bottom of the visible window
                // frame. For example, 2340 − 1500 = 840 px counts as keyboard open, while a 120 px
                // navigation bar stays under the 200 px threshold and counts as closed.
                int rootInvisibleHeight = rootView.getRootView().getHeight() - localRect.bottom;
                if (rootInvisibleHeight < 200) {
                    //keyboard close
                    updateEditTextHeight(false);
                } else {
                    //keyboard open
                    if (KeyBoardUtils.isKeyboardShowed(emojiEditText)) {
                        // When the keyboard is really showing for the text field, the recorder
                        // panel is hidden so the two do not overlap.
                        momentRecordLayout.setVisibility(View.GONE);
                    }
                    updateEditTextHeight(true);
                }
            }
        });
        // Returning true while recording consumes the touch, so the field cannot take focus or
        // open the keyboard mid-recording; otherwise the event is handled normally.
        emojiEditText.setOnTouchListener((view, motionEvent) -> {
            if (momentRecordLayout.isRecording()) {
                //正在录制
                return true;
            }
            return false;
        });
    }

    /**
     * While the keyboard is open, the text field is capped to the space left above it. While it is
     * closed, the height cap is removed and the field is limited to 12 lines.
     */
    private void updateEditTextHeight(boolean isOpen) {
        if (isOpen) {//键盘打开
            int keyboardHeight = KeyBoardUtils.getKeyboardHeight(emojiEditText);
            int imageSize = AppUtils.getScreenHeight();

            // For example, screen 2340 − keyboard 900 − bottom bar 150 − 28 dp (84 px at density
            // 3) gives 1206 px available for the text field.
            int maxHeight = imageSize - keyboardHeight - mRlBottom.getMeasuredHeight() - AppUtils.dip2px(28f);
            // The cap is applied only when the field is already taller than the space left, so a
            // short field is never stretched.
            if (maxHeight < emojiEditText.getMeasuredHeight()) {
                emojiEditText.setMaxHeight(maxHeight);
            }
        } else if (emojiEditText.getMaxLines() != 12) {//键盘收起 (once: each call asks for another layout)
            emojiEditText.setMaxHeight(-1);//无限制
            emojiEditText.setMaxLines(12);
        }
    }

    /**
     * Leaving the screen hides the recorder panel and clears the shared voice manager state.
     * Because of this, onViewClicked's voice play starts from a fresh state when the user returns.
     */
    @Override
    protected void onStop() {
        super.onStop();
        momentRecordLayout.setVisibility(View.GONE);
        MomentVoiceManager.getInstance().clear();
    }

    /**
     * Back closes the recorder panel first, stopping any recording in progress. Only when the
     * panel is hidden does back go to the exit flow, and even then a recording must first be
     * confirmed as discarded.
     */
    @Override
    public void onBackPressed() {
        if (momentRecordLayout.getVisibility() == View.VISIBLE) {
            if (momentRecordLayout.isRecording()) {
                //正在录制
                stopRecoverRecord();
            }
            momentRecordLayout.setVisibility(View.GONE);
        } else {
            checkRecordVoice(isFinish -> {
                if (isFinish) {
                    onClickCancel();
                }
            });
        }
    }

    /**
     * Reports true when it is fine to continue. That happens immediately when nothing is
     * recording, or after the user chooses discard, which stops the recording first. Choosing
     * cancel reports false and the recording continues.
     */
    public void checkRecordVoice(OnCallback onCallback) {
        if (momentRecordLayout.isRecording()) {
            //正在录制
            IOSDialogUtil.showAlert(mActivity, "", getResources().getString(R.string.discard_record), getResources().getString(R.string.cancel)
                    , (dialog, which) -> {
                        dialog.dismiss();
                        onCallback.onSuccess(false);
                    },
                    getResources().getString(R.string.discard), (dialog, which) -> {
                        stopRecoverRecord();
                        dialog.dismiss();
                        onCallback.onSuccess(true);
                    }, false);
        } else {
            onCallback.onSuccess(true);
        }
    }

    private void stopRecoverRecord() {
        momentRecordLayout.stopRecoverRecord();
    }

    /**
     * Builds the viewer's message list from the data list, skipping beans with a blank URL. Each
     * message id is the original index, so ids can have gaps. If the requested position was
     * skipped or is out of range, the viewer is opened on an empty MyMessage instead.
     */
    private void enterMediaPreview(int position) {
        List<SudokuPicBean> data = sudokuPicBeanSource.getData();
        List<MyMessage> myMessages = new ArrayList<>();
        MyMessage msg = new MyMessage();
        for (int i = 0; i < data.size(); i++) {
            SudokuPicBean bean = data.get(i);
            MyMessage myMessage = new MyMessage();
            myMessage.setLoadNet(true);
            if (StringUtils.isBlank(bean.getUrl())) {
                continue;
            }
            myMessage.setMessage(bean.getUrl());
            ChatType chatType = bean.isVideo() ? ChatType.VIDEO_CHAT : ChatType.IMAGE_CHAT;
            myMessage.setType(chatType.getValue());
            // The id records the bean's index in the data list, not the message's index in
            // myMessages.
            myMessage.setId(String.valueOf(i));
            myMessages.add(myMessage);
            if (position == i) {
                msg = myMessage;
            }
        }
        CustomPreViewUI uiProvider = new CustomPreViewUI();
        uiProvider.setCanDelete(true);
        uiProvider.setCanDownLoad(false);
        uiProvider.setCanShare(false);
        ViewerHelper.INSTANCE.provideImageViewerBuilder(mActivity, msg, myMessages, uiProvider).show();
    }

    /**
     * Location updates start here, after the base loadData, and stop in onDestroy.
     */
    @Override
    public void loadData() {
        super.loadData();
        locationManager.startLocation();
    }

    /**
     * All header, location and media-control taps go through this one handler.
     */
    @OnClick({R.id.ivClose, R.id.tvPost, R.id.ivLocation, R.id.tvLocation, R.id.ivLocationCross, R.id.videoContainer
            , R.id.ivDeleteVideo, R.id.ivDeleteVoice, R.id.momentVoiceView})
    @ClickGap(duration = 500L)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.momentVoiceView:
                momentVoiceView.playVoice();
                break;
            // Deleting the voice clip clears the player state, resets the progress bar and then
            // clears the whole source. That is enough because a voice clip is never mixed with
            // other media.
            case R.id.ivDeleteVoice:
                MomentVoiceManager.getInstance().clear();
                momentVoiceView.setProgress(0);//持续时长重置为0
                // Clearing empties both lists; the refresh then shows the empty grid and enables
                // every type-bar button again.
                sudokuPicBeanSource.clear();
                refreshAfterChangedData();
                break;
            case R.id.ivClose:
                onClickCancel();//点击退出发朋友圈界面
                break;
            case R.id.ivDeleteVideo:
                sudokuPicBeanSource.clear();
                refreshAfterChangedData();
                break;
            case R.id.ivLocation:
            case R.id.tvLocation:
                //现将定位设置为应该显示位置
                AnalysisEvent.post("moment_showLocation");
                showLocationEnable(true);
                break;
            case R.id.ivLocationCross:
                //点击关闭按钮不显示位置信息
                showLocationEnable(false);
                break;
            case R.id.tvPost:
                // Posting requires location permission. In the dialog, the first button closes
                // this screen without posting and the second opens location settings. Only when
                // permission is already granted does postMoment run.
                if (!PermissionUtil.verifyLocationPermissions(mActivity)) {//检测定位权限
                    //请求位置权限
                    IOSDialogUtil.showAlert(mActivity, AppUtils.getApplication().getResources().getString(R.string.need_permission_location),
                            mActivity.getString(R.string.get_camera), mActivity.getString(R.string.cancel), (dialog, which) -> {
                                dialog.dismiss();
                                finish();
                            },
                            mActivity.getString(R.string.open), (dialog, which) -> {
                                LocationManager.startSetting(mActivity);
                                dialog.dismiss();
                            }, false);
                } else {
                    AnalysisEvent.post("moment_push");
                    //允许打开了位置
                    postMoment();//提交朋友圈
                }
                break;
            // The video preview opens at index 0, because only one video can be attached.
            case R.id.videoContainer:
                enterMediaPreview(0);
                break;
        }
    }

    /**
     * Only the first fix is reverse-geocoded. Once onSuccess has set mLocation, later fixes are
     * ignored, so the shown address does not follow the user.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (mLocation == null && location != null) {
            locationManager.getAddressByLocation(location.getLatitude(), location.getLongitude(), this);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onLoad(Object o) {
    }

    @Override
    public void onLoadFail(String s) {
    }

    //广播接受者，监听定位开关变化
    private class GPSReceiver extends BroadcastReceiver {
        /**
         * Reacts to location services being toggled, but only while no address has been obtained.
         * Once a location exists, toggling GPS changes nothing.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (GPS_ACTION.equals(action)) {
                if (mLocation != null) {
                    return;
                }
                verifyGPSEnabled();//是否打开定位功能
            }
        }
    }

    /**
     * 获取到定位信息回调
     *
     * @param location
     */
    @Override
    public void onSuccess(MLocation location) {
        // A null result leaves any earlier mLocation untouched and only clears isGetLocation.
        if (location != null) {
            isGetLocation = true;
            if (mLocation == null) {
                // Fields are copied into this screen's own MLocation instead of keeping the
                // callback's object.
                mLocation = new MLocation();
            }
            mLocation.setName(location.getName());
            mLocation.setAddress(location.getAddress());
            mLocation.setLatitude(location.getLatitude());
            mLocation.setLongitude(location.getLongitude());
            // Re-applies the current show-location choice, so the label changes from the loading
            // text to the new address if the user already opted in.
            showLocationEnable(showLocation);
        } else {
            isGetLocation = false;
        }
    }

    /**
     * Undoes every registration made in initData and initListener. The singleton delete listener
     * is reset to null so it stops pointing at this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (locationManager != null) {
            locationManager.stopLocation();
            locationManager.removeListener(this);
        }
        MomentVoiceManager.getInstance().removeEventListener(eventListener);
        ImageVideoController.getInstance().setDeleteListener(null);
    }

    /**
     * Returns a duration value for a video. postMoment divides the result by 1000 and compares it
     * with 120, so it treats the value as milliseconds. Exceptions return 0, which passes that
     * check.
     */
    private long getTime(String path) {
        String tempFile = null;
        try {
            // Content URIs are first copied to a uniquely named temp file, because the decoder is
            // given a filesystem path. The finally block deletes that copy on every path out of
            // the method.
            if (path.startsWith("content://")) {
                tempFile = FilePathUtil.getTempFolder() + "/" + UUID.randomUUID().toString();
                try {
                    FileUtil.copyFile(Uri.parse(path), tempFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A video that cannot be copied is reported as too long, so it is not posted.
                    return Integer.MAX_VALUE;
                }
                path = tempFile;
            }
            File animationFile = new File(path);
            animationFile.exists();
            // Five-slot output array filled by the native decoder; only slot 4 is read back and
            // returned.
            int[] tmp = new int[5];
            // Calls AnimatedDrawable's non-public static decoder factory through reflection. Its
            // parameters are the path, the out array, 0, the file length and null.
            Method method = AnimatedDrawable.class.getDeclaredMethod("createDecoder", String.class, int[].class, int.class, long.class, Object.class);
            method.setAccessible(true);
            long mNative = (long) method.invoke(null, animationFile.getAbsolutePath(), tmp, 0, animationFile.length(), null);
            // A non-zero handle means a native decoder was created, and it is destroyed right away
            // because only the values it wrote into tmp are needed.
            if (mNative != 0) {
                Method destroyDecoderMethod = AnimatedDrawable.class.getDeclaredMethod("destroyDecoder", long.class);
                destroyDecoderMethod.setAccessible(true);
                destroyDecoderMethod.invoke(null, mNative);
            }
            return tmp[4];
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        } finally {
            if (tempFile != null) {
                new File(tempFile).delete();
            }
        }
    }

    /**
     * Runs in four stages: a location gate, per-attachment limits, building the NewMoment, and
     * submitting then closing. Any failed check shows a toast or dialog and returns without
     * posting.
     */
    public void postMoment() {
        //1.判断位置信息
        if (mLocation == null && !LocationManager.isOpenGps(this)) {
            // With no location yet and GPS off, the user is sent through the GPS prompt instead of
            // posting. If a location was already obtained, posting proceeds even with GPS off.
            verifyGPSEnabled();//是否打开定位功能
            return;
        }
        // Videos are checked for size and then for duration; images only for size. Voice beans
        // have no checks. The first failing bean stops the whole post.
        for (SudokuPicBean bean : sudokuPicBeanSource.getData()) {
            if (bean.isVideo()) {
                if (AuxiliaryUtils.imageLimit(bean.getFileSize())) {
                    ToastUtils.show(getString(R.string.tips_limit_video_size));
                    return;
                }
                // Integer seconds after truncation, so 120 999 ms gives 120 and still passes,
                // while 121 000 ms gives 121 and is rejected.
                int duration = (int) (getTime(bean.getUrl()) / 1000);
                if (duration > 120) {
                    ToastUtils.show(getString(R.string.tips_limit_video_duration));
                    return;
                }
            } else if (bean.isImage()) {
                if (AuxiliaryUtils.imageLimit(bean.getFileSize())) {
                    ToastUtils.show(getString(R.string.tips_limit_pic_size));
                    return;
                }
            }
        }
        //2.开始组装对象
        newMoment.content = emojiEditText.getText() != null ? emojiEditText.getText().toString().trim() : "";
        // A new list each time, so a retried post after a failed check never carries attachments
        // over from an earlier attempt.
        newMoment.attachmentInfos = new ArrayList<>();

        // The first bean decides the moment type, which relies on the source holding only one
        // media kind at a time.
        if (sudokuPicBeanSource.hasImage() || sudokuPicBeanSource.hasVideo() || sudokuPicBeanSource.hasVoice()) {
            //用户已经选择了图片、视频、语音其中一种类别
            List<SudokuPicBean> data = sudokuPicBeanSource.getData();
            // Type codes assigned below: 3 for video, 2 for images, 4 for voice, and 1 for text
            // only or an unrecognised first bean.
            SudokuPicBean sudokuPicBean = data.get(0);
            if (sudokuPicBean.isVideo()) {
                //视频动态
                for (int i = 0; i < data.size(); i++) {
                    SudokuPicBean bean = data.get(i);
                    NewMoment.AttachmentInfo info = new NewMoment.AttachmentInfo();//封装视频动态信息
                    info.width = 0;
                    info.height = 0;
                    // Videos and voice get serial 0 for every entry; only images carry their
                    // position.
                    info.serial = 0;
                    info.path = bean.getUrl();
                    info.mimeType = bean.getMimeType();
                    info.suffix = bean.getSuffix();
                    newMoment.attachmentInfos.add(info);
                }
                newMoment.type = 3;
            } else if (sudokuPicBean.isImage()) {
                for (int i = 0; i < data.size(); i++) {
                    //封装图片动态信息
                    SudokuPicBean bean = data.get(i);
                    NewMoment.AttachmentInfo info = new NewMoment.AttachmentInfo();
                    info.width = 0;
                    info.height = 0;
                    // The serial is the index in the data list, so the order set by dragging in
                    // the grid is the order sent.
                    info.serial = i;
                    info.path = bean.getUrl();
                    info.mimeType = bean.getMimeType();
                    info.suffix = bean.getSuffix();
                    newMoment.attachmentInfos.add(info);
                }
                newMoment.type = 2;
            } else if (sudokuPicBean.isVoice()) {
                for (int i = 0; i < data.size(); i++) {
                    //封装语音动态信息
                    SudokuPicBean bean = data.get(i);
                    NewMoment.AttachmentInfo info = new NewMoment.AttachmentInfo();
                    info.width = 0;
                    info.height = 0;
                    info.serial = 0;
                    info.path = bean.getUrl();
                    info.mimeType = bean.getMimeType();
                    info.suffix = bean.getSuffix();
                    newMoment.attachmentInfos.add(info);
                }
                newMoment.type = 4;
            } else {
                //其他
                newMoment.type = 1;
            }
        } else {
            //文字动态 没有附件
            newMoment.type = 1;
        }

        //地址信息
        newMoment.latitude = mLocation != null ? String.valueOf(mLocation.getLatitude()) : "";
        newMoment.longitude = mLocation != null ? String.valueOf(mLocation.getLongitude()) : "";

        // The location string is built only when the user opted in and an address exists, for
        // example "latitude:31.2,longitude:121.5". The raw latitude and longitude fields above are
        // filled whenever mLocation exists, whatever showLocation is.
        if (showLocation) {
            newMoment.location = mLocation != null ?
                    "latitude:" + newMoment.latitude +
                            ",longitude:" + newMoment.longitude : "";
        } else {
            //不显示定位
            newMoment.location = "";
        }
        // comments and visible are always sent as true; this screen has no controls for them.
        newMoment.showLocation = showLocation;
        newMoment.comments = true;
        newMoment.visible = true;
        //3.提交朋友圈
        MomentCreateManager.getInstance().postMoment(newMoment);
        //4.关闭页面
        if (JsBcTalkApi.class.getSimpleName().equals(from)) {
            // When launched from the JS bridge, the moments list is opened before this screen
            // closes; every other caller just closes.
            mActivity.startActivityWithAnim(new Intent(mActivity, MomentActivity.class));
            finishActivityWithVerticalAnim();
        } else {
            finishActivityWithVerticalAnim();
        }
    }

    /**
     * An empty draft, meaning no attachments and no non-blank text, closes at once; anything else
     * needs confirmation in a dialog.
     */
    public void onClickCancel() {
        if (sudokuPicBeanSource.getData().isEmpty() && emojiEditText.getText().toString().trim().isEmpty()) {
            finishActivityWithVerticalAnim();
            return;
        }
        // The negative button only dismisses, leaving the draft in place. The positive button
        // closes the screen without posting.
        IOSDialogUtil.showAlert(this, "", getString(R.string.cancel_create_moment_dialog_message), getString(R.string.cancel), (dialog, which) -> {
                    dialog.dismiss();
                },
                getString(R.string.cancel_create_moment_dialog_posstr), (dialog, which) -> {
                    finishActivityWithVerticalAnim();
                }, true);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 处理定位信息
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 验证GPS模块是否开启
     */
    private void verifyGPSEnabled() {
        // With GPS off, the dialog offers the location settings screen; its request code 887 is
        // handled by no result callback in this activity. With GPS on, location is simply
        // restarted.
        if (!LocationManager.isOpenGps(this)) {
            IOSDialogUtil.showAlert(this, AppUtils.getApplication().getResources().getString(R.string.need_permission_location), getString(R.string.tips_set_location), getString(R.string.cancel), (dialog, which) -> {
                        dialog.dismiss();
                        // Cancelling closes the screen only when it was launched with from set to
                        // "shared_label". Other callers stay on the screen without a location.
                        if (from != null && from.equals("shared_label")) {
                            finish();
                        }
                    },
                    getString(R.string.open), (dialog, which) -> {
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_REQUEST_CODE);
                        dialog.dismiss();
                    }, false);
        } else {
            //定位已开启
            locationManager.startLocation();//重新开启定位功能 定位用户信息
        }
    }

    private int GPS_REQUEST_CODE = 887;

    /**
     * Sets showLocation, which postMoment reads, and redraws the location bar to match. Before an
     * address exists, the bar shows a loading string when location is turned on.
     */
    public void showLocationEnable(boolean isLocation) {
        // Guards against async location callbacks arriving while the activity is finishing or
        // before the views are bound.
        if (isFinishing() || tvLocation == null) {
            return;
        }
        showLocation = isLocation;
        if (isLocation) {
            //设置状态--要显示位置
            ivLocation.setImageResource(R.drawable.icon_moment_location);
            tvLocation.setText(mLocation != null
                    ? mLocation.getAddress()
                    : BaseApplication.getContext().getResources().getString(R.string.is_loading));
            ivLocationCross.setVisibility(View.VISIBLE);
        } else {
            //设置状态--不显示位置
            ivLocation.setImageResource(R.drawable.icon_moment_location_gray);
            tvLocation.setText(R.string.show_current_location);
            ivLocationCross.setVisibility(View.GONE);
        }
    }

    /**
     * Renders "count/limit" with separate colour spans for the count and the "/limit" part. For
     * example, 2005 trimmed characters gives "2005/2000" with "2005" (0..4) in the alert colour
     * and "/2000" (4..9) grey. At or under the limit both parts are grey.
     */
    public void updateContentLengthLimitBar(String text) {
        // Length is in UTF-16 chars of the trimmed text, so some emoji count as two.
        String currentLength = "" + text.length();
        String maxLimitLength = "/" + maxContentLength;
        int countLength = currentLength.length();
        int fullLength = countLength + maxLimitLength.length();
        SpannableString span = new SpannableString(currentLength + maxLimitLength);
        if (text.length() > maxContentLength) {
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_FF6058)), 0, countLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_ADAFB3)), countLength, fullLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_ADAFB3)), 0, countLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_ADAFB3)), countLength, fullLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvContentCountLimit.setText(span);
    }

    /**
     * Also refreshes the type bar first, so every caller that changes text or attachments keeps
     * both in step.
     */
    public void updateSubmitBtn() {
        updateMomentCreateTypeBar();
        boolean canPostMoment = false;//默认不能发表
        // Non-blank text is postable only within the limit, even with attachments present. Blank
        // text is postable only when at least one attachment exists.
        if (emojiEditText.getText() != null && !emojiEditText.getText().toString().trim().isEmpty()) {
            //文本不为空
            if (emojiEditText.getText().toString().trim().length() > maxContentLength) {
                canPostMoment = false;//超出限制
            } else {
                canPostMoment = true;
            }
        } else {
            //文本为空
            if (!sudokuPicBeanSource.isDataEmpty()) {
                canPostMoment = true;//文本为空但是有附件
            } else {
                canPostMoment = false;
            }
        }
        // Swipe-back is turned off whenever the post button is enabled and turned back on when it
        // is not.
        if (canPostMoment) {
            tvPost.setEnabled(true);
            setSwipeBackEnable(false);
        } else {
            tvPost.setEnabled(false);
            setSwipeBackEnable(true);
        }
    }

    /**
     * Resets every button and then greys buttons by what is attached. Voice or video greys
     * everything; 1 to 8 images grey only voice; exactly 9 images greys album, camera and voice;
     * no attachments leaves all enabled.
     */
    private void updateMomentCreateTypeBar() {
        //1.初始化所有按钮可用
        momentCreateTypeBar.setAllGray(false);

        if (sudokuPicBeanSource.hasVoice()) {
            //有语音时所有按钮置灰
            momentCreateTypeBar.setAllGray(true);
            return;
        }
        if (sudokuPicBeanSource.hasVideo()) {
            //有视频时3个按钮置灰
            momentCreateTypeBar.setAllGray(true);
            return;
        }
        if (sudokuPicBeanSource.getImageCount() > 0 && sudokuPicBeanSource.getImageCount() < 9) {
            //有图片总个数小于9
            momentCreateTypeBar.setVoiceGray(true);
            return;
        }
        if (sudokuPicBeanSource.getImageCount() == 9) {
            //有图片总个数等于9
            momentCreateTypeBar.setAlbumGray(true);
            momentCreateTypeBar.setCameraGray(true);
            momentCreateTypeBar.setVoiceGray(true);
        }
    }

    /**
     * 图片来源 弹出框
     */
    private void setResourceFrom() {
        // With storage permission already granted, the chooser opens at once. Otherwise a one-shot
        // callback is registered with request code 1 and opens the chooser after the grant.
        if (PermissionUtil.verifyStoragePermissions(this, true)) {
            showResourceFromDialog();
        } else {
            PermissionUtil.registerPermissionsCallBack(new PermissionUtil.onRequestPermissionsResultCallbacks() {
                @Override
                public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
                    showResourceFromDialog();
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<String> perms, boolean hasPermanentlyDenied) {
                    ToastUtils.show(getString(R.string.no_permission_storage));
                }
            }, 1);
        }
    }

    /**
     * The sheet items are HTML font strings. Index 0 opens the gallery and index 1 the camera, so
     * the list order must match the switch below.
     */
    private void showResourceFromDialog() {
        String textTitle = "<font size=\"10\" color=\"#ADAFB3\">" + getString(R.string.choice) + "</font>";
        List<String> list = new ArrayList<>();
        list.add("<font size=\"10\" color=\"#333333\">" + getString(R.string.photo_album) + "</font>");
        list.add("<font size=\"10\" color=\"#333333\">" + getString(R.string.camera) + "</font>");
        SheetDialogUtil.showTextTitleAlert(mActivity, textTitle, list, getResources().getString(R.string.cancel), which -> {
            switch (which) {
                case 0:
                    //选择图片
                    enterMediaSelectionPage();
                    break;
                case 1:
                    //拍照
                    takeCamera();
                    break;
            }
        }, dialog -> {
            dialog.dismiss();
        });
    }

    private void takeCamera() {
        enterRecorderVideoActivity();
    }

    /**
     * The requested extra is CaptureType 2. The result is read from imageFilePath first and
     * videoFilePath second, so a result that carries both is added as an image.
     */
    private void enterRecorderVideoActivity() {
        if (sudokuPicBeanSource.isMediaTypeExclusive() && !sudokuPicBeanSource.isDataEmpty()) {
            sudokuPicBeanSource.maxImageAddable();
            sudokuPicBeanSource.maxVideoAddable();
        }
        // Camera and microphone permission are requested together; granted is true only when both
        // are allowed.
        mRxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> {
                    if (granted) {
                        Intent intent = new Intent(mActivity, RecorderVideoActivity.class);
                        intent.putExtra("CaptureType", 2);
                        OnActivityForResultUtils.startActivityForResult(mActivity, 101, intent, new SimpleOnActivityForResultCallback() {
                            @Override
                            public void success(Integer resultCode, Intent data) {
                                // A cancelled capture or a missing result intent adds nothing.
                                if (resultCode != RESULT_OK || data == null) {
                                    return;
                                }
                                String imageFilePath = data.getStringExtra("imageFilePath");
                                String videoFilePath = data.getStringExtra("videoFilePath");
                                // The file size comes from the file on disk, so postMoment's size
                                // checks apply to captured media as well.
                                if (StringUtils.isNotBlank(imageFilePath)) {
                                    File file = new File(imageFilePath);
                                    long fileSize = file.length();
                                    addNewDataSuccess(SudokuPicBean.TYPE_IMAGE, imageFilePath, fileSize);
                                } else if (StringUtils.isNotBlank(videoFilePath)) {
                                    File file = new File(videoFilePath);
                                    long fileSize = file.length();
                                    addNewDataSuccess(SudokuPicBean.TYPE_VIDEO, videoFilePath, fileSize);
                                }
                            }
                        });
                    } else {
                        //没有权限
                        IOSDialogUtil.showAlert(this, getResources().getString(R.string.not_get_camera),
                                getString(R.string.get_camera), getString(R.string.cancel), (dialog, which) -> dialog.dismiss(),
                                getString(R.string.open), (dialog, which) -> {
                                    String sdk = Build.VERSION.SDK; // SDK号
                                    String model = Build.MODEL; // 手机型号
                                    String release = Build.VERSION.RELEASE; // android系统版本号
                                    String brand = Build.BRAND;//手机品牌
                                    // On denial, the open button sends the user to a
                                    // brand-specific permission page for Redmi, Xiaomi, Meizu,
                                    // Huawei and Honor. Any other brand gets the standard app
                                    // details settings screen.
                                    if (TextUtils.equals(brand.toLowerCase(), "redmi") || TextUtils.equals(brand.toLowerCase(), "xiaomi")) {
                                        PermissionsSettingUtils.gotoMiuiPermission(this);
                                    } else if (TextUtils.equals(brand.toLowerCase(), "meizu")) {
                                        PermissionsSettingUtils.gotoMeizuPermission(this);
                                    } else if (TextUtils.equals(brand.toLowerCase(), "huawei") || TextUtils.equals(brand.toLowerCase(), "honor")) {
                                        PermissionsSettingUtils.gotoHuaweiPermission(this);
                                    } else {
                                        startActivity(PermissionsSettingUtils.getAppDetailSettingIntent(this));
                                    }
                                    dialog.dismiss();
                                }, false);
                    }
                });
    }

    /**
     * 从相册中添加图片 进入媒体选择页
     */
    public void enterMediaSelectionPage() {
        // The storage permission check mirrors setResourceFrom; a denial here shows a dialog
        // linking to settings instead of a toast.
        if (PermissionUtil.verifyStoragePermissions(this, true)) {
            preEnterVideoSelectionPage();
        } else {
            PermissionUtil.registerPermissionsCallBack(new PermissionUtil.onRequestPermissionsResultCallbacks() {
                @Override
                public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
                    preEnterVideoSelectionPage();
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<String> perms, boolean hasPermanentlyDenied) {
                    IOSDialogUtil.showAlert(CreateMomentActivity.this, getResources().getString(R.string.no_permission_storage),
                            getString(R.string.get_camera), getString(R.string.cancel), (dialog, which) -> dialog.dismiss(),
                            getString(R.string.open), (dialog, which) -> {
                                String sdk = Build.VERSION.SDK; // SDK号
                                String model = Build.MODEL; // 手机型号
                                String release = Build.VERSION.RELEASE; // android系统版本号
                                String brand = Build.BRAND;//手机品牌
                                if (TextUtils.equals(brand.toLowerCase(), "redmi") || TextUtils.equals(brand.toLowerCase(), "xiaomi")) {
                                    PermissionsSettingUtils.gotoMiuiPermission(CreateMomentActivity.this);
                                } else if (TextUtils.equals(brand.toLowerCase(), "meizu")) {
                                    PermissionsSettingUtils.gotoMeizuPermission(CreateMomentActivity.this);
                                } else if (TextUtils.equals(brand.toLowerCase(), "huawei") || TextUtils.equals(brand.toLowerCase(), "honor")) {
                                    PermissionsSettingUtils.gotoHuaweiPermission(CreateMomentActivity.this);
                                } else {
                                    startActivity(PermissionsSettingUtils.getAppDetailSettingIntent(CreateMomentActivity.this));
                                }
                                dialog.dismiss();
                            }, false);
                }
            }, 1);
        }
    }

    /**
     * Nothing happens unless the source is in exclusive mode, which initSudokuSource always
     * enables. An empty source opens the picker with both per-type limits. Otherwise the
     * images-only picker opens while image slots remain, then the videos-only picker; with neither
     * slot left, nothing opens.
     */
    private void preEnterVideoSelectionPage() {
        if (sudokuPicBeanSource.isMediaTypeExclusive()) {
            if (sudokuPicBeanSource.isDataEmpty()) {
                // Limits come from the source's remaining capacity per type, so the picker cannot
                // hand back more than the source will take.
                enterPictureVideoSelectionPage(sudokuPicBeanSource.maxImageAddable(), sudokuPicBeanSource.maxVideoAddable());
            } else {
                int imageCount = sudokuPicBeanSource.maxImageAddable();
                int imageVideo = sudokuPicBeanSource.maxVideoAddable();
                if (imageCount > 0) {
                    enterPictureSelectionPage(imageCount);
                } else if (imageVideo > 0) {
                    enterVideoSelectionPage(imageVideo);
                }
            }
        }
    }

    /**
     * Configures the gallery picker's shared selection spec for images only, with the given
     * maximum. MatisseActivity is then started through OnActivityForResultUtils with
     * REQUEST_CHOOSE_IMAGE, instead of through the builder, so the result comes back in the
     * callback below.
     */
    private void enterPictureSelectionPage(int maxSelectable) {
        com.zhihu.matisse.Matisse.from(mActivity)
                .choose(com.zhihu.matisse.MimeType.ofImage())
                .showSingleMediaType(true)
                .capture(false)
                .captureStrategy(new CaptureStrategy(true, "rendatro.cn.fileProvider"))
                .countable(true)
                .autoHideToolbarOnSingleTap(true)
                .maxSelectable(maxSelectable)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(.8f)
                .originalEnable(false)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine());
        // Set on the selection spec singleton after the builder chain has configured it; the same
        // line follows each builder chain in this file.
        SelectionSpec.getInstance().isCanSelectEmpty = true;
        Intent intent = new Intent(mActivity, MatisseActivity.class);
        OnActivityForResultUtils.startActivityForResult(mActivity, REQUEST_CHOOSE_IMAGE, intent, new SimpleOnActivityForResultCallback() {
            @Override
            public void success(Integer resultCode, Intent data) {
                if (resultCode != RESULT_OK) {
                    return;
                }
                // A missing result intent becomes a null list, which addNewDataSuccess treats as
                // nothing selected.
                List<com.zhihu.matisse.internal.entity.Item> imageList = data == null ? null : com.zhihu.matisse.Matisse.obtainResultItem(data);
                addNewDataSuccess(imageList);
            }

            @Override
            public void cancel(Intent data) {

            }
        });
    }

    private void enterVideoSelectionPage(int maxSelectable) {
        com.zhihu.matisse.Matisse.from(mActivity)
                .choose(com.zhihu.matisse.MimeType.ofVideo())
                .showSingleMediaType(true)
                .capture(false)
                .captureStrategy(new CaptureStrategy(true, "rendatro.cn.fileProvider"))
                .countable(true)
                .autoHideToolbarOnSingleTap(true)
                .maxSelectable(maxSelectable)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(.8f)
                .originalEnable(false)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine());
        SelectionSpec.getInstance().isCanSelectEmpty = true;
        Intent intent = new Intent(mActivity, MatisseActivity.class);
        OnActivityForResultUtils.startActivityForResult(mActivity, REQUEST_CHOOSE_IMAGE, intent, new SimpleOnActivityForResultCallback() {
            @Override
            public void success(Integer resultCode, Intent data) {
                if (resultCode != RESULT_OK) {
                    return;
                }
                List<com.zhihu.matisse.internal.entity.Item> imageList = data == null ? null : com.zhihu.matisse.Matisse.obtainResultItem(data);
                addNewDataSuccess(imageList);
            }

            @Override
            public void cancel(Intent data) {

            }
        });
    }

    private void enterPictureVideoSelectionPage(int imageCount, int videoCount) {
        // Opens one picker with a separate cap for images and for videos. It is used only while
        // the source is empty, so the first selection decides the media type.
        com.zhihu.matisse.Matisse.from(mActivity)
                .choose(com.zhihu.matisse.MimeType.ofVideo(), true)
                .showSingleMediaType(true)
                .capture(false)
                .captureStrategy(new CaptureStrategy(true, "rendatro.cn.fileProvider"))
                .countable(true)
                .autoHideToolbarOnSingleTap(true)
                .maxSelectablePerMediaType(imageCount, videoCount)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(.8f)
                .originalEnable(false)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine());
        SelectionSpec.getInstance().isCanSelectEmpty = true;
        Intent intent = new Intent(mActivity, MatisseActivity.class);
        OnActivityForResultUtils.startActivityForResult(mActivity, REQUEST_CHOOSE_IMAGE, intent, new SimpleOnActivityForResultCallback() {
            @Override
            public void success(Integer resultCode, Intent data) {
                if (resultCode != RESULT_OK) {
                    return;
                }
                List<com.zhihu.matisse.internal.entity.Item> imageList = data == null ? null : com.zhihu.matisse.Matisse.obtainResultItem(data);
                addNewDataSuccess(imageList);
            }

            @Override
            public void cancel(Intent data) {

            }
        });
    }

    /**
     * 响应拍摄、录音结果返回
     */
    final void addNewDataSuccess(int type, String path, long fileSize) {
        // A separate path for single files from the camera or the voice recorder. Each type
        // constant builds the matching bean with its file size, and the screen then refreshes.
        if (type == SudokuPicBean.TYPE_IMAGE) {// 图片
            SudokuPicBean bean = SudokuPicBean.createImage(path);
            bean.setFileSize(fileSize);
            sudokuPicBeanSource.addSudokuPicBean(bean);
        } if (type == SudokuPicBean.TYPE_VIDEO) {// 视频
            SudokuPicBean bean = SudokuPicBean.createVIDEO(path);
            bean.setFileSize(fileSize);
            sudokuPicBeanSource.addSudokuPicBean(bean);
        } if (type == SudokuPicBean.TYPE_VOICE) {// 音频
            SudokuPicBean bean = SudokuPicBean.createVoice(path);
            bean.setFileSize(fileSize);
            sudokuPicBeanSource.addSudokuPicBean(bean);
        }
        refreshAfterChangedData();
    }

    /**
     * 响应图片、视频路径返回
     *
     * @param tempList
     */
    private void addNewDataSuccess(List<com.zhihu.matisse.internal.entity.Item> tempList) {
        // A null or empty selection returns without a refresh.
        if (tempList == null || tempList.isEmpty()) {
            return;
        }
        // Each item's content URI string becomes the bean URL, along with the picker's reported
        // size and MIME type. The loop stops right after the first video, so the selection [image,
        // video, image] adds only the first image and the video.
        for (com.zhihu.matisse.internal.entity.Item info : tempList) {
            String url = info.uri.toString();
            if (!info.isVideo()) {
                SudokuPicBean bean = SudokuPicBean.createImage(url);
                bean.setFileSize(info.size);
                bean.setMimeType(info.mimeType);
                sudokuPicBeanSource.addSudokuPicBean(bean);
            } else {
                SudokuPicBean bean = SudokuPicBean.createVIDEO(url);
                bean.setFileSize(info.size);
                bean.setMimeType(info.mimeType);
                sudokuPicBeanSource.addSudokuPicBean(bean);
                break;//视频只能发送一个
            }
        }
        refreshAfterChangedData();
    }

    /**
     * Chooses which preview is visible from what the source holds: the grid for no attachments or
     * for images, the video cover for video, and the voice player for voice. Every branch ends in
     * updateSubmitBtn, so the button and type bar always follow the data.
     */
    private void refreshAfterChangedData() {
        //有图片或者没图片时显示 rvPics
        //有视频动态时显示 videoContainer
        if (sudokuPicBeanSource.isDataEmpty()) {
            rvPics.setVisibility(View.VISIBLE);
            flVideo.setVisibility(View.GONE);
            llVoice.setVisibility(View.GONE);
            mSudokuPicAdapter.notifyDataSetChanged();
            updateSubmitBtn();
            return;
        }

        // Video is checked before images, so a video in the list wins the view switch even if
        // images are present too.
        if (sudokuPicBeanSource.hasVideo()) {
            flVideo.setVisibility(View.VISIBLE);
            rvPics.setVisibility(View.GONE);
            llVoice.setVisibility(View.GONE);
            // Video and voice previews use only the first bean, matching the single-item rule for
            // those types.
            String url = sudokuPicBeanSource.getData().get(0).getUrl();
            updateVideo(url);
            mSudokuPicAdapter.notifyDataSetChanged();
            updateSubmitBtn();
        } else if (sudokuPicBeanSource.hasImage()) {
            rvPics.setVisibility(View.VISIBLE);
            flVideo.setVisibility(View.GONE);
            llVoice.setVisibility(View.GONE);
            mSudokuPicAdapter.notifyDataSetChanged();
            updateSubmitBtn();
        } else if (sudokuPicBeanSource.hasVoice()) {
            rvPics.setVisibility(View.GONE);
            flVideo.setVisibility(View.GONE);
            llVoice.setVisibility(View.VISIBLE);
            String url = sudokuPicBeanSource.getData().get(0).getUrl();
            updateVoice(url);
            mSudokuPicAdapter.notifyDataSetChanged();
            updateSubmitBtn();
        } else {
            updateSubmitBtn();
        }
    }

    /**
     * Loads a bitmap frame of the video with Glide into a custom target, then replaces the
     * container's content with an ImageView sized from the bitmap's aspect ratio.
     */
    private void updateVideo(String url) {
        RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap()
                .load(url).placeholder(R.drawable.bg_radius_2_gry);
        // Rounds the corners by 2 px on top of the grey placeholder.
        requestBuilder = requestBuilder.apply(RequestOptions.bitmapTransform(new RoundedCorners(2)));
        CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The width budget is the screen width minus 20 dp on each side, for example 1080
                // − 60 = 1020 px at density 3.
                int expectedVideoShowWidth = AppUtils.getScreenWidth() - AppUtils.dip2px(20f) * 2;
                Pair<Integer, Integer> expectedImageShowWidthHeight = calculateExpectedWidthHeight(
                        expectedVideoShowWidth, resource.getWidth(), resource.getHeight());
                ImageView mImageView = new ImageView(BaseApplication.getContext());
                mImageView.setLayoutParams(new ViewGroup.LayoutParams(
                        expectedImageShowWidthHeight.first, expectedImageShowWidthHeight.second));
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageView.setImageBitmap(resource);
                // Children are removed first, so reloading after a change never stacks two covers.
                videoContainer.removeAllViews();
                videoContainer.addView(mImageView);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        };
        requestBuilder.into(target);
    }

    private void updateVoice(String uri) {
        // The "create" tag and empty second argument label the clip for the shared voice manager,
        // whose callbacks feed eventListener below.
        MediaInfo info = new MediaInfo("create", "", uri);
        momentVoiceView.setMediaInfo(info);
        momentVoiceView.setVoiceUI(uri);
    }

    /**
     * Registered in initListener and removed in onDestroy. The null checks guard against callbacks
     * arriving after the views are unbound.
     */
    private MomentVoiceManager.EventListener eventListener = new MomentVoiceManager.EventListener() {
        @Override
        public void onPositionChanged(MediaInfo info, int position) {
            // Progress is a 0..1 fraction, for example 3000 ms of 12000 ms gives 0.25. When
            // playback completes, the bar is reset to 0.
            float current = position / 1000f;//毫秒 -> 秒
            float total = info.getTotalDuration() / 1000f;//毫秒 -> 秒
            if (momentVoiceView != null) {
                momentVoiceView.setProgress(current / total);
            }
        }

        @Override
        public void onCompleted(MediaInfo mediaInfo) {
            if (momentVoiceView != null) {
                momentVoiceView.setProgress(0);
            }
        }
    };

    /**
     * 按显示区域宽度计算视频封面的显示宽高
     *
     * @param ivArea
     * @param width
     * @param height
     * @return
     */
    private Pair<Integer, Integer> calculateExpectedWidthHeight(int ivArea, int width, int height) {
        // minArea is half the width budget, computed with integer division before widening, so
        // 1021 gives 510.0.
        int dfArea = ivArea / 3;
        double minArea = ivArea / 2;
        // Landscape keeps the height at minArea and scales the width, capped at ivArea. For
        // example, ivArea 1020 and a 1920×1080 frame give 1920·510/1080 ≈ 906.7, which becomes
        // 906×510. Square frames go to the portrait branch.
        if (width > height) {//横屏
            //按照计算显示的高和宽
            double newHeight = minArea;
            // Width preserves the aspect ratio at height minArea; the cap only applies to frames
            // wider than 2:1.
            double newWidth = width * minArea / height;
            if (newWidth > ivArea) {
                //达到组件最大宽度
                newWidth = ivArea;
            }
            return new Pair<>((int) newWidth, (int) newHeight);
        } else {//竖屏
            //取默认值
            double newHeight = height * minArea / width;
            // Portrait keeps the width at minArea and caps the height at a 9:16 box. With minArea
            // 510, a 1080×1920 frame gives 906.7 and is returned as 510×906; a 720×2160 frame
            // would reach 1530 and is cut down to 906.
            double maxHeight = 16.0 * minArea / 9.0;
            if (newHeight > maxHeight) {
                //达到组件最大高值
                newHeight = maxHeight;
            }
            return new Pair<>((int) minArea, (int) newHeight);
        }
    }
}
