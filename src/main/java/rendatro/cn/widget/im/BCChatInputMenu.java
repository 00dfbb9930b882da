/*
 * Builds a chat input bar from four child menus found in an inflated layout: the primary text bar,
 * the extend grid, the emoji panel and the voice recorder. It turns what the user enters into
 * MyMessage objects and hands them to a ChatInputMenuListener. Every outgoing message passes
 * through onSend, which reshapes it according to mStatus. setReplyStatus, setForwardStatus and
 * setEditStatus store the source in orgMessage and set the status to 2, 3 or 8, and
 * closeEditStatus returns it to 1 after a send. Forwarding rewrites queued messages on a worker
 * thread and posts each send back to the UI thread. setChatInputMenuListenerAndInitView must run
 * before use, because init() adds the overlay views and wires the callbacks.
 */
package rendatro.cn.widget.im;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Property;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.model.AitGroupUser;
import com.belvelor.framework.model.AitInfo;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.PermissionDialogUtil;
import com.belvelor.framework.utils.PermissionUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.framework.view.emoji.EmojiTextView;
import com.belvelor.framework.view.emoji.emoji.BaseEmoji;
import com.belvelor.framework.view.emoji.emoji.CommonEmoji;
import com.belvelor.framework.view.emoji.emoji.NzEmojiType;
import com.belvelor.framework.view.selectedview.AltUserSpan;
import com.belvelor.imui.commons.models.MLocation;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import rendatro.cn.AppManager;
import rendatro.cn.R;
import rendatro.cn.event.model.ClickPreviewVideoEvent;
import rendatro.cn.helper.SessionHelper;
import rendatro.cn.helper.UserHelper;
import rendatro.cn.manager.CallManager;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.manager.listener.OnCallStatusChange;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.GroupMemberRepository;
import rendatro.cn.model.repository.GroupRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.ui.activity.RecorderVideoActivity;
import rendatro.cn.ui.activity.SelectGroupMembersActivity;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.SpannableUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.TimerText;
import rendatro.cn.widget.im.widget.RecordCircle;

/**
 * Coordinator for the child menus: the constructor passes this instance to each child through
 * setBCChatInputMenu, and the children call back into it to show, hide or send.
 */
public class BCChatInputMenu extends LinearLayout {

    /**
     * Same literal as the extra that the camera result reads as the caption when
     * SelectionSpec.isEdit is set.
     */
    public static final String STATE_EDIT_TEXT = "edit_text";
    protected LayoutInflater layoutInflater;
    protected BCChatPrimaryMenu chatPrimaryMenu;
    protected BCChatExtendMenu chatExtendMenu;
    protected BCChatEmojiMenu chatEmojiMenu;
    protected BCChatRecordVoiceMenu chatRecordVoiceMenu;
    /**
     * Screen-dim wake lock created once in the constructor from the system PowerManager with the
     * tag bcTalk.
     */
    protected PowerManager.WakeLock wakeLock;
    /**
     * Guards init() so the overlay views, callbacks, extend items and subscriptions are set up
     * only once, even if setChatInputMenuListenerAndInitView is called again.
     */
    private boolean inited;
    private ChatInputMenuListener listener;
    private Context context;

    /**
     * Non-null only when the constructing context is a BaseActivity. Permission requests, activity
     * launches, dialogs, window transitions and finishing all go through it.
     */
    private BaseActivity mActivity;
    private FrameLayout mFl_edit_top;
    private TextView mTv_top_type;
    private TextView mTv_slider_cancel;
    private TextView mTv_cancel;
    private TimerText mRecordTime;
    private TextView mTv_top_user;
    private TextView mTv_top_content;

    private ImageView iv_reply_type;
    /**
     * Inflated slider bar holding the cancel hints and the record timer. init() parks it one
     * screen width to the right, and updateRecordAnim slides it in and out.
     */
    private FrameLayout mLeftSliderContainer;
    private RecordCircle mRecordCircle;
    /**
     * Screen width in pixels, read once. It is both the parked X of the slider and the
     * translationX target of the hide animation.
     */
    private int mScreenWidth;
    /**
     * Show and hide animator sets. Each direction cancels the other's set before starting, and its
     * end listener nulls the field, so a non-null value means that set has not yet finished.
     */
    private AnimatorSet mShowAnimationAudio;
    private AnimatorSet mHideAnimationAudio;
    private Dialog dialog;
    private boolean recordLock = false;

    private RxPermissions mRxPermissions;
    /**
     * Created lazily in init() to hold the RxBus subscription, so that onDestroy can clear it.
     */
    private CompositeDisposable mDisposable;

