package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A plain stand-in for the translation service (Google Cloud Translation v2 form: POST form q, target; answer
 * {"data":{"translations":[{"translatedText":...}]}}). No translation can be had here: the text comes back marked
 * with the target language, "[target] text".
 */
class Translate {
    static MockResponse answer(RecordedRequest rr) {
        Map<String, String> form = new HashMap<>();
        for (String pair : rr.getBody().readUtf8().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String text = "[" + form.get("target") + "] " + form.get("q");
        return StubServer.json(200, J.o("data", J.o("translations", Collections.singletonList(J.o("translatedText", text)))));
    }
}
