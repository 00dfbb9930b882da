/*
 * Publishes a new moment in the background: prepares any attachment files, uploads them to S3,
 * then posts the moment to the moment API, reporting progress through MomentTaskEvent messages on
 * RxBus. The singleton manager keeps one current MomentCreatTask; posting a new moment flags the
 * previous one as given up so its later callbacks post no events. A task runs started, then a
 * location fix when a retry lacks coordinates, then HandleRawExtraFile for types other than 1, the
 * batch upload, createMoment and finished, with failures jumping to finished(false).
 */
package rendatro.cn.manager;

import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.CompressUtil;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.ImageUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rendatro.cn.base.GlobalApplication;
import rendatro.cn.event.model.MomentTaskEvent;
import rendatro.cn.manager.s3.BatchUploadTask;
import rendatro.cn.model.api.moment.MomentApiFactory;
import rendatro.cn.model.bean.moment.NewMoment;
import rendatro.cn.network.RFNetUtil;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.GetFileUrlUtil;

public class MomentCreateManager {

    /**
     * Created on the first getInstance call with double-checked locking.
     */
    private static MomentCreateManager sInstance;
    /**
     * The current or most recent task; it stays set after finishing so retryPostMoment can rerun
     * it.
     */
    private MomentCreatTask momentCreatTask;

    public static MomentCreateManager getInstance() {
        if (sInstance == null) {
            synchronized (MomentCreateManager.class) {
                if (sInstance == null) {
                    sInstance = new MomentCreateManager();
                }
            }
        }
        return sInstance;
    }

    private MomentCreateManager() {

    }

    /**
     * The old task is only flagged, not stopped: its in-flight work may still run, but it posts no
     * events once isGiveUpTask is set.
     */
    public void postMoment(NewMoment newMoment) {
        if (momentCreatTask != null) {
            momentCreatTask.giveUpTask();
        }
        momentCreatTask = new MomentCreatTask(newMoment);
        momentCreatTask.startTask();
    }

    public void retryPostMoment() {
        if (momentCreatTask == null) {
            // With no task to retry, a TERMINATION event with taskSuccess true is posted so
            // listeners leave the uploading state.
            MomentTaskEvent momentTaskEvent = new MomentTaskEvent();
            momentTaskEvent.state = MomentTaskEvent.TERMINATION;
            momentTaskEvent.taskSuccess = true;
            RxBus.getInstance().post(momentTaskEvent);
        } else {
            momentCreatTask.retryTask();
        }
    }

    public void giveUp() {
        if (momentCreatTask == null) {
            return;
        }
        // After this, dislpayLastTask does nothing and retryPostMoment only posts the success
        // termination event.
        momentCreatTask.giveUpTask();
        momentCreatTask = null;
    }

    private boolean hasTaskRunning() {
        return momentCreatTask != null && momentCreatTask.isRunning();
    }

    public void dislpayLastTask() {
        // Reposts the UPLOADING event so a screen opened mid-upload can show progress; nothing is
        // posted when idle.
        if (hasTaskRunning()) {
            momentCreatTask.afreshDisplay();
        }
    }

    /**
     * One moment's publishing run. isRunning blocks a second start, isGiveUpTask silences an
     * abandoned run, and while running the task is registered with LocationManager so a location
     * fix can fill missing coordinates.
     */
    private class MomentCreatTask implements LocationListener {

        private boolean isRunning;
        private boolean isGiveUpTask;
        private boolean taskSuccess;
        private NewMoment newMoment;
        private LocationManager locationManager;

        public MomentCreatTask(NewMoment newMoment) {
            // The location listener is added in started and removed in finished.
            locationManager = LocationManager.getInstence(GlobalApplication.getContext());
            this.newMoment = newMoment;
            isGiveUpTask = false;
            isRunning = false;
            taskSuccess = false;
        }

        public boolean isRunning() {
            return isRunning;
        }

        public void afreshDisplay() {
            // Same UPLOADING payload as started, without resetting any flags.
            MomentTaskEvent momentTaskEvent = new MomentTaskEvent();
            momentTaskEvent.state = MomentTaskEvent.UPLOADING;
            momentTaskEvent.taskSuccess = false;
            momentTaskEvent.firstFileUrl = getFirstFileUrl();
            momentTaskEvent.isVoice = isVoice();
            RxBus.getInstance().post(momentTaskEvent);
        }


