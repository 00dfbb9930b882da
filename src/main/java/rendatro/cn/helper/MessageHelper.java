/*
 * Encrypts and decrypts chat text with AES-CBC, keyed per channel, and getMsgSecretKey supplies
 * the key for both directions. The MyMessage overload decrypts a received message in place, field
 * by field, including inside its JSON altInfo. It also swaps the "[@*]" placeholder for the
 * localized "all" string in message, addedMessage and altInfo's addedMessage.
 */
package rendatro.cn.helper;

import com.belvelor.framework.utils.AesCBCUtil;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.Base64Util;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.imui.commons.models.AltInfo;

import rendatro.cn.R;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.utils.WeTalkCacheUtil;

public class MessageHelper {

    public static String getMsgSecretKey(String channelId) {
        String key = WeTalkCacheUtil.getMsgSecretKey(channelId);
        // With no cached key, the channel ID itself is the key.
        if (key != null) {
            return key;
        }
        return channelId;
    }

    public static String encryptMsg(String msg, String channelId) {
        // Blank input gives an empty string; otherwise the text is trimmed before encryption.
        if (StringUtils.isBlank(msg)) {
            return "";
        }
        String secretKey = getMsgSecretKey(channelId);
        return AesCBCUtil.encrypt(msg.trim(), secretKey);
    }

    public static String decryptMsg(String msg, String channelId) {
        // Only text that looks like Base64 is decrypted; anything else is taken as plain text and
        // returned unchanged.
        if (Base64Util.isBase64(msg)) {
            String secretKey = getMsgSecretKey(channelId);
            return AesCBCUtil.decrypt(msg.trim(), secretKey);
        } else {
            return msg;
        }
    }

    public static void decryptMsg(MyMessage message) {
        //解密addedMessage字段
        String addedMessage = message.getAddedMessage();
        if (StringUtils.isNotBlank(addedMessage)) {
            addedMessage = decryptMsg(addedMessage, message.getChannelId());
            //艾特所有解密转换
            addedMessage = addedMessage.replace("[@*]", AppUtils.getApplication().getString(R.string.all));
            message.setAddedMessage(addedMessage);
        }

        //解密altMessage字段
        String altMessage = message.getAltMessage();
        if (StringUtils.isNotBlank(altMessage)) {
            altMessage = decryptMsg(altMessage, message.getChannelId());
            message.setAltMessage(altMessage);
        }

        //解密altInfo字段
        String altInfoStr = message.getAltInfo();
        if (StringUtils.isNotBlank(altInfoStr)) {
            AltInfo altInfo = JSONUtil.toBean(altInfoStr, AltInfo.class);
            if (altInfo != null) {
                boolean needUpdate = false;
                // The altInfo fields use the channel ID stored inside altInfo, which may differ
                // from the message's own.
                String channelId = altInfo.getChannelId();
                String msgStr = altInfo.getMessage();
                if (StringUtils.isNotBlank(msgStr)) {
                    altInfo.setMessage(decryptMsg(msgStr, channelId));
                    needUpdate = true;
                }

                String altMsgStr = altInfo.getAltMessage();
                if (StringUtils.isNotBlank(altMsgStr)) {
                    altInfo.setAltMessage(decryptMsg(altMsgStr, channelId));
                    needUpdate = true;
                }

                String addedMsgStr = altInfo.getAddedMessage();
                if (StringUtils.isNotBlank(addedMsgStr)) {
                    addedMsgStr = decryptMsg(addedMsgStr, channelId);
                    addedMsgStr =
                            addedMsgStr.replace("[@*]", AppUtils.getApplication().getString(R.string.all));
                    altInfo.setAddedMessage(addedMsgStr);
                    needUpdate = true;
                }

                // The JSON is rewritten only when at least one inner field went through
                // decryptMsg.
                if (needUpdate) {
                    message.setAltInfo(JSONUtil.toJson(altInfo));
                }
            }
        }

        //解密msg字段
        String msg = message.getMessage();
        // The main text also gets the placeholder swap, which altMessage does not.
        if (StringUtils.isNotBlank(msg)) {
            msg = decryptMsg(msg, message.getChannelId());
            msg = msg.replace("[@*]",
                    AppUtils.getApplication().getString(R.string.all));
            message.setMessage(msg);
        }
    }
}
