/*
 * Runs the chat media viewer's playback and actions for the message on screen, as one shared
 * instance. It binds an ExoPlayer to a seek bar, time labels, two play buttons and a buffering
 * spinner. It also deletes the shown message, on this device or for everyone, and saves images and
 * videos to the album. From a long-pressed image it decodes a QR code and routes to the matching
 * screen. Views and players come in through setters; setPlayer attaches a ComponentListener, and a
 * 300 ms handler loop polls the position while playing. onDestroyView sets isDestroyed, which
 * blocks setPlayer until onCreate clears it.
 */
package rendatro.cn.widget.imagevideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.github.iielse.imageviewer.ImageViewerActionViewModel;
import com.github.iielse.imageviewer.widgets.PhotoView2;
import com.github.iielse.imageviewer.widgets.video.ExoSourceManager;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.manager.AudioFocusManager;
import com.belvelor.framework.utils.AesCBCUtil;
import com.belvelor.framework.utils.AlbumNotifyHelper;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.ImageUtil;
import com.belvelor.framework.utils.PermissionUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.TextColorUtil;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.view.utils.PermissionsSettingUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.BiFunction;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.helper.SessionHelper;
import rendatro.cn.manager.CallManager;
import rendatro.cn.manager.StompWebSocketManger;
import rendatro.cn.manager.VideoController;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.manager.listener.OnCallStatusChange;
import rendatro.cn.model.api.contact.ContactApiFactory;
import rendatro.cn.model.api.message.MessageApiFactory;
import rendatro.cn.model.api.session.SessionApiFactory;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.ScanUserInfo;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ParamsUtil;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.network.errorcode.HttpCodeResult;
import rendatro.cn.ui.activity.ChatActivity;
import rendatro.cn.ui.activity.GroupInviteQRActivity;
import rendatro.cn.ui.activity.NewFriendInfoActivity;
import rendatro.cn.ui.activity.UnknownQrCodeActivity;
import rendatro.cn.ui.activity.dsbridge.DWebActivity;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.IdentityRecognitionUtils;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.im.emoji.NzEmojiManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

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
 * One process-wide instance holds one set of views and one player at a time, so each viewer's
 * setters replace whatever the previous viewer registered.
 */
public class ImageVideoController {

    /**
     * What code the UIhandle loop uses for its messages; every sender first removes pending ones,
     * so at most one refresh is queued at a time.
     */
    public static final int UPDATE_UI = 1;

    /**
     * Created on the first getInstance call and then kept in this static field, which no shown
     * code clears.
     */
    private static ImageVideoController mInstance =null;

    /**
     * Its current drawable is what realDownLoad writes to disk when saving a network image, so it
     * must hold a BitmapDrawable at that moment.
     */
    private PhotoView2 mPhotoView2;

    private MyMessage currentMsg;

    /**
     * Found inside ll_progress by setLl_progress; its max and progress are the player's duration
     * and position in milliseconds, cast to int.
     */
    private SeekBar mSeekBar;

    /**
     * Shown only while the player reports STATE_BUFFERING, hidden for every other state.
     */
    private ProgressBar mProgressBar;


    public PhotoView2 getPhotoView2() {
        return mPhotoView2;
    }

    public void setPhotoView2(PhotoView2 photoView2) {
        mPhotoView2 = photoView2;
    }

    public MyMessage getCurrentMsg() {
        return currentMsg;
    }

    public void setCurrentMsg(MyMessage currentMsg) {
        this.currentMsg = currentMsg;
    }



    public void setProgressBar(ProgressBar progressBar){
        mProgressBar = progressBar;
    }


    /**
     * Double-checked locking creates the instance once, so the constructor's call-status
     * registration with CallManager happens on the first call only.
     */
    public static ImageVideoController getInstance(){
        if(mInstance==null){
            synchronized (ImageVideoController.class){
                if(mInstance==null) {
                    mInstance = new ImageVideoController();
                }
            }
        }
        return mInstance;
    }

    public OnImageDeleteListener getDeleteListener() {
        return mDeleteListener;
    }

    public void setDeleteListener(OnImageDeleteListener deleteListener) {
        mDeleteListener = deleteListener;
    }

    /**
     * delete() takes the confirm-dialog path only when this is set and the message was loaded from
     * the network; the listener then performs the actual removal.
     */
    private OnImageDeleteListener mDeleteListener;

    /**
     * Result callback for saving media; when a listener is passed, it replaces the default toast
     * on success, and onError and onCancel default to doing nothing.
     */
    public interface OnDownloadListener {
        void onFinish(String filePath);

        default void onError(String error){

        }

        default void onCancel(){

        }
    }

    /**
     * Shared by the QR lookup flow: getUserInfoFormQrId shows it, and groupProcessLogic,
     * checkUserChange or the failure callbacks dismiss it. deleteMessage and realDownLoad use
     * local variables of the same name instead.
     */
    KProgressHUD progressHUD;

    private LinearLayout ll_progress;

