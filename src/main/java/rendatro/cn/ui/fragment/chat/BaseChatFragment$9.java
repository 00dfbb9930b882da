/*
 * RxJava Single source that turns a picked file into an outgoing file chat message. It copies the
 * content at the Uri into the conversation channel's attachment folder under a random UUID name
 * that keeps the original suffix. It then fills a MyMessage that points at the copy and emits it.
 * A missing or empty copy, or any exception, is reported through onError.
 */
package rendatro.cn.ui.fragment.chat;

import android.net.Uri;

import com.belvelor.framework.utils.AlbumNotifyHelper;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.UUID;

import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.utils.WeTalkCacheUtil;

class BaseChatFragment$9 implements SingleOnSubscribe<MyMessage> {
    final BaseChatFragment fragment;
    final File file;
    final Uri uri;
    final String fileName;

    BaseChatFragment$9(BaseChatFragment fragment, File file, Uri uri, String fileName) {
        this.fragment = fragment;
        this.file = file;
        this.uri = uri;
        this.fileName = fileName;
    }

    public void subscribe(SingleEmitter<MyMessage> emitter) throws Exception {
        try {
            String localMediaId = UUID.randomUUID().toString();
            String suffix = FileUtil.getFileSuffix(this.file.getName());
            // For example, a picked report.pdf becomes <uuid>.pdf, and the same name is stored as
            // the message's local media id.
            localMediaId = localMediaId + "." + suffix;
            // copy the picked file into the channel's attachment folder under a random name
            File targetFile = new File(FilePathUtil.getDownloadAttachFolder() + "/" + this.fragment.mConversation.getChannelId() + "/" + localMediaId);
            FileUtil.copyFile(this.uri, targetFile.getAbsolutePath());
            // A zero-length file counts as a failed copy, so an empty source also ends in an
            // error.
            if (targetFile.exists() && targetFile.length() > 0L) {
                MyMessage message = new MyMessage();
                message.setFileName(this.fileName);
                message.setFileSize(targetFile.length());
                // The conversation's checkbox flag is used up here: it becomes the message's
                // original flag and is reset to false, so it applies to one message only.
                message.setOriginal(this.fragment.mConversation.isCheckBox());
                this.fragment.mConversation.setCheckBox(false);
                message.setNeedFixImage(true);
                message.setLocalMediaId(localMediaId);
                message.setType(ChatType.FILE_CHAT.getValue());
                message.setUser(WeTalkCacheUtil.readUserInfo());
                // The message body is the absolute path of the local copy, not the source Uri.
                message.setMessage(targetFile.getAbsolutePath());
                emitter.onSuccess(message);
            } else {
                // This signals that the copy did not produce a usable file.
                emitter.onError(new FileNotFoundException("s"));
            }
        } catch (Exception e) {
            // Before the error is emitted, the album helper refreshes the image and video entries
            // for the picked file name.
            AlbumNotifyHelper.updateImageFileFromDatabase(AppUtils.getApplication(), this.fileName);
            AlbumNotifyHelper.updateVideoFileFromDatabase(AppUtils.getApplication(), this.fileName);
            e.printStackTrace();
            emitter.onError(e);
        }

    }
}
