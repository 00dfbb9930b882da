/*
 * Collects media that other apps share into this app and turns it into outgoing chat messages.
 * handleIntent reads ACTION_SEND or ACTION_SEND_MULTIPLE intents and drops file URIs that resolve
 * inside the app's own data directory. For each accepted URI it appends one SendingMediaInfo,
 * tagged as image, video or file from the intent's MIME type, to the shared shareUris list.
 * sendShareMessage asks for confirmation when exactly one item is queued, otherwise it goes
 * straight to sendShareMessage2. That method copies each item into a per-channel download folder,
 * checks size limits and group rules, and hands the message to ChatManger.
 */
package rendatro.cn.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.ImageUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.imui.commons.models.IMessage;
import com.belvelor.imui.commons.models.MassageSendCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rendatro.cn.R;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.bean.im.SendingMediaInfo;
import rendatro.cn.model.repository.GroupRepository;
import rendatro.cn.ui.activity.forward.SelectRecentChatForwardActivity;
import rendatro.cn.utils.AuxiliaryUtils;
import rendatro.cn.utils.IOSSelectConfDialogUtil;
import rendatro.cn.utils.QRCodeUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

/**
 * Single shared instance, so every caller reads from and appends to the same shareUris list.
 */
public class ShareManager {

    private static ShareManager sInstance = null;
    private Context mContext;
    /**
     * Pending share items: handleIntent only appends, sendShareMessage2 only reads, and onDestroy
     * is the only place that empties the list, so it keeps growing across handleIntent calls until
     * then.
     */
    private List<SendingMediaInfo> shareUris = new ArrayList<>();

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from building two instances; the context
     * kept is the object returned by AppUtils.getApplication().
     */
    public static ShareManager getInstance() {
        if (sInstance == null) {
            synchronized (ShareManager.class) {
                if (sInstance == null) {
                    sInstance = new ShareManager(AppUtils.getApplication());
                }
            }
        }
        return sInstance;
    }

    private ShareManager(Context context) {
        mContext = context;
    }

    /**
     * Returns the live list itself, so changes the caller makes alter what sendShareMessage2 will
     * send.
     */
    public List<SendingMediaInfo> getShareUris() {
        return shareUris;
    }
    /**
     * Call this once a share flow is over, or the next handleIntent appends to the leftover items
     * and they are sent again.
     */
    public void onDestroy() {
        if (shareUris != null) {
            shareUris.clear();
        }
    }

