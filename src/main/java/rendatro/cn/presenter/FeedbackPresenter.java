/*
 * Submits user feedback made of text plus optional images or videos. Media files are size-checked,
 * copied under a UUID name into the download folder, and uploaded to S3. Each finished upload adds
 * its public URL to a comma-joined buffer. Every upload outcome, whether success, S3 error or copy
 * failure, posts a message to a Handler that counts completions. When the count reaches the number
 * started, the handler sends the feedback with the collected URLs. The fields hold the shared
 * batch state across these calls, and the caller's finishUpload list lets a retry skip files that
 * were already uploaded.
 */
package rendatro.cn.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.amplifyframework.storage.StorageException;
import com.amplifyframework.storage.result.StorageUploadFileResult;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.ToastUtils;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rendatro.cn.R;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.manager.S3UploadManager;
import rendatro.cn.manager.s3.MyResultListener;
import rendatro.cn.model.api.setting.SettingApiFactory;
import rendatro.cn.network.ParamsUtil;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.FeedbackActivity;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.widget.ProgressHUD;

public class FeedbackPresenter extends BasePresenter<FeedbackActivity> {

    public FeedbackPresenter(FeedbackActivity loadCallBack) {
        this.view = loadCallBack;
    }

    /**
     * needLoadCount holds the number of uploads started in the current batch. successPics collects
     * their URLs, each followed by a comma. needFBUserID and FBContent keep the submission's text
     * until the handler fires.
     */
    private int needLoadCount;
    private KProgressHUD progressHUD;
    private StringBuilder successPics;
    private String needFBUserID;
    private String FBContent;


    /**
     * With no media the text is submitted directly; otherwise it goes out only after the uploads
     * finish.
     */
    public void commitMixFeedback(String FBUserID, String FBContent, List<Item> picUris, List<String> finishUpload) {
        progressHUD = ProgressHUD.show(view, true);
        if (picUris == null || picUris.isEmpty()) {
            progressHUD.show();
            commitTextFeedback(FBUserID, FBContent);
        } else {
            progressHUD.show();
            uploadPics(finishUpload, picUris, FBUserID, FBContent);
        }
    }

