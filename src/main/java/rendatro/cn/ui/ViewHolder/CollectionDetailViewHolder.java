/*
 * Binds one saved ("collected") chat message into a list row, choosing the layout branch from the
 * item view type: text, image, voice, video, location or file. It first fills the shared header
 * (sender name, date, reply quote or "forwarded from" label), then the body for that type. Message
 * bodies are passed through decryptMessage, which AES-decrypts Base64 text keyed by the channel
 * id. Voice rows resolve a playable file in three steps: a cached collection copy, then a copy of
 * the chat's local file, then an S3 download. They then measure the file's duration off the main
 * thread. mBoundVoice records which item the row currently shows, so async results that arrive
 * after the row is rebound are dropped.
 */
package rendatro.cn.ui.ViewHolder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amplifyframework.storage.StorageException;
import com.amplifyframework.storage.result.StorageDownloadFileResult;
import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.base.adpter.BaseViewHolder;
import com.belvelor.framework.model.AitGroupUser;
import com.belvelor.framework.model.AitInfo;
import com.belvelor.framework.utils.AesCBCUtil;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.Base64Util;
import com.belvelor.framework.utils.FileMsgTypeUtil;
import com.belvelor.framework.utils.FileSizeUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.framework.view.emoji.EmojiTextView;
import com.belvelor.imui.commons.models.AltInfo;
import com.belvelor.imui.commons.models.MLocation;
import com.belvelor.imui.view.SeekBarWaveformView;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.manager.CollectionManager;
import rendatro.cn.manager.S3UploadManager;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.manager.s3.MyResultListener;
import rendatro.cn.model.bean.CollectionDetailBean;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.ObjUtil;

/**
 * Recycled by the list, so every branch of onBindPosition resets the views it may have changed for
 * an earlier item before filling them again.
 */
public class CollectionDetailViewHolder extends BaseViewHolder {

    /**
     * Holds the handle returned by the latest s3DownloadFile call from this row, and the download
     * callback cancels it.
     */
    private S3UploadManager mTaskManager = null;
    private final Context mContext;
    /**
     * Seconds shown for the last measured voice clip (1 to 60), written by setVoiceUI and read by
     * setWareWidth.
     */
    private int mDuration;
    /**
     * Identity token for the voice item currently bound. Async callbacks compare their own item
     * against it with != and bail out when the row has since been rebound to something else.
     */
    private Object mBoundVoice;


    public CollectionDetailViewHolder(View itemView) {
        super(itemView);
        this.mContext = itemView.getContext();

    }

