package rendatro.cn.manager.s3;

import android.content.Context;

import com.amplifyframework.core.Consumer;
import com.amplifyframework.storage.StorageException;
import com.amplifyframework.storage.StoragePlugin;
import com.amplifyframework.storage.operation.StorageDownloadFileOperation;
import com.amplifyframework.storage.operation.StorageGetUrlOperation;
import com.amplifyframework.storage.operation.StorageListOperation;
import com.amplifyframework.storage.operation.StorageRemoveOperation;
import com.amplifyframework.storage.operation.StorageUploadFileOperation;
import com.amplifyframework.storage.operation.StorageUploadInputStreamOperation;
import com.amplifyframework.storage.options.StorageDownloadFileOptions;
import com.amplifyframework.storage.options.StorageGetUrlOptions;
import com.amplifyframework.storage.options.StorageListOptions;
import com.amplifyframework.storage.options.StorageRemoveOptions;
import com.amplifyframework.storage.options.StorageUploadFileOptions;
import com.amplifyframework.storage.options.StorageUploadInputStreamOptions;
import com.amplifyframework.storage.result.StorageDownloadFileResult;
import com.amplifyframework.storage.result.StorageGetUrlResult;
import com.amplifyframework.storage.result.StorageListResult;
import com.amplifyframework.storage.result.StorageRemoveResult;
import com.amplifyframework.storage.result.StorageTransferProgress;
import com.amplifyframework.storage.result.StorageUploadFileResult;
import com.amplifyframework.storage.result.StorageUploadInputStreamResult;
import com.belvelor.framework.net.OkHttpClientUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Okio;
import rendatro.cn.AppManager;

/**
 * Amplify storage plugin backed by the app server's file store: an object key is read and
 * written with HTTP GET / PUT at AppManager.getBaseUrl() + "files/" + key. Listing and removing
 * are not offered by that store and end in onError.
 */
public class MyAWSS3StoragePlugin extends StoragePlugin<OkHttpClient> {

    private static final String PLUGIN_KEY = "awsS3StoragePlugin";
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    private interface Work {
        void run() throws Exception;
    }

    /** Runs work off the calling thread; a failure reaches onError. */
    private final class Transfer {
        private final Work work;
        private final Consumer<StorageException> onError;
        private Future<?> future;

        Transfer(Work work, Consumer<StorageException> onError) {
            this.work = work;
            this.onError = onError;
        }

        void start() {
            future = executor.submit(() -> {
                try {
                    work.run();
                } catch (Exception e) {
                    onError.accept(new StorageException("Storage request failed", e, "Check the server address and the key."));
                }
            });
        }

        void cancel() {
            if (future != null) {
                future.cancel(true);
            }
        }
    }

    private static String urlOf(String key) {
        return AppManager.getBaseUrl() + "files/" + key;
    }

    private static OkHttpClient client() {
        return OkHttpClientUtil.getNoProxyClient();
    }

    private static void put(String key, RequestBody body) throws IOException {
        try (Response response = client().newCall(new Request.Builder().url(urlOf(key)).put(body).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("PUT " + key + " answered " + response.code());
            }
        }
    }