    // 根据录音音量更新录音按钮的振幅
    protected Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The amplitude travels in msg.what, and negative values are dropped without touching
            // the circle. For example, a message with what = 40 calls setAmplitude(40). The
            // Handler is created during construction, so it is bound to that thread's Looper.
            int amplitude = msg.what;
            if (amplitude < 0) {
                return;
            }
            mRecordCircle.setAmplitude(amplitude);
        }
    };

    public BCChatInputMenu(Context context) {
        super(context);
        init(context, null);
    }

    public BCChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BCChatInputMenu(Context context, AttributeSet attrs, int defStyle) {
        // Delegates to the two-argument constructor, which runs the layout setup.
        this(context, attrs);
    }

    /**
     * Inflates the layout into this view, looks up the four child menus and links each back to
     * this instance. It also hands the record-time row to the voice menu and creates the wake
     * lock. Views that need the listener or ancestor containers are left to init().
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        if (context instanceof BaseActivity) {
            mActivity = (BaseActivity) context;
        }
        // Built from mActivity, so it relies on the instanceof check above having found a
        // BaseActivity.
        mRxPermissions=new RxPermissions(mActivity);
        layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.bc_widget_chat_input_menu, this);
        mScreenWidth = AppUtils.getScreenWidth();

        chatExtendMenu = findViewById(R.id.chat_extend_menu);
        chatExtendMenu.setVisibility(GONE);
        chatEmojiMenu = findViewById(R.id.chat_emoji_menu);
        chatEmojiMenu.setVisibility(VISIBLE);

        // The emoji panel is made visible above and hidden by a runnable posted to this view's
        // queue. It therefore stays visible until that runnable runs once the view is attached.
        post(() -> chatEmojiMenu.setVisibility(GONE));

        chatRecordVoiceMenu = findViewById(R.id.chat_recordVoice_menu);
        chatRecordVoiceMenu.setVisibility(GONE);

        chatPrimaryMenu = findViewById(R.id.chat_primary_menu);

        chatExtendMenu.setBCChatInputMenu(this);
        chatPrimaryMenu.setBCChatInputMenu(this);
        chatEmojiMenu.setBCChatInputMenu(this);
        chatRecordVoiceMenu.setBCChatInputMenu(this);

        LinearLayout linearLayout = findViewById(R.id.ll_record_time);
        linearLayout.setVisibility(GONE);
        // An empty click listener makes the row clickable, so it consumes taps instead of passing
        // them to the views behind it.
        linearLayout.setOnClickListener(v -> {

        });
        chatRecordVoiceMenu.setLl_record_time(linearLayout);

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "bcTalk");
    }

    /**
     * Second-stage setup, reached through setChatInputMenuListenerAndInitView once the listener is
     * set. It attaches the slider bar and the RecordCircle to an ancestor FrameLayout, installs
     * the primary-menu callbacks and registers the extend items. It then loads extend data and
     * subscribes to call and video-preview events, both of which stop a running voice recording.
     */
    public void init() {
        if (inited) {
            return;
        }
        initEditTop();
        mLeftSliderContainer = (FrameLayout) layoutInflater.inflate(R.layout.voice_left_slider, null);
        mTv_cancel = mLeftSliderContainer.findViewById(R.id.tv_cancel);
        mTv_slider_cancel = mLeftSliderContainer.findViewById(R.id.tv_slider_cancel);
        mRecordTime = mLeftSliderContainer.findViewById(R.id.tv_recordTime);
        // Parks the slider at x = screen width. updateRecordAnim later animates translationX to 0
        // to slide it in, and back to the screen width to slide it out.
        mLeftSliderContainer.setX(mScreenWidth);
        mTv_slider_cancel.setAlpha(1.0F);
        mTv_cancel.setAlpha(0.0f);
        mTv_cancel.setTranslationY(0f);
        // 将mLeftSliderContainer添加到FrameLayout的底部
        FrameLayout.LayoutParams Params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AppUtils.dip2px(56f),
                Gravity.BOTTOM
        );
        // Climbs exactly six parents from the primary menu and casts the result to FrameLayout, so
        // the overlays can draw over the input bar. A layout that changes this nesting depth or
        // the ancestor's type breaks the cast.
        FrameLayout frameLayout = (FrameLayout) chatPrimaryMenu.getParent().getParent()
                .getParent().getParent().getParent().getParent();
        frameLayout.addView(mLeftSliderContainer, Params);

        // Hidden until updateRecordAnim(true) shows it. The circle is 124 by 200 dp, anchored
        // bottom-right, and the negative end margin below pushes it 36 dp past the right edge.
        mRecordCircle = new RecordCircle(context);
        mRecordCircle.setHapticFeedbackEnabled(true);
        mRecordCircle.setVisibility(View.GONE);
        FrameLayout.LayoutParams circleParams = new FrameLayout.LayoutParams(
                AppUtils.dip2px(124f),
                AppUtils.dip2px(200f),
                Gravity.BOTTOM | Gravity.RIGHT
        );
        circleParams.setMargins(0, 0, AppUtils.dip2px(-36f), 0);
        frameLayout.addView(mRecordCircle, circleParams);
        // Must come after both addView calls, because processChatMenu sets listeners on
        // mLeftSliderContainer and mRecordCircle, which are null before this point.
        processChatMenu();
        registerMenuItem();

        chatExtendMenu.initData();
        this.inited = true;
        // Call-status listener tied to mActivity. Only onCallReceived has a body: it stops the
        // voice recorder through stopRecoverRecord.
        CallManager.getInstance().setCallStatusListener(new OnCallStatusChange() {
            @Override
            public void onStreamConnected() {

            }

            @Override
            public void onOtherAccept() {

            }

            @Override
            public void disconnectOpentok() {

            }

            @Override
            public void onSessionConnected() {

            }


            @Override
            public void onStartVoice() {

            }

            @Override
            public void onCallReceived() {
                stopRecoverRecord();
            }

            @Override
            public void onStreamDisConnected() {

            }

            @Override
            public void onChangedVoice() {

            }
        }, mActivity);
        // Any ClickPreviewVideoEvent on RxBus also stops recording. It is observed on the main
        // thread, and the Disposable is kept in mDisposable for onDestroy.
        Disposable disposable = RxBus.getInstance()
                .toObservable(ClickPreviewVideoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    stopRecoverRecord();
                });
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        mDisposable.add(disposable);
    }

    /**
     * Looks up the banner views shown above the input in reply, forward and edit modes. The close
     * icon calls closeEditStatus(null), which leaves mode, resets state and hides the banner but
     * keeps the typed text, because only a GENERAL_CHAT message clears it.
     */
    private void initEditTop() {
        mFl_edit_top = (FrameLayout) findViewById(R.id.fl_edit_top);
        mTv_top_type = (TextView) findViewById(R.id.tv_top_type);
        iv_reply_type = (ImageView) findViewById(R.id.iv_reply_type);
        mTv_top_user = (TextView) findViewById(R.id.tv_top_user);
        mTv_top_content = (TextView) findViewById(R.id.tv_top_content);
        ImageView ivCloseStop = (ImageView) findViewById(R.id.iv_close_stop);
        ivCloseStop.setOnClickListener(v -> {
            closeEditStatus(null);
        });
    }

    /**
     * Order matters. onInitExtendItemBeFor runs before the built-in items and onInitExtendItem
     * after them, so the owner can register its own items on either side. Both hooks are skipped
     * when no listener is set.
     */
    private void registerMenuItem() {
        if (listener != null) {
            listener.onInitExtendItemBeFor();
        }

        // Camera item, registered with an empty name, no icon and id 0. During a call session it
        // shows a video-call or audio-call toast and returns. Otherwise it asks for CAMERA and
        // RECORD_AUDIO together and opens the recorder on success.
        registerExtendMenuItem("", 0, 0, (index, view) -> {
            LogUtil.e("camera");
            if (CallManager.getInstance().getSession() != null) {
                if (CallManager.getInstance().isVideo())
                    ToastUtils.show(context.getResources().getString(R.string.calling_video_disable));
                else
                    ToastUtils.show(context.getResources().getString(R.string.calling_audio_disable));
                return;
            }

            // The explanation dialog appears only while camera permission is missing. Any earlier
            // dialog is dismissed first so that a single one is tracked in dialog, and the request
            // callback dismisses it once the user answers.
            if (!PermissionUtil.verifyCameraPermission(mActivity,false)) {
                if(dialog!=null){
                    dialog.dismiss();
                }
                this.dialog = PermissionDialogUtil.showAlert(mActivity,"请允许金桂使用“相机”和“录制语音”权限", "该权限将用于视频通话，发送图片消息，录制视频发送视频消息，设置头像等场景");
            }

            // RxPermissions emits one flag for the whole request, true only when both permissions
            // are granted. A false flag leads to the dialog offering the settings page.
            mRxPermissions.request(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO)
                    .subscribe(granted -> {
                        if(this.dialog!=null){
                            this.dialog.dismiss();
                        }
                        if (granted) {
                            Intent intent = new Intent(mActivity, RecorderVideoActivity.class);
                            intent.putExtra("CaptureType", AppManager.isSupportSendVideo() ? 0 : 1);
                            OnActivityForResultUtils.startActivityForResult(mActivity, Integer.valueOf(101), intent,
                                    new SimpleOnActivityForResultCallback() {
                                        @Override
                                        public void success(Integer requestCode, Intent data) {
                                            // Acts only when the Integer passed to success equals
                                            // Activity.RESULT_OK and data is non-null. If both
                                            // paths come back, only the image is sent, because it
                                            // is checked first.
                                            if (requestCode == Activity.RESULT_OK && data != null) {
                                                String imageFilePath = data.getStringExtra("imageFilePath");
                                                String videoFilePath = data.getStringExtra("videoFilePath");
                                                // In edit mode the caption typed in the recorder
                                                // replaces the edit text. The mStatus 8 branch of
                                                // onSend reads the caption back from there.
                                                if (SelectionSpec.getInstance().isEdit) {
                                                    String editText = data.getStringExtra("edit_text");
                                                    getPrimaryMenu().getEditText().setText(editText);
                                                }
                                                if (StringUtils.isNotBlank(imageFilePath)) {
                                                    MyMessage message = new MyMessage();
                                                    // A random UUID plus an extension forms the local
                                                    // media id. Width and height are a fixed 200 by 150
                                                    // dp converted to pixels, and the size is
                                                    // File.length(), which is 0 when the file does not
                                                    // exist.
                                                    message.setLocalMediaId(UUID.randomUUID().toString() + ".jpg");
                                                    message.setOriginal(false);
                                                    message.setMessage(imageFilePath);
                                                    message.setType(ChatType.IMAGE_CHAT.getValue());
                                                    message.setUser(WeTalkCacheUtil.readUserInfo());
                                                    message.setFileWidth(AppUtils.dip2px(200));
                                                    message.setFileHeight(AppUtils.dip2px(150));
                                                    message.setFileSize(new File(imageFilePath).length());
                                                    onSend(message);
                                                } else if (StringUtils.isNotBlank(videoFilePath)) {
                                                    MyMessage message = new MyMessage();
                                                    message.setLocalMediaId(UUID.randomUUID().toString() + ".mp4");
                                                    message.setMessage(videoFilePath);
                                                    message.setType(ChatType.VIDEO_CHAT.getValue());
                                                    message.setUser(WeTalkCacheUtil.readUserInfo());
                                                    message.setFileWidth(AppUtils.dip2px(200));
                                                    message.setFileHeight(AppUtils.dip2px(150));
                                                    message.setFileSize(new File(videoFilePath).length());
                                                    onSend(message);
                                                }
                                            }
                                        }
                                    });
                            // Called right after the launch, so the recorder slides in from the
                            // bottom while this screen holds its place.
                            mActivity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
                        } else {
                            // Oups permission denied
                            IOSDialogUtil.showAlert(getContext(), getContext().getResources().getString(R.string.not_get_camera), getContext().getString(R.string.get_camera),
                                    getContext().getString(R.string.cancel), (dialog2, which) -> dialog2.dismiss(),
                                    getContext().getString(R.string.open), (dialog1, which) -> {
                                        String release ;
                                        String sdk ;
                                        String model ;
                                        String brand ;
                                        sdk = android.os.Build.VERSION.SDK; // SDK号
                                        model = android.os.Build.MODEL; // 手机型号
                                        release = android.os.Build.VERSION.RELEASE; // android系统版本号
                                        brand = android.os.Build.BRAND;//手机品牌
                                        // Chooses one of three vendor permission screens by
                                        // comparing the lower-cased Build.BRAND with fixed names.
                                        // Any other brand gets the standard app-details settings
                                        // page.
                                        if (TextUtils.equals(brand.toLowerCase(), "redmi") || TextUtils.equals(brand.toLowerCase(), "xiaomi")) {
                                            gotoMiuiPermission();
                                        } else if (TextUtils.equals(brand.toLowerCase(), "meizu")) {
                                            gotoMeizuPermission();
                                        } else if (TextUtils.equals(brand.toLowerCase(), "huawei") || TextUtils.equals(brand.toLowerCase(), "honor")) {
                                            gotoHuaweiPermission();
                                        } else {
                                            mActivity.startActivity(getAppDetailSettingIntent());
                                        }
                                        dialog1.dismiss();
                                    }, false);

                        }
                    });

        });

        registerExtendMenuItem(getResources().getString(R.string.photo_album), R.drawable.icon_album, 8, (index, view) -> {
        });

        if (listener != null) {
            listener.onInitExtendItem();
        }
    }

    /**
     * Public so the owner's hook callbacks can add items. It forwards straight to the extend menu,
     * which decides placement from the id and order.
     */
    public void registerExtendMenuItem(String name, int drawableRes, int itemId,
                                       BCChatExtendMenu.BCChatExtendMenuItemClickListener listener) {
        chatExtendMenu.registerMenuItem(name, drawableRes, itemId, listener);
    }

    /**
     * Connects the primary menu's callbacks: the voice, extend and emoji toggles, keyboard
     * opening, text changes and send. The slider gets an empty click listener so it consumes taps,
     * and the record circle's press callbacks have no bodies.
     */
    protected void processChatMenu() {
        chatPrimaryMenu.setChatPrimaryMenuListener(new BCChatPrimaryMenuBase.BCChatPrimaryMenuListener() {

            @Override
            public void onTyping(CharSequence s, int start, int before, int count) {
                // A type of 2 is the only value that turns on @-mention handling. For any other
                // type, non-blank text sends a typing indicator unless subType is 3.
                if (type == 2) {
                    EditText editText = chatPrimaryMenu.getEditText(); // 获取编辑框的引用
                    if (count != 0 && editText.hasFocus()) {
                        // Fires when the text grew (length minus before is positive) and its last
                        // character is '@'. Example: typing '@' after 'hi' gives s = 'hi@', before
                        // 0 and count 1, so the member picker opens. Typing '@' in the middle of
                        // the text does not, since only the final character is checked.
                        if ((s.length() - before) > 0 && s.charAt(s.length() - 1) == '@') {
                            Intent intent = new Intent(mActivity, SelectGroupMembersActivity.class);
                            intent.putExtra("group_channel_id", ChatManger.getInstance().getCurrentConversation().getChannelId());
                            intent.putExtra("is_group_ait", true);
                            OnActivityForResultUtils.startActivityForResult(mActivity, Integer.valueOf(105), intent,
                                    new SimpleOnActivityForResultCallback() {
                                        @Override
                                        public void success(Integer requestCode, Intent data) {
                                            if (requestCode == Activity.RESULT_OK && data != null) {
                                                AitGroupUser selectedUser = (AitGroupUser) data.getSerializableExtra("group_ait_user");

                                                if (selectedUser != null) {
                                                    Editable editableText = editText.getText(); // 获取编辑框文本内容
                                                    // 构建要插入编辑框的文本
                                                    SpannableString insertedText = SpannableUtil.getAtSpannableString(mActivity, selectedUser);
                                                    // 将选中对象的姓名插入到编辑框的@符号之后
                                                    Editable TT = editableText.replace(editableText.length() - 1, editableText.length(), "");
                                                    // Removes the trailing '@', appends the mention span
                                                    // at the end whatever the cursor position, sets the
                                                    // result back and moves the cursor to the end.
                                                    // Example: 'hi@' becomes 'hi' followed by the span.
                                                    TT.insert(editableText.length(), insertedText);
                                                    chatPrimaryMenu.getEditText().setText(TT);
                                                    chatPrimaryMenu.getEditText().setSelection(TT.length());
                                                    // The keyboard reopens 500 ms later, after the
                                                    // picker has returned.
                                                    postDelayed(() -> {
                                                        BCChatInputMenu.this.openKeyboard();
                                                    }, 500);

                                                }
                                            }
                                        }
                                    });
                            mActivity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);

                        }
                    }
                    // Handles a single-character delete (before 1, count 0). A mention span whose
                    // end equals start is the one the cursor just backed into. Unless the whole
                    // text still ends with that user name plus a space, the entire span is deleted
                    // so no half-erased mention remains. The loop stops after the first deletion.
                    if (before == 1 && count == 0) {
                        //  如果删除是替换的名字，就直接去除
                        Editable editable = editText.getText();
                        int len = editText.getText().length();
                        AltUserSpan[] spans = editable.getSpans(0, len, AltUserSpan.class);
                        for (AltUserSpan span : spans) {
                            int spanEnd = editText.getText().getSpanEnd(span);
                            if (spanEnd == start) {
                                if (!s.toString().endsWith(span.getUserName() + " ")) {
                                    editText.getText()
                                            .delete(editText.getText().getSpanStart(span),
                                                    editText.getText().getSpanEnd(span));
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    if (subType != 3 && StringUtils.isNotBlank(s.toString())) {
                        LogUtil.i("sendKeyboardInputting");
                        // Sends indicator code 1 only when a cached user exists and has
                        // isShowInputState on. onSend sends code 100 under the same condition.
                        if (WeTalkCacheUtil.readUserInfo() != null && WeTalkCacheUtil.readUserInfo().isShowInputState()) {
                            ChatManger.getInstance().sendKeyboardInputting(1);
                        }
                    }
                }
                // The owner sees every change, after this view's own mention and indicator
                // handling.
                if (listener != null) {
                    listener.onTyping(s, start, before, count);
                }
            }

            @Override
            public void onSendBtnClicked(Editable text) {
                // Builds a GENERAL_CHAT message from a copy of the text. If any span's user id is
                // '*', the message is an all-mention: aitType '1', an empty member list, spans
                // left as typed. Otherwise each span is replaced with getAtSpannableString2's form
                // and its user collected under aitType '2'. With no spans, no AitInfo is set.
                MyMessage message = new MyMessage();
                message.setType(ChatType.GENERAL_CHAT.getValue());
                message.setUser(WeTalkCacheUtil.readUserInfo());
                SpannableStringBuilder spBuilder = new SpannableStringBuilder(text);
                AltUserSpan[] spans = spBuilder.getSpans(0, spBuilder.length(), AltUserSpan.class);
                if (spans != null && spans.length > 0) {
                    List<AitGroupUser> aitUsers = new ArrayList<>();
                    boolean isAitAll = false;
                    for (AltUserSpan s : spans) {
                        if ("*".equals(s.getAtPerson().getUserId())) {
                            isAitAll = true;
                            break;
                        }
                    }
                    if (!isAitAll) {
                        //转为真实的替换ID字段
                        for (AltUserSpan span : spans) {
                            AitGroupUser user = span.getAtPerson();
                            aitUsers.add(user);
                            spBuilder.replace(spBuilder.getSpanStart(span), spBuilder.getSpanEnd(span),
                                    SpannableUtil.getAtSpannableString2(mActivity, user));
                        }
                    }
                    AitInfo aitInfo = new AitInfo();
                    if (isAitAll) {
                        aitInfo.setAitType("1");
                        aitInfo.setAitMembers(new ArrayList<>());
                    } else {
                        aitInfo.setAitType("2");
                        aitInfo.setAitMembers(aitUsers);
                    }
                    message.setAitInfo(aitInfo);
                }

                // toString keeps only the characters, so the message body is plain text with the
                // mentions already rewritten.
                message.setMessage(spBuilder.toString());
                BCChatInputMenu.this.onSend(message);
            }

            @Override
            public void onToggleVoiceBtnClicked() {
                toggleRecordVoice();
            }

            @Override
            public void onToggleExtendClicked() {
                toggleMore();
            }

            @Override
            public void onToggleEmojiconClicked() {
                toggleEmojicon();
            }

            @Override
            public void onKeyboardBtnClicked() {
                openKeyboard();
            }

            @Override
            public void onEditTextClicked() {
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                return false;
            }
        });

        mLeftSliderContainer.setOnClickListener(v -> {
        });

        mRecordCircle.setOnPressAreaListenerListener(new RecordCircle.OnPressAreaListenerListener() {
            @Override
            public void onPressSend() {
            }

            @Override
            public void onStop() {


            }
        });
    }

    /**
     * Exposes RecordCircle's scale as a Float property so that ObjectAnimator can animate it
     * without reflection on a setter name.
     */
    private Property<RecordCircle, Float> recordCircleScale = new Property<RecordCircle, Float>(Float.class, "scale") {
        public Float get(RecordCircle object) {
            return object.getScale();
        }

        public void set(RecordCircle object, Float value) {
            object.setScale(value);
        }
    };

    /**
     * When show is true, the circle becomes visible at amplitude 0, then scales to 1 while the
     * slider moves to translationX 0 over 300 ms with deceleration. When false, it runs the
     * reverse with acceleration. Each direction cancels the other's pending set first.
     */
    public void updateRecordAnim(boolean show) {
        if (show) {
            mRecordCircle.setVisibility(View.VISIBLE);
            mRecordCircle.setAmplitude(0);

            if (mHideAnimationAudio != null) {
                mHideAnimationAudio.cancel();
            }
            mShowAnimationAudio = new AnimatorSet();
            mShowAnimationAudio.playTogether(
                    ObjectAnimator.ofFloat(mRecordCircle, recordCircleScale, 1f),
                    ObjectAnimator.ofFloat(mLeftSliderContainer, View.TRANSLATION_X, 0f));
            mShowAnimationAudio.setDuration(300);
            mShowAnimationAudio.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    // Acts only if this set is still the one stored in the field. Clearing the
                    // field here is what marks the show as finished.
                    if (animation.equals(mShowAnimationAudio)) {
                        mRecordingAudioVideo = true;
                        mRecordTime.startTimer();
                        mShowAnimationAudio = null;
                    }
                }
            });
            mShowAnimationAudio.setInterpolator(new DecelerateInterpolator());
            mShowAnimationAudio.start();
        } else {
            if (mShowAnimationAudio != null) {
                mShowAnimationAudio.cancel();
            }
            mHideAnimationAudio = new AnimatorSet();
            mHideAnimationAudio.playTogether(
                    ObjectAnimator.ofFloat(mRecordCircle, recordCircleScale, 0f),
                    ObjectAnimator.ofFloat(mLeftSliderContainer, View.TRANSLATION_X, mScreenWidth));
            mHideAnimationAudio.setDuration(300);
            mHideAnimationAudio.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    if (animation.equals(mHideAnimationAudio)) {
                        // Restores the slider hints, the timer and the circle's lock translation
                        // to their starting values and hides the circle, so the next show begins
                        // from the same state.
                        mRecordingAudioVideo = false;

                        mTv_slider_cancel.setAlpha(1f);
                        mTv_slider_cancel.setTranslationY(0f);
                        mTv_cancel.setAlpha(0f);
                        mTv_cancel.setTranslationY(0f);
                        mRecordTime.stopTimer();
                        mRecordCircle.setLockTranslation(10000f);
                        mRecordCircle.setVisibility(View.GONE);
                        mHideAnimationAudio = null;
                    }
                }
            });
            mHideAnimationAudio.setInterpolator(new AccelerateInterpolator());
            mHideAnimationAudio.start();
        }
    }

    /**
     * True from the end of the show animation until the end of the hide animation.
     */
    private boolean mRecordingAudioVideo;

    public void insertText(String text) {
        getPrimaryMenu().onTextInsert(text);
    }

    /**
     * Toggles the extend grid, dismisses the other two panels, then reports the grid's new
     * visibility. Reaching this call needs a listener to be set.
     */
    protected void toggleMore() {
        chatExtendMenu.toggle();
        chatEmojiMenu.dismiss();
        chatRecordVoiceMenu.dismiss();

        listener.onMoreExpansion( chatExtendMenu.isShowing());
    }

    /**
     * Unlike the other two toggles, this always shows the emoji panel rather than flipping it.
     */
    protected void toggleEmojicon() {
        chatEmojiMenu.show();
        chatExtendMenu.dismiss();
        chatRecordVoiceMenu.dismiss();
    }

    protected void toggleRecordVoice() {
        chatEmojiMenu.dismiss();
        chatExtendMenu.dismiss();
        chatRecordVoiceMenu.toggle();
    }

    public void hideKeyboard() {
        chatPrimaryMenu.hideKeyboard();
    }

    public void openKeyboard() {
        // Focus and keyboard are requested 10 ms later on the primary menu's queue, after the text
        // or layout changes queued before it have been handled.
        chatPrimaryMenu.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 让输入框获取焦点
                chatPrimaryMenu.getEditText().requestFocus();
                chatPrimaryMenu.openKeyboard(chatPrimaryMenu.getEditText());

            }
        }, 10);

    }

    private void updateSoftInputMethodAdjustResize() {
        chatPrimaryMenu.updateSoftInputMethodAdjustResize(mActivity);
    }

    private void updateSoftInputMethodNothing() {
        chatPrimaryMenu.updateSoftInputMethodNothing(mActivity);
    }

    /**
     * Plays the closing animation on all three panels, then tells the primary menu the container
     * is hidden. The NoAnim variant does the same without animation.
     */
    public void hideExtendMenuContainer() {
        chatExtendMenu.playDownAnim();
        chatEmojiMenu.playDownAnim();
        chatRecordVoiceMenu.playDownAnim();

        chatPrimaryMenu.onExtendMenuContainerHide();
    }

    public void hideExtendMenuContainerNoAnim() {
        chatExtendMenu.playDownNoAnim();
        chatEmojiMenu.playDownNoAnim();
        chatRecordVoiceMenu.playDownNoAnim();
        chatPrimaryMenu.onExtendMenuContainerHide();
    }

    /**
     * If any panel is open, this stops an active recording and closes the panels. Otherwise
     * checkRecordVoice decides whether to finish the activity with an animation. It returns false
     * in both branches.
     */
    public boolean onBackPressed() {

        if (chatExtendMenu.isShowing() || chatEmojiMenu.isShowing() || chatRecordVoiceMenu.isShowing()) {
            if (chatRecordVoiceMenu.isRecording())
                stopRecoverRecord();
            hideExtendMenuContainer();
        } else {
            checkRecordVoice(new OnCallback() {
                @Override
                public void onSuccess(boolean canLeave) {
                    if (canLeave)
                        mActivity.finishActivityWithAnim();
                }
            });
        }

        return false;
    }

    public boolean isRecording() {
        return chatRecordVoiceMenu.isRecording();
    }

    /**
     * With nothing recording, it reports true at once. While recording, a dialog asks: cancel
     * reports false, and discard stops the recording and reports true, so the result then arrives
     * asynchronously.
     */
    public void checkRecordVoice(final OnCallback listener) {
        if (chatRecordVoiceMenu.isRecording()) {
            IOSDialogUtil.showAlert(mActivity, "", getResources().getString(R.string.discard_record), getResources().getString(R.string.cancel), (dialog, which) -> {
                dialog.dismiss();
                listener.onSuccess(false);

            }, getResources().getString(R.string.discard), (dialog, which) -> {
                stopRecoverRecord();
                dialog.dismiss();
                listener.onSuccess(true);
            }, false);
        } else {
            listener.onSuccess(true);
        }
    }

    /**
     * Set by the owner. A type of 2 enables the mention flow in onTyping, a subType of 3
     * suppresses typing indicators, and forwardLogic checks sessionId with
     * SessionHelper.isCollect.
     */
    public int type = 1;
    public int subType;
    public String sessionId;

    /**
     * Required entry point: it stores the listener before init() runs, so that registerMenuItem's
     * hooks and the other callbacks can reach it.
     */
    public void setChatInputMenuListenerAndInitView(ChatInputMenuListener listener) {
        this.listener = listener;
        init();
    }

    /**
     * Callbacks from the input bar to its owner. This class calls onTyping, onSendMessage,
     * onInitExtendItemBeFor, onInitExtendItem, onEmojiLongClick and onMoreExpansion, and
     * onMoreExpansion has an empty default.
     */
    public interface ChatInputMenuListener {

        void onTyping(CharSequence s, int start, int before, int count);

        void onSendMessage(MyMessage message);

        void onInitExtendItemBeFor();

        void onInitExtendItem();

        boolean onEmojiLongClick(BaseEmoji bean);

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);

        boolean onPressToSpeakBtnStart();

        boolean onPressToSpeakBtnEnd(String voicePath, int voiceTimeLength);

        boolean onPressToSpeakBtnCancel();

        default void onMoreExpansion(boolean isShowing) {

        }

    }

    public void onHideSoftInput() {
        hideExtendMenuContainer();
    }

    public EditText getEditText() {
        return chatPrimaryMenu.getEditText();
    }

    /**
     * Mode that onSend branches on: 1 for normal, 2 for reply, 3 for forward, 8 for edit.
     * orgMessage holds the message that the mode refers to, and closeEditStatus resets both.
     */
    public int mStatus = 1;
    private MyMessage orgMessage;

    /**
     * Enters edit mode. The box is filled with the message text (GENERAL_CHAT) or with its added
     * caption (styles 8, 9, 10). When mentions exist, the text is rebuilt through an EmojiTextView
     * so the spans are recreated. Images and videos set more-status 2 and SelectionSpec.isEdit,
     * which the camera result checks.
     */
    public void setEditStatus(MyMessage myMessage) {
        MyMessage orgMyMessage = ObjUtil.setMyMessageAltUserName(myMessage, true);
        orgMessage = myMessage;
        mStatus = 8;
        showEditTopAnimator();
        mTv_top_type.setText(R.string.edit_message);
        mTv_top_user.setText("");
        String text = orgMyMessage.getText();
        mTv_top_content.setText(text);
        if (myMessage.getType() == ChatType.GENERAL_CHAT.getValue()) {
            if (myMessage.getAitInfo() != null && myMessage.getAitInfo().getAitMembers().size() > 0) {
                EmojiTextView etv = new EmojiTextView(mActivity);
                etv.setAltUses(myMessage.getAitInfo().getAitMembers());
                etv.setText(myMessage.getText(), null);
                chatPrimaryMenu.getEditText().setText(etv.getText());
            } else {
                chatPrimaryMenu.getEditText().setText(text);
            }
        } else if (myMessage.getStyle() == 8 ||
                myMessage.getStyle() == 9 ||
                myMessage.getStyle() == 10) {
            String addstr = myMessage.getAddedMessage();
            if (myMessage.getAitInfo() != null && myMessage.getAitInfo().getAitMembers().size() > 0) {
                EmojiTextView etv = new EmojiTextView(mActivity);
                etv.setAltUses(myMessage.getAitInfo().getAitMembers());
                etv.setText(addstr, null);
                chatPrimaryMenu.getEditText().setText(etv.getText());
            } else {
                chatPrimaryMenu.getEditText().setText(addstr);
            }
        }

        if (myMessage.getType() == ChatType.IMAGE_CHAT.getValue() || myMessage.getType() == ChatType.VIDEO_CHAT.getValue()) {
            chatPrimaryMenu.setMoreStatus(2);
            SelectionSpec.getInstance().isEdit = true;
        } else {
            chatPrimaryMenu.setMoreStatus(1);
            SelectionSpec.getInstance().isEdit = false;
        }
        // Moves the cursor to the end of the filled text before the banner is refreshed and the
        // keyboard opened.
        chatPrimaryMenu.getEditText().setSelection(chatPrimaryMenu.getEditText().getText().length());

        // upDateReplyUI also stops any voice recording, so entering edit, reply or forward mode
        // ends one.
        upDateReplyUI(orgMessage);
        openKeyboard();
    }

    /**
     * Refills the box only for GENERAL_CHAT but opens the keyboard for any type. mStatus is left
     * untouched.
     */
    public void reEdit(MyMessage myMessage) {
        String text = myMessage.getText();
        if (myMessage.getType() == ChatType.GENERAL_CHAT.getValue()) {
            chatPrimaryMenu.getEditText().setText(text);
            chatPrimaryMenu.getEditText().setSelection(chatPrimaryMenu.getEditText().getText().length());
        }
        openKeyboard();
    }

    /**
     * Shows the reply banner with the text and, when the message has a user, that user's display
     * name from the local user table. upDateReplyUI with count 0 then swaps the text for a type
     * label where one applies.
     */
    public void setReplyStatus(MyMessage myMessage) {
        orgMessage = myMessage;
        mStatus = 2;
        showEditTopAnimator();
        mTv_top_type.setText(R.string.reply);
        if (myMessage.getUser() != null) {
            LocalRepository localRepository = LocalRepository.getInstance();
            MUserInfoDB userInfoDB = localRepository.getMUserInfoDB(myMessage.getUser().getId());
            MUserInfo userInfo = ObjUtil.convert(userInfoDB);
            mTv_top_user.setText(userInfo.getDisplayName());
        }
        String text = myMessage.getText();
        mTv_top_content.setText(text);
        upDateReplyUI(orgMessage, 0);
        openKeyboard();
    }

    /**
     * Messages waiting to be forwarded. setForwardStatus fills it, and forwardLogic nulls it on
     * the worker thread after the last element or when the activity is finishing.
     */
    private List<MyMessage> forwardMessageList;

    /**
     * Wraps one message as the forward list and shows its sender. Here the user is read without a
     * null check, so the message must carry a user. The keyboard opens after 500 ms.
     */
    public void setForwardStatus(MyMessage myMessage) {
        forwardMessageList = new ArrayList<>();
        forwardMessageList.add(myMessage);
        orgMessage = myMessage;
        mStatus = 3;
        showEditTopAnimator();
        mTv_top_type.setText(R.string.forward_from);
        LocalRepository localRepository = LocalRepository.getInstance();
        MUserInfoDB userInfoDB = localRepository.getMUserInfoDB(myMessage.getUser().getId());
        MUserInfo userInfo = ObjUtil.convert(userInfoDB);
        mTv_top_user.setText(userInfo.getDisplayName());
        String text = myMessage.getText();
        mTv_top_content.setText(text);

        upDateReplyUI(orgMessage);
        postDelayed(() -> {
            BCChatInputMenu.this.openKeyboard();
        }, 500);

        chatPrimaryMenu.setBtSendStatus();
    }

    /**
     * Names each distinct sender once in the banner. A name comes from the forwarded user if
     * present, else from the sender. In a type-2 group with hidden member names, a forwarded user
     * becomes a fixed prefix plus the member record id, and a plain sender becomes '***'. The
     * first message supplies the banner text and orgMessage.
     */
    public void setForwardStatus(List<MyMessage> myMessageList) {
        forwardMessageList = myMessageList;
        MyMessage myMessage = myMessageList.get(0);
        orgMessage = myMessage;
        mStatus = 3;
        showEditTopAnimator();
        mTv_top_type.setText(R.string.forward_from);
        List<String> senderUserName = new ArrayList<>();
        String senderUserNameStr = "";
        StringBuilder senderUserNameStrBuilder = new StringBuilder();
        for (int i = 0; i < myMessageList.size(); i++) {
            String userName = "";
            MyMessage msg = myMessageList.get(i);
            MUserInfo user = msg.getForwardedUser();
            String channelId = msg.getChannelId();
            ChannelBean channelBean;
            if (user != null) {
                channelBean = GroupRepository.getInstance().queryGroupById(channelId);
                if (channelBean!=null&&channelBean.getType() == 2 &&
                        GroupInfoUtil.isHideGroupMemberName(channelBean)) {
                    ParticipantChannel participantChannel = GroupMemberRepository.getInstance().queryGroupMember(channelId, user.getId());
                    if (participantChannel != null) {
                        userName =  "用户"+participantChannel.getId();
                    }
                }else{
                    MUserInfoDB userInfoDB = LocalRepository.getInstance().getMUserInfoDB(user.getId());
                    userName = userInfoDB!=null?ObjUtil.convert(userInfoDB).getDisplayName():user.getNickName();
                }
            } else {
                channelBean = GroupRepository.getInstance().queryGroupById(channelId);
                if (channelBean!=null&&channelBean.getType() == 2 &&
                        GroupInfoUtil.isHideGroupMemberName(channelBean)) {
                    ParticipantChannel callerMember = GroupMemberRepository.getInstance().queryGroupMember(channelId, forwardMessageList.get(i).getFromUser().getId());
                    if (callerMember != null) {
                        userName = "***";
                    }
                } else {
                    userName = forwardMessageList.get(i).getFromUser().getDisplayName();
                }
            }
            // Duplicates are skipped, but the separator is added by position, so a trailing '、'
            // can remain and is trimmed below. Example: senders A, B, A build 'A、B、', which
            // becomes 'A、B'.
            if (!senderUserName.contains(userName)) {
                senderUserName.add(userName);
                senderUserNameStrBuilder.append(userName);
                if (i < forwardMessageList.size() - 1)
                    senderUserNameStrBuilder.append("、");
            }

        }
        senderUserNameStr = senderUserNameStrBuilder.toString();
        if (senderUserNameStr.endsWith("、")) {
            senderUserNameStr = senderUserNameStr.substring(0, senderUserNameStr.length() - 1);
        }
        mTv_top_user.setText(senderUserNameStr);
        String text = myMessage.getText();
        mTv_top_content.setText(text);

        // Passing the list size makes upDateReplyUI show a message count when more than one
        // message is forwarded.
        upDateReplyUI(orgMessage, forwardMessageList.size());
        postDelayed(() -> {
            BCChatInputMenu.this.openKeyboard();
        }, 500);
        chatPrimaryMenu.setBtSendStatus();
    }

    /**
     * Runs ObjUtil.setMyMessageAltUserName on the message before updating the banner with a count
     * of 0.
     */
    private void upDateReplyUI(MyMessage myMessage) {
        MyMessage replyMessage = ObjUtil.setMyMessageAltUserName(myMessage, true);
        upDateReplyUI(replyMessage, 0);
    }

    /**
     * Stops recording, then picks the banner text and icon by message type. Text uses the body.
     * Media and special types use a label with an icon. Location uses the place name when present,
     * and system messages use the JSON field 'title'. Blank results leave the banner text as it
     * was.
     */
    private void upDateReplyUI(MyMessage myMessage, int listMessage) {
        stopRecoverRecord();
        iv_reply_type.setVisibility(GONE);
        String messageText = "";
        if (myMessage.getType() == ChatType.GENERAL_CHAT.getValue()) {
            messageText = myMessage.getMessage();
        } else if (myMessage.getType() == ChatType.IMAGE_CHAT.getValue()) {
            messageText = mActivity.getString(R.string.pic_message);
            iv_reply_type.setVisibility(VISIBLE);
            iv_reply_type.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_reply_type_picture));
        } else if (myMessage.getType() == ChatType.VIDEO_CHAT.getValue()) {
            messageText = mActivity.getString(R.string.video_message);
            iv_reply_type.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_reply_type_video));
            iv_reply_type.setVisibility(VISIBLE);
        } else if (myMessage.getType() == ChatType.LOCAL_CHAT.getValue()) {
            MLocation location = JSONUtil.toBean(myMessage.getMessage(), new TypeToken<MLocation>() {
            }.getType());
            if (location != null && StringUtils.isNotBlank(location.getName())) {
                messageText = location.getName();
            } else {
                messageText = mActivity.getString(R.string.location_message);
            }
            iv_reply_type.setVisibility(VISIBLE);
            iv_reply_type.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_chats_list_location));
        } else if (myMessage.getType() == ChatType.AUDIO_CHAT.getValue()) {
            messageText = mActivity.getString(R.string.voice_message);
            iv_reply_type.setVisibility(VISIBLE);
            iv_reply_type.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_reply_type_voice));
        } else if (myMessage.getType() == ChatType.EMOJI_CHAT.getValue()) {
            messageText = mActivity.getString(R.string.emoji);
            iv_reply_type.setVisibility(VISIBLE);
            iv_reply_type.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_reply_type_emoji));
        } else if (myMessage.getType() == ChatType.FILE_CHAT.getValue()) {
            messageText = mActivity.getString(R.string.file_message);
            iv_reply_type.setVisibility(VISIBLE);
            iv_reply_type.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_chats_file));
        } else if (myMessage.getType() == ChatType.Card_CHAT.getValue()) {
            messageText = mActivity.getString(R.string.chat_msg_card);
            iv_reply_type.setVisibility(VISIBLE);
            iv_reply_type.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_chats_card));
        } else if (myMessage.getType() == ChatType.GROUP_CARD_CHAT.getValue()) {  //群名片
            messageText = mActivity.getString(R.string.group_card);
            iv_reply_type.setVisibility(VISIBLE);
            iv_reply_type.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_chats_card));
        } else if (myMessage.getType() == ChatType.COLLECTION.getValue()) {
            messageText = mActivity.getString(R.string.group_inner_search_chat_head);
            iv_reply_type.setVisibility(VISIBLE);
            iv_reply_type.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_chats_records));
        } else if (myMessage.getType() == ChatType.SYSTEM_MESSAGE_RICH_TEXT.getValue() || myMessage.getType() == ChatType.SYSTEM_MESSAGE_TEXT.getValue()) {
            String info = myMessage.getMessage();
            if (StringUtils.isNotBlank(info)) {
                Map<String, String> map = JSONUtil.toBean(info, new TypeToken<Map<String, String>>() {
                }.getType());
                if (map != null) {
                    messageText = map.get("title");
                }
            }
        } else if (myMessage.getType() == ChatType.MOMENT_SHARED.getValue()) {
            messageText = mActivity.getString(R.string.shunjian);
            iv_reply_type.setVisibility(VISIBLE);
            iv_reply_type.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_chats_moments));
        }  else if (myMessage.getType() == ChatType.CREATE_GROUP_GAME.getValue()) {
            messageText = mActivity.getString(R.string.group_game_title);
            iv_reply_type.setVisibility(VISIBLE);
            iv_reply_type.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_reply_type_emoji));
        } else if (myMessage.getType() == ChatType.RED_CHAT.getValue()) {
            iv_reply_type.setVisibility(VISIBLE);
            iv_reply_type.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_chats_moments));
            messageText = "优惠券";
        }else if (myMessage.getType() == ChatType.TRANSFER.getValue()) {
            iv_reply_type.setVisibility(VISIBLE);
            iv_reply_type.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_transfer));
            messageText = "打赏";
        } else if (myMessage.getType() == ChatType.SK_MSG.getValue()){
            iv_reply_type.setVisibility(VISIBLE);
            iv_reply_type.setImageDrawable(context.getResources().getDrawable(R.drawable.talking_icon_redpacket));
            messageText = "宝贝";
        }
        // Overrides the type label. Example: 3 messages give '3' followed by the count string, and
        // the icon is hidden.
        if (listMessage > 1) {
            messageText = listMessage + mActivity.getString(R.string.message_count);
            iv_reply_type.setVisibility(GONE);
        }

        // A style 8 or 9 message with a non-blank added caption shows that caption, overriding
        // both the type label and the count.
        if ((myMessage.getStyle() == 8 ||
                myMessage.getStyle() == 9) &&
                StringUtils.isNotBlank(myMessage.getAddedMessage())) {
            messageText = myMessage.getAddedMessage();
        }
        // Members are handed over only when the banner is an EmojiTextView, so that its mention
        // spans can render.
        if (myMessage.getAitInfo() != null && myMessage.getAitInfo().getAitMembers() != null) {
            if (mTv_top_content instanceof EmojiTextView) {
                ((EmojiTextView) mTv_top_content).setAltUses(myMessage.getAitInfo().getAitMembers());
            }
        }

        if (StringUtils.isNotBlank(messageText)) {
            mTv_top_content.setText(messageText);
        }
    }

    public Item getFirstItem() {
        return chatExtendMenu.getFirstItem();
    }

    public Album getAlbum() {
        return chatExtendMenu.getAlbum();
    }

    /**
     * Central send path for typed text, camera results and outside callers. It first sends typing
     * code 100 when the user shows input state, then does nothing further without a listener.
     * Status 8 rewrites orgMessage in place, 2 sends a reply, 3 forwards in the background, and
     * any other value sends the message unchanged.
     */
    public void onSend(MyMessage imageMessage) {
        if (WeTalkCacheUtil.readUserInfo() != null && WeTalkCacheUtil.readUserInfo().isShowInputState()) {
            ChatManger.getInstance().sendKeyboardInputting(100);
        }
        if (listener != null) {
            int status = mStatus;
            // 编辑消息
            if (status == 8) {
                // The source is the edit text, not imageMessage's body. Mention spans are
                // rewritten as in onSendBtnClicked, the new AitInfo goes to imageMessage, and the
                // resulting text becomes orgMessage's body for GENERAL_CHAT or its added caption
                // otherwise.
                orgMessage.setAitInfo(imageMessage.getAitInfo());
                SpannableStringBuilder spBuilder = new SpannableStringBuilder(this.getPrimaryMenu().getEditText().getText());
                AltUserSpan[] spans = spBuilder.getSpans(0, spBuilder.length(), AltUserSpan.class);
                if (spans != null && spans.length > 0) {
                    List<AitGroupUser> aitUsers = new ArrayList<>();
                    boolean isAitAll = false;
                    for (AltUserSpan s : spans) {
                        if ("*".equals(s.getAtPerson().getUserId())) {
                            isAitAll = true;
                            break;
                        }
                    }
                    if (!isAitAll) {
                        //转为真实的替换ID字段
                        for (AltUserSpan span : spans) {
                            AitGroupUser user = span.getAtPerson();
                            aitUsers.add(user);
                            spBuilder.replace(spBuilder.getSpanStart(span), spBuilder.getSpanEnd(span),
                                    SpannableUtil.getAtSpannableString2(mActivity, user));
                        }
                    }
                    AitInfo aitInfo = new AitInfo();
                    if (isAitAll) {
                        aitInfo.setAitType("1");
                        aitInfo.setAitMembers(new ArrayList<>());
                    } else {
                        aitInfo.setAitType("2");
                        aitInfo.setAitMembers(aitUsers);
                    }
                    imageMessage.setAitInfo(aitInfo);
                }
                if (orgMessage.getType() != ChatType.GENERAL_CHAT.getValue()) {
                    orgMessage.setAddedMessage(spBuilder.toString());
                } else if (orgMessage.getType() == ChatType.GENERAL_CHAT.getValue()) {
                    orgMessage.setMessage(spBuilder.toString());
                }


                // An image or video sent during an edit replaces orgMessage's media fields and
                // type, gets a fresh local media id and sets needFixImage. Any other send clears
                // the flag.
                if (imageMessage.getType() == ChatType.IMAGE_CHAT.getValue() ||
                        imageMessage.getType() == ChatType.VIDEO_CHAT.getValue()) {
                    orgMessage.setMessage(imageMessage.getMessage());
                    orgMessage.setFileHeight(imageMessage.getFileHeight());
                    orgMessage.setFileSize(imageMessage.getFileSize());
                    orgMessage.setFileWidth(imageMessage.getFileWidth());
                    orgMessage.setOriginal(imageMessage.isOriginal());
                    orgMessage.setType(imageMessage.getType());
                    orgMessage.setNeedFixImage(true);
                    if (imageMessage.getType() == ChatType.IMAGE_CHAT.getValue()) {
                        orgMessage.setLocalMediaId(UUID.randomUUID().toString() + ".jpg");
                    } else {
                        orgMessage.setLocalMediaId(UUID.randomUUID().toString() + ".mp4");
                    }
                } else {
                    orgMessage.setNeedFixImage(false);
                }

                // Style 2 becomes 9, any style other than 8 or 9 becomes 8, and 8 or 9 stay as
                // they are. Example: an edited reply at style 2 ends at 9.
                if (orgMessage.getStyle() != 8 && orgMessage.getStyle() != 9) {
                    if (orgMessage.getStyle() == 2) {
                        orgMessage.setStyle(9);
                    } else {
                        orgMessage.setStyle(8);
                    }
                }
                // The edit time is the new message's creation time. The box is cleared afterwards,
                // because onSendMessage clears it only for GENERAL_CHAT.
                orgMessage.setUpdatedAt(imageMessage.getCreatedAt());
                onSendMessage(orgMessage);
                getEditText().setText("");
            } else if (status == 2) {
                // Links the reply to its source through sourceId and a JSON snapshot from
                // convertToAlt. Replying to a style 8 or 9 message uses style 11, and replying to
                // any other uses 2.
                imageMessage.setSourceId(orgMessage.getId());
                imageMessage.setAltInfo(JSONUtil.toJson(ObjUtil.convertToAlt(orgMessage)));
                if (orgMessage.getStyle() == 8 ||
                        orgMessage.getStyle() == 9) {
                    imageMessage.setStyle(11);
                } else {
                    imageMessage.setStyle(2);
                }
                onSendMessage(imageMessage);
            } else if (status == 3) {
                // Mode resets to 1 before the worker starts, since forwardLogic reads
                // forwardMessageList, not mStatus. A comment typed along with a forward is still
                // sent when it is non-blank.
                mStatus = 1;

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        forwardLogic();
                    }
                }).start();
                if (StringUtils.isNotBlank(imageMessage.getMessage())) {
                    onSendMessage(imageMessage);
                }
            } else {
                onSendMessage(imageMessage);
            }
        }
    }

    private void forwardLogic() {
        // 逐条转发多条消息
        if (forwardMessageList != null && forwardMessageList.size() > 0) {
            // Runs on the worker thread started by onSend and mutates each queued message in
            // place. It makes the current user the sender, records the forwarded user, copies
            // cached media into the current conversation's folder, rerolls interaction emoji and
            // sets the forwarded style. It then posts onSendMessage to the UI thread.
            boolean isTransmit = false;
            // 群内隐藏成员名称时，不保留被转发者
            ChannelBean  channelBean = GroupRepository.getInstance().queryGroupById(forwardMessageList.get(0).getChannelId());
            // The hidden-member check uses only the first message's channel, and its result
            // applies to every message in the list.
            if(channelBean != null && channelBean.getType() == 2 &&
                    GroupInfoUtil.isHideGroupMemberName(channelBean)){
                isTransmit = true;
            }
            for (MyMessage msg : forwardMessageList) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    int tempType = msg.getType();
                    int tempStyle = msg.getStyle();
                    //转发时设置被转发者
                    MUserInfo forwardedUser = msg.getForwardedUser();  //被转发者
                    // Precedence for the forwarded user: the existing forwarded user, else one
                    // looked up by the stored forwarded id, else the message's own sender.
                    if (forwardedUser != null) {
                        msg.setForwardedUser(forwardedUser);
                        msg.setForwardedUserId(forwardedUser.getId());
                    } else if (StringUtils.isNotBlank(msg.getForwardedUserId())){
                        msg.setForwardedUser(ObjUtil.convert(LocalRepository.getInstance().getMUserInfoDB(msg.getForwardedUserId())));
                        msg.setForwardedUserId(msg.getForwardedUserId());
                    }else {  //转发的消息  被转发人就是  消息所有者
                        msg.setForwardedUser(msg.getUser());
                        msg.setForwardedUserId(msg.getUserId());
                    }
                    // With hidden names, only the id is cleared; the forwarded user object set
                    // above stays.
                    if(isTransmit){
                        msg.setForwardedUserId(null);
                    }
                    msg.setSourceId("");
                    msg.setUser(WeTalkCacheUtil.readUserInfo());
                    msg.setUserId(WeTalkCacheUtil.readPersonID());
                    msg.setRead(false);
                    if (msg.getType() == ChatType.IMAGE_CHAT.getValue() ||
                            msg.getType() == ChatType.VIDEO_CHAT.getValue() || msg.getType() == ChatType.FILE_CHAT.getValue()) {
                        // One UUID serves both as the new local media id and as the copied file's
                        // name, so the two match.
                        String localMediaId = UUID.randomUUID().toString();
                        if (msg.getType() == ChatType.IMAGE_CHAT.getValue()) {
                            msg.setLocalMediaId(localMediaId + ".jpg");
                        } else if (msg.getType() == ChatType.VIDEO_CHAT.getValue()) {
                            msg.setLocalMediaId(localMediaId + ".mp4");
                        } else if (msg.getType() == ChatType.FILE_CHAT.getValue()) {
                            msg.setLocalMediaId(localMediaId + "." + FileUtil.getFileSuffix(msg.getFileName()));
                        }
                        String s3Url = msg.getMediaFilePath();
                        File s3File = null;
                        String destPath = "";
                        if (msg.getType() == ChatType.IMAGE_CHAT.getValue()) {
                            // The source is the cached download in the original channel's folder,
                            // named by getS3uuid of the media path. The destination is the same
                            // media folder under the current conversation's channel.
                            s3File = new File(FilePathUtil.getDownloadPictureFolder() + "/" + msg.getChannelId() + "/" + GetFileUrlUtil.getS3uuid(s3Url));
                            destPath = FilePathUtil.getDownloadPictureFolder() + "/" + ChatManger.getInstance().getCurrentConversation().getChannelId() + "/" + localMediaId + ".jpg";
                        } else if (msg.getType() == ChatType.VIDEO_CHAT.getValue()) {
                            s3File = new File(FilePathUtil.getDownloadVideoFolder() + "/" + msg.getChannelId() + "/" + GetFileUrlUtil.getS3uuid(s3Url));
                            destPath = FilePathUtil.getDownloadVideoFolder() + "/" + ChatManger.getInstance().getCurrentConversation().getChannelId() + "/" + localMediaId + ".mp4";

                        } else if (msg.getType() == ChatType.FILE_CHAT.getValue()) {
                            s3File = new File(FilePathUtil.getDownloadAttachFolder() + "/" + msg.getChannelId() + "/" + GetFileUrlUtil.getS3uuid(s3Url));
                            destPath = FilePathUtil.getDownloadAttachFolder() + "/" + ChatManger.getInstance().getCurrentConversation().getChannelId() + "/" + localMediaId + "." + FileUtil.getFileSuffix(msg.getFileName());
                        }
                        // The local copy is made only when the downloaded source exists and is
                        // non-empty. Otherwise the message keeps its current path and style. A
                        // failed copy is only logged; the message then keeps its current path.
                        if (s3File != null && s3File.exists() && s3File.length() > 0) {
                            try {
                                FileUtil.copyFile(s3File.getAbsolutePath(), destPath);
                                msg.setNeedFixImage(true);
                                msg.setMessage(destPath);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (msg.getStyle() == 8 ||
                                    msg.getStyle() == 9 ||
                                    msg.getStyle() == 10) {
                                msg.setStyle(10);
                            } else {
                                msg.setStyle(3);
                            }
                        }
                    } else if (msg.getType() == ChatType.EMOJI_CHAT.getValue()) {
                        // 互动表情转发时重新生成随机结果
                        CommonEmoji emoji = JSONUtil.toBean(msg.getMessage(), CommonEmoji.class);
                        // Interaction emoji get a fresh random number on forward. Identifiers
                        // ending in -001 draw 1 to 3, -002 draw 1 to 6 and -003 draw 1 to 2, while
                        // others get 1. Example: nextInt(6) + 1 for -002 yields 1 through 6. The
                        // clicked state is reset.
                        if (emoji != null && emoji.getType() == NzEmojiType.Emoji_Interaction.getValue()) {
                            String identify = emoji.getIdentify();
                            int number;
                            if (identify.endsWith("-001")) {
                                number = new Random().nextInt(3) + 1;
                            } else if (identify.endsWith("-002")) {
                                number = new Random().nextInt(6) + 1;
                            } else if (identify.endsWith("-003")) {
                                number = new Random().nextInt(2) + 1;
                            } else {
                                number = 1;
                            }
                            emoji.setNumber(number);
                            msg.setMessage(JSONUtil.toJson(emoji));
                            msg.setClicked(false);
                        }
                    }

                    // Styles 8, 9 and 10 map to 10, and every other style maps to 3.
                    if (msg.getStyle() == 8 ||
                            msg.getStyle() == 9 ||
                            msg.getStyle() == 10) {
                        msg.setStyle(10);
                    } else {
                        msg.setStyle(3);
                    }

                    // Releases the list once its last element is reached. The for-each loop holds
                    // its own iterator, so nulling the field does not end it.
                    if (forwardMessageList.get(forwardMessageList.size() - 1) == msg) {
                        forwardMessageList = null;
                    }
                    // When the current session is the collection, the message becomes a collected
                    // copy. When the message comes from the collection, its collect id is set to
                    // '0', and the saved original style is restored if it had no collect id.
                    if (SessionHelper.isCollect(sessionId)) { //当前是收藏
                        handleForwardToCollect(msg, tempType, tempStyle);
                    } else if (SessionHelper.isCollect(msg.getChannelId())) { //从收藏转发到别的地方
                        if (!msg.hasCollectId())
                            msg.setStyle(tempStyle);
                        msg.setCollectId("0");
                    }
                    // Clearing the id makes the message go out as new. The send is posted to the
                    // UI thread only while the activity is not finishing.
                    msg.setId("");
                    if (mActivity != null && !mActivity.isFinishing()) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onSendMessage(msg);
                            }
                        });
                    }
                } else {
                    // Once the activity is finishing, the remaining messages are dropped along
                    // with the list.
                    forwardMessageList = null;
                    break;
                }

            }
        }
    }

    /**
     * 转发消息到收藏
     */
    private void handleForwardToCollect(MyMessage msg, int tempType, int tempStyle) {
        // Turns msg into a collection entry. collectId becomes the message id unless the message
        // has no collect id and is already in the collection channel. Type and style revert to the
        // values saved before forward processing, and the forwarded user becomes the owner.
        if (msg.hasCollectId() || !SessionHelper.isCollect(msg.getChannelId()))
            msg.setCollectId(msg.getId());
        //保存收藏的是原始类型
        msg.setType(tempType);
        msg.setStyle(tempStyle);
        msg.setSourceId(null);
        msg.setChannelId(SessionHelper.getCollectSessionId());
        msg.setUuid(UUID.randomUUID().toString());
        long sendTime = NetTimeUtil.currentTimeMillis();
        msg.setCreatedAtLong(sendTime);
        msg.setUpdatedAtLong(sendTime);
        // The temp key is the send time in milliseconds times 1000. For example, a sendTime of 5
        // gives '5000'.
        msg.setTempKey(String.valueOf(sendTime * 1000));
        msg.setRead(true);

        msg.setUser(msg.getForwardedUser());
        msg.setUserId(msg.getForwardedUserId());
        msg.setUserName(UserHelper.getDisplayName(msg.getForwardedUserId()));
        msg.setForwardedUser(null);
        msg.setForwardedUserId(null);
    }

    public void onSendMessage(MyMessage imageMessage) {
        onSendMessage(imageMessage, false);
    }

    /**
     * Hands the message to the listener, then, unless isEdit is true, leaves reply, forward or
     * edit mode through closeEditStatus. A listener must be set.
     */
    public void onSendMessage(MyMessage imageMessage, boolean isEdit) {
        listener.onSendMessage(imageMessage);
        if (!isEdit) {
            closeEditStatus(imageMessage);
        }
    }

    public void onLongClickEmoji(BaseEmoji bean) {
        if (listener != null) {
            listener.onEmojiLongClick(bean);
        }
    }

    /**
     * Hides the banner, resets the mode to 1 and clears orgMessage, the more-status and
     * SelectionSpec.isEdit, then refreshes the extend grid. It clears the edit text only for
     * GENERAL_CHAT messages, so null keeps the text.
     */
    private void closeEditStatus(MyMessage myMessage) {
        hidenEditTopAnimator();
        mStatus = 1;
        orgMessage = null;
        chatPrimaryMenu.setMoreStatus(0);
        SelectionSpec.getInstance().isEdit = false;
        chatExtendMenu.notifyDataSetChanged();
        if (myMessage != null && myMessage.getType() == ChatType.GENERAL_CHAT.getValue()) {
            chatPrimaryMenu.getEditText().setText("");
        }
        chatPrimaryMenu.setBtSendStatus();
    }

    /**
     * Tries two activity names of a vendor permission editor in turn, then falls back to app
     * details. startActivity throws when no activity matches, and that exception drives each
     * fallback.
     */
    private void gotoMiuiPermission() {
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", getContext().getPackageName());
            getContext().startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", getContext().getPackageName());
                getContext().startActivity(intent);
            } catch (Exception e1) { // 否则跳转到应用详情
                mActivity.startActivity(getAppDetailSettingIntent());
            }
        }
    }

    /**
     * Launches a vendor permission manager by explicit component, and opens app details if the
     * launch throws.
     */
    private void gotoHuaweiPermission() {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            mActivity.startActivity(getAppDetailSettingIntent());
        }

    }

    private void gotoMeizuPermission() {

        try {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", "rendatro.cn");
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            mActivity.startActivity(getAppDetailSettingIntent());
        }
    }

    /**
     * On API 9 and above, this builds the standard app-details settings intent for this package.
     * The other branch targets the older settings activity for API 8 and below.
     */
    private Intent getAppDetailSettingIntent() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (android.os.Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
        } else if (android.os.Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getContext().getPackageName());
        }
        return intent;
    }

    public int getMessageStatus() {
        return mStatus;
    }

    /**
     * Returns an empty string when no source message is stored, which is the case in normal mode.
     */
    public String getMessageLocalId() {
        if (orgMessage == null) {
            return "";
        }
        return orgMessage.getLocalId();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops any recording when the view leaves the window, so it does not continue without its
        // UI.
        super.onDetachedFromWindow();
        stopRecoverRecord();
    }

    private void stopRecoverRecord() {
        chatRecordVoiceMenu.stopRecoverRecord();
    }

    /**
     * Releases the extend and emoji menu resources, and clears the RxBus subscription added in
     * init().
     */
    public void onDestroy() {
        if (chatExtendMenu != null) {
            chatExtendMenu.onDestroy();
            chatEmojiMenu.onDestroy();
        }
        if (mDisposable != null) {
            mDisposable.clear();
        }
    }

    /**
     * Returns early if the banner is already visible. Otherwise it grows the banner's height from
     * 0 to 56 dp over 200 ms.
     */
    private void showEditTopAnimator() {
        if (mFl_edit_top.getVisibility() == View.VISIBLE)
            return;
        mFl_edit_top.setVisibility(View.VISIBLE);
        // Writes an interpolated height into the banner's own LayoutParams. Example: if 56 dp is
        // 168 px, a fraction of 0.5 gives a height of 84.
        TypeEvaluator<ViewGroup.LayoutParams> typeEvaluator = (fraction, startValue, endValue) -> {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFl_edit_top.getLayoutParams();
            params.height = (int) (startValue.height + (endValue.height - startValue.height) * fraction);
            return params;
        };

        ViewGroup.LayoutParams startValue = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        ViewGroup.LayoutParams endValue = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AppUtils.dip2px( 56));

        ObjectAnimator animator = ObjectAnimator.ofObject(mFl_edit_top, "layoutParams", typeEvaluator,
                startValue, endValue);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    /**
     * Shrinks the banner from 56 dp to 0. It sets GONE only on animation end, which is what
     * showEditTopAnimator's visibility check relies on.
     */
    private void hidenEditTopAnimator() {
        if (mFl_edit_top.getVisibility() == View.GONE)
            return;
        TypeEvaluator<ViewGroup.LayoutParams> typeEvaluator = (fraction, startValue, endValue) -> {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFl_edit_top.getLayoutParams();
            params.height = (int) (startValue.height + (endValue.height - startValue.height) * fraction);
            return params;
        };

        ViewGroup.LayoutParams startValue = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AppUtils.dip2px( 56));
        ViewGroup.LayoutParams endValue = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);

        ObjectAnimator animator = ObjectAnimator.ofObject(mFl_edit_top, "layoutParams", typeEvaluator,
                startValue, endValue);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        animatorSet.setDuration(200);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mFl_edit_top.setVisibility(GONE);
            }
        });
        animatorSet.start();
    }

    public BCChatPrimaryMenuBase getPrimaryMenu() {
        return chatPrimaryMenu;
    }

    public BCChatExtendMenu getExtendMenu() {
        return chatExtendMenu;
    }

    public BCChatEmojiMenu getChatEmojiMenu() {
        return chatEmojiMenu;
    }

    public RecordCircle getRecordCircle() {
        return mRecordCircle;
    }
}