    private ImageView ivPlay;
    private ImageView centerPlayButton;
    /**
     * The player the controls act on; when two players are given, setPlayer stores the second one
     * here.
     */
    private Player player;
    /**
     * Non-null only in two-player mode, where loadIdentiPlayer pushes state to the UI by hand.
     */
    private Player player2;
    private ComponentListener componentListener = null;
    private ControlDispatcher controlDispatcher;
    /**
     * On UPDATE_UI it copies the position and duration into the seek bar and re-posts itself after
     * 300 ms only while playing, so the loop stops on its own after a pause. The no-argument
     * Handler binds to the looper of the thread that first creates the singleton.
     */
    private Handler UIhandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_UI) {
                if (player == null) {
                    return;
                }
                // Both values are in milliseconds; the seek bar is rescaled on every tick so a
                // duration that becomes known late still fits.
                int currentPosition = (int) player.getCurrentPosition();
                int totalDuration = (int) player.getDuration();
                mSeekBar.setMax(totalDuration);
                mSeekBar.setProgress(currentPosition);
                if (player.isPlaying()) {
                    UIhandle.sendEmptyMessageDelayed(UPDATE_UI, 300);
                }
                updateProgress();
            }
        }
    };

    /**
     * ll_progress must contain video_seekBar, video_now_time and video_total_time. Only the end of
     * a drag seeks, so the player is not sought on every intermediate change.
     */
    public void setLl_progress(LinearLayout ll_progress) {
        this.ll_progress = ll_progress;
        mSeekBar = ll_progress.findViewById(R.id.video_seekBar);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is already in milliseconds because max was set to the duration; for
                // example, releasing the thumb at 15000 seeks to 15 s in the current window.
                int i = seekBar.getProgress();
                if (player != null) {
                    seekTo(player, player.getCurrentWindowIndex(), i);
                    // In two-player mode this refreshes the buttons and restarts polling right
                    // after the seek instead of waiting for a listener event.
                    loadIdentiPlayer();
                }
            }
        });
    }

    /**
     * The bottom button toggles play and pause, while the center button only starts playback; both
     * restart from the beginning when playback has ended.
     */
    public void setIvPlay(ImageView iv_play,ImageView centerPlayButton) {
        ivPlay = iv_play;
        this.centerPlayButton = centerPlayButton;
        iv_play.setOnClickListener(v -> {
            if (player != null) {
                if (!player.isPlaying()) {
                    if (player.getPlaybackState() == Player.STATE_ENDED) {
                        // Seeking to C.TIME_UNSET moves to the window's default position, so
                        // pressing play after the end replays from the start.
                        seekTo(player, player.getCurrentWindowIndex(), C.TIME_UNSET);
                    }
                    controlDispatcher.dispatchSetPlayWhenReady(player, true);
                    loadIdentiPlayer();
                } else {
                    controlDispatcher.dispatchSetPlayWhenReady(player, false);
                    // The center button is shown on pause so the user has a large target to
                    // resume.
                    centerPlayButton.setVisibility(View.VISIBLE);
                }
            }
        });
        centerPlayButton.setOnClickListener(v -> {
            if (player != null && !player.isPlaying()) {
                if (player.getPlaybackState() == Player.STATE_ENDED) {
                    seekTo(player, player.getCurrentWindowIndex(), C.TIME_UNSET);
                }
                controlDispatcher.dispatchSetPlayWhenReady(player, true);
                loadIdentiPlayer();
            }
        });
    }

    /**
     * Single-player form; the player is used as both the controlled and the displayed player.
     */
    public void setPlayer(Player player) {
        setPlayer(player,null);
    }

    /**
     * isDestroyed makes setPlayer ignore new players between onDestroyView and onCreate. isChanged
     * is reset to false by each setPlayer call, and the center button appears at the end of
     * playback only while it is false.
     */
    public boolean isDestroyed,isChanged;

    /**
     * The second player wins when it is non-null. Nothing is done when the same player is passed
     * again or the view is destroyed; otherwise the listener moves from the old player to the new
     * one and the UI is refreshed.
     */
    public void setPlayer(Player player,Player player2) {
        Player mPlayer = player2!=null?player2:player;
        isChanged = false;
        if (this.player != mPlayer && !isDestroyed) {
            if (this.player != null&&componentListener!=null) {
                this.player.removeListener(componentListener);
            }
            this.player = mPlayer;
            this.player2 = player2;
            // The cast requires an ExoPlayer SimpleExoPlayer; any other Player type throws
            // ClassCastException here.
            SimpleExoPlayer simpleExoPlayer = (SimpleExoPlayer) mPlayer;
            // Volume is 0 while CallManager reports a call connecting and 1 otherwise, so a video
            // does not play over a call that is being set up.
            simpleExoPlayer.setVolume(CallManager.getInstance().isConnecting()?0:1);
            // Repeat is turned off so playback reaches STATE_ENDED, which the replay and
            // center-button logic depend on.
            this.player.setRepeatMode(Player.REPEAT_MODE_OFF);
            if (this.player != null) {
                this.player.addListener(componentListener = new ComponentListener());
            }
            // A fresh dispatcher per player; seekTo and the button handlers use it, so they need
            // setPlayer to have run first.
            controlDispatcher = new DefaultControlDispatcher();
            updateAll();
            loadIdentiPlayer();
        }
    }

    /**
     * Only in two-player mode: it feeds the current playback state through the same listener path
     * as a real event and restarts the 300 ms poll. With a single player it does nothing and the
     * UI follows listener events.
     */
    public void loadIdentiPlayer(){
        if(player2!=null){
            componentListener.onPlayerStateChanged(true,player.getPlaybackState());
            UIhandle.removeMessages(UPDATE_UI);
            UIhandle.sendEmptyMessageDelayed(UPDATE_UI, 300);
        }
    }

    private void updateAll() {
        updatePlayPauseButton();
        updateProgress();
    }

    /**
     * Reads both labels from ll_progress on each call and prints the content position and duration
     * through setFormatTime; it does nothing until both the layout and a player are set.
     */
    private void updateProgress() {
        if (ll_progress == null || player == null) {
            return;
        }
        TextView nowTime = ll_progress.findViewById(R.id.video_now_time);
        TextView totalTime = ll_progress.findViewById(R.id.video_total_time);

        long p = player.getContentPosition();
        long d = player.getDuration();
        setFormatTime(nowTime, (int) p);
        setFormatTime(totalTime, (int) d);
    }


    /**
     * Truncates milliseconds to whole seconds and adds the hour field only when non-zero: 3725000
     * ms gives 3725 s, that is 1 h 2 min 5 s, shown as "01:02:05", while 65000 ms gives "01:05".
     * Locale.US keeps the digits ASCII.
     */
    private void setFormatTime(TextView t, int time) {
        int hour;
        int minute;
        int second;
        time /= 1000;
        hour = time / 3600;
        minute = time % 3600 / 60;
        second = time % 60;

        String result;
        if (hour != 0) {
            result = String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        } else {
            result = String.format(Locale.US, "%02d:%02d", minute, second);
        }

        t.setText(result);
    }


    /**
     * Shows the stop icon and hides the center button while playing; otherwise it shows the play
     * icon and reveals the center button only at the end of playback while isChanged is false.
     */
    private void updatePlayPauseButton() {
        if (ivPlay == null) {
            return;
        }

        if (shouldShowPauseButton()) {
            ivPlay.setImageResource(R.drawable.icon_stop);
            centerPlayButton.setVisibility(View.GONE);
        } else {
            ivPlay.setImageResource(R.drawable.icon_play);
            if (player.getPlaybackState() == Player.STATE_ENDED&&!isChanged) {
                centerPlayButton.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * True while buffering or ready with playWhenReady set, so a video that is buffering toward
     * playback already shows the pause icon.
     */
    private boolean shouldShowPauseButton() {
        return player != null && player.getPlaybackState() != Player.STATE_ENDED
                && player.getPlaybackState() != Player.STATE_IDLE && player.getPlayWhenReady();
    }


    /**
     * There are two routes. A network-loaded message with a delete listener gets a yes/no dialog
     * worded for a video or a picture and is handed to the listener. Any other message gets a
     * sheet built by getDeleteItem and is removed through deleteMessage with scope 1 (this device)
     * or 2 (everyone).
     */
    public void delete(MyMessage msg, ImageViewerActionViewModel actions, List<MyMessage> mItems) {
        Activity topActivity = AppUtils.getApplication().getTopActivity();
        if(msg.isLoadNet()&& mDeleteListener !=null){
            if (msg.getType() == ChatType.VIDEO_CHAT.getValue()) {
                IOSDialogUtil.showAlert(topActivity, null,
                        topActivity.getString(R.string.feed_back_delete_video_tip),
                        topActivity.getString(R.string.cancel), (dialog, which) -> dialog.dismiss(), topActivity.getString(R.string.ok), (dialog, which) -> {
                            dialog.dismiss();
                            mDeleteListener.onDelete(msg);
                            // Closes the viewer when the last item goes; otherwise it removes the
                            // message and tells the viewer which page to drop. With three items,
                            // deleting index 1 leaves size 2, so index equals size - 1 and
                            // delete(0) is called; deleting index 0 calls delete(0) too.
                            if(mItems.size()==1) {
                                actions.dismiss();
                            }else{
                                int index = mItems.indexOf(msg);
                                mItems.remove(msg);
                                if(index==mItems.size()-1){
                                    actions.delete(index-1);
                                }else{
                                    actions.delete(index);
                                }
                            }
                        }, false);
            }else{
                IOSDialogUtil.showAlert(topActivity, null,
                        topActivity.getString(R.string.feed_back_delete_pic_tip),
                        topActivity.getString(R.string.cancel), (dialog, which) -> dialog.dismiss(), topActivity.getString(R.string.ok), (dialog, which) -> {
                            dialog.dismiss();
                            mDeleteListener.onDelete(msg);
                            if(mItems.size()==1) {
                                actions.dismiss();
                            }else{
                                int index = mItems.indexOf(msg);
                                mItems.remove(msg);
                                if(index==mItems.size()-1){
                                    actions.delete(index-1);
                                }else{
                                    actions.delete(index);
                                }
                            }
                        }, false);
            }
        }else {
            BCConversation currentConversation = ChatManger.getInstance().getCurrentConversation();
            // Channel type 2 is what this code treats as a group conversation.
            boolean isGroup = currentConversation.getChannel().getType() == 2;
            String sessionChannelId=currentConversation.getChannelId();
            List<String> deleteItems = getDeleteItem(currentConversation,msg);
            SheetDialogUtil.showTextTitleAlert(topActivity, getDeleteTitle(msg),
                    deleteItems,
                    topActivity.getString(R.string.cancel), which -> {
                        // The record is read again by local id when an option is picked, because
                        // the message may have been deleted or recalled while the sheet was open.
                        MyMessageDB myMessageDB = LocalRepository.getInstance().getOneMessageDBByLocalId(msg.getLocalId());
                        if(myMessageDB==null){
                            ToastUtils.show(topActivity.getString(R.string.org_msg_delete));
                            return;
                        }
                        // A stored status of 0 is treated as recalled: a toast is shown and
                        // nothing is deleted.
                        if(myMessageDB.getStatus()==0){
                            ToastUtils.show(topActivity.getString(R.string.org_msg_recall));
                            return;
                        }
                        // Someone else's message in a group can only be removed from this device,
                        // whichever option was tapped.
                        if((isGroup && !WeTalkCacheUtil.readPersonID().equals(msg.getUserId()))){
                            //当前为群聊，且聊天内容的id 不是自己的，只可以从我的设备删除该条记录
                            // 1.从我的设备删除
                            deleteMessage(sessionChannelId,msg,1,actions,mItems);
                        }else{
                            // Index 0 is compared with the "only from me" HTML, built the same way
                            // as in getDeleteItem: when that is the only option (message still
                            // sending or failed), it means scope 1, and otherwise the first entry
                            // is an everyone option, giving scope 2.
                            if(which==0)
                            {
                                //2.从全部人的设备删除（只有"从我的设备删除"一项时为1）
                                String onlyFromMe = TextColorUtil.getColorTextHtml(10,"red",AppUtils.getApplication().getString(R.string.only_from_me));
                                deleteMessage(sessionChannelId,msg,onlyFromMe.equals(deleteItems.get(which))?1:2,actions,mItems);
                            }
                            else if(which==1)//否则只能从我的设备删除
                            {
                                deleteMessage(sessionChannelId,msg,1,actions,mItems);
                            }
                        }
                    }, DialogInterface::dismiss);
        }
    }

    /**
     * Starts from the grey "select delete way" title. Sending (-1) and failed (999) messages keep
     * it; someone else's group message or any private-chat message switches to the "really delete"
     * wording.
     */
    private String getDeleteTitle(MyMessage msg) {
        final Context context = AppUtils.getApplication();
        String title = TextColorUtil.getColorTextHtml(10,"#ADAFB3",context.getString(R.string.select_delete_way));
        if(msg.getStatus()==-1||msg.getStatus()==999){  //发送中// 发送失败只能从你的设备(我的设备)删除
           return title;
        }
        if ((SessionHelper.isGroup(msg.getChannelId()) && !WeTalkCacheUtil.readPersonID().equals(msg.getUserId()))
                || SessionHelper.isPrivate(msg.getChannelId())) {
            title = TextColorUtil.getColorTextHtml(10,"#ADAFB3",context.getString(R.string.really_delete_message));
        }
        return title;
    }

    /**
     * Builds the red HTML options whose order delete() relies on. Sending or failed messages,
     * someone else's group message and private chats each get a single entry. Any other chat gets
     * an everyone entry, omitted for interactive emoji, robot conversations and CREATE_GROUP_GAME,
     * followed by "only from me" last, so the list holds one or two entries.
     */
    private List<String> getDeleteItem(BCConversation bcConversation, MyMessage msg) {
        final Context context = AppUtils.getApplication();
        List<String> mItems = new ArrayList<>();
        if(msg.getStatus()==-1||msg.getStatus()==999){  //发送中// 发送失败只能从你的设备(我的设备)删除
            mItems.add(TextColorUtil.getColorTextHtml(10,"red",context.getString(R.string.only_from_me)));
            return mItems;
        }
        boolean isGroup = SessionHelper.isGroup(msg.getChannelId());
        if (isGroup && !WeTalkCacheUtil.readPersonID().equals(msg.getUserId())) {
            //当前为群聊，且聊天内容的id 不是自己的，只可以从我的设备删除该条记录
            mItems.add(TextColorUtil.getColorTextHtml(10,"red",context.getString(R.string.chat_list_item_delete)));
        } else if (SessionHelper.isPrivate(msg.getChannelId())) {
            mItems.add(TextColorUtil.getColorTextHtml(10,"red",String.format(Locale.US, context.getString(R.string.from_me_and_other_delete), SessionHelper.getDisplayName(bcConversation))));
        } else {
            //互动表情、机器人会话及类型80的消息只能从我的设备删除
            if (NzEmojiManager.IsHudongEmoji(msg) || IdentityRecognitionUtils.isChatRobot(bcConversation)) {
            } else if (msg.getType() == ChatType.CREATE_GROUP_GAME.getValue()) {
            } else {
                if (isGroup) {
                        mItems.add(TextColorUtil.getColorTextHtml(10,"red",context.getString(R.string.delete_for_everyone)));
                } else {
                    mItems.add(TextColorUtil.getColorTextHtml(10,"red",String.format(Locale.US, context.getString(R.string.from_me_and_other_delete), SessionHelper.getDisplayName(bcConversation))));
                }
            }
            mItems.add(TextColorUtil.getColorTextHtml(10,"red",context.getString(R.string.only_from_me)));
        }
        return mItems;
    }

    /**
     * Type 1 deletes on this device only and type 2 for everyone. A message without a server id
     * never reached the server, so only the pending send and the local row are dropped. Otherwise
     * the server delete runs first, and the local row is removed inside flatMap only after it
     * succeeds.
     */
    public void deleteMessage(String channelId, MyMessage msg, int type, ImageViewerActionViewModel actions, List<MyMessage> mItems) {//type 1 我的设备(自己) 2 全部人
        KProgressHUD progressHUD = ProgressHUD.show(AppUtils.getApplication().getTopActivity());
        final List<String> msgIds = new ArrayList<>();
        List<String> localIds = new ArrayList<>();
        if (StringUtils.isNotBlank(msg.getId())) {
            //发送失败的本地消息不需要传服务器id进行删除
            msgIds.add(msg.getId());
        }
        localIds.add(msg.getLocalId());
        if(msgIds.size()==0){
            // Stops the socket manager from still sending this queued message before its row
            // disappears.
            StompWebSocketManger.getInstance().onDeleteLocalSendMsg(msg.getLocalId());
            // The database delete runs through a Single so it happens off the main thread, with
            // the viewer updated on completion.
            Single.create((SingleOnSubscribe<String>) emitter -> {
                LocalRepository.getInstance().deleteMessageDBList(localIds);
                emitter.onSuccess("100");
            }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(s->{
                if(mItems.size()==1) {
                    actions.dismiss();
                }else{
                    int index = mItems.indexOf(msg);
                    mItems.remove(msg);
                    if(index==mItems.size()-1){
                        actions.delete(index-1);
                    }else{
                        actions.delete(index);
                    }
                }
                progressHUD.dismiss();
            });
        }else {
            // A failed server call skips the local delete, so the message stays both on the server
            // and in the viewer, and the error is toasted.
            MessageApiFactory.getInstance().deleteMessage(channelId, msgIds, type).flatMap(result -> {
                LocalRepository.getInstance().deleteMessageDBList(localIds);
                return RxSchedulerUtils.createData(result);
            }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<HttpCodeResult>() {
                @Override
                protected void onSuccess(HttpCodeResult data) {
                    if(mItems.size()==1) {
                        actions.dismiss();
                    }else{
                        int index = mItems.indexOf(msg);
                        mItems.remove(msg);
                        if(index==mItems.size()-1){
                            actions.delete(index-1);
                        }else{
                            actions.delete(index);
                        }
                    }
                    progressHUD.dismiss();
                }

                @Override
                protected void onFail(String errorMsg) {
                    progressHUD.dismiss();
                    ToastUtils.show(errorMsg);
                }
            });
        }
    }

    /**
     * Sets the original flag to 0 on the stored copy of the message and hides the given view;
     * nothing else here reads that flag.
     */
    public void clickOriginal(View img, MyMessage msg) {
        MyMessageDB myMessageDB = ObjUtil.convert(msg);
        myMessageDB.setOriginal(0);
        LocalRepository.getInstance().saveOneMessageDB(myMessageDB);
        img.setVisibility(View.GONE);
    }

    public void downLoad(MyMessage mItem,long duration) {
        downLoad(mItem, duration,null);
    }

    /**
     * Saves immediately when storage permission is already held. Otherwise it registers a callback
     * under request code 1: a grant continues with realDownLoad, and a denial offers to open the
     * permission settings.
     */
    public void downLoad(MyMessage mItem,long duration,OnDownloadListener listener) {
        if (PermissionUtil.verifyStoragePermissions(AppUtils.getApplication().getTopActivity(), true)) {
            realDownLoad(mItem,duration,listener);
        } else {
            PermissionUtil.registerPermissionsCallBack(new PermissionUtil.onRequestPermissionsResultCallbacks() {
                @Override
                public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
                    realDownLoad(mItem,duration,listener);
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllGranted) {
                    Activity topActivity = AppUtils.getApplication().getTopActivity();
                    IOSDialogUtil.showAlert(topActivity, topActivity.getResources().getString(R.string.no_permission_storage),
                            topActivity.getString(R.string.get_camera), topActivity.getString(R.string.cancel), (dialog, which) -> dialog.dismiss(), topActivity.getString(R.string.open), (dialog, which) -> {
                                String SDK_VERSION = android.os.Build.VERSION.SDK;// 手机系统SDK版本
                                String mPhoneType = android.os.Build.MODEL; // 手机型号
                                String mSysVersion = android.os.Build.VERSION.RELEASE;
                                String brand = android.os.Build.BRAND;
                                // Some device brands, matched in lower case, get their own
                                // permission pages; every other brand is sent to the app's generic
                                // detail settings.
                                if (TextUtils.equals(brand.toLowerCase(), "redmi") || TextUtils.equals(brand.toLowerCase(), "xiaomi")) {
                                    PermissionsSettingUtils.gotoMiuiPermission(topActivity); //MIUI权限
                                } else if (TextUtils.equals(brand.toLowerCase(), "meizu")) {
                                    PermissionsSettingUtils.gotoMeizuPermission(topActivity);
                                } else if (TextUtils.equals(brand.toLowerCase(), "huawei") || TextUtils.equals(brand.toLowerCase(), "honor")) {
                                    PermissionsSettingUtils.gotoHuaweiPermission(topActivity);
                                } else {
                                    topActivity.startActivity(PermissionsSettingUtils.getAppDetailSettingIntent(topActivity));
                                }
                                dialog.dismiss();
                            }, false);
                }
            }, 1);
        }
    }

    /**
     * The destination comes from getFile. Network videos are downloaded with RxDownload4 behind a
     * progress HUD. Network images are written from the bitmap currently shown. Local files are
     * only registered with MediaStore and copied into the album.
     */
    private void realDownLoad(MyMessage mItem,long duration,OnDownloadListener listener) {
        Activity topActivity = AppUtils.getApplication().getTopActivity();
        File file = getFile(mItem);
        String filePath = file.getAbsolutePath();
        if (mItem.isLoadNet()) {
            try {
                if (mItem.getType() == ChatType.VIDEO_CHAT.getValue()) {
                    KProgressHUD progressHUD = ProgressHUD.show(topActivity, true);
                    // The task's file name and save name both come from the destination file name,
                    // and its save folder is the destination's parent directory.
                    Task mTask = new Task(mItem.getMessage(), new File(filePath).getName(), new File(filePath).getName(),
                            new File(filePath).getParent(), "");
                    // 3 and 5 * 1024 * 1024 (5 MiB) are passed as the connection count and the
                    // range size, and the task limitation allows one task at a time.
                    TaskManager manager = RxDownloadManagerKt.manager(mTask,
                            RxDownloadKt.getRANGE_CHECK_HEADER(),
                            3,
                            5 * 1024 * 1024,
                            DefaultDispatcher.INSTANCE,
                            SimpleValidator.INSTANCE,
                            SimpleStorage.INSTANCE,
                            RequestImpl.INSTANCE,
                            WatcherImpl.INSTANCE,
                            EmptyNotification.INSTANCE,
                            new RoomRecorder(),
                            BasicTaskLimitation.Companion.of(1)
                    );
                    // Clears any earlier record and partial file for the same task, so each save
                    // starts a fresh download.
                    RxDownloadManagerKt.delete(manager);
                    // Completed registers the video with MediaStore using the message's width,
                    // height and the given duration, copies it into the album and reports success.
                    // It then switches playback to the local file. Failed only dismisses the HUD
                    // and reports an error.
                    Function1<Status,Unit> function =new Function1<Status,Unit>() {
                        @Override
                        public Unit invoke(Status status) {
                            if(status instanceof Completed){
                                progressHUD.dismiss();
                                AlbumNotifyHelper.insertVideoToMediaStore(topActivity, filePath, System.currentTimeMillis(),mItem.getFileWidth(),mItem.getFileHeight(),duration);
                                saveToAlbum(filePath,topActivity);
                                if(listener!=null){
                                    listener.onFinish(filePath);
                                }else {
                                    ToastUtils.show(topActivity.getString(R.string.had_saved_album));
                                }
                                try {
                                File savedFile = new File(mTask.getSavePath() + File.separator + mTask.getSaveName());
                                if (savedFile.exists()) {
                                    // Playback is rebuilt on the UI thread from the saved local
                                    // file and resumed at the previous position, so it continues
                                    // from the same point without the network.
                                    AppUtils.getApplication().getTopActivity().runOnUiThread(() -> {
                                        SimpleExoPlayer simpleExoPlayer = (SimpleExoPlayer) player;
                                        long currentPosition = simpleExoPlayer.getCurrentPosition();
                                        ExoSourceManager manager = ExoSourceManager.newInstance(AppUtils.getApplication(), null);
                                        MediaSource mediaSource = manager.getMediaSource(savedFile.getAbsolutePath(), true,
                                                false, false,
                                                AppUtils.getApplication().getCacheDir(), null);
                                        simpleExoPlayer.prepare(mediaSource);
                                        simpleExoPlayer.setPlayWhenReady(true);
                                        simpleExoPlayer.seekTo(currentPosition);
                                        loadIdentiPlayer();
                                    });
                                }
                                } catch (Exception exception) {
                                }
                            }else if(status instanceof Failed){
                                progressHUD.dismiss();
                                if(listener!=null) {
                                    listener.onError(topActivity.getString(R.string.save_fail));
                                }
                            }
                            return null;
                        }
                    };

                    // The returned tag identifies this subscription so the dismiss handler can
                    // dispose exactly it.
                    Object tag = RxDownloadManagerKt.subscribe(manager,function);
                    try {
                        // Reflection reaches the HUD's internal dialog to hook its dismissal.
                        // Dismissing the HUD disposes the subscription, and any status other than
                        // Completed deletes the partial download and reports onCancel. The HUD
                        // dismiss on Completed therefore keeps the file.
                        Field mPro = progressHUD.getClass().getDeclaredField("mProgressDialog");
                        mPro.setAccessible(true);
                        Dialog mProgressDialog = (Dialog)mPro.get(progressHUD);
                        if(mProgressDialog!=null){
                            mProgressDialog.setOnDismissListener(dialogInterface -> {
                                RxDownloadManagerKt.dispose(manager, tag);
                                if(!(RxDownloadManagerKt.currentStatus(manager) instanceof Completed)){
                                    RxDownloadManagerKt.delete(manager);
                                    if(listener!=null) {
                                        listener.onCancel();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                       e.printStackTrace();
                    }

                    // Started only after the status subscription and the dismiss hook are in
                    // place.
                    RxDownloadManagerKt.start(manager);

                } else {
                    // A network image is saved from the decoded bitmap in the viewer rather than
                    // downloaded again; the MediaStore entry uses the bitmap's own width and
                    // height.
                    BitmapDrawable bd = (BitmapDrawable) mPhotoView2.getDrawable();
                    Bitmap b = bd.getBitmap();
                    ImageUtil.BitmapToFile(b, filePath);
                    AlbumNotifyHelper.insertImageToMediaStore(topActivity, filePath, System.currentTimeMillis(),b.getWidth(),b.getHeight());
                    saveToAlbum(filePath,topActivity);
                    if(listener!=null){
                        listener.onFinish(filePath);
                    }else {
                        ToastUtils.show(topActivity.getString(R.string.had_saved_album));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(topActivity.getString(R.string.save_fail));
                if(listener!=null){
                    listener.onError(topActivity.getString(R.string.save_fail));
                }
            }
        } else {
            // The file is already on disk, so only the MediaStore entry, using the message's width
            // and height, and the album copy are needed.
            try {
                if (mItem.getType() == ChatType.VIDEO_CHAT.getValue()) {
                    AlbumNotifyHelper.insertVideoToMediaStore(topActivity, filePath, System.currentTimeMillis(),mItem.getFileWidth(),mItem.getFileHeight(),duration);
                }else {
                    AlbumNotifyHelper.insertImageToMediaStore(topActivity, filePath, System.currentTimeMillis(),mItem.getFileWidth(),mItem.getFileHeight());
                }
                saveToAlbum(filePath,topActivity);
                if(listener!=null){
                    listener.onFinish(filePath);
                }else {
                    ToastUtils.show(topActivity.getString(R.string.had_saved_album));
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(topActivity.getString(R.string.save_fail));
                if(listener!=null){
                    listener.onError(topActivity.getString(R.string.save_fail));
                }
            }
        }
    }

    /**
     * Only on API level 29 or lower is the file copied into the album pictures folder and scanned;
     * newer versions rely on the MediaStore entry made just before. Copy failures are only
     * printed.
     */
    private void saveToAlbum(String filePath, Activity topActivity) {
        if(Build.VERSION.SDK_INT<=29){
            File takePhotoFile = AlbumNotifyHelper.getAlbumPicturePath();//Pictures
            String path = takePhotoFile.getAbsolutePath();
            try {
                FileUtil.copyFile(filePath,path);
                AlbumNotifyHelper.scanFile(topActivity, path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for a null message. A path not starting with "http" is used as a local file; a
     * URL maps to the video or picture download folder, then the channel id, then the id from
     * getS3uuid, for example videoFolder/channelId/uuid.
     */
    public File getFile(MyMessage msg) {
        if (msg == null)
            return null;
        String url = msg.getMediaFilePath();
        if (!url.startsWith("http")) {
            return new File(url);
        }
        if (msg.getType() == ChatType.VIDEO_CHAT.getValue()) {
            return new File(FilePathUtil.getDownloadVideoFolder() + "/" + msg.getChannelId() + "/" + GetFileUrlUtil.getS3uuid(url));
        } else
            return new File(FilePathUtil.getDownloadPictureFolder() + "/" + msg.getChannelId() + "/" + GetFileUrlUtil.getS3uuid(url));
    }

    /**
     * Attached by setPlayer and removed when the player is swapped or the viewer ends; it turns
     * player events into UI refreshes.
     */
    private final class ComponentListener implements Player.EventListener {

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            // Restarts the poll on every change: a player that starts playing keeps re-posting,
            // while a paused one gets one final refresh.
            UIhandle.removeMessages(UPDATE_UI);
            UIhandle.sendEmptyMessageDelayed(UPDATE_UI, 300);
            updateProgress();
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }


        /**
         * Also called directly by loadIdentiPlayer in two-player mode with the current state.
         */
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if(mProgressBar!=null){
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        mProgressBar.setVisibility(View.VISIBLE);
                        break;
                    default:
                        mProgressBar.setVisibility(View.GONE);
                        break;
                }
            }
            updatePlayPauseButton();
            updateProgress();
        }

    }

    /**
     * Routes seeks through the dispatcher created in setPlayer.
     */
    private void seekTo(Player player, int windowIndex, long positionMs) {
        controlDispatcher.dispatchSeekTo(player, windowIndex, positionMs);
    }

    /**
     * Marks the view destroyed and stops and releases the player only if it is playing; a paused
     * player is only detached later by onProvideImageViewerDestory.
     */
    public void onDestroyView() {
        isDestroyed = true;
        if (player != null&&player.isPlaying()) {
            try {
                player.stop();
                player.release();
                player = null;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Lets setPlayer accept players again after onDestroyView.
     */
    public void onCreate() {
        isDestroyed = false;
    }

    /**
     * Registers the call-status callbacks once. When a call disconnects during playback, it
     * restores normal audio mode with the speaker on and sets the player volume from the music
     * stream volume. An incoming call mutes the player. The other callbacks are empty.
     */
    private ImageVideoController() {
        CallManager.getInstance().setCallStatusListener(new OnCallStatusChange() {
            @Override
            public void onOtherAccept() {

            }

            @Override
            public void disconnectOpentok() {
                if (player != null&&player.isPlaying()) {
                    AudioManager audioManager = (AudioManager) AppUtils.getApplication().getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    audioManager.setSpeakerphoneOn(true);
                    int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    SimpleExoPlayer simpleExoPlayer = (SimpleExoPlayer) player;
                    simpleExoPlayer.setVolume(volume);
                }
            }

            @Override
            public void onSessionConnected() {

            }

            @Override
            public void onStreamConnected() {

            }

            @Override
            public void onChangedVoice() {
            }

            @Override
            public void onCallReceived() {
                if (player != null&&player.isPlaying()) {
                    try {
                        SimpleExoPlayer simpleExoPlayer = (SimpleExoPlayer) player;
                        simpleExoPlayer.setVolume(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStartVoice() {
            }

            @Override
            public void onStreamDisConnected() {

            }
        },null);
    }

    /**
     * Detaches the listener and drops both player references without releasing them. It then has
     * VideoController recheck its aspect-ratio view and gives up audio focus.
     */
    public void onProvideImageViewerDestory() {
        if (player != null) {
            player.removeListener(componentListener);
            player = null;
            player2 = null;
        }
        VideoController.getInstance().checkAspectRatioView();
        AudioFocusManager.getInstance(AppUtils.getApplication()).abandonAudioFocus();
    }


    KProgressHUD progress = null;

    /**
     * Acts only on ImageView targets. Picking the single sheet option renders the image to a
     * bitmap and decodes a QR code synchronously on the calling thread; the result, possibly
     * blank, goes to onScanQRCodeSuccess.
     */
    public void onLongClick(MyMessage msg, View imageView) {
        if (imageView instanceof ImageView) {
            Activity topActivity = AppUtils.getApplication().getTopActivity();
            List<String> titles = new ArrayList<>();
            titles.add("识别图中二维码");
            SheetDialogUtil.showTextTitleAlert(topActivity, null,
                    titles,
                    topActivity.getResources().getString(R.string.cancel), which -> {
                        Bitmap bitmap = getBitmapFromImageView((ImageView) imageView);
                        if (bitmap != null) {
                            String content = QRCodeDecoder.syncDecodeQRCode(bitmap);
                            onScanQRCodeSuccess(content);
                        } else {
                            ToastUtils.show("识别二维码失败");
                        }
                    }, DialogInterface::dismiss);

        }
    }



        /**
         * The top activity must be a BaseMvpActivity. Parsable URLs, other than activity links,
         * may carry the payload in "qr" and an encrypted user id. Unparsed links on the app's
         * server that match the talk or activity check open in the web view with login data. The
         * payload is then tried as ciphertext: unchanged means plain text, opened as a link or
         * shown as an unknown code. Decrypted PRIVATE or GROUP payloads start a lookup.
         */
        public void onScanQRCodeSuccess(String result) {
            final BaseMvpActivity mActivity = (BaseMvpActivity) AppUtils.getApplication().getTopActivity();
            if (!StringUtils.isBlank(result)&&!WeTalkCacheUtil.showErrorApp()) {
                Map params = ParamsUtil.getUrlParams(result);
                String channelId="";
                if(params!=null&&!result.contains("bc=activity")) {
                    channelId = (String)params.get("app");
                    String p = (String) params.get("p");
                    String v = (String) params.get("v");
                    String type = (String)params.get("type");
                    if (StringUtils.isNotBlank((String) params.get("qr"))) {
                        result = (String) params.get("qr");
                    }
                    //userId
                    channelId = (String) params.get("userId");
                    // The user id parameter is stored encrypted, so it is decrypted before use as
                    // channelId; a GROUP payload is routed only when this yields a non-blank
                    // value.
                    if (StringUtils.isNotBlank(channelId)) {
                        channelId = AesCBCUtil.decrypt(channelId, "AES_KEY_PLACEHOLDER");
                    }
                }else{
                    if (result.startsWith("http")&&(result.contains("talk")||result.contains("bc=activity"))
                            &&ParamsUtil.isAppServerUrl(result)) {//Talk活动链接 (the app's own server only: the id and token go with it)
                        // Ensures a "?" so the login parameters are appended as a query string.
                        String uri =result.endsWith("?")?result:result+"?";
                        Map<String, Object> loginWaysMaps = new HashMap<>();
                        loginWaysMaps.put("app", "talk");
                        loginWaysMaps.put("id", WeTalkCacheUtil.readPersonID());
                        loginWaysMaps.put("token", WeTalkCacheUtil.getToken());
                        String urlParams = ParamsUtil.map2urlParams(loginWaysMaps);
                        uri += urlParams;
                        AppRouterUtil.toDSWebActivity(mActivity, "", uri);
                        return;
                    }
                }
                String decrypt = AesCBCUtil.decrypt(result, "AES_KEY_PLACEHOLDER");
                // AesCBCUtil.decrypt returning its input unchanged is how the code tells a plain
                // payload from an encrypted one.
                if (StringUtils.isBlank(result)|| result.equals(decrypt)) {
                    if (!StringUtils.isBlank(result) && result.startsWith("http")) {
                        Intent intent = new Intent(mActivity, DWebActivity.class);
                        intent.putExtra("url", result);
                        intent.putExtra("title", "");
                        mActivity.startActivityWithAnim(intent);
                    } else {
                        Intent intent = new Intent(mActivity, UnknownQrCodeActivity.class);
                        intent.putExtra("SCAN_RESULT", result);
                        mActivity.startActivity(intent);
                    }
                } else {
                    // Falls back to the raw text if decryption produced a blank string.
                    result = StringUtils.isNotBlank(decrypt)?decrypt:result;
                    if (result.contains("type:PRIVATE")) {
                        getUserInfoFormQrId(result,false, mActivity);
                    }else if (result.contains("type:GROUP")&& StringUtils.isNotBlank(channelId)) {
                        getUserInfoFormQrId(result,true,mActivity);
                    } else {
                        Intent intent = new Intent(mActivity, UnknownQrCodeActivity.class);
                        intent.putExtra("SCAN_RESULT", mActivity.getString(R.string.other_info));
                        mActivity.startActivity(intent);
                    }
                }
            } else {
                ToastUtils.show("识别二维码失败");
            }
        }

        /**
         * Shows the shared HUD, then looks up the QR id. Group results go to groupProcessLogic,
         * and private results go to checkUserChange when a user is present; each path dismisses
         * the HUD when it finishes.
         */
        public void getUserInfoFormQrId(String result, final boolean isGroup, final BaseMvpActivity mActivity) {
            progressHUD = ProgressHUD.show(mActivity);
            UserApiFactory.getInstance().getUserInfoFormQrId(result).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<ScanUserInfo>() {
                @Override
                protected void onSuccess(ScanUserInfo data) {
                    if (data != null) {
                        if (isGroup) {
                            groupProcessLogic(data,mActivity);
                        } else {
                            progressHUD.dismiss();
                            if (data.getUser() != null)
                                checkUserChange(result,data.getUser().getId(),data,mActivity);
                        }
                    } else {
                        ToastUtils.show(mActivity.getString(R.string.get_qr_fail));
                    }
                }

                @Override
                protected void onFail(String errorMsg) {
                    progressHUD.dismiss();
                    ToastUtils.show(errorMsg);
                }
            });
        }

    /**
     * Your own id opens the profile screen with the cached user info and no network call. Any
     * other id zips the profile request with the friend check, copying the friend flag onto the
     * profile. If either result is null, the profile is passed on unchanged.
     */
    public void checkUserChange(String result, String id,ScanUserInfo data, BaseMvpActivity mActivity) {
        if(id.equals(WeTalkCacheUtil.readPersonID())){ //是我自己
            if(mActivity!=null){
                toFriendInfoActivity(WeTalkCacheUtil.readUserInfo(),mActivity,result);
            }
        }else {
            Observable.zip(UserApiFactory.getInstance().checkUserChange(id), ContactApiFactory.getInstance().isFriend(id),
                    new BiFunction<MUserInfo, MUserInfo, MUserInfo>() {
                        @Override
                        public MUserInfo apply(MUserInfo userChangeBean, MUserInfo person) throws Exception {
                            if (userChangeBean != null && person != null) {
                                userChangeBean.setFriend(person.isFriend());
                            }
                            return userChangeBean;
                        }
                    }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<MUserInfo>() {
                @Override
                protected void onSuccess(MUserInfo data) {
                    progressHUD.dismiss();
                    toFriendInfoActivity(data,mActivity,result);
                }

                @Override
                protected void onFail(String errorMsg) {
                    progressHUD.dismiss();
                    ToastUtils.show(errorMsg);
                }
            });
        }
    }

    /**
     * The target screen reads these extras: the "QRCodeScanActivity" origin tag, the raw QR text
     * and the user info.
     */
    public void toFriendInfoActivity(MUserInfo data, BaseMvpActivity mActivity,String result) {
        Intent intent = new Intent();
        intent.setClass(mActivity, NewFriendInfoActivity.class);
        intent.putExtra("intentFrom", "QRCodeScanActivity");
        intent.putExtra("QrId", result);
        intent.putExtra("UserInfo", data);
        mActivity.startActivityWithAnim(intent);
    }


    /**
     * A member of the group goes straight to the chat, using the stored conversation when one
     * exists or fetching it with getGroupInfo. A non-member gets the invite screen with the scan
     * data.
     */
    private void groupProcessLogic(ScanUserInfo data,BaseMvpActivity mActivity) {
        String channelId = data.getChannel().getId();
        boolean isInGroup = GroupInfoUtil.IsInGroup(channelId, WeTalkCacheUtil.readPersonID());
        if (isInGroup) {
            BCConversationDB bcConversationDB=LocalRepository.getInstance().getConversationByID(channelId);  //需要跳到对话页面
            if(bcConversationDB!=null){
                progressHUD.dismiss();
                Intent intent = new Intent();
                intent.setClass(mActivity, ChatActivity.class);
                intent.putExtra("BCConversation", ObjUtil.convert(bcConversationDB));
                mActivity.startActivityWithAnim(intent);
            }else {
                getGroupInfo(channelId).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<BCConversation>() {
                    @Override
                    protected void onSuccess(BCConversation data) {
                        progressHUD.dismiss();
                        // The fetched conversation gets an updatedAt of 1 before it is handed to
                        // ChatActivity.
                        data.setUpdatedAtLong(1L);
                        Intent intent = new Intent();
                        intent.setClass(mActivity, ChatActivity.class);
                        intent.putExtra("BCConversation", data);
                        mActivity.startActivityWithAnim(intent);
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        progressHUD.dismiss();
                        super.onFail(errorMsg);
                    }
                });
            }
        } else {
            progressHUD.dismiss();
            Intent intent = new Intent(mActivity, GroupInviteQRActivity.class);
            intent.putExtra("SCAN_RESULT", data);
            intent.putExtra("isFromQrcode", true);
            mActivity.startActivityWithAnim(intent);
        }
    }

    /**
     * Wraps SessionApiFactory's getUnreadMessage call, whose result is used here as the
     * conversation to open.
     */
    public Observable<BCConversation> getGroupInfo(String channelId) {
        return SessionApiFactory.getInstance().getUnreadMessage(channelId);
    }

    /**
     * 获取 ImageView 上的图片 Bitmap
     */
    private Bitmap getBitmapFromImageView(ImageView iv) {
        // Renders any drawable, not only a BitmapDrawable, at its intrinsic size; a 1080×1920
        // drawable gives a 1080×1920 ARGB_8888 bitmap of about 8.3 MB.
        Drawable drawable = iv.getDrawable();
        if (drawable == null) {
            return null;
        }

        // 初始化 Bitmap 并取得 Bitmap 的 Canvas
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Bounds must match the canvas, or the drawable would draw at its previous bounds.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }


    /**
     * Called by delete() after the user confirms deleting a network-loaded message; the
     * implementer removes the message itself, while delete() updates the viewer list.
     */
    public interface OnImageDeleteListener {
        void onDelete(MyMessage message);
    }
}
