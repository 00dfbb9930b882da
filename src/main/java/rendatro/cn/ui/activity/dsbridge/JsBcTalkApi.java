/*
 * Exposes public methods marked @JavascriptInterface to JavaScript in a WebView. Each either opens
 * a native screen from the held BaseActivity or hands a value back. Screen-opening methods wrap
 * their Intent work in runOnUiThread, while sharePhoto decodes and writes its image on the calling
 * thread before starting the moment editor. Values come back in two ways: syn returns directly,
 * while getToken, getUserId and asyn pass their result to a CompletionHandler. ChatList also
 * routes the contact picker's result through a callback that opens a chat.
 */
package rendatro.cn.ui.activity.dsbridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.webkit.JavascriptInterface;

import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.ui.activity.CreatePrivateChatActivity;
import rendatro.cn.ui.activity.NearbyActivity;
import rendatro.cn.ui.activity.RecallActivity;
import rendatro.cn.ui.activity.moment.CreateMomentActivity;
import rendatro.cn.ui.activity.moment.MomentActivity;
import rendatro.cn.utils.AnalysisEvent;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

import org.json.JSONException;

public class JsBcTalkApi {
    /**
     * The one activity used as the context for every Intent, for runOnUiThread and for the
     * transition animations; it is set once in the constructor.
     */
    private BaseActivity mActivity;

    public JsBcTalkApi(BaseActivity activity) {
        this.mActivity = activity;
    }