    private static void get(String key, File local, Consumer<StorageTransferProgress> onProgress) throws IOException {
        try (Response response = client().newCall(new Request.Builder().url(urlOf(key)).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("GET " + key + " answered " + response.code());
            }
            File parent = local.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            long total = body.contentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(local)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    onProgress.accept(new StorageTransferProgress(done, total < 0 ? done : total));
                }
            }
        }
    }

    private static StorageException unsupported(String what) {
        return new StorageException(what + " is not offered by the file store", "Address objects by their key.");
    }

    @Override
    public String getPluginKey() {
        return PLUGIN_KEY;
    }

    @Override
    public void configure(JSONObject pluginConfiguration, Context context) {
    }

    @Override
    public OkHttpClient getEscapeHatch() {
        return client();
    }

    @Override
    public String getVersion() {
        return "1.37.2";
    }

    @Override
    public StorageGetUrlOperation<?> getUrl(String key, Consumer<StorageGetUrlResult> onSuccess, Consumer<StorageException> onError) {
        return getUrl(key, StorageGetUrlOptions.defaultInstance(), onSuccess, onError);
    }

    @Override
    public StorageGetUrlOperation<?> getUrl(String key, StorageGetUrlOptions options, Consumer<StorageGetUrlResult> onSuccess, Consumer<StorageException> onError) {
        Transfer transfer = new Transfer(() -> onSuccess.accept(StorageGetUrlResult.fromUrl(new URL(urlOf(key)))), onError);
        StorageGetUrlOperation<String> operation = new StorageGetUrlOperation<String>(key) {
            @Override
            public void start() {
                transfer.start();
            }
        };
        operation.start();
        return operation;
    }

    @Override
    public StorageDownloadFileOperation<?> downloadFile(String key, File local, Consumer<StorageDownloadFileResult> onSuccess, Consumer<StorageException> onError) {
        return downloadFile(key, local, StorageDownloadFileOptions.defaultInstance(), p -> { }, onSuccess, onError);
    }

    @Override
    public StorageDownloadFileOperation<?> downloadFile(String key, File local, StorageDownloadFileOptions options, Consumer<StorageDownloadFileResult> onSuccess, Consumer<StorageException> onError) {
        return downloadFile(key, local, options, p -> { }, onSuccess, onError);
    }

    @Override
    public StorageDownloadFileOperation<?> downloadFile(String key, File local, StorageDownloadFileOptions options, Consumer<StorageTransferProgress> onProgress, Consumer<StorageDownloadFileResult> onSuccess, Consumer<StorageException> onError) {
        Transfer transfer = new Transfer(() -> {
            get(key, local, onProgress);
            onSuccess.accept(StorageDownloadFileResult.fromFile(local));
        }, onError);
        StorageDownloadFileOperation<String> operation = new StorageDownloadFileOperation<String>(key) {
            @Override
            public void start() {
                transfer.start();
            }

            @Override
            public void pause() {
            }

            @Override
            public void resume() {
            }

            @Override
            public void cancel() {
                transfer.cancel();
            }
        };
        operation.start();
        return operation;
    }

    @Override
    public StorageUploadFileOperation<?> uploadFile(String key, File local, Consumer<StorageUploadFileResult> onSuccess, Consumer<StorageException> onError) {
        return uploadFile(key, local, StorageUploadFileOptions.defaultInstance(), p -> { }, onSuccess, onError);
    }

    @Override
    public StorageUploadFileOperation<?> uploadFile(String key, File local, StorageUploadFileOptions options, Consumer<StorageUploadFileResult> onSuccess, Consumer<StorageException> onError) {
        return uploadFile(key, local, options, p -> { }, onSuccess, onError);
    }

    @Override
    public StorageUploadFileOperation<?> uploadFile(String key, File local, StorageUploadFileOptions options, Consumer<StorageTransferProgress> onProgress, Consumer<StorageUploadFileResult> onSuccess, Consumer<StorageException> onError) {
        Transfer transfer = new Transfer(() -> {
            put(key, RequestBody.create(null, local));
            onProgress.accept(new StorageTransferProgress(local.length(), local.length()));
            onSuccess.accept(StorageUploadFileResult.fromKey(key));
        }, onError);
        StorageUploadFileOperation<String> operation = new StorageUploadFileOperation<String>(key) {
            @Override
            public void start() {
                transfer.start();
            }

            @Override
            public void pause() {
            }

            @Override
            public void resume() {
            }

            @Override
            public void cancel() {
                transfer.cancel();
            }
        };
        operation.start();
        return operation;
    }

    @Override
    public StorageUploadInputStreamOperation<?> uploadInputStream(String key, InputStream local, Consumer<StorageUploadInputStreamResult> onSuccess, Consumer<StorageException> onError) {
        return uploadInputStream(key, local, StorageUploadInputStreamOptions.defaultInstance(), p -> { }, onSuccess, onError);
    }

    @Override
    public StorageUploadInputStreamOperation<?> uploadInputStream(String key, InputStream local, StorageUploadInputStreamOptions options, Consumer<StorageUploadInputStreamResult> onSuccess, Consumer<StorageException> onError) {
        return uploadInputStream(key, local, options, p -> { }, onSuccess, onError);
    }

    @Override
    public StorageUploadInputStreamOperation<?> uploadInputStream(String key, InputStream local, StorageUploadInputStreamOptions options, Consumer<StorageTransferProgress> onProgress, Consumer<StorageUploadInputStreamResult> onSuccess, Consumer<StorageException> onError) {
        Transfer transfer = new Transfer(() -> {
            byte[] bytes = Okio.buffer(Okio.source(local)).readByteArray();
            put(key, RequestBody.create(null, bytes));
            onProgress.accept(new StorageTransferProgress(bytes.length, bytes.length));
            onSuccess.accept(StorageUploadInputStreamResult.fromKey(key));
        }, onError);
        StorageUploadInputStreamOperation<String> operation = new StorageUploadInputStreamOperation<String>(key) {
            @Override
            public void start() {
                transfer.start();
            }

            @Override
            public void pause() {
            }

            @Override
            public void resume() {
            }

            @Override
            public void cancel() {
                transfer.cancel();
            }
        };
        operation.start();
        return operation;
    }

    @Override
    public StorageRemoveOperation<?> remove(String key, Consumer<StorageRemoveResult> onSuccess, Consumer<StorageException> onError) {
        return remove(key, StorageRemoveOptions.defaultInstance(), onSuccess, onError);
    }

    @Override
    public StorageRemoveOperation<?> remove(String key, StorageRemoveOptions options, Consumer<StorageRemoveResult> onSuccess, Consumer<StorageException> onError) {
        StorageRemoveOperation<String> operation = new StorageRemoveOperation<String>(key) {
            @Override
            public void start() {
                onError.accept(unsupported("Removing"));
            }
        };
        operation.start();
        return operation;
    }

    @Override
    public StorageListOperation<?> list(String path, Consumer<StorageListResult> onSuccess, Consumer<StorageException> onError) {
        return list(path, StorageListOptions.defaultInstance(), onSuccess, onError);
    }

    @Override
    public StorageListOperation<?> list(String path, StorageListOptions options, Consumer<StorageListResult> onSuccess, Consumer<StorageException> onError) {
        StorageListOperation<String> operation = new StorageListOperation<String>(path) {
            @Override
            public void start() {
                onError.accept(unsupported("Listing"));
            }
        };
        operation.start();
        return operation;
    }
}
