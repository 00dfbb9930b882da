package rendatro.cn.model.api.message;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/** A file body that reports upload progress to its callbacks. */
public class ProgressRequestBody extends RequestBody {
    private final File file;
    private final String contentType;
    private final UploadCallbacks listener;

    public ProgressRequestBody(File file, String contentType, UploadCallbacks listener) {
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(contentType);
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = file.length();
        long uploaded = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                listener.onProgressUpdate(total == 0 ? 100 : (int) (100 * uploaded / total), uploaded, total);
            }
        } catch (IOException e) {
            listener.onError();
            throw e;
        }
        listener.onFinish();
    }
}