    /**
     * Only ACTION_SEND and ACTION_SEND_MULTIPLE are handled; an intent with any other action
     * leaves shareUris unchanged.
     */
    public void handleIntent(Intent intent) {
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            String type = intent.getType();

            // For a vCard the stream URI is read but nothing is queued, so a shared contact adds
            // no item.
            if (type != null && type.equals("text/x-vcard")) {//联系人
                try {
                    Uri uri = (Uri) intent.getExtras().get(Intent.EXTRA_STREAM);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String share_content = intent.getStringExtra(Intent.EXTRA_TEXT);
                // Senders may put EXTRA_TEXT in as either a String or a CharSequence, so the
                // CharSequence form is the fallback when the String lookup gives null.
                if (null == share_content) {
                    CharSequence cs = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
                    if (cs != null) {
                        share_content = cs.toString();
                    }
                }

                String title = intent.getStringExtra(Intent.EXTRA_SUBJECT);
                // EXTRA_STREAM may hold a Parcelable that is not a Uri; in that case its toString
                // form is parsed into one.
                Parcelable p = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (p != null) {
                    Uri uri = null;
                    if (!(p instanceof Uri)) {
                        uri = Uri.parse(p.toString());
                    } else {
                        uri = (Uri) p;
                    }
                    // Setting uri to null here makes every branch below skip it, so a file inside
                    // the app's data directory is never queued.
                    if (isPrivateFile(uri)) {
                        uri = null;
                    }
                    // The MIME prefix picks the flag: "image/png" queues an image, "video/mp4" a
                    // video, and "application/pdf", a null type or any other type queues a file.
                    if (uri != null && type != null && type.startsWith("image/")) {//图片
                        SendingMediaInfo sendingMediaInfo = new SendingMediaInfo();
                        // getRealPath may return a blank path; sendShareMessage then warns and
                        // stops, and sendShareMessage2 skips the item.
                        sendingMediaInfo.path = FileUtil.getRealPath(mContext, uri);
                        sendingMediaInfo.uri = uri;
                        sendingMediaInfo.isImage = true;
                        shareUris.add(sendingMediaInfo);
                    } else if (uri != null && type != null && type.startsWith("video/")) {//视频
                        SendingMediaInfo sendingMediaInfo = new SendingMediaInfo();
                        sendingMediaInfo.uri = uri;
                        sendingMediaInfo.path = FileUtil.getRealPath(mContext, uri);
                        sendingMediaInfo.isVideo = true;
                        shareUris.add(sendingMediaInfo);
                    } else if (uri != null) {
                        SendingMediaInfo sendingMediaInfo = new SendingMediaInfo();
                        sendingMediaInfo.path = FileUtil.getRealPath(mContext, uri);
                        sendingMediaInfo.uri = uri;
                        sendingMediaInfo.isFile = true;
                        shareUris.add(sendingMediaInfo);
                    }
                }

            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            String type = intent.getType();

            // Private file URIs are filtered out before classification, so the loops below only
            // see accepted URIs.
            ArrayList<Uri> uris=intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (uris != null) {
                ArrayList<Uri> accepted = new ArrayList<>();
                for (Uri uri : uris) {
                    if (!isPrivateFile(uri)) {
                        accepted.add(uri);
                    }
                }
                uris = accepted;
            }
            if (uris != null && type != null && type
                    .startsWith("image/")) {//多张图片
                SendingMediaInfo sendingMediaInfo = null;
                for (Uri uri:uris) {
                    sendingMediaInfo = new SendingMediaInfo();
                    sendingMediaInfo.uri = uri;
                    sendingMediaInfo.path = FileUtil.getRealPath(mContext, uri);
                    sendingMediaInfo.isImage = true;
                    shareUris.add(sendingMediaInfo);

                }
            } else if (uris != null && type != null && type
                    .startsWith("video/")) {//多个视频
                SendingMediaInfo sendingMediaInfo = null;
                for(Uri uri:uris){
                    sendingMediaInfo = new SendingMediaInfo();
                    sendingMediaInfo.uri = uri;
                    sendingMediaInfo.path = FileUtil.getRealPath(mContext, uri);
                    sendingMediaInfo.isVideo = true;
                    shareUris.add(sendingMediaInfo);
                }
            } else if (uris != null) {
                SendingMediaInfo sendingMediaInfo = null;

                for (Uri uri:uris) {
                    sendingMediaInfo = new SendingMediaInfo();
                    sendingMediaInfo.uri = uri;
                    sendingMediaInfo.path = FileUtil.getRealPath(mContext, uri);
                    sendingMediaInfo.isFile = true;
                    shareUris.add(sendingMediaInfo);
                }
            }
        }
    }

    private boolean isPrivateFile(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        if (scheme != null && !"file".equalsIgnoreCase(scheme)) {
            return false;
        }
        String path = uri.getPath();
        if (path == null) {
            return false;
        }
        try {
            String target = new File(path).getCanonicalPath();
            String dataDir = new File(mContext.getApplicationInfo().dataDir).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * With exactly one queued item the user confirms first; with zero or several items
     * sendShareMessage2 runs at once with isOriginal false, and for zero items its loop does
     * nothing.
     */
    public void sendShareMessage(String channelIs){
        if(shareUris.size() == 1){
            try {
                String path = shareUris.get(0).path;
                // The check is on the resolved path only; an unresolved single item stops here
                // with a toast and nothing is sent.
                if (StringUtils.isBlank(path)){
                    ToastUtils.show("文件不存在");
                    return;
                }
                File file = new File(path);
                List<BCConversation> list = new ArrayList<>();
                // This one-element list is what the dialog is shown; the send step reads the
                // conversation's isCheckBox flag back and passes it on as isOriginal.
                BCConversation conversation = new BCConversation();
                conversation.setChannelId(channelIs);
                list.add(conversation);
                // The dialog is hosted on the first tracked activity; when the callback gets true
                // the item is sent, and when it gets false the dialog closes and nothing is sent.
                IOSSelectConfDialogUtil.showAlert(
                        AppUtils.getApplication().activitys.get(0),
                        list,
                        file.getName(),
                        9,
                        (dialog, isCheckBox) -> {
                            if (isCheckBox) {
                                dialog.dismiss();
                                ShareManager.getInstance().sendShareMessage2(channelIs,conversation.isCheckBox());
                            } else {
                                dialog.dismiss();
                            }
                        },true
                );
            } catch (Exception e) {
                LogUtil.e("onActivityResult", e);
            }
        }else {
            sendShareMessage2(channelIs);
        }
    }
    /**
     * Sends every queued item with the original flag off.
     */
    public void sendShareMessage2(String channelId) {
        sendShareMessage2(channelId,false);
    }
    /**
     * Each item goes through these steps in order: skip a blank path, check its size, build a
     * local media id, copy it into a per-channel folder by type, read its dimensions, check the
     * size of the copy, check QR codes for group images, fill in sender and timing, attach the
     * callback and send. Each continue drops only the current item; the other items are still
     * sent.
     */
    public void sendShareMessage2(String channelId,boolean isOriginal) {
        //生成消息并发送
        for (SendingMediaInfo uri : shareUris) {
            //文件操作,建议不要放到主线程执行
            MyMessage message = new MyMessage();
            // These 200x150 dp placeholders are replaced only when a positive width or height is
            // read from the media.
            message.setFileWidth(AppUtils.dip2px(200));
            message.setFileHeight(AppUtils.dip2px(150));
            message.setOriginal(isOriginal);
            String path = uri.path;
            if (StringUtils.isBlank(path)){
                continue;
            }
            File file = new File(path);
            if (uri.isImage){
                //判断图片大小是否超过限制
                if (file.exists()&& file.length() > 0 && AuxiliaryUtils.imageLimit(file.length())){
                    ToastUtils.show(AppUtils.getApplication().getResources().getString(R.string.tips_limit_pic_size));
                    continue;
                }
            }else if (uri.isVideo){
                if (file.exists()&& file.length() > 0 && AuxiliaryUtils.videoLimit(file.length())){
                    ToastUtils.show(AppUtils.getApplication().getResources().getString(R.string.tips_limit_video_size));
                    continue;
                }
            }else if (uri.isFile){
                if (file.exists()&& file.length() > 0 && AuxiliaryUtils.FileLimit(file.length())){
                    ToastUtils.show(AppUtils.getApplication().getResources().getString(R.string.tips_limit_file_size));
                    continue;
                }
            }
            // The stored name is a random UUID plus the source suffix, so "clip.mp4" becomes
            // "<uuid>.mp4"; ".jpg" is used only when the source file name is blank.
            String localMeidaId = UUID.randomUUID().toString() + ".jpg";
            if (StringUtils.isNotBlank(file.getName())) {
                localMeidaId = UUID.randomUUID().toString() + "." + FileUtil.getFileSuffix(file.getName());
            }
            message.setLocalMediaId(localMeidaId);
            // The message first holds the source URI string; the copy branches below replace it
            // with the local path, and that value is what the second size check reads.
            message.setMessage(uri.uri.toString());
            String toPath = FilePathUtil.getDownloadSoundFolder() + "/" + channelId + "/" + localMeidaId;
            if (uri.isImage) {
                message.setType(ChatType.IMAGE_CHAT.getValue());
            } else if (uri.isVideo) {
                message.setType(ChatType.VIDEO_CHAT.getValue());
            } else if (uri.isFile) {
                message.setType(ChatType.FILE_CHAT.getValue());
            }
            if (message.getType() == ChatType.VIDEO_CHAT.getValue()) {
                String toVideoPath = FilePathUtil.getDownloadVideoFolder() + "/" + channelId + "/" + localMeidaId;
                try {
                    if (message.getMessage().startsWith("content://")) {
                        FileUtil.copyFile(Uri.parse(message.getMessage()), toVideoPath);
                    } else {
                        if (!message.getMessage().equals(toVideoPath)) {
                            FileUtil.copyFile(message.getMessage(), toVideoPath);
                        }
                    }

                    if (message.getType() == ChatType.VIDEO_CHAT.getValue()) {
                        //初始化宽、高
                        int whs[] = new int[2];
                        // Dimensions are read from the copied file; a value of zero or less keeps
                        // the default.
                        ImageUtil.getVideoAttribute(toVideoPath, whs);
                        if (whs[0] > 0) {
                            message.setFileWidth(whs[0]);
                        }
                        if (whs[1] > 0) {
                            message.setFileHeight(whs[1]);
                        }
                    }

                    // Video size is taken from the copy, not from the source.
                    message.setFileSize(new File(toVideoPath).length());
                    message.setMessage(toVideoPath);

                } catch (IOException e) {
                    e.printStackTrace();
                    continue;
                }
            }else if(message.getType() == ChatType.IMAGE_CHAT.getValue()){
                String toImagePath = FilePathUtil.getDownloadPictureFolder() + "/" + channelId + "/" + localMeidaId;
                if (message.getMessage().startsWith("content://")) {
                    int whs[] = ImageUtil.getImageWHFormUri(Uri.parse(message.getMessage()));
                    if (whs[0] > 0) {
                        message.setFileWidth(whs[0]);
                    }
                    if (whs[1] > 0) {
                        message.setFileHeight(whs[1]);
                    }
                    try {
                        FileUtil.copyFile(Uri.parse(message.getMessage()), toImagePath);
                        message.setMessage(toImagePath);

                    } catch (IOException e) {
                        e.printStackTrace();
                        continue;
                    }
                } else {
                    int whs[] = ImageUtil.getImageWHFormPath(message.getMessage());
                    if (whs[0] > 0) {
                        message.setFileWidth(whs[0]);
                    }
                    if (whs[1] > 0) {
                        message.setFileHeight(whs[1]);
                    }
                }
            } else {
                // Attachments are always copied from the original Uri, whatever its scheme; the
                // message keeps the source file name, while the stored copy carries the UUID name.
                File attachFile = new File(FilePathUtil.getDownloadAttachFolder() + "/" + channelId + "/" + localMeidaId);
                try {
                    FileUtil.copyFile(uri.uri, attachFile.getAbsolutePath());
                    message.setMessage(attachFile.getAbsolutePath());
                    message.setFileName(file.getName());
                } catch (IOException e) {
                    e.printStackTrace();
                    continue;
                }
            }
            // This second check covers items that the first check could not measure, because it
            // reads the file that will actually be sent.
            File messageFile = new File(message.getMessage());
            if (uri.isImage){
                //判断图片大小是否超过限制
                if (messageFile.exists()&& messageFile.length() > 0 && AuxiliaryUtils.imageLimit(messageFile.length())){
                    ToastUtils.show(AppUtils.getApplication().getResources().getString(R.string.tips_limit_pic_size));
                    continue;
                }
                                         //判断是不是群聊,如果是管理员禁止发二维码,就做上判断
                ChannelBean channelBean = GroupRepository.getInstance().queryGroupById(channelId);
                if (channelBean != null && channelBean.getType() == 2){
                    if (channelBean.getIsDisableQRCode() == 1){
                        if (StringUtils.isNotBlank(message.getMessage())) {
                            String decodeQRCode = QRCodeUtil.syncDecodeQRCode(message.getMessage());
                            if (StringUtils.isNotBlank(decodeQRCode)) {
                                ToastUtils.show("管理员禁止发送二维码图片");
                                continue;
                            }
                        }
                    }

                }
            }else if (uri.isVideo){
                if (messageFile.exists()&& messageFile.length() > 0 && AuxiliaryUtils.videoLimit(messageFile.length())){
                    ToastUtils.show(AppUtils.getApplication().getResources().getString(R.string.tips_limit_video_size));
                    continue;
                }
            }else if (uri.isFile){
                if (messageFile.exists()&& messageFile.length() > 0 && AuxiliaryUtils.FileLimit(messageFile.length())){
                    ToastUtils.show(AppUtils.getApplication().getResources().getString(R.string.tips_limit_file_size));
                    continue;
                }
                // Here only attachments get their size; videos got theirs from the copy, and
                // images get none.
                message.setFileSize(messageFile.length());
            }

            MUserInfo myInfo = WeTalkCacheUtil.readUserInfo();
            message.setUser(myInfo);
            message.setUserId(myInfo.getId());
            // The temp key and creation time both come from network time, not from the device
            // clock.
            message.setTempKeyByNetTime();
            message.setChannelId(channelId);
            message.setCreatedAt("" + NetTimeUtil.currentTimeMillis());
            message.setNeedPlay(true);
            message.setHttpSend(true);
            // Each message gets its own progress HUD on the top activity, and each callback
            // dismisses only its own HUD.
            KProgressHUD hud = ProgressHUD.show(AppUtils.getApplication().getTopActivity());
            message.setCallBack(new MassageSendCallBack() {
                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onSuccess() {
                    hud.dismiss();
                    ToastUtils.show(mContext.getString(R.string.moment_post_state_posted));
                    // On success the app closes screens back to the one before
                    // SelectRecentChatForwardActivity.
                    AppUtils.getApplication().exitToActivityBefore(SelectRecentChatForwardActivity.class.getSimpleName());
                }

                @Override
                public void onError(IMessage message) {
                    hud.dismiss();
                    ToastUtils.show(mContext.getString(R.string.moment_post_state_failure));
                }

                @Override
                public void onReceived(String messageId) {

                }

                @Override
                public void onRead(String messageId) {

                }
            });
            ChatManger.getInstance().sendMsg(message);
        }

    }
}
