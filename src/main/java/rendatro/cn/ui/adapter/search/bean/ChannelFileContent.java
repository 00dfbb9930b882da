/*
 * Wraps a file message for channel file search results and derives each display value from it on
 * demand. It gives an icon resource from the file name's type, the formatted size, the sender's
 * display name for the message's channel, and a month-day send date.
 */
package rendatro.cn.ui.adapter.search.bean;

import android.text.TextUtils;

import com.belvelor.framework.utils.FileMsgTypeUtil;
import com.belvelor.framework.utils.FileSizeUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

import rendatro.cn.R;
import rendatro.cn.model.bean.im.MyMessage;

public class ChannelFileContent {
    /**
     * One formatter is shared by all instances; the pattern MM-dd renders March 5 as 03-05, with
     * no year.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd", Locale.US);
    private String fileName;
    private String fileSize;
    private String sendDate;
    private String senderName;
    private int fileIconResId;
    private MyMessage myMessage;

    public ChannelFileContent( MyMessage myMessage) {

        this.myMessage = myMessage;
    }

    public int getFileIconResId() {
        // An empty or null file name skips type detection and returns the unknown-file icon.
        if (TextUtils.isEmpty(myMessage.getFileNames())) {
            return R.drawable.chat_file_unknown;
        }
        // FileMsgTypeUtil maps the name to a type code; codes 1 to 8 pick a specific icon, and any
        // other code falls back to the unknown icon.
        int fileMsgType = FileMsgTypeUtil.getFileMsgType(myMessage.getFileNames() );
        int result;
        switch (fileMsgType) {
            // EXCEL
            case 1:
                result = R.drawable.chat_file_excel;
                break;
            // PPT
            case 2:
                result = R.drawable.chat_file_ppt;
                break;
            // WORD
            case 3:
                result = R.drawable.chat_file_word;
                break;
            // TXT
            case 4:
                result = R.drawable.chat_file_txt;
                break;
            // PDF
            case 5:
                result = R.drawable.chat_file_pdf;
                break;
            // PICTURE
            case 6:
                result = R.drawable.chat_file_pic;
                break;
            // MUSIC
            case 7:
                result = R.drawable.chat_file_music;
                break;
            // 视频
            case 8:
                result = R.drawable.chat_file_voideo;
                break;
            default:
                result = R.drawable.chat_file_unknown;
                break;
        }
        return result;
    }

    public String getFileName() {
        return myMessage.getFileNames();
    }

    public String getFileSize() {
        // Formats the raw size from the message each time it is called.
        return FileSizeUtil.formatFileSize(myMessage.getFileSize());
    }

    public String getSenderName() {
        // Passes the channel id so the sender's name is resolved for that channel.
        return myMessage.getFromUser().getDisplayName(myMessage.getChannelId());
    }

    public String getSendDate() {
        return simpleDateFormat.format(myMessage.getCreatedAt());
    }

    public MyMessage getMyMessage() {
        return myMessage;
    }
}
