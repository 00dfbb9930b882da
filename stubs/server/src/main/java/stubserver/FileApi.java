package stubserver;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** OSS-style object store: get-config hands out this server as endpoint with bucket "files"; PUT /files/key (or /key, as the OSS SDK sends for a custom host) stores, GET reads. */
class FileApi {
    static final String BUCKET = "files";
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, String> types = new HashMap<>();
    private final String keyId, keySecret;

    FileApi(StubServer s) {
        keyId = "stub" + Store.md5(String.valueOf(Store.RND.nextLong())).substring(0, 12);
        keySecret = Store.md5(String.valueOf(Store.RND.nextLong()));
        s.add("POST /system/admin/public/get-config", r -> J.ok(J.o("bucket", BUCKET, "endpoint", "http://" + r.headers.get("host"),
                "accessKeyID", keyId, "accessKeySecret", keySecret)));
    }

    /** Stores an object under key, as a PUT would. */
    synchronized void put(String key, byte[] body, String type) {
        objects.put(key, body);
        types.put(key, type);
    }

    private static String key(String path) {
        return path.startsWith("/" + BUCKET + "/") ? path.substring(BUCKET.length() + 2) : path.substring(1);
    }

    synchronized boolean has(String path) {
        return objects.containsKey(key(path));
    }

    synchronized MockResponse object(String method, String path, RecordedRequest rr) {
        String key = key(path);
        if ("PUT".equals(method)) {
            String auth = rr.getHeader("Authorization");
            if (auth != null && auth.startsWith("OSS ") && !auth.startsWith("OSS " + keyId + ":")) {
                return StubServer.json(403, J.o("code", "AccessDenied", "error", "unknown access key"));
            }
            byte[] body = rr.getBody().readByteArray();
            objects.put(key, body);
            types.put(key, rr.getHeader("Content-Type") == null ? "application/octet-stream" : rr.getHeader("Content-Type"));
            return new MockResponse().setResponseCode(200).setHeader("ETag", "\"" + Store.md5Hex(body).toUpperCase() + "\"")
                    .setHeader("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(body))).setHeader("x-oss-request-id", key);
        }
        byte[] body = objects.get(key);
        MockResponse out = new MockResponse().setResponseCode(200).setHeader("Content-Type", types.get(key))
                .setHeader("ETag", "\"" + Store.md5Hex(body).toUpperCase() + "\"").setHeader("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(body)));
        if ("HEAD".equals(method)) return out.setHeader("Content-Length", body.length);
        String range = rr.getHeader("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] p = range.substring(6).split("-", -1);
            int from = Integer.parseInt(p[0]), to = p[1].isEmpty() ? body.length - 1 : Math.min(body.length - 1, Integer.parseInt(p[1]));
            return out.setResponseCode(206).setHeader("Content-Range", "bytes " + from + "-" + to + "/" + body.length)
                    .setBody(new Buffer().write(body, from, to - from + 1));
        }
        return out.setBody(new Buffer().write(body));
    }

    /** CRC-64/ECMA-182 as OSS reports it (reflected, init and xorout all ones). */
    static long crc64(byte[] data) {
        long crc = ~0L;
        for (byte b : data) {
            crc ^= b & 0xff;
            for (int k = 0; k < 8; k++) crc = (crc >>> 1) ^ ((crc & 1) != 0 ? 0xC96C5795D7870F42L : 0);
        }
        return ~crc;
    }
}
