package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/** JSON helpers shared by the handlers. */
final class J {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private J() {
    }

    /** Object from key, value pairs; values go through Gson. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], t(kv[i + 1]));
        return o;
    }

    static JsonElement t(Object v) {
        return v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v);
    }

    static JsonElement parse(String s) {
        return JsonParser.parseString(s);
    }

    static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object x : items) a.add(t(x));
        return a;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long l(JsonObject o, String k) {
        String s = s(o, k);
        try {
            return s == null || s.isEmpty() ? 0 : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int i(JsonObject o, String k) {
        return (int) l(o, k);
    }

    static double d(JsonObject o, String k) {
        String s = s(o, k);
        return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    static boolean b(JsonObject o, String k) {
        String s = s(o, k);
        return "true".equals(s) || "1".equals(s);
    }

    /** Deep copy, so a stored object can be handed out with per-caller fields. */
    static JsonObject copy(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }

    /** Spring Data Page of the given slice. */
    static JsonObject page(List<? extends JsonElement> all, int page, int size) {
        if (size <= 0) size = 20;
        int from = Math.min(all.size(), page * size), to = Math.min(all.size(), from + size);
        List<JsonElement> content = new ArrayList<>(all.subList(from, to));
        int pages = (all.size() + size - 1) / size;
        return o("content", arr(content), "number", page, "size", size, "numberOfElements", content.size(),
                "totalElements", all.size(), "totalPages", pages, "first", page == 0, "last", page + 1 >= pages,
                "empty", content.isEmpty(), "pageable", o("page", page, "pageNumber", page, "pageSize", size, "offset", from));
    }

    /** CommonResult success wrapper. */
    static JsonObject ok(Object data) {
        return o("code", "OK", "data", data);
    }

    /** ShopResultData success wrapper. */
    static JsonObject shop(Object data) {
        return o("code", "200", "message", "success", "data", data);
    }
}