    @JavascriptInterface
    public void nearPeople(Object object) throws JSONException {
        // Methods marked @JavascriptInterface are invoked on a WebView background thread, so the
        // screen change is posted to the UI thread; the argument is never read.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The analytics event is logged inside the same UI-thread task, just before
                // navigating.
                AnalysisEvent.post(mActivity, "near_taricon_btn");
                Intent intent = new Intent(mActivity, NearbyActivity.class);
                mActivity.startActivityWithAnim(intent);
            }
        });
    }

    @JavascriptInterface
    public void sharePhoto(Object object) throws JSONException {
        try {
            // The JS argument must be a base64 image String; a non-String argument fails this cast
            // and falls into the catch below, so nothing opens.
            String base64 = (String) object;
            Bitmap bitmap = ImageUtil.base64ToBitmap(base64);

            // The decoded bitmap is written to a fresh temp file with an IMG_ prefix and .jpg
            // suffix, so the editor receives a file path instead of raw bytes.
            String filePath = FileUtil.createFile(FilePathUtil.getTempFolder(), "IMG_", ".jpg").getAbsolutePath();
            ImageUtil.BitmapToFile(bitmap, filePath);

            // The editor takes a list of paths under AttachmentInfos, here holding only the one
            // decoded image, with AttachmentInfosType set to 1.
            ArrayList<String> photoPaths = new ArrayList<>();
            photoPaths.add(filePath);

            Intent intent = new Intent();
            intent.setClass(mActivity, CreateMomentActivity.class);
            // The from extra carries the simple class name "JsBcTalkApi"; sendMoment sets the same
            // tag.
            intent.putExtra("from", JsBcTalkApi.class.getSimpleName());
            intent.putExtra("AttachmentInfos", photoPaths);
            intent.putExtra("AttachmentInfosType", 1);
            mActivity.startActivityWithVerticalAnim(intent);

        } catch (Exception e) {
            // Any failure in casting, writing or starting the activity is only printed, and
            // JavaScript gets no error back.
            e.printStackTrace();
        }
    }

    /**
     * 获取用户token
     */
    @JavascriptInterface
    public void getToken(Object o, CompletionHandler handler) {
        // Replies through the handler with a one-entry map keyed token, holding the value
        // WeTalkCacheUtil currently caches.
        Map<String, String> result = new HashMap<>();
        result.put("token", WeTalkCacheUtil.getToken());
        handler.complete(result);
    }

    /**
     * 获取用户userId
     */
    @JavascriptInterface
    public void getUserId(Object o, CompletionHandler handler) {
        // Same pattern as getToken, with a one-entry map keyed userId taken from readPersonID.
        Map<String, String> result = new HashMap<>();
        result.put("userId", WeTalkCacheUtil.readPersonID());
        handler.complete(result);
    }

    /**
     * 传入JSON打开RecallActivity
     */
    @JavascriptInterface
    public void userCallback(Object argsJson) throws JSONException {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(mActivity, RecallActivity.class);
                // The raw JSON string from JavaScript is forwarded unparsed under share_json;
                // interpreting it is left to RecallActivity.
                intent.putExtra("share_json", (String)argsJson);
                mActivity.startActivityWithVerticalAnim(intent);
            }
        });
    }

    /**
     * 用来同步调用，并同步返回
     */
    public @JavascriptInterface
    Object syn(Object msg) throws JSONException {
        // Echoes the argument unchanged as the synchronous return value.
        return msg;
    }

    /**
     * 用来异步调用，并把异步结果传入回调
     */
    public @JavascriptInterface
    void asyn(Object args, CompletionHandler handler) {
        // Completes at once with the same argument, so the asynchronous path returns exactly what
        // was sent.
        handler.complete(args);
    }

    @JavascriptInterface
    public void ChatList(Object object) throws JSONException {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(mActivity, CreatePrivateChatActivity.class);
                intent.putExtra("is_create_private_chat", false);
                // The picker is started with request code 110, and its result comes back through
                // the callback object below instead of onActivityResult.
                OnActivityForResultUtils.startActivityForResult(mActivity, 110, intent, new SimpleOnActivityForResultCallback() {
                    @Override
                    public void success(Integer requestCode, Intent data) {
                        // The chat opens only when the callback's first argument equals
                        // Activity.RESULT_OK; any other value drops the picker's result.
                        if (Activity.RESULT_OK == requestCode) {
                            //创建聊天界面
                            ContentBean contentBean = (ContentBean) data.getSerializableExtra("selected_contact");
                            Intent chatIntent = new Intent();
                            // START_WAY true is put on a fresh Intent, which AppRouterUtil then
                            // uses to open the chat for that contact.
                            chatIntent.putExtra("START_WAY", true);
                            AppRouterUtil.toChatActivity(mActivity, chatIntent, contentBean);
                        }
                    }
                });
            }
        });
    }

    private void requestContacts(Object object) {
    }

    private void showUserDataDialog(Object object) {
        final AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
                .setCancelable(false)
                .setMessage(R.string.contact_user_tips)
                .setPositiveButton(mActivity.getText(R.string.permission_remind_page_line_agree), (di, i) -> requestContacts(object))
                .setNegativeButton(mActivity.getString(R.string.video_refuse), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        di.dismiss();
                    }
                })
                .create();
        alertDialog.setOnShowListener(di -> alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY));
        alertDialog.show();
    }

    @JavascriptInterface
    public void sendMoment(Object object) throws JSONException {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens the moment editor with only the from tag and no attachments, unlike
                // sharePhoto, which also passes an image path.
                Intent intent = new Intent();
                intent.setClass(mActivity, CreateMomentActivity.class);
                intent.putExtra("from", JsBcTalkApi.class.getSimpleName());
                mActivity.startActivityWithVerticalAnim(intent);
            }
        });
    }

    @JavascriptInterface
    public void momentLike(Object object) throws JSONException {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // momentLike and momentLeaveWord open MomentActivity identically; neither passes
                // anything from its argument.
                Intent intent = new Intent(mActivity, MomentActivity.class);
                mActivity.startActivityWithAnim(intent);
            }
        });
    }

    @JavascriptInterface
    public void momentLeaveWord(Object object) throws JSONException {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mActivity, MomentActivity.class);
                mActivity.startActivityWithAnim(intent);
            }
        });
    }

    @JavascriptInterface
    public void inviteFriend(Object object) throws JSONException {
    }

}
