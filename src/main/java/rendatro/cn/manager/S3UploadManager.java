/*
 * Uploads files to an OSS bucket and downloads files from it with resume support. Progress and
 * results go through MyResultListener, wrapped in Amplify storage result types, and the class also
 * builds the object key prefixes the app uses for each kind of content. Bucket, endpoint and key
 * pair come from the local cache or, when nothing is cached, from a server call, and only then is
 * the OSS client created. Until the client exists, every transfer fails at once and triggers
 * another fetch. Success and failure are posted to the main thread, while progress is reported on
 * the client's callback thread. The most recent async task is kept so the cancel methods can stop
 * it.
 */
package rendatro.cn.manager;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.HmacSHA1Signature;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.ResumableDownloadRequest;
import com.alibaba.sdk.android.oss.model.ResumableDownloadResult;
import com.amplifyframework.storage.StorageException;
import com.amplifyframework.storage.result.StorageDownloadFileResult;
import com.amplifyframework.storage.result.StorageUploadFileResult;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;

import java.io.File;

import rendatro.cn.config.AppConfig;
import rendatro.cn.helper.SessionHelper;
import rendatro.cn.manager.s3.BatchUploadTask;
import rendatro.cn.manager.s3.MyResultListener;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.OssBean;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.WeTalkCacheUtil;