        public void startTask() {
            // A call while running is ignored; started registers the listener that finished later
            // removes.
            if (isRunning) return;
            started();
            if (!RFNetUtil.isNetworkConnected()) {
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one, such as the main thread; the delay keeps the uploading state shown
                // briefly before failure is reported.
                new Handler().postDelayed(() -> finished(false), 3000);
                return;
            }
            // On the first attempt missing coordinates fail the task after 3 seconds without
            // requesting a fix; only retryTask starts location updates.
            if (newMoment.isEmptyCoordinate()) {
                new Handler().postDelayed(() -> finished(false), 3000);
            } else {
                // Type 1 carries no attachments and is posted directly.
                if (newMoment.type == 1) {
                    createMoment();
                } else {
                    handleRawExtraFile();
                }
            }

        }

        public void retryTask() {
            if (isRunning) return;
            started();
            // Same checks as startTask with a 2-second delay, but missing coordinates start
            // location updates and onLocationChanged continues the run.
            if (!RFNetUtil.isNetworkConnected()) {
                new Handler().postDelayed(() -> finished(false), 2000);
                return;
            }

            if (newMoment.isEmptyCoordinate()) {
                locationManager.startLocation();
            } else {
                if (newMoment.type == 1) {
                    createMoment();
                } else {
                    handleRawExtraFile();
                }
            }
        }

        private String getFirstFileUrl() {
            if (newMoment.type == 1) {
                return null;
            } else {
                // Path of the first attachment, which after preparation or upload may be a local
                // file or the uploaded URL.
                return newMoment.attachmentInfos.get(0).path;
            }
        }

        private boolean isVoice() {
            // Type 4 is the voice moment, matching handleVoice.
            return newMoment.type == 4;
        }


        private void handleRawExtraFile() {
            // Runs HandleRawExtraFile through toSimpleSingle and continues with the prepared
            // attachment list.
            Observable.create(new HandleRawExtraFile(newMoment))
                    .compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(new ResponseSubscriber<NewMoment>() {
                        @Override
                        protected void onSuccess(NewMoment preparedMoment) {
                            // Copied before the give-up check, so even an abandoned task keeps the
                            // prepared paths.
                            newMoment.attachmentInfos = preparedMoment.attachmentInfos;
                            if (isGiveUpTask) return;
                            // A null or empty list after preparation skips uploading and posts the
                            // moment as is.
                            if (newMoment.attachmentInfos == null || newMoment.attachmentInfos.isEmpty()) {
                                createMoment();
                            } else {
                                startBatchUploadTask();
                            }
                        }

                        @Override
                        protected void onFail(String error) {
                            super.onFail(error);
                            finished(false);
                        }
                    });
        }