    @Override
    public void onBindPosition(int position, Object item) {

        // The adapter must hand this holder a CollectionDetailBean, because the cast fails on any
        // other type.
        CollectionDetailBean collectionDetailBean = (CollectionDetailBean) item;
        if (StringUtils.isNotBlank(collectionDetailBean.getUserName())) {
            setText(R.id.tv_name, collectionDetailBean.getUserName());
        }
        // The created-at value is taken as epoch milliseconds, since that is what Date(long)
        // expects.
        Date curDate = new Date(collectionDetailBean.getCreatedAtLong());
        // HH is a 24-hour hour, so 14:05 and 02:05 show apart.
        String str = new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(curDate);
        setText(R.id.tv_date, str);

        //判断消息类型 1 = 普通消息，2 = 回复消息，3 = 转发消息
        setGone(R.id.ll_reply_container, false);
        setGone(R.id.tv_forward, false);
        // For a reply (style 2), the quoted message arrives as a JSON string in altInfo and is
        // parsed into AltInfo before the quote line is built.
        if (collectionDetailBean.getStyle() == 2) {
            setGone(R.id.ll_reply_container, true);
            if (StringUtils.isNotBlank(collectionDetailBean.getAltInfo())) {
                Type type = new TypeToken<AltInfo>() {
                }.getType();
                AltInfo altInfo = (AltInfo) JSONUtil.toBean(collectionDetailBean.getAltInfo(), type);
                if (altInfo != null) {
                    if (altInfo.getUser() != null && StringUtils.isNotBlank(altInfo.getUser().getNickname())) {
                        setText(R.id.tv_reply_name, altInfo.getUser().getNickname());
                    }
                    // The quote shows decrypted text for types 1 and 9. Video, picture, location
                    // and voice quotes show a 12dp icon plus a fixed label, and any other type
                    // leaves the quote text as it was.
                    switch (altInfo.getType()) {
                        case 1: {
                            // Text quotes get the same @-mention substitution as the main text,
                            // using the mention list of the collected item itself.
                            String content = decryptMessage(altInfo.getMessage(), altInfo.getChannelId());
                            setText(R.id.tv_reply_message, replaceAit(content, collectionDetailBean));
                        }
                        break;
                        case 6: {
                            EmojiTextView tv = getView(R.id.tv_reply_message);
                            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_type_video);
                            drawable.setBounds(0, 0, AppUtils.dip2px(12), AppUtils.dip2px(12));
                            tv.setCompoundDrawables(drawable, null, null, null);
                            tv.setText(mContext.getString(R.string.chat_msg_video));//视频
                            break;
                        }
                        case 9: {
                            EmojiTextView tv = getView(R.id.tv_reply_message);
                            //文件
                            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_type_file);
                            drawable.setBounds(0, 0, AppUtils.dip2px(12), AppUtils.dip2px(12));
                            tv.setCompoundDrawables(drawable, null, null, null);
                            tv.setText(decryptMessage(altInfo.getMessage(), altInfo.getChannelId()));
                            break;
                        }
                        case 4: {
                            EmojiTextView tv = getView(R.id.tv_reply_message);
                            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_type_picture);
                            drawable.setBounds(0, 0, AppUtils.dip2px(12), AppUtils.dip2px(12));
                            tv.setCompoundDrawables(drawable, null, null, null);
                            tv.setText(mContext.getString(R.string.chat_msg_pic));//图片
                            break;
                        }
                        case 5: {
                            EmojiTextView tv = getView(R.id.tv_reply_message);
                            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_type_location);
                            drawable.setBounds(0, 0, AppUtils.dip2px(12), AppUtils.dip2px(12));
                            tv.setCompoundDrawables(drawable, null, null, null);
                            tv.setText(mContext.getString(R.string.chat_msg_location));//位置
                            break;
                        }
                        case 7: {
                            EmojiTextView tv = getView(R.id.tv_reply_message);
                            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_type_voice);
                            drawable.setBounds(0, 0, AppUtils.dip2px(12), AppUtils.dip2px(12));
                            tv.setCompoundDrawables(drawable, null, null, null);
                            tv.setText(mContext.getString(R.string.chat_msg_voice));//语音
                            break;
                        }

                    }
                }
            }

        } else if (collectionDetailBean.getStyle() == 3) {
            setGone(R.id.tv_forward, true);
            if (StringUtils.isNotBlank(collectionDetailBean.getForwardedUserId())) {
                // The forwarder's nickname comes from the local user table. If the user is not
                // stored or has no nickname, the label keeps whatever text it already had.
                MUserInfo mUserInfo = ObjUtil.convert(LocalRepository.getInstance().getMUserInfoDB(collectionDetailBean.getForwardedUserId()));
                if (mUserInfo != null && StringUtils.isNotBlank(mUserInfo.getNickName())) {
                    setText(R.id.tv_forward, mContext.getString(R.string.forward_from) + mUserInfo.getNickName());
                }
            }
        }


        // The view type chosen by the adapter, not the bean's own type field, decides which body
        // layout is filled here.
        if (getItemViewType() == 1) { //文本消息
            setText(R.id.tv_text, replaceAit(decryptMessage(collectionDetailBean.getMessage(), collectionDetailBean.getChannelId()), collectionDetailBean));
        } else if (getItemViewType() == 2) { //图片
            ImageView iv_pic = getView(R.id.iv_pic);
            // The bean rides on the image view's tag so a click handler given only the view can
            // tell which item was tapped.
            iv_pic.setTag(collectionDetailBean);
            String fileName = decryptMessage(collectionDetailBean.getMessage(), collectionDetailBean.getChannelId());
            // The decrypted message is used directly as the image source and drawn with 4-pixel
            // rounded corners on a white placeholder colour.
            GlideUtils.loadRoundTransform(mContext, fileName, iv_pic, 4, R.color.white);
            addOnClickListener(R.id.iv_pic);
            // The caption is hidden by default and shown only when the item carries an added
            // message, which is decrypted like the body.
            setGone(R.id.tv_add_text, false);
            if (StringUtils.isNotBlank(collectionDetailBean.getAddedMessage())) {
                setGone(R.id.tv_add_text, true);
                setText(R.id.tv_add_text, decryptMessage(collectionDetailBean.getAddedMessage(), collectionDetailBean.getChannelId()));
            }

        } else if (getItemViewType() == 3) {//语音
            SeekBarWaveformView voiceIv = (SeekBarWaveformView) getView(R.id.aurora_iv_msgitem_voice_anim);
            TextView lengthTv = (TextView) getView(R.id.aurora_tv_voice_length);
            voiceIv.setInnerColor(mContext.getResources().getColor(R.color.c_4D000000));
            voiceIv.setOuterColor(mContext.getResources().getColor(R.color.aurora_msg_date_text_color));
            String fileName = decryptMessage(collectionDetailBean.getMessage(), collectionDetailBean.getChannelId());
            // Set before downLoadVoice so the download and duration callbacks it starts can
            // recognise that this row still shows this item.
            mBoundVoice = collectionDetailBean;
            downLoadVoice(getView(R.id.ll_voice_box), collectionDetailBean, voiceIv, lengthTv, fileName);
            // The waveform starts at the minimum width of ten 3dp steps with an empty waveform,
            // until setVoiceUI fills in the real data.
            ViewGroup.LayoutParams layoutParams = voiceIv.getLayoutParams();
            layoutParams.width = AppUtils.dip2px(3) * 10;
            voiceIv.setWaveform(new byte[]{});
            voiceIv.setLayoutParams(layoutParams);


        } else if (getItemViewType() == 4) {  //视频

            ImageView iv_pic = getView(R.id.iv_pic);
            iv_pic.setTag(collectionDetailBean);
            setGone(R.id.iv_play_icon, true);
            if (StringUtils.isNotBlank(collectionDetailBean.getMessage())) {
                // The thumbnail is loaded only when a message exists, so an empty message leaves
                // whatever image the view already had.
                String fileName = decryptMessage(collectionDetailBean.getMessage(), collectionDetailBean.getChannelId());
                GlideUtils.loadRoundTransform(mContext, fileName, iv_pic, 4, R.color.white);
            }
            addOnClickListener(R.id.iv_pic);
            setGone(R.id.tv_add_text, false);
            if (StringUtils.isNotBlank(collectionDetailBean.getAddedMessage())) {
                setGone(R.id.tv_add_text, true);
                setText(R.id.tv_add_text, decryptMessage(collectionDetailBean.getAddedMessage(), collectionDetailBean.getChannelId()));
            }

        } else if (getItemViewType() == 5) { //定位

            if (StringUtils.isNotBlank(collectionDetailBean.getMessage())) {
                String content = decryptMessage(collectionDetailBean.getMessage(), collectionDetailBean.getChannelId());
                // The decrypted location body is a JSON object, and only its address is shown.
                MLocation mLocation = JSONUtil.toBean(content, MLocation.class);
                if (mLocation != null) {
                    setText(R.id.tv_location_name, mLocation.getAddress());
                }
            }
            addOnClickListener(R.id.ll_location);

        } else if (getItemViewType() == 6) {

            String filename = collectionDetailBean.getFileName();
            // The file-name extension decides the icon. Codes 1 to 8 map to the specific icons and
            // any other result falls back to the unknown icon.
            int msgFileType = FileMsgTypeUtil.getFileMsgType(filename);
            int fileIconId;
            switch (msgFileType) {
                case 1:
                    // 文件为Excel类型
                    fileIconId = R.drawable.chat_file_excel;
                    break;
                case 2:
                    // 文件为PPT类型
                    fileIconId = R.drawable.chat_file_ppt;
                    break;
                case 3:
                    // 文件为Word类型
                    fileIconId = R.drawable.chat_file_word;
                    break;
                case 4:
                    // 文件为TXT类型
                    fileIconId = R.drawable.chat_file_txt;
                    break;
                case 5:
                    // 文件为PDF类型
                    fileIconId = R.drawable.chat_file_pdf;
                    break;
                case 6:
                    // 文件为图片类型
                    fileIconId = R.drawable.chat_file_pic;
                    break;
                case 7:
                    // 文件为声音类型
                    fileIconId = R.drawable.chat_file_music;
                    break;
                case 8:
                    //文件为对视频类型
                    fileIconId = R.drawable.chat_file_voideo;
                    break;
                default:
                    fileIconId = R.drawable.chat_file_unknown;
                    break;
            }
            setImageResource(R.id.iv_file_icon, fileIconId);
            TextView tv_file_name = getView(R.id.tv_file_name);
            tv_file_name.setText(filename);
            // The raw file size from the bean is turned into readable text by FileSizeUtil.
            setText(R.id.tv_file_size, FileSizeUtil.formatFileSize(collectionDetailBean.getFileSize()));

            addOnClickListener(R.id.ll_file_box);
        }

    }

    /**
     * Resolves a local audio file for the voice row and then hands it to setVoiceUI. The row stays
     * disabled until a playable file exists. A blank file name leaves it disabled with nothing
     * loaded.
     */
    private void downLoadVoice(View audioContent, CollectionDetailBean msgBean, final SeekBarWaveformView voiceIv, final TextView lengthTv, String fileName) {

        // Disabled first so a tap cannot start playback before a local file is confirmed. Each
        // success path below enables it again.
        audioContent.setEnabled(false);
        // A row rebound while loading another item drops that loading state first.
        View loadingView = audioContent.findViewById(R.id.ll_loading);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        voiceIv.setVisibility(View.VISIBLE);
        lengthTv.setVisibility(View.VISIBLE);
        if (StringUtils.isNotBlank(fileName)) {
            // Only http names need a local copy. Any other non-blank name is treated as a local
            // path and shown at once in the final else.
            if (StringUtils.isNotBlank(fileName) && fileName.startsWith("http")) {  //网络语音

                // The cached copy lives at a path derived from the collection id and the URL, so a
                // second bind of the same item finds the file this method saved earlier.
                String voicePath = CollectionManager.getCollectSoundPath(msgBean.getCollectionId(), fileName);

                File conFile = new File(voicePath);
                // A zero-length file counts as missing, so an empty download leftover triggers a
                // fresh fetch instead of being shown.
                if (conFile.exists() && conFile.length() > 0) {

                    //本地有 直接显示
                    audioContent.setEnabled(true);
                    setVoiceUI(voicePath, voiceIv, lengthTv);
                } else {

                    final LinearLayout llLoading = audioContent.findViewById(R.id.ll_loading);
                    llLoading.setVisibility(View.VISIBLE);

                    final SeekBarWaveformView aurora_iv_msgitem_voice_anim = audioContent.findViewById(R.id.aurora_iv_msgitem_voice_anim);
                    final TextView aurora_tv_voice_length = audioContent.findViewById(R.id.aurora_tv_voice_length);
                    // Hidden while loading. They are shown again once a copy or download succeeds.
                    aurora_iv_msgitem_voice_anim.setVisibility(View.GONE);
                    aurora_tv_voice_length.setVisibility(View.GONE);

                    //先去提取本地数据库看有没有找到
                    boolean isLocalHave = false;
                    //有的话先copy过来 不用网络下载了
                    MyMessageDB myMessageDB = LocalRepository.getInstance().getOneMessageDBByLocalId(msgBean.getTempKey() + msgBean.getUserId());
                    // The original chat message is looked up by tempKey followed by userId. If its
                    // voice file is still on disk, it is copied into the collection path instead
                    // of being downloaded.
                    if (myMessageDB != null) {
                        String localVoicePath = ChatManger.getMsgSoundPath(myMessageDB.getChannelId(), myMessageDB.getMessage());
                        File fileOld = new File(localVoicePath);
                        if (fileOld != null && fileOld.exists() && fileOld.length() > 0) {
                            try {
                                // The copy goes to voicePath, the same path the cache check above
                                // reads, so later binds take the fast path.
                                FileUtil.copyFile(localVoicePath, voicePath);
                                //本地有
                                isLocalHave = true;
                                //本地有 直接显示
                                audioContent.setEnabled(true);
                                llLoading.setVisibility(View.GONE);
                                aurora_iv_msgitem_voice_anim.setVisibility(View.VISIBLE);
                                aurora_tv_voice_length.setVisibility(View.VISIBLE);
                                setVoiceUI(voicePath, voiceIv, lengthTv);
                            } catch (IOException e) {
                                // A failed copy falls through to the network download below.
                                isLocalHave = false;
                                e.printStackTrace();
                            }
                        }
                    }
                    //本地没有 去网络请求数据
                    if (isLocalHave == false) {
                        MyMessage tempMessage = new MyMessage();
                        tempMessage.setType(msgBean.getType());
                        tempMessage.setChannelId(msgBean.getChannelId());
                        //再次拿到S3需要的key
                        String transferKey = S3UploadManager.getInstance().getTransferKey(tempMessage, msgBean.getUserId(), GetFileUrlUtil.getS3uuid(fileName));
                        //网络下载
                        mTaskManager = S3UploadManager.getInstance().s3DownloadFile(transferKey, conFile, new MyResultListener<StorageDownloadFileResult>() {
                            @Override
                            public void onResult(StorageDownloadFileResult storageDownloadFileResult) {
                                // The result is ignored if the row now shows another item. The
                                // file still lands at voicePath, so the next bind of this item
                                // finds it in the cache.
                                if (msgBean != mBoundVoice) {
                                    return;
                                }
                                // While the row is still bound, the reference returned by
                                // s3DownloadFile is cancelled once the result arrives.
                                if (mTaskManager != null) {
                                    mTaskManager.cancel();
                                }

                                audioContent.setEnabled(true);
                                llLoading.setVisibility(View.GONE);
                                aurora_iv_msgitem_voice_anim.setVisibility(View.VISIBLE);
                                aurora_tv_voice_length.setVisibility(View.VISIBLE);

                                setVoiceUI(voicePath, voiceIv, lengthTv);

                            }

                            @Override
                            public void onProgressChanged(long sofarByte, long totalBytes, int progress) {
                            }

                            // On a failed download the callback does nothing, so the loading view
                            // stays up and the row stays disabled until it is bound again.
                            @Override
                            public void onError(StorageException storageException) {

                            }
                        });
                    }
                }

            } else {  //本地资源 直接显示
                // Non-URL names are already local paths, so they are measured and shown without
                // any copying.
                audioContent.setEnabled(true);
                setVoiceUI(fileName, voiceIv, lengthTv);
            }
        }
    }

    /**
     * Measures duration and reads the file bytes on an io thread, then applies them on the main
     * thread. The results are applied only if the activity is alive and the row still shows the
     * same voice item.
     */
    private void setVoiceUI(String filePath, SeekBarWaveformView voiceIv, TextView lengthTv) {

        // Captured at call time, so a rebind during the background work is detected by comparing
        // it with mBoundVoice later.
        final Object bound = mBoundVoice;
        Single.create((SingleOnSubscribe<Map<String, Object>>) emitter -> {

            Map<String, Object> map = new HashMap<>();

            // A blank path keeps the default of 10 seconds.
            int duration = 10;
            if (StringUtils.isNotBlank(filePath)) {
                // The millisecond duration is floored to whole seconds and then incremented by
                // one. For example, 4500 ms gives 4 + 1 = 5 seconds, and a failed measurement of 0
                // gives 1.
                duration = ((int) getAudioFileVoiceTime(filePath) / 1000) + 1;
            }
            // Capped at 60, so a 95-second clip shows as 60 seconds.
            map.put("duration", duration > 60 ? 60 : duration);
            // The raw file bytes become the waveform data drawn by SeekBarWaveformView.
            map.put("byteArray", FileUtil.readFile(new File(filePath)));

            emitter.onSuccess(map);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(map -> {

                    // Skipped when the hosting activity is finishing, so views of a closing screen
                    // are not touched.
                    if (mContext instanceof BaseActivity && ((BaseActivity) mContext).isFinishing()) {
                        return;
                    }
                    if (bound != mBoundVoice) {
                        return;
                    }
                    // mDuration must be set before setWareWidth, which sizes the waveform from it.
                    mDuration = (int) map.get("duration");
                    voiceIv.setWaveform((byte[]) map.get("byteArray"));
                    String str = mDuration + mContext.getString(R.string.aurora_symbol_second);
                    setWareWidth(voiceIv);
                    lengthTv.setText(str);
                    voiceIv.setProgress(0f);

                });
    }

    /**
     * Sets the waveform width to 3dp per second, clamped to 10 to 60 steps. For example, 5 seconds
     * gives 30dp, 25 seconds gives 75dp, and 60 seconds gives 180dp. It writes into the existing
     * layout params and returns the width in pixels.
     */
    private int setWareWidth(SeekBarWaveformView seekBarWaveformView) {
        int txtContentWidth;
        ViewGroup.LayoutParams layoutParams = seekBarWaveformView.getLayoutParams();
        // Clips shorter than 10 seconds all share the 10-step width so short bubbles stay
        // tappable.
        if (mDuration < 10) {
            txtContentWidth = AppUtils.dip2px(3) * 10;
        } else if (mDuration > 60) {
            txtContentWidth = AppUtils.dip2px(3) * 60;
        } else {
            txtContentWidth = AppUtils.dip2px(3) * mDuration;
        }
        layoutParams.width = txtContentWidth;
        return txtContentWidth;
    }

    /**
     * Returns the clip length in milliseconds as reported by MediaPlayer after a synchronous
     * prepare. It returns 0 for a null or empty path or when opening the file fails. It blocks
     * while preparing, which is why setVoiceUI calls it on an io thread.
     */
    public long getAudioFileVoiceTime(String mFilePath) {

        // Empty paths return early, before any MediaPlayer is created.
        if (mFilePath == null || mFilePath.isEmpty()) {
            return 0;
        }
        long duration = 0;

        // A throwaway player is used only to read the duration and is released before returning.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(mFilePath);
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stop sits in its own try, so a failed prepare or stop still reaches reset and
        // release.
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // reset then release always runs, so the native player is freed even when setDataSource or
        // prepare threw.
        mediaPlayer.reset();
        mediaPlayer.release();
        LogUtil.e("dd", " mediaPlayerDuration---" + duration);
        return duration;
    }

    /**
     * Returns an empty string unless both the message and the channel id are non-blank.
     * Base64-looking messages are AES-CBC decrypted with the channel id as key, and anything else
     * is returned unchanged as plain text.
     */
    private String decryptMessage(String message, String channelID) {
        String decodeMessage;
        if (StringUtils.isNotBlank(message) && StringUtils.isNotBlank(channelID)) {
            // Non-Base64 input is taken to be already plain, such as a local path, and is passed
            // through untouched.
            if (Base64Util.isBase64(message)) {
                decodeMessage = AesCBCUtil.decrypt(message, channelID);
            } else {
                decodeMessage = message;
            }
        } else {
            decodeMessage = "";
        }
        return decodeMessage;
    }

    /**
     * Turns mention markers in message text into readable names. Both bracket styles are handled,
     * and a blank content string is returned as is.
     */
    private String replaceAit(String content, CollectionDetailBean message) {
        if (StringUtils.isNotBlank(content)) {
            // The wildcard markers [@*] and (@*) both become the app's "all" string.
            content = content.replace("[@*]", AppUtils.getApplication().getString(R.string.all))
                    .replace("(@*)", AppUtils.getApplication().getString(R.string.all));
            if (message != null) {
                AitInfo aitInfo = message.getAitInfo();
                if (aitInfo != null && aitInfo.getAitMembers() != null && aitInfo.getAitMembers().size() > 0) {
                    // Each listed member's [@id] and (@id) markers become " @name " with spaces
                    // around it. For example, with id 42 and name Ann, "hi [@42]" turns into "hi
                    // @Ann ". Markers for ids not in the list stay as raw text.
                    for (AitGroupUser user : aitInfo.getAitMembers()) {
                        String userId = user.getUserId();
                        String userName = user.getUserName();
                        content = content.replace("[@" + userId + "]", " @" + userName + " ").replace("(@" + userId + ")", " @" + userName + " ");
                    }
                }
            }
        }
        return content;
    }

}