public class S3UploadManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile S3UploadManager sInstance;

    /**
     * Holds only the latest upload or download; starting another overwrites it, so cancelling
     * stops only that last task.
     */
    private OSSAsyncTask task;
    private OSS mOss;
    /**
     * These stay empty until getOssInfo fills them from the cache or the server.
     */
    private String mBucket = "";
    private String endpoint = "";
    private String AccessKeyId = "";
    private String AccessKeySecret = "";

    public static S3UploadManager getInstance() {
        if (sInstance == null) {
            synchronized (S3UploadManager.class) {
                if (sInstance == null) {
                    sInstance = new S3UploadManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The constructor is public, so instances can be made outside getInstance; each one loads the
     * OSS settings on construction.
     */
    public S3UploadManager() {
        getOssInfo();
    }

    private void getOssInfo() {
        // Cached settings are used as they are; the server is asked only when nothing is cached.
        OssBean ossBean = WeTalkCacheUtil.readOssInfo();
        if (ossBean != null) {
            mBucket = ossBean.getBucket();
            endpoint = ossBean.getEndpoint();
            AccessKeyId = ossBean.getAccessKeyID();
            AccessKeySecret = ossBean.getAccessKeySecret();
            initOss();
        } else {
            UserApiFactory.getInstance().getOssKey()
                    .compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(new ResponseSubscriber<CommonResult<OssBean>>() {
                        @Override
                        protected void onSuccess(CommonResult<OssBean> result) {
                            if (result.getData() != null) {
                                // Fetched settings are cached first, so later instances skip the
                                // network call. A response without data leaves mOss null.
                                WeTalkCacheUtil.keepOssInfo(result.getData());
                                mBucket = result.getData().getBucket();
                                endpoint = result.getData().getEndpoint();
                                AccessKeyId = result.getData().getAccessKeyID();
                                AccessKeySecret = result.getData().getAccessKeySecret();
                                initOss();
                            }
                        }

                        @Override
                        protected void onFail(String message) {

                        }
                    });
        }
    }

    private void initOss() {
        // Requests are signed on the device: the content is HMAC-SHA1 hashed with AccessKeySecret,
        // trimmed, and returned as "OSS <AccessKeyId>:<signature>". A hashing failure is rethrown
        // as IllegalStateException inside the client.
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {

            @Override
            public String signContent(String content) {
                // 用本地保存的 AccessKeySecret 计算签名，并拼接上 AccessKeyId 返回
                String signature = null;
                try {
                    signature = new HmacSHA1Signature().computeSignature(AccessKeySecret, content).trim();
                } catch (Exception e) {
                    throw new IllegalStateException("Compute signature failed!", e);
                }
                return "OSS " + AccessKeyId + ":" + signature;
            }

        };
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试2次
        // The client is built with the application context, so it holds no Activity.
        mOss = new OSSClient(AppUtils.getApplication(), endpoint, credentialProvider, conf);
    }

    //s3上传
    public void s3UploadFile(final String key, String s3path, File sampleFile, MyResultListener<StorageUploadFileResult> listener) {
        // Without a client, the listener gets an error at once and the caller has to retry later.
        // The listener is called here without a null check, so it must be non-null.
        if (mOss == null) {
            listener.onError(new StorageException("", ""));
            getOssInfo();
            return;
        }
        // The object key is s3path + "/" + key. For example, s3path "others/feedback/42" and key
        // "a.jpg" give "others/feedback/42/a.jpg". The local file is read from its absolute path.
        PutObjectRequest put = new PutObjectRequest(mBucket, s3path + "/" + key, sampleFile.getAbsolutePath());
        put.setCRC64(OSSRequest.CRC64Config.YES); //开启crc校验
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress is a whole percentage computed in long before the cast. For example,
                // 512 of 2048 bytes gives 100*512/2048 = 25.
                int progress = (int) (100 * currentSize / totalSize);
                if (listener != null) {
                    listener.onProgressChanged(currentSize, totalSize, progress);
                }
            }
        });
        task = mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The returned URL is the configured file server base joined directly to the
                // object key, with no separator added here.
                String url = AppConfig.fileServerUrl + request.getObjectKey();
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (listener != null)
                        listener.onResult(StorageUploadFileResult.fromKey(url));
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // The client and service exceptions are not passed on; the listener gets a
                // StorageException with empty message fields.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (listener != null)
                        listener.onError(new StorageException("", ""));
                });
            }
        });
    }

    /*批量上传文件*/
    public void batchUpload(BatchUploadTask batchUploadTask) {
        // An empty batch returns without touching any task.
        if (batchUploadTask.isChildTaskEmpty()) {
            return;
        }
        for (BatchUploadTask.UploadTask uploadTask : batchUploadTask.getList()) {
            // Each child is marked with state 1 before it starts. The uploads run side by side, up
            // to the five concurrent requests the client allows, and each start replaces task.
            uploadTask.setState(1);
            S3UploadManager.getInstance().s3UploadFile(uploadTask.getKey(), uploadTask.getS3path(), uploadTask.getSampleFile(), uploadTask.getCallback());
        }
    }

    /**
     * 断点续传下载文件
     */
    public S3UploadManager s3DownloadFile(String key, File sampleFile, MyResultListener<StorageDownloadFileResult> listener) {
        // Handles a missing client the same way as s3UploadFile; this instance is still returned
        // so calls can chain.
        if (mOss == null) {
            listener.onError(new StorageException("", ""));
            getOssInfo();
            return this;
        }
        // A missing target file is created together with the checkpoint folder; an existing file
        // is left in place.
        if (!sampleFile.exists()) {
            FileUtil.createFile(sampleFile.getParent(), sampleFile.getName());
            FileUtil.createFolder(FilePathUtil.getTempFolder() + "/collection/oss");
        }
        ResumableDownloadRequest resumableDownloadRequest =
                new ResumableDownloadRequest(mBucket, key, sampleFile.getAbsolutePath());
        // 分片大小与断点记录位置
        resumableDownloadRequest.setPartSize(1 * 256 * 1024);
        // Checkpoints let an interrupted download resume from the last finished part instead of
        // restarting. They are written under the temp folder's collection/oss directory.
        resumableDownloadRequest.setEnableCheckPoint(true);
        resumableDownloadRequest.setCheckPointFilePath(FilePathUtil.getTempFolder() + "/collection/oss");
        resumableDownloadRequest
                .setProgressListener(
                        (OSSProgressCallback<ResumableDownloadRequest>)
                                (request, currentSize, totalSize) -> {
                                    // Uses the same percentage formula as uploads.
                                    int progress = (int) (100 * currentSize / totalSize);
                                    if (listener != null) {
                                        listener.onProgressChanged(currentSize, totalSize, progress);
                                    }
                                });
        task =
                mOss.asyncResumableDownload(
                        resumableDownloadRequest,
                        new OSSCompletedCallback<ResumableDownloadRequest, ResumableDownloadResult>() {
                            @Override
                            public void onSuccess(ResumableDownloadRequest request, ResumableDownloadResult result) {
                                // The result wraps the same local file that was passed in, which
                                // now holds the downloaded object.
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    if (listener != null)
                                        listener.onResult(StorageDownloadFileResult.fromFile(sampleFile));
                                });
                            }

                            @Override
                            public void onFailure(
                                    ResumableDownloadRequest request,
                                    ClientException clientExcepion,
                                    ServiceException serviceException) {
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    if (listener != null)
                                        listener.onError(new StorageException("", ""));
                                });
                            }
                        });
        return this;
    }

    /**
     * cancel, cancelUpload and onDestroy do the same thing: they cancel the latest task unless it
     * is already cancelled.
     */
    public void cancel() {
        if (task != null && !task.isCanceled()) {
            task.cancel();
        }
    }

    public void cancelUpload() {
        if (null != task && !task.isCanceled()) {
            task.cancel();
        }
    }

    //区分类型
    public String getTransferKey(MyMessage message, String userId, String name) {
        // Builds the full key for a chat attachment: the message path, then "/" and the file name.
        return getMessageS3Path(message, userId) + "/" + name;
    }

    //获取上传所需要的路径 区分频道的类型
    public String getMessageS3Path(MyMessage message, String userId) {
        // Type folders start with "/" so they append straight onto the channel or user segment.
        // Types other than image, video, audio and file add nothing.
        String path = "";
        if (message.getType() == ChatType.IMAGE_CHAT.getValue()) {//如果是图片
            path = "/image";
        } else if (message.getType() == ChatType.VIDEO_CHAT.getValue()) {//视频
            path = "/video";
        } else if (message.getType() == ChatType.AUDIO_CHAT.getValue()) {//音频
            path = "/audio";
        } else if (message.getType() == ChatType.FILE_CHAT.getValue()) {//文件
            path = "/file";
        }
        String channelId = message.getChannelId();
        // Example: an image in channel "c1" sent by user "u9" maps to
        // "chatFile/channels/c1/users/u9/image", or to "collect/c1/image" when the channel is a
        // collection. The collection form does not use the user id.
        if (SessionHelper.isCollect(channelId)) {
            return "collect/" + channelId + path;
        } else {
            return "chatFile/channels/" + channelId + "/users/" + userId + path;
        }
    }

    //反馈路径
    public String getFeedbackS3Path() {
        // Per-user prefixes end with the id read from the cache, for example "others/feedback/42".
        return "others/feedback/" + WeTalkCacheUtil.readPersonID();
    }

    //群认证
    public String getGroupCerS3Path() {
        return "others/groupCer/" + WeTalkCacheUtil.readPersonID();
    }

    //投诉
    public String getComplaintS3Path() {
        return "others/report/" + WeTalkCacheUtil.readPersonID();
    }

    //圈子
    public String getMomentS3Path() {
        return "others/moment/" + WeTalkCacheUtil.readPersonID();
    }

    //圈子
    public String getMomentCardS3Path() {
        // A fixed prefix with no user id.
        return "moment";
    }

    //群头像
    public String getGroupAvatarS3Path() {
        // Group and user avatars share the same "userPhoto" prefix.
        return "userPhoto";
    }

    public void onDestroy() {
        if (null != task && !task.isCanceled()) {
            task.cancel();
        }
    }

    //用户头像
    public String getUserAvatarS3Path() {
        return "userPhoto";
    }
}
