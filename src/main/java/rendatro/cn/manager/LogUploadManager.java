/*
 * Collects the app's log files, zips the newest ones, uploads the archive to S3 and then registers
 * the uploaded key with the user API. uploadLog builds one Rx chain: it lists the log folder,
 * stops if it is empty, sorts newest first, picks the files within the age and size limits, zips
 * them, uploads through uploadFile and deletes the zip once the record call emits. Progress and
 * failures of the S3 transfer reach the caller's listener, while the final server response is only
 * logged.
 */
package rendatro.cn.manager;

import com.amplifyframework.storage.StorageException;
import com.amplifyframework.storage.result.StorageUploadFileResult;
import com.belvelor.framework.rx.OnSubscribe;
import com.belvelor.framework.rx.RxSchedulers;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.framework.zip.ZipUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rendatro.cn.manager.s3.MyResultListener;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.network.ResponseSubscriber;

public class LogUploadManager {

    private static final String TAG = "LogUploadManager";

    /**
     * Cap on the summed size of the files put into one archive: 100 * 1024 * 1024 = 104,857,600
     * bytes.
     */
    private static final int UPLOAD_LOG_MAX_BYTES = 100 * 1024 * 1024;
    private static final int UPLOAD_MAX_DAYS = 7;
    /**
     * Milliseconds in a day, 86,400,000; the long type keeps UPLOAD_MAX_DAYS * ONE_DAY_TIME in
     * long arithmetic.
     */
    private static final long ONE_DAY_TIME = 24 * 60 * 60 * 1000;

    /**
     * Shared formatter, so each use is wrapped in synchronized because SimpleDateFormat keeps
     * mutable state. With an hour-level pattern, archives built within the same hour get the same
     * file name.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH");

    /**
     * Subscribes itself and returns at once; listener may be null and only receives percentages
     * and errors from the S3 step.
     */
    public static void uploadLog(MyResultListener<Integer> listener) {
        Observable.create(new OnSubscribe<List<File>>() {
            @Override
            protected List<File> get() {
                File uploadLogDir = new File(FilePathUtil.getWeTalkFolder(), "log");
                return FileUtil.getFilesInDir(uploadLogDir);
            }
        }).filter(files -> !files.isEmpty())
                .map(files -> {
                    // Orders files by modification time, newest first: file1 at 1000 and file2 at
                    // 2000 give diff 1000 and return 1, so file2 comes first. Comparing the sign
                    // avoids casting a long difference to int.
                    Collections.sort(files, (file1, file2) -> {
                        final long diff = file2.lastModified() - file1.lastModified();
                        if (diff > 0) {
                            return 1;
                        } else if (diff == 0) {
                            return 0;
                        } else {
                            return -1;
                        }
                    });
                    return files;
                })
                .map(files -> {
                    long now = NetTimeUtil.currentTimeMillis();
                    File zipDir = FileUtil.createFolder(new File(FilePathUtil.getWeTalkFolder(), "zip"));
                    File output;
                    synchronized (dateFormat) {
                        output = new File(zipDir, dateFormat.format(now) + "-log.zip");
                    }
                    List<File> zipFiles = new ArrayList<>();
                    long usedMaxBytes = 0;
                    // The cutoff is now minus 7 * 86,400,000 = 604,800,000 ms.
                    long sevenDayAgoTime = now - UPLOAD_MAX_DAYS * ONE_DAY_TIME;
                    for (File file : files) {
                        long byteSize = file.length();
                        // The size is added before the test, so the file that would push the total
                        // past 104,857,600 bytes is left out. Because the list is newest first,
                        // the first too-old or over-budget file ends the scan and nothing after it
                        // is taken.
                        usedMaxBytes += byteSize;
                        if (file.lastModified() < sevenDayAgoTime || usedMaxBytes > UPLOAD_LOG_MAX_BYTES) {
                            break;
                        }
                        zipFiles.add(file);
                    }
                    // When no archive gets written, the exists filter below ends the chain without
                    // uploading.
                    ZipUtils.zipFile(zipFiles, output);
                    return output;
                }).filter(File::exists)
                .flatMap(new Function<File, ObservableSource<Map>>() {
                    @Override
                    public ObservableSource<Map> apply(File logZipFile) {
                        // The zip is deleted only after the record call emits, so a failed upload
                        // or record call leaves the archive in the zip folder.
                        return uploadFile(logZipFile, listener)
                                .doOnNext(logId -> FileUtil.deleteFile(logZipFile));
                    }
                }).compose(RxSchedulers.io_main())
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        LogUtil.i(TAG, "upload log success --> " + map);
                    }
                });
    }

    /**
     * Turns the callback-based S3 upload into an Observable of the stored key, then chains
     * addLogUploadRecord so the emitted Map is the server's answer to registering that key.
     */
    private static Observable<Map> uploadFile(File file, MyResultListener<Integer> listener) {
        return Observable.<String>create(emitter -> {
                    // A fresh UUID per upload keeps object names under the applog/android prefix
                    // from colliding.
                    String logFileUid = UUID.randomUUID().toString();
                    S3UploadManager.getInstance().s3UploadFile(logFileUid, "applog/android", file, new MyResultListener<StorageUploadFileResult>() {
                        @Override
                        public void onResult(StorageUploadFileResult result) {
                            String path = result.getKey();
                            // The key is handed to StringUtils.copyText before it is emitted.
                            StringUtils.copyText(AppUtils.getApplication(), path);
                            emitter.onNext(path);
                            emitter.onComplete();
                            if (listener != null) {
                                // Reports 100 right after emitting the key, while the record call
                                // is still pending.
                                listener.onResult(100);
                            }
                        }

                        @Override
                        public void onProgressChanged(long progress, long f1len, int progressInt) {
                            if (listener != null) {
                                listener.onResult(progressInt);
                            }
                        }

                        @Override
                        public void onError(StorageException exception) {
                            // onError is followed by onComplete, and the listener also receives
                            // the exception.
                            emitter.onError(exception);
                            emitter.onComplete();
                            if (listener != null) {
                                listener.onError(exception);
                            }
                        }
                    });
                })
                .flatMap(new Function<String, ObservableSource<Map>>() {
                    @Override
                    public ObservableSource<Map> apply(String logPath) {
                        return UserApiFactory.getInstance().addLogUploadRecord(logPath);
                    }
                });
    }

}
