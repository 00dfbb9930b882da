/*
 * Submits a complaint against a user or a group, optionally with picture or video attachments
 * uploaded to S3 first. The two commitMix entry points show a progress HUD. With no attachments
 * they send the report at once; otherwise they store the report fields in the presenter and start
 * the uploads. Each upload callback, on success or failure, posts a message to mHandler. mHandler
 * counts these and, once all have arrived, sends the collected URLs through commitReport or
 * commitReportGroup according to complaintType. The caller's history list holds the local paths
 * already uploaded, so a retry skips those files.
 */
package rendatro.cn.presenter;

import android.os.Handler;
import android.os.Message;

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
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.ComplaintCommitActivity;
import rendatro.cn.utils.AuxiliaryUtils;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.widget.ProgressHUD;

public class ComplaintCommitPresenter extends BasePresenter<ComplaintCommitActivity> {
    /**
     * Uploaded file URLs, each followed by a comma; it is kept between calls so a retry can reuse
     * URLs from the earlier attempt.
     */
    private StringBuilder successPics;
    private KProgressHUD progressHUD;
    /**
     * Number of completion messages the handler waits for; hasLoad counts those received, and both
     * are reset to zero once they match.
     */
    private int needLoadCount;
    private int hasLoad;

    /**
     * Report fields saved by the commitMix methods so the handler can send them after the uploads
     * finish; the group path leaves pm and rid as they were, and commitReportGroup does not read
     * them.
     */
    private String cid;
    private int pm;
    private String re; //举报原因
    private String rid; //被举报人id
    private int st;
    private int t;
    /**
     * 1 selects the user report and 2 the group report; any other value sends nothing when uploads
     * complete.
     */
    private int complaintType;


    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds the
     * presenter, and upload callbacks from other threads are funnelled here to be counted.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hasLoad++;
            // Example: with three files the third message triggers the submit; failed uploads also
            // send a message, so the report goes out with only the URLs that succeeded.
            if (hasLoad == needLoadCount) {
                needLoadCount = 0;
                hasLoad = 0;
                String imgs = "";
                if (successPics != null && successPics.length() > 0) {
                    // Drops the trailing comma, so "a,b," becomes "a,b".
                    imgs = successPics.toString().substring(0, successPics.toString().length() - 1);
                }
                // 1-user 2-group
                if (complaintType == 1){
                    commitReport(cid, imgs, pm,re,rid,st,t);
                }else if (complaintType == 2){
                    commitReportGroup(cid, imgs,re,st,t);
                }
            }
        }
    };

    public ComplaintCommitPresenter(ComplaintCommitActivity view) {
        super.view = view;
    }

    /**
     * itemList must be non-null because isEmpty is called on it directly; history is passed on to
     * uploadPics, which adds the paths of files it uploads.
     */
    public void commitMixReport(String cid, List<Item> itemList, int pm, String re, String rid,int st,int t,List<String> history) {
        progressHUD = ProgressHUD.show(view, true);
        // With no attachments the report is sent straight away and no fields are stored.
        if (itemList.isEmpty()) {
            commitReport(cid, "", pm, re,rid,st, t);
        } else {
            complaintType = 1;
            this.cid = cid;
            this.pm = pm;
            this.re= re;
            this.rid = rid;
            this.st = st;
            this.t = t;
            uploadPics( history,itemList);
        }
    }
    public void commitMixReportGroup(String cid, List<Item> itemList, String re,int st,int t,List<String> history) {
        progressHUD = ProgressHUD.show(view, true);
        if (itemList.isEmpty()) {
            commitReportGroup(cid, "", re,st, t);
        } else {
            complaintType = 2;
            this.cid = cid;
            this.re= re;
            this.st = st;
            this.t = t;
            uploadPics( history,itemList);
        }
    }

    /**
     * Sends a user complaint; both outcomes dismiss the HUD set by the commitMix methods before
     * reporting to the view, if it is still attached.
     */
    public void commitReport(String cid, String pictures, int pm, String re, String rid,int st,int t) {
        UserApiFactory.getInstance().complaintUser(cid, pictures, pm,re,rid,st,t)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map result) {
                        progressHUD.dismiss();
                        if (view != null) {
                            view.onLoad(result);
                        }
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        super.onFail(errorMsg);
                        progressHUD.dismiss();
                        if (view != null) {
                            view.onLoadFail(errorMsg);
                        }
                    }
                });
    }
    /**
     * Group counterpart of commitReport; it takes no pm or rid.
     */
    public void commitReportGroup(String cid, String pictures, String re,int st,int t) {
        GroupApiFactory.getInstance().postComplaintGroup(cid, pictures, re,st,t)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map result) {
                        progressHUD.dismiss();
                        if (view != null) {
                            view.onLoad(result);
                        }
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        super.onFail(errorMsg);
                        progressHUD.dismiss();
                        if (view != null) {
                            view.onLoadFail(errorMsg);
                        }
                    }
                });
    }

    /**
     * Checks every attachment's size before uploading any of them: a single oversized image or
     * video shows a toast, hides the HUD and ends the submission, so nothing is uploaded or sent.
     */
    public void uploadPics(List<String> history, List<Item> listItemArrayList) {
        if (listItemArrayList != null && !listItemArrayList.isEmpty()) {
            List<Item> pics = new ArrayList<>();
            // Works on a copy so that removing already-uploaded items leaves the caller's list
            // unchanged.
            pics.addAll(listItemArrayList);
            for (Iterator<Item> iter = pics.iterator(); iter.hasNext(); ) {
                Item item = iter.next();
                if (item.isImage()) {
                    if (AuxiliaryUtils.imageLimit(item.size)) {
                        ToastUtils.show(view.getString(R.string.tips_limit_pic_size));
                        if (progressHUD.isShowing()) {
                            progressHUD.dismiss();
                        }
                        return;
                    }
                } else {
                    if (AuxiliaryUtils.videoLimit(item.size)) {
                        ToastUtils.show(view.getString(R.string.tips_limit_video_size));
                        if (progressHUD.isShowing()) {
                            progressHUD.dismiss();
                        }
                        return;
                    }
                }

                // Items whose local path is in history were uploaded on an earlier attempt; they
                // still pass the size check but are not uploaded again.
                if(history.contains( FileUtil.getFilePathFromURI(item.uri))){
                    iter.remove();
                }
            }

            // On a retry the URLs of files already uploaded are kept.
            if (successPics == null) {
                successPics = new StringBuilder();
            } else if (history.isEmpty()) {
                successPics.delete(0, successPics.length());
            }
            // Set before any upload starts so that early callbacks compare against the full total.
            needLoadCount = pics.size();
            if (needLoadCount == 0) {
                // Nothing left to upload, so the handler gets no messages; send the report now
                // with the URLs kept from the earlier attempt.
                String imgs = successPics.length() > 0 ? successPics.substring(0, successPics.length() - 1) : "";
                if (complaintType == 1){
                    commitReport(cid, imgs, pm,re,rid,st,t);
                }else if (complaintType == 2){
                    commitReportGroup(cid, imgs,re,st,t);
                }
                return;
            }

            // Every file in this batch is uploaded under the same S3 path.
            String key = S3UploadManager.getInstance().getComplaintS3Path();

            for (int i = 0; i < pics.size(); i++) {
                String path = FileUtil.getFilePathFromURI(pics.get(i).uri);
                int dot = path.lastIndexOf(".");
                // Keeps the extension, e.g. "/x/pic.jpg" gives ".jpg"; a path with no dot gives
                // none.
                String ext = dot >= 0 ? path.substring(dot) : "";
                // A random name keeps files from colliding in the local report folder and on S3.
                String fileName = UUID.randomUUID().toString() + ext;
                String local = FilePathUtil.getDownloadPictureFolder() + "/report/" + fileName;
                try {
                    // The content is copied to a local file because the upload call takes a File.
                    FileUtil.copyFile(pics.get(i).uri, local);
                    int finalI = i;
                    S3UploadManager.getInstance().s3UploadFile(fileName, key, new File(local), new MyResultListener<StorageUploadFileResult>() {

                        @Override
                        public void onResult(StorageUploadFileResult result) {
                            // Records the local path so a retry skips this file.
                            history.add( FileUtil.getFilePathFromURI(pics.get(finalI).uri));
                            String url = GetFileUrlUtil.getFileUrl(result.getKey());
                            successPics.append(url).append(",");
                            mHandler.sendEmptyMessage(1);
                        }

                        @Override
                        public void onError(StorageException error) {
                            // A failure still counts toward completion, so the report is sent
                            // without this file's URL.
                            mHandler.sendEmptyMessage(1);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy is counted the same way, so the handler still reaches its
                    // total.
                    mHandler.sendEmptyMessage(1);
                }
            }
        }
    }
}
