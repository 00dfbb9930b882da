/*
 * Drives the call screen for one audio or video call, whose details arrive as a TokboxBean intent
 * extra and are shared with the CallManager singleton. initData checks login and reads the bean.
 * initView either reuses the manager's publisher and subscriber views from an earlier screen or
 * inflates new ones, asks for camera or microphone permission, and once granted attaches the views
 * and may start an outgoing connection. upDataView chooses which panels show from the call type,
 * the accept flag and the connecting state, then loads the avatar and blurred background. On pause
 * with overlay permission, an active call moves into a floating window; onResume tears that window
 * down again unless a video call is already connected.
 */
package rendatro.cn.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.lib.combinebitmap.helper.Utils;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.PermissionDialogUtil;
import com.belvelor.framework.utils.PermissionUtil;
import com.belvelor.framework.utils.StatusBarUtils;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.framework.view.floatUtil.FloatPermissionUtil;
import com.belvelor.framework.view.floatUtil.FloatWindow;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;
import com.belvelor.voip.BlackCubeCallKit;
import com.belvelor.voip.BlackCubeCore;
import com.belvelor.voip.api.CallSession;
import com.belvelor.voip.api.CallState;
import com.belvelor.voip.api.ConnectionStateListener;
import com.belvelor.voip.api.Quality;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;

import java.io.File;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.aop.annotation.ClickGap;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.manager.CallManager;
import rendatro.cn.manager.listener.OnCallStatusChange;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.im.TokboxBean;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 类说明：视频通话界面
 */
public class VideoCallActivity extends BaseMvpActivity implements ConnectionStateListener {

