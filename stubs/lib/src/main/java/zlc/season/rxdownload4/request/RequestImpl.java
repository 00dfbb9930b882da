// Stand-in for RxDownload4's zlc.season.rxdownload4.request.RequestImpl: the HTTP GET, with OkHttp.
package zlc.season.rxdownload4.request;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class RequestImpl {
    public static final RequestImpl INSTANCE = new RequestImpl();

    private final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();

    private RequestImpl() {
    }

    public Call get(String url, Map<String, String> headers) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> e : headers.entrySet()) builder.header(e.getKey(), e.getValue());
        return client.newCall(builder.build());
    }
}
