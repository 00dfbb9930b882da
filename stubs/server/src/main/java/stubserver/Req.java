package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One HTTP call: the unwrapped body, query and path parameters and the caller. */
class Req {
    final String method, path;
    final Map<String, String> query, params = new HashMap<>();
    final JsonElement body;
    final Map<String, String> headers;
    String uid;

    Req(String method, String path, Map<String, String> query, JsonElement body, Map<String, String> headers) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.body = body;
        this.headers = headers;
    }

    JsonObject obj() {
        return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    /** A parameter from the path, the query or the body, in that order. */
    String s(String k) {
        if (params.containsKey(k)) return params.get(k);
        if (query.containsKey(k)) return query.get(k);
        return J.s(obj(), k);
    }

    String need(String k) {
        String v = s(k);
        if (v == null || v.isEmpty()) throw new Fail("#0000400", k + " is required");
        return v;
    }

    int i(String k, int def) {
        String v = s(k);
        if (v == null || v.isEmpty()) return def;
        if ("true".equals(v) || "false".equals(v)) return "true".equals(v) ? 1 : 0;
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail("#0000400", k + " must be a number");
        }
    }

    long l(String k) {
        return (long) d(k);
    }

    double d(String k) {
        String v = s(k);
        try {
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail("#0000400", k + " must be a number");
        }
    }

    boolean b(String k) {
        String v = s(k);
        return "true".equals(v) || "1".equals(v);
    }

    boolean has(String k) {
        return s(k) != null;
    }

    /** A list of strings from a JSON array field, or a comma list in a query. */
    List<String> list(String k) {
        List<String> out = new ArrayList<>();
        JsonElement e = obj().get(k);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) out.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
        } else if (s(k) != null && !s(k).isEmpty()) {
            for (String x : s(k).split(",")) out.add(x.trim());
        }
        return out;
    }

    /** The whole body as a list of strings (a bare JSON array). */
    List<String> bodyList() {
        List<String> out = new ArrayList<>();
        if (body != null && body.isJsonArray()) for (JsonElement x : body.getAsJsonArray()) out.add(x.getAsString());
        return out;
    }

    int page() {
        return i("page", 0);
    }

    int size() {
        return i("size", 20);
    }
}