    public void commitTextFeedback(String FBUserID, String FBContent) {
        ParamsUtil.getDefaltParams().put("feedbackContent", FBContent);
        String FBPics = "";
        // A null or empty buffer gives an empty picture string. Otherwise the trailing comma is
        // cut off, so "u1,u2," becomes "u1,u2".
        if (!TextUtils.isEmpty(successPics)) {
            FBPics = successPics.toString().substring(0, successPics.toString().length() - 1);
        }
        SettingApiFactory.getInstance().commitFeedback(FBUserID, FBContent, FBPics)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        progressHUD.dismiss();
                        // The stored user id and content are cleared after both success and
                        // failure.
                        needFBUserID = "";
                        FeedbackPresenter.this.FBContent = "";
                        if (view != null) {
                            view.onLoad(map);
                        }
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        progressHUD.dismiss();
                        needFBUserID = "";
                        FeedbackPresenter.this.FBContent = "";
                        super.onFail(errorMsg);
                        if (view != null) {
                            view.onLoadFail("");
                        }
                    }
                });
    }

    /**
     * Counts finished uploads in the current batch; only the handler changes it.
     */
    private int hasLoad;

    public void uploadPics(List<String> finishUpload, List<Item> picUris, String FBUserID, String FBContent) {
        if (picUris != null && !picUris.isEmpty()) {
            final List<Item> uris = new ArrayList<>();
            uris.addAll(picUris);

            Iterator<Item> it = uris.iterator();
            while (it.hasNext()) {
                Item uri = it.next();
                if (uri.isVideo()) {
                    // The size is truncated to whole megabytes, so a 100.9 MB video passes and a
                    // 101 MB one is rejected. Any file over its limit aborts the whole submission
                    // before anything is uploaded.
                    long size_M = (long) (uri.size / 1024d / 1024d);
                    if (size_M > 100) {
                        ToastUtils.show(view.getString(R.string.tips_limit_video_size));
                        if (progressHUD.isShowing()) {
                            progressHUD.dismiss();
                        }
                        return;
                    }
                } else if (uri.isImage()) {
                    long size_M = (long) (uri.size / 1024d / 1024d);
                    if (size_M > 15) {
                        ToastUtils.show(view.getString(R.string.tips_limit_pic_size));
                        if (progressHUD.isShowing()) {
                            progressHUD.dismiss();
                        }
                        return;
                    }
                }

                // Files are matched to earlier uploads by path, so finishUpload must not be null
                // here. Matching files are dropped from this batch.
                String ImPath = FileUtil.getFilePathFromURI(uri.uri);
                if (finishUpload.contains(ImPath)) {
                    it.remove();
                }
            }

            // Clears the URLs from a previous submission. On a retry the URLs of files already
            // uploaded are kept.
            if (successPics == null) {
                successPics = new StringBuilder();
            } else if (finishUpload.isEmpty()) {
                successPics.delete(0, successPics.length());
            }
            // This must be set before any upload starts, because the handler compares hasLoad
            // against it.
            needLoadCount = uris.size();
            needFBUserID = FBUserID;
            this.FBContent = FBContent;
            // When every file was already uploaded, the loop below runs zero times and the text
            // with the kept URLs is sent at once.
            if (needLoadCount == 0) {
                commitTextFeedback(FBUserID, FBContent);
            }
            String path = S3UploadManager.getInstance().getFeedbackS3Path();
            for (int i = 0; i < uris.size(); i++) {
                String filePath = FileUtil.getFilePathFromURI(uris.get(i).uri);
                // The extension keeps its dot, so a path ending in ".jpg" gives ".jpg".
                String substring = filePath.substring(filePath.lastIndexOf("."));
                String uuidStr = UUID.randomUUID().toString();
                String fileName = uuidStr + substring;// 文件名加后缀

                // The file is copied under its UUID name and the copy is what gets uploaded.
                String to = FilePathUtil.getDownloadPictureFolder() + "/feedback/" + fileName;// 存放后文件名路径
                try {
                    FileUtil.copyFile(uris.get(i).uri, to);
                    int finalI = i;
                    S3UploadManager.getInstance().s3UploadFile(fileName, path, new File(to), new MyResultListener<StorageUploadFileResult>() {
                        @Override
                        public void onResult(StorageUploadFileResult result) {
                            //记录已经上传完成的图片
                            finishUpload.add(FileUtil.getFilePathFromURI(uris.get(finalI).uri));
                            // The S3 object key is turned into a URL and stored with a trailing
                            // comma that commitTextFeedback strips.
                            String objectKey = result.getKey();
                            String picUrl = GetFileUrlUtil.getFileUrl(objectKey);
                            successPics.append(picUrl).append(",");

                            mHandler.sendEmptyMessage(1);
                        }

                        @Override
                        public void onError(StorageException error) {
                            // Failed uploads still count toward completion, so the feedback is
                            // sent with only the URLs that succeeded. For example, three uploads
                            // with one failure send two URLs.
                            mHandler.sendEmptyMessage(1);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.show(view.getString(R.string.load_fail));
                    if (progressHUD != null) {
                        progressHUD.dismiss();
                    }
                    // A copy failure also counts as done so the batch can still reach its target.
                    mHandler.sendEmptyMessage(1);
                }
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter, so all
     * completion counting runs on that one thread, whichever thread the upload callbacks arrive
     * on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hasLoad++;
            // Both counters are reset before submitting, so the next batch starts from zero.
            if (hasLoad == needLoadCount) {
                needLoadCount = 0;
                hasLoad = 0;
                commitTextFeedback(needFBUserID, FBContent);
            }
        }
    };
}