    @BindView(R.id.publisherview_container)
    FrameLayout mPublisherview_container;
    @BindView(R.id.riv_avatar)
    RoundedImageView mRivAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.ll_answer)
    LinearLayout mLlAnswer;
    @BindView(R.id.ll_refuse)
    LinearLayout mLlRefuse;
    @BindView(R.id.ll_accepting_change_voice)
    LinearLayout mLlAcceptingChangeVoice;
    @BindView(R.id.ll_accepting_bottom)
    LinearLayout mLlAcceptingBottom;
    /**
     * The tb_call1 view inside the subscriber layout. It is hidden while this screen is resumed
     * and shown again from onStop.
     */
    private View mTb_changeToPage;

    @BindView(R.id.riv_cancel)
    RoundedImageView mRivCancel;
    @BindView(R.id.ll_calling_change_voice)
    LinearLayout mLlCallingChangeVoice;
    @BindView(R.id.ll_calling_cancel)
    LinearLayout mLlCallingCancel;
    @BindView(R.id.tv_state)
    TextView mTvState;
    @BindView(R.id.ll_user_state)
    LinearLayout mLlUserState;

    @BindView(R.id.ll_user_state2)
    LinearLayout mLlUserState2;
    @BindView(R.id.riv_avatar2)
    RoundedImageView mRivAvatar2;
    @BindView(R.id.iv_blur_background)
    ImageView iv_blur_background;
    @BindView(R.id.tv_name2)
    TextView mTvName2;
    @BindView(R.id.tv_state2)
    TextView mTvState2;
    @BindView(R.id.ll_connected_bottom)
    LinearLayout mLlConnectedBottom;
    @BindView(R.id.ll_change_camera)
    LinearLayout mLlChangeCamera;
    @BindView(R.id.ll_finish)
    LinearLayout mLlFinish;
    @BindView(R.id.ll_change_voice)
    LinearLayout mLlChangeVoice;
    @BindView(R.id.tv_times)
    TextView mTvTimes;
    @BindView(R.id.iv_mute)
    ImageView mIvMute;
    @BindView(R.id.iv_speaker)
    ImageView mIvSpeaker;
    @BindView(R.id.tv_connection_quality)
    TextView tv_connection_quality;
    @BindView(R.id.ll_connected_voice_bottom)
    LinearLayout mLlVoice_bottom;

    /**
     * CallManager singleton holding the call state shared with floating windows. Set in initView,
     * or in initListener if initView returned early.
     */
    private CallManager mManager;
    /**
     * Local preview container. It is taken from the manager when a call already has views, so it
     * can still be attached to an older parent.
     */
    private RelativeLayout mPublisherview;
    private FrameLayout mSubscriberView;
    /**
     * Intent extra key under which the caller passes the serialized TokboxBean.
     */
    public final static String TOKBOX_BEAN = "TokboxBean";
    /**
     * Description of the call. getType() is "VIDEO" or "AUDIO", and isAccept() picks the
     * answer/refuse layout instead of the cancel layout.
     */
    private TokboxBean mTokboxBean;
    /**
     * Permission explanation dialog. An older one is dismissed before a new one is shown, and it
     * is dismissed when the permission result arrives.
     */
    private Dialog dialog;
    /**
     * Set when the call is handed to a floating window, and read by the hide button.
     */
    private boolean isFloatWindow;
    public void setTokboxBean(TokboxBean tokboxBean) {
        mTokboxBean = tokboxBean;
    }

    /**
     * Only logs. The bean from the new intent is not read, so the screen keeps showing the call it
     * was created for.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.e("VoIP","onNewIntent: ");
    }

    @Override
    public void initData() {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSwipeBackEnable(false);

        // Without a logged-in user there is no call to show, so the screen closes before reading
        // the extra.
        if (!WeTalkCacheUtil.isLogin()) {
            finish();
            return;
        }

        // May be null if the extra is missing. initView then finishes the screen.
        mTokboxBean = (TokboxBean) getIntent().getSerializableExtra(TOKBOX_BEAN);

        // Makes sure the call kit is initialised before initView and the permission callback call
        // into BlackCubeCallKit.
        if (!BlackCubeCallKit.isInit()) {
            CallManager.getInstance().initiate();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_call;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initView() {
        // Returning here leaves mManager unset; initListener fetches the singleton itself for this
        // reason.
        if (mTokboxBean == null) {
            finish();
            return;
        }
        mManager = CallManager.getInstance();
        mTvTimes.setVisibility(View.GONE);
        // Both the video timer and the audio state text receive the call duration, so each layout
        // shows the time.
        mManager.addTimeTextView(mTvTimes, this);
        mManager.addTimeTextView(mTvState2, this);

        // An existing bean is kept, so a screen reopened from a floating window does not replace
        // the running call's data.
        if (mManager.getTokboxBean() == null) {
            mManager.setTokboxBean(mTokboxBean);
        }

        // Any type other than "VIDEO" is treated as an audio call.
        String type = mTokboxBean.getType();
        if ("VIDEO".equals(type)) {
            mManager.setVideo(true);
        } else {
            mManager.setVideo(false);
        }

        // Views from an earlier screen are reused so the running streams keep rendering. They must
        // be detached from their old parent first, because addView below throws
        // IllegalStateException for a view that still has a parent. removeAllViews also clears any
        // other children of that parent.
        if (mManager.getPublisherView() != null && mManager.getSubscriberView() != null) {
            mPublisherview = (RelativeLayout) mManager.getPublisherView();
            mSubscriberView = (FrameLayout) mManager.getSubscriberView();
            if (mPublisherview.getParent() != null) {
                ((ViewGroup) mPublisherview.getParent()).removeAllViews();
            }
        } else {
            // First screen for this call: both layouts are inflated without a parent and handed to
            // the manager once permission is granted.
            LayoutInflater inflater = LayoutInflater.from(this);
            mPublisherview = (RelativeLayout) inflater.inflate(R.layout.floatwindow_publisher_layout, null);
            mSubscriberView = (FrameLayout) inflater.inflate(R.layout.floatwindow_subscriber_layout, null);
        }
        // Runs before the permission request, so the correct panels and the initial speaker/mute
        // icon states show at once.
        upDataView(true);
        RxPermissions rxPermission = new RxPermissions(this);
        Observable<Boolean> ob;
        if ("VIDEO".equals(type)) {
            // The explanation dialog appears only when a permission is missing. The request below
            // is still made in every case, and RxPermissions reports granted straight away if
            // nothing is missing.
            boolean hasPermission = PermissionUtil.verifyCameraPermission(this, false);
            if (!PermissionUtil.verifyRecordAudioPermission(this, false) || !hasPermission) {
                if (dialog != null)
                    dialog.dismiss();
                dialog = PermissionDialogUtil.showAlert(this
                        , "请允许星桥使用“相机”和“录制语音”权限"
                        , "该权限将用于视频通话，发送图片消息，录制视频发送视频消息，设置头像等场景");
            }
            ob = rxPermission.request(Manifest.permission.CAMERA
                    , Manifest.permission.RECORD_AUDIO);

        } else {
            boolean hasPermission = PermissionUtil.verifyRecordAudioPermission(this, false);
            if (!hasPermission) {
                if (dialog != null)
                    dialog.dismiss();
                dialog = PermissionDialogUtil.showAlert(this
                        , "请允许星桥使用“录制语音”权限"
                        , "该权限将用于语音通话，发送语音消息等场景");
            }
            ob = rxPermission.request(Manifest.permission.RECORD_AUDIO);
        }
        // The callback receives one combined result: true only if every requested permission was
        // granted.
        ob.subscribe(granted -> {
            if (dialog != null)
                dialog.dismiss();
            if (granted) {
                // For an incoming call, when the call service reports no call in progress, the
                // call listener is attached and the call is terminated instead of the views being
                // set up.
                if (!BlackCubeCallKit.getCallService().isCalling()) {
                    if (mTokboxBean.isAccept()){
                        CallManager.getInstance().addCallListener();
                        BlackCubeCallKit.getCallService().terminateCall();
                        return;
                    }
                }
                // Only the first screen of a call passes the views to the manager and sets the
                // starting speaker and mute state. Reopened screens keep the current state.
                if (mManager.getPublisherView() == null && mManager.getSubscriberView() == null) {
                    mManager.setSurfaceView(mPublisherview, mSubscriberView);
                    mManager.closeSpeaker();
                    mManager.openMute();
                }

                mPublisherview_container.addView(mPublisherview);
                // Must run after the views exist. onResume and onStop toggle this same reference.
                mTb_changeToPage = mSubscriberView.findViewById(R.id.tb_call1);
                mTb_changeToPage.setVisibility(View.GONE);

                // Starts the outgoing connection where opentokContact's condition holds.
                opentokContact();
            } else {
                if (mTokboxBean.isAccept()){
                    CallManager.getInstance().addCallListener();
                    BlackCubeCallKit.getCallService().terminateCall();
                }else{
                    mManager.setTokboxBean(null);
                    finish();
                }
            }
        });

        // Feeds onConnectQualityStateChange. The listener is removed again in onDestroy.
        BlackCubeCallKit.getCallService().addConnectionStateListener(this);
    }


    @Override
    protected void afterInitView() {
        StatusBarUtils.setStatusBarIconLight(this);
    }

    @Override
    public void initListener() {
        // Guards the case where initView returned before assigning the manager.
        if (mManager == null) mManager = CallManager.getInstance();
        mManager.setCallStatusListener(new OnCallStatusChange() {
            @Override
            public void onStreamConnected() {
                // Once the remote stream arrives, the waiting overlay gives way to the timer, and
                // upDataView(false) re-applies speaker and mute.
                mLlUserState.setVisibility(View.GONE);
                mTvTimes.setVisibility(View.VISIBLE);
                upDataView(false);
            }

            @Override
            public void onSessionConnected() {

            }

            @Override
            public void onOtherAccept() {
                upDataView(false);
            }

            @Override
            public void onStreamDisConnected() {

            }

            @Override
            public void onCallReceived() {

            }

            @Override
            public void disconnectOpentok() {

            }

            @Override
            public void onStartVoice() {

            }

            @Override
            public void onChangedVoice() {
                // The type is changed before the refresh so upDataView picks the audio layout.
                mTokboxBean.setType("AUDIO");
                upDataView(false);
            }
        }, this);

        // Tapping the video area shows or hides the in-call controls, but only during a connected
        // video call. Before connecting, and in audio calls, taps do nothing.
        mPublisherview_container.setOnClickListener(v -> {
                if (mManager.isSessionConnected()
                        && mManager.isVideo()) {
                    if (mLlConnectedBottom.getVisibility()==View.VISIBLE){
                        mLlConnectedBottom.setVisibility(View.GONE);
                    }else{
                        mLlConnectedBottom.setVisibility(View.VISIBLE);
                    }
                }
        });
    }

    /**
     * Connects only when the manager's isCallAndAccepting flag is set and this side placed the
     * call (isAccept false). Incoming calls connect through opentokAccept when answered.
     */
    private void opentokContact() {
        if (mManager.isCallAndAccepting && !mTokboxBean.isAccept()) {
            mManager.opentokContact(this);
        }
    }

    /**
     * Audio calls use the opaque mLlUserState2 layout and video calls the translucent
     * mLlUserState. Each has three states: connecting, waiting to answer (isAccept) and waiting
     * for the other side. Example: a video call with isAccept true that is not yet connecting
     * shows the video_invited text and the answer/refuse bar, and hides the cancel and in-call
     * bars. isInit true reads the initial icon states, while false pushes the current icon states
     * to the manager.
     */
    private void upDataView(boolean isInit) {
        if (mTokboxBean == null) {
            return;
        }

        if ("AUDIO".equals(mTokboxBean.getType())) {
            mLlUserState2.setVisibility(View.VISIBLE);//语音透明layout
            mLlUserState.setVisibility(View.GONE);//视频半透明layout
            mLlAcceptingChangeVoice.setVisibility(View.GONE);
            mLlCallingChangeVoice.setVisibility(View.GONE);

            mLlConnectedBottom.setVisibility(View.GONE);
            if (mTokboxBean.isAccept()) {
                if(mManager.isConnecting()){
                    mTvState2.setText(getString(R.string.link_plus));
                    mLlAcceptingBottom.setVisibility(View.GONE);
                    mLlCallingCancel.setVisibility(View.GONE);
                    mLlVoice_bottom.setVisibility(View.VISIBLE);
                }else {
                    mTvState2.setText(getString(R.string.invite_you_voice_chat));
                    mLlAcceptingBottom.setVisibility(View.VISIBLE);
                    mLlCallingCancel.setVisibility(View.GONE);
                    mLlVoice_bottom.setVisibility(View.GONE);
                }
            } else {
                if(mManager.isConnecting()){
                    mTvState2.setText(getString(R.string.link_plus));
                    mLlAcceptingBottom.setVisibility(View.GONE);
                    mLlCallingCancel.setVisibility(View.GONE);
                    mLlVoice_bottom.setVisibility(View.VISIBLE);
                }else {
                    mTvState2.setText(getString(R.string.video_calling));
                    mLlAcceptingBottom.setVisibility(View.GONE);
                    mLlCallingCancel.setVisibility(View.VISIBLE);
                    mLlVoice_bottom.setVisibility(View.GONE);
                }
            }
        } else {
            // The video overlay and the timer swap on session connection, independent of the
            // accept and connecting branches below.
            if (mManager.isSessionConnected()) {
                mLlUserState.setVisibility(View.GONE);//视频半透明layout
                mTvTimes.setVisibility(View.VISIBLE);
            } else {
                mTvTimes.setVisibility(View.GONE);
                mLlUserState.setVisibility(View.VISIBLE);//视频半透明layout
            }
            mLlUserState2.setVisibility(View.GONE);//语音透明layout
            mLlVoice_bottom.setVisibility(View.GONE);
            mLlAcceptingChangeVoice.setVisibility(View.VISIBLE);
            mLlCallingChangeVoice.setVisibility(View.VISIBLE);

            if (mTokboxBean.isAccept()) {
                if(mManager.isConnecting()){
                    mTvState.setText(getString(R.string.link_plus));
                    mLlAcceptingBottom.setVisibility(View.GONE);
                    mLlCallingCancel.setVisibility(View.GONE);
                    mLlConnectedBottom.setVisibility(View.VISIBLE);
                }else {
                    mTvState.setText(getString(R.string.video_invited));
                    mLlAcceptingBottom.setVisibility(View.VISIBLE);
                    mLlCallingCancel.setVisibility(View.GONE);
                    mLlConnectedBottom.setVisibility(View.GONE);
                }
            } else {
                if(mManager.isConnecting()){
                    mTvState.setText(getString(R.string.link_plus));
                    mLlAcceptingBottom.setVisibility(View.GONE);
                    mLlCallingCancel.setVisibility(View.GONE);
                    mLlConnectedBottom.setVisibility(View.VISIBLE);
                }else {
                    mTvState.setText(getString(R.string.video_calling));
                    mLlAcceptingBottom.setVisibility(View.GONE);
                    mLlCallingCancel.setVisibility(View.VISIBLE);
                    mLlConnectedBottom.setVisibility(View.GONE);
                }
            }
        }

        if (mTokboxBean != null) {
            // The photo id stored for this user in the local database overwrites the bean's own
            // value, so later reads of the bean use the stored photo.
            MUserInfoDB dbUser = LocalRepository.getInstance().getMUserInfoDB(mTokboxBean.getUserId());
            if (dbUser != null) {
                MUserInfo user = ObjUtil.convert(dbUser);
                if (user!=null){
                    String photo = user.getPhotoFileId();
                    mTokboxBean.setPhotoFileId(photo);
                }
            }
            GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(mTokboxBean.getPhotoFileId()), mRivAvatar, R.drawable.icon_default_avatar);
            mTvName.setText(mTokboxBean.getUserName());

            GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(mTokboxBean.getPhotoFileId()), mRivAvatar2, R.drawable.icon_default_avatar);
            String json = mTokboxBean.getPhotoFileId();
            // When the photo id is a JSON map, the background comes from a locally downloaded file
            // named by hashing the PBG and NN values plus ".jpg". If that file is missing or
            // empty, the blurred background is left as it is.
            if (JSONUtil.isJson(json)) {
                Map<String, String> map = JSONUtil.toBean(json, new TypeToken<Map<String, String>>() {
                }.getType());
                String zimgKey = Utils.hashKeyFormUrl(map.get("PBG") + map.get("NN")) + ".jpg";
                String keyPath = FilePathUtil.getDownloadPictureFolder() + "/userPhoto/" + zimgKey;
                File file = new File(keyPath);
                if (file.exists() && file.length() > 0) {
                    // BlurTransformation(25, 1) blurs with radius 25 at full sampling. The default
                    // avatar is shown if loading fails.
                    Glide.with(mContext).load(file)
                            .transform(new BlurTransformation(25, 1))
                            .error(R.drawable.icon_default_avatar).into(iv_blur_background);
                }
            } else {
                Glide.with(mContext).load(GetFileUrlUtil.getFileUrl(mTokboxBean.getPhotoFileId()))
                        .transform(new BlurTransformation(25, 1))
                        .error(R.drawable.icon_default_avatar).into(iv_blur_background);
            }

            mTvName2.setText(mTokboxBean.getUserName());
        }

        // Speaker and mute are handled only while both icons are visible in the current layout.
        if (mIvMute.getVisibility() == View.VISIBLE && mIvSpeaker.getVisibility() == View.VISIBLE) {
            if (isInit) {
                if (!BlackCubeCallKit.getCallService().isCalling()) {//未开启通话，初始化静音
                    mIvMute.setSelected(false);
                } else {
                    mIvMute.setSelected(!mManager.isOpenMute());
                }

                // The speaker starts selected for video and unselected for audio. A screen reopened
                // during a running call mirrors the current speakerphone state instead.
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // If the audio service is unavailable, the speaker icon keeps its layout default.
                if (audioManager != null) {
                    if (mManager.getPublisherView() != null
                            && BlackCubeCallKit.getCallService().isCalling()) {
                        mIvSpeaker.setSelected(audioManager.isSpeakerphoneOn());
                    } else if ("AUDIO".equals(mTokboxBean.getType())) {
                        mIvSpeaker.setSelected(false);
                    } else {
                        mIvSpeaker.setSelected(true);
                    }
                }
            } else {

                // On later refreshes, such as after answering or switching to audio, the icon
                // selections are pushed back to the manager so the audio routing matches what the
                // user last chose.
                if (mIvSpeaker.isSelected()) {
                    mManager.openSpeaker();
                } else {
                    mManager.closeSpeaker();
                }

                if (mIvMute.isSelected()) {
                    mManager.closeMute();
                } else {
                    mManager.openMute();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A floating window is kept only for a connected video call. In all other cases returning
        // here removes it.
        if (!mManager.isVideo() || !mManager.isSessionConnected()) {
            FloatWindow.destroy();
        }
        // Resumes the call service whenever a video session exists, for example after coming back
        // from the floating window.
        if (CallManager.getInstance().getSession() != null && CallManager.getInstance().isVideo()) {
            BlackCubeCallKit.getCallService().onStart();
        }

        if (mTb_changeToPage!=null) mTb_changeToPage.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Restores tb_call1 when the screen is no longer visible, so the subscriber view shows it
        // outside this screen.
        if (mTb_changeToPage!=null) mTb_changeToPage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Without overlay permission, pausing leaves the call as it is and opens no floating
        // window.
        if (FloatPermissionUtil.hasPermission(mActivity)) {
            // Uses the core session state instead of the manager, so any state other than None or
            // End counts as active.
            if (isCalling()) {
                isFloatWindow = true;
                if (mManager.isVideo()) {
                    if (mManager.isOtherBigView() || !mManager.isSessionConnected()) {//对方大图出现或未接通，变换回去
                        mManager.changeVideo();
                    }
                    mManager.startTargetUserFloatWindow();
                } else {
                    mManager.startTargetUserVoiceFloatWindow();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the shared views so the next screen or the floating window can attach them
        // without a parent conflict.
        if (mPublisherview_container != null) {
            mPublisherview_container.removeAllViews();
        }
        BlackCubeCallKit.getCallService().removeConnectionStateListener(this);
        super.onDestroy();
    }

    /**
     * 通话状态
     *
     * @return true 正在通话
     */
    private boolean isCalling() {
        // Returns true for every state except None and End. With no session it returns false.
        CallSession session = BlackCubeCore.getInstance().getSession();
        if (session == null) return false;
        CallState callState = session.getCallState();
        return callState != CallState.None && callState != CallState.End;
    }

    @ClickGap(duration = 500)
    @OnClick({R.id.iv_mute, R.id.ll_change_voice, R.id.ll_answer, R.id.ll_refuse
            , R.id.ll_accepting_change_voice, R.id.riv_cancel, R.id.ll_calling_change_voice,
            R.id.ll_voice_finish, R.id.ll_change_camera, R.id.ll_finish
            , R.id.iv_speaker, R.id.riv_hide})
    public void onViewClicked(View view) {
        // Taps on the listed views are routed here, with ClickGap set to 500 for repeated taps.
        switch (view.getId()) {
            case R.id.riv_hide://隐藏
                checkFloatingWindow();
                // A floating window is started here only when overlay permission set isFloatWindow
                // and the manager holds no session. Otherwise the hand-over is left to onPause.
                if (isFloatWindow && mManager.getSession() == null) {
                    if (mManager.isVideo()) {
                        mManager.startTargetUserFloatWindow();
                    } else {
                        mManager.startTargetUserVoiceFloatWindow();
                    }
                }
                break;
            case R.id.ll_voice_finish://挂断
                BlackCubeCallKit.getCallService().terminateCall();
                break;
            case R.id.iv_speaker://扬声器
                updateSpeaker();
                break;
            case R.id.iv_mute:
                updateMute();
                break;
            case R.id.ll_change_camera:
                mManager.cycleCamera();
                break;
            case R.id.ll_change_voice://切换音频
            case R.id.ll_accepting_change_voice://切换音频
            case R.id.ll_calling_change_voice://切换音频
                // The manager drops video first. The bean type is then set before the refresh so
                // the audio layout is chosen.
                mManager.closeVideoChangeVoice(false);
                mTokboxBean.setType("AUDIO");
                upDataView(false);
                break;
            case R.id.ll_finish://挂断
                BlackCubeCallKit.getCallService().terminateCall();
                break;
            case R.id.ll_answer://接听
                // upDataView(false) right after accepting applies the chosen speaker and mute
                // states to the new call.
                mManager.opentokAccept(this);
                upDataView(false);
                break;
            case R.id.ll_refuse://拒接
                ToastUtils.show(getString(R.string.by_refuse));
                // Rejecting relies on the call service's callbacks to close the screen; nothing
                // here finishes it.
                BlackCubeCallKit.getCallService().rejectCall();
                break;
            case R.id.riv_cancel://取消
                ToastUtils.show(getString(R.string.had_cancel));
                // With no call session yet, the pending request is cancelled and the screen closes.
                // Otherwise a running call is terminated. If no call is running, the session is
                // disconnected with code 4 for an incoming call or 1 for an outgoing one.
                if (mManager.getTokboxBean() == null ||
                        !BlackCubeCallKit.getCallService().isCalling()) {
                    mManager.cancelRequest();
                    finish();
                } else {
                    if(BlackCubeCallKit.getCallService().isCalling()){
                        BlackCubeCallKit.getCallService().terminateCall();
                    }else{
                        mManager.disconnectOpentok(mManager.getTokboxBean().isAccept() ? 4 : 1);
                    }
                }
                break;
        }
    }

    /**
     * A selected mute icon means closeMute and an unselected one means openMute, matching
     * upDataView and the initial selection !isOpenMute().
     */
    private void updateMute() {
        mIvMute.setSelected(!mIvMute.isSelected());
        if (mIvMute.isSelected()) {
            mManager.closeMute();
        } else {
            mManager.openMute();
        }
    }

    /**
     * super is not called, so Back never simply closes the screen. It goes through the overlay
     * permission check instead.
     */
    @Override
    public void onBackPressed() {
        checkFloatingWindow();
    }

    public void checkFloatingWindow() {
        // With overlay permission, the screen finishes with its animation and onPause moves an
        // active call into the floating window.
        if (FloatPermissionUtil.hasPermission(mActivity)) {
            isFloatWindow = true;
            finishActivityWithAnim();
        } else {
            IOSDialogUtil.showAlert(this,
                    getResources().getString(R.string.prompt),
                    getResources().getString(R.string.need_permission_floating_window),
                    mContext.getResources().getString(R.string.cancel),
                    (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                    },
                    getResources().getString(R.string.ok), (dialogInterface, i) -> {
                        // The overlay settings page is opened only on API 23 and later, where
                        // ACTION_MANAGE_OVERLAY_PERMISSION exists. On older versions the dialog
                        // just closes.
                        if (Build.VERSION.SDK_INT >= 23) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                        }
                        dialogInterface.dismiss();

                    },false);
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    }



    /**
     * A selected speaker icon means the speakerphone is on, matching the initial state chosen in
     * upDataView.
     */
    private void updateSpeaker() {
        mIvSpeaker.setSelected(!mIvSpeaker.isSelected());
        if (mIvSpeaker.isSelected()) {
            mManager.openSpeaker();
        } else {
            mManager.closeSpeaker();
        }
    }

    @Override
    public void onConnectQualityStateChange(Quality quality) {
        // The poor-connection hint shows only for Quality.LOW and hides for every other level.
        tv_connection_quality.setVisibility(quality==Quality.LOW?View.VISIBLE:View.GONE);
    }
}
