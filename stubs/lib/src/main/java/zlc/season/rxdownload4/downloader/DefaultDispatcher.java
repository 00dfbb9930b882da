// Stand-in for RxDownload4's zlc.season.rxdownload4.downloader.DefaultDispatcher: streams the URL into the task's file with OkHttp, resuming a partial download with a Range request and reporting progress.
package zlc.season.rxdownload4.downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;
import zlc.season.rxdownload4.request.RequestImpl;
import zlc.season.rxdownload4.storage.SimpleStorage;
import zlc.season.rxdownload4.task.Task;
import zlc.season.rxdownload4.validator.SimpleValidator;

public final class DefaultDispatcher {
    public static final DefaultDispatcher INSTANCE = new DefaultDispatcher();
    private static final Pattern ERROR_CODE = Pattern.compile("<Code>([^<]+)</Code>");

    public interface Listener {
        void onCall(Call call);

        void onProgress(long downloadSize, long totalSize);
    }

    private DefaultDispatcher() {
    }

    /** Returns the total size. A non-2xx reply fails with the server's error code (e.g. "ExpiredToken") or "HTTP nnn". */
    public long download(Task task, Map<String, String> header, RequestImpl request, SimpleStorage storage,
                         SimpleValidator validator, Listener listener) throws IOException {
        File file = storage.file(task), tmp = storage.tmpFile(task);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
        long have = tmp.length();
        Map<String, String> headers = new HashMap<>(header);
        if (have > 0) headers.put("Range", "bytes=" + have + "-");
        Call call = request.get(task.getUrl(), headers);
        listener.onCall(call);
        try (Response response = call.execute()) {
            if (response.code() == 416 && have > 0) {
                tmp.delete();
                return download(task, header, request, storage, validator, listener);
            }
            if (!response.isSuccessful()) {
                String body = response.body() != null ? response.body().string() : "";
                Matcher m = ERROR_CODE.matcher(body);
                throw new IOException(m.find() ? m.group(1) : "HTTP " + response.code() + " " + response.message());
            }
            boolean append = response.code() == 206 && have > 0;
            long length = response.body().contentLength();
            long total = totalOf(response.header("Content-Range"), append ? have + length : length);
            if (!append && validator.validate(file, total)) {
                listener.onProgress(total, total);
                return total;
            }
            long done = append ? have : 0;
            listener.onProgress(done, Math.max(total, 0));
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp, append)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    listener.onProgress(done, Math.max(total, done));
                }
            }
            if (file.exists() && !file.delete() || !tmp.renameTo(file)) throw new IOException("Cannot save " + file);
            return done;
        }
    }

    private static long totalOf(String contentRange, long fallback) {
        if (contentRange != null && contentRange.contains("/")) {
            String total = contentRange.substring(contentRange.lastIndexOf('/') + 1).trim();
            if (!"*".equals(total)) return Long.parseLong(total);
        }
        return fallback;
    }
}