        /***
         * 批量上传任务
         */
        private void startBatchUploadTask() {

            // Builds one child upload per attachment, each named with a random UUID plus the
            // original extension, all under the moment S3 folder.
            String momentS3Path = S3UploadManager.getInstance().getMomentS3Path();

            BatchUploadTask batchUploadTask = new BatchUploadTask();


            for (NewMoment.AttachmentInfo attachmentInfo : newMoment.attachmentInfos) {
                String fileName = attachmentInfo.path;
                // Attachments with no path or no dot are skipped and not uploaded;
                // "/sdcard/a/photo.jpg" gives suffix ".jpg" and a name like "<uuid>.jpg".
                if (fileName == null) continue;
                int index = fileName.lastIndexOf(".");
                if (index == -1) continue;
                String suffix = fileName.substring(index);
                String newFileName = UUID.randomUUID().toString() + suffix;
                File file = null;
                try {
                    file = new File(attachmentInfo.path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (file == null) continue;
                BatchUploadTask.UploadTask uploadTask =
                        new BatchUploadTask.UploadTask(newFileName, momentS3Path, file);
                // The tag links each upload back to its AttachmentInfo so onComplete can write the
                // resulting URL into the right entry.
                uploadTask.setTag(attachmentInfo);
                batchUploadTask.addTask(uploadTask);
            }


            // Every attachment was skipped, so the run fails instead of posting without files.
            if (batchUploadTask.isChildTaskEmpty()) {
                finished(false);
                return;
            }


            batchUploadTask.setEventListener(new BatchUploadTask.EventListener() {
                @Override
                public void onComplete(boolean success) {
                    // An abandoned run stops here without posting or finishing.
                    if (isGiveUpTask) return;
                    if (success) {
                        for (BatchUploadTask.UploadTask task : batchUploadTask.getList()) {
                            // Each stored key is turned into a URL by GetFileUrlUtil and replaces
                            // the local path, so the moment API receives remote URLs.
                            String path = task.getResult().getKey();
                            path = GetFileUrlUtil.getFileUrl(path);
                            NewMoment.AttachmentInfo attachmentInfo = (NewMoment.AttachmentInfo) task.getTag();
                            attachmentInfo.path = path;
                        }
                        createMoment();
                    } else {
                        finished(false);
                    }

                }


            });

            S3UploadManager.getInstance().batchUpload(batchUploadTask);

        }

        private void createMoment() {
            // Sends the fields of newMoment to the moment API; the returned Map is not read, only
            // success or failure is passed to finished.
            MomentApiFactory.getInstance().postMoment(newMoment.content,
                    newMoment.attachmentInfos, newMoment.type,
                    newMoment.latitude, newMoment.longitude,
                    newMoment.location, newMoment.comments, newMoment.visible)
                    .compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(new ResponseSubscriber<Map>() {
                        @Override
                        protected void onSuccess(Map map) {
                            finished(true);
                        }

                        @Override
                        protected void onFail(String msg) {
                            super.onFail(msg);
                            finished(false);
                        }
                    });
        }

        private void started() {
            // Resets the flags for a fresh or retried run, announces UPLOADING and registers for
            // location updates; registration errors are printed and ignored.
            isGiveUpTask = false;
            isRunning = true;
            taskSuccess = false;
            MomentTaskEvent momentTaskEvent = new MomentTaskEvent();
            momentTaskEvent.state = MomentTaskEvent.UPLOADING;
            momentTaskEvent.taskSuccess = false;
            momentTaskEvent.firstFileUrl = getFirstFileUrl();
            momentTaskEvent.isVoice = isVoice();
            RxBus.getInstance().post(momentTaskEvent);
            try {
                if (locationManager != null) {
                    locationManager.addListener(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void finished(boolean taskSuccess) {
            try {
                // Location is stopped and the listener removed first, so no later fix can restart
                // the flow; then the outcome is recorded, and a given-up task posts no TERMINATION
                // event.
                if (locationManager != null) {
                    locationManager.stopLocation();
                    locationManager.removeListener(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            isRunning = false;
            this.taskSuccess = taskSuccess;
            if (isGiveUpTask) return;
            MomentTaskEvent momentTaskEvent = new MomentTaskEvent();
            momentTaskEvent.state = MomentTaskEvent.TERMINATION;
            momentTaskEvent.taskSuccess = taskSuccess;
            momentTaskEvent.firstFileUrl = getFirstFileUrl();
            momentTaskEvent.isVoice = isVoice();
            RxBus.getInstance().post(momentTaskEvent);

        }

        public void giveUpTask() {
            // Only sets a flag; work already in flight continues, but its callbacks stop before
            // posting events.
            isGiveUpTask = true;
        }

        @Override
        public void onLocationChanged(Location location) {
            //获得到位置信息
            if (isGiveUpTask || location == null || !newMoment.isEmptyCoordinate()) return;
            // Coordinates are kept as strings by concatenation, so 31.2 becomes "31.2".
            newMoment.latitude = location.getLatitude() + "";
            newMoment.longitude = location.getLongitude() + "";
            // With showLocation off the location label is blank, while the coordinates are still
            // sent.
            if (newMoment.showLocation) {
                newMoment.location = "latitude:" + newMoment.latitude + ",longitude:" + newMoment.longitude;

            } else {
                newMoment.location = "";
            }
            // Continues the same path startTask takes once coordinates are known.
            if (newMoment.type == 1) {
                createMoment();
            } else {
                handleRawExtraFile();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

    }

    /**
     * Prepares a moment's attachments on subscription and emits the same NewMoment instance. Each
     * handler returns at once unless the type matches (2 picture, 3 video, 4 voice), so exactly
     * one emits for those types and none emits for any other type.
     */
    public static class HandleRawExtraFile implements ObservableOnSubscribe<NewMoment> {

        private NewMoment newMoment;

        /**
         * Private constructor; only the enclosing manager creates it.
         */
        private HandleRawExtraFile(NewMoment newMoment) {
            this.newMoment = newMoment;
        }


        @Override
        public void subscribe(ObservableEmitter<NewMoment> emitter) throws Exception {
            handlePicture(emitter);
            handleVedio(emitter);
            handleVoice(emitter);
        }

        private void handlePicture(ObservableEmitter<NewMoment> emitter) {
            // Compresses every image path with CompressUtil; on IOException the original paths
            // stay and the moment is still emitted.
            if (newMoment.type != 2) {
                return;
            }
            List<File> compressFiles = null;
            try {
                List<String> paths = new ArrayList<>();
                for (int i = 0; i < newMoment.attachmentInfos.size(); i++) {
                    paths.add(newMoment.attachmentInfos.get(i).path);
                }
                compressFiles = CompressUtil.compressFile(paths);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (compressFiles != null) {
                // Results are matched by index, so compressed file i replaces attachment i; serial
                // records that position, and width and height come from the compressed image.
                for (int i = 0; i < compressFiles.size(); i++) {
                    NewMoment.AttachmentInfo attachmentInfo = newMoment.attachmentInfos.get(i);
                    attachmentInfo.path = compressFiles.get(i).getAbsolutePath();
                    int[] wh = ImageUtil.getImageWHFormPath(attachmentInfo.path);
                    attachmentInfo.serial = i;
                    attachmentInfo.width = wh[0];
                    attachmentInfo.height = wh[1];
                }
            }
            emitter.onNext(newMoment);
            emitter.onComplete();

        }

        private void handleVedio(ObservableEmitter<NewMoment> emitter) {
            if (newMoment.type != 3) {
                return;
            }
            // Video uses only the first attachment.
            NewMoment.AttachmentInfo attachmentInfo =
                    newMoment.attachmentInfos.get(0);
            String srcPath = attachmentInfo.path;
            if (srcPath.startsWith("content://")) {
                String suffix = attachmentInfo.suffix;
                String newPath = FilePathUtil.getTempFolder() + "/"
                        + UUID.randomUUID().toString() +
                        (TextUtils.isEmpty(suffix) ? "" : ("." + suffix));
                try {
                    FileUtil.copyFile(Uri.parse(srcPath), newPath);
                    attachmentInfo.path = newPath;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            int[] wh = new int[2];
            // getVideoAttribute fills wh in place, width first, then height.
            ImageUtil.getVideoAttribute(attachmentInfo.path, wh);
            attachmentInfo.serial = 0;
            attachmentInfo.width = wh[0];
            attachmentInfo.height = wh[1];
            emitter.onNext(newMoment);
            emitter.onComplete();
        }

        private void handleVoice(ObservableEmitter<NewMoment> emitter) {
            if (newMoment.type != 4) {
                return;
            }
            // Unlike video, the voice file is copied whatever the path's scheme, and its width and
            // height are set to zero.
            NewMoment.AttachmentInfo attachmentInfo = newMoment.attachmentInfos.get(0);
            String suffix = attachmentInfo.suffix;
            String newPath = FilePathUtil.getTempFolder() + "/"
                    + UUID.randomUUID().toString()
                    + (TextUtils.isEmpty(suffix) ? "" : ("." + suffix));
            try {
                FileUtil.copyFile(Uri.parse(attachmentInfo.path), newPath);
                attachmentInfo.path = newPath;
            } catch (IOException e) {
                e.printStackTrace();
            }
            attachmentInfo.serial = 0;
            attachmentInfo.width = 0;
            attachmentInfo.height = 0;
            emitter.onNext(newMoment);
            emitter.onComplete();
        }


    }

}
