// Stand-in for StompProtocolAndroid's ua.naiksoftware.stomp.dto.StompMessage: one STOMP 1.2 frame.
package ua.naiksoftware.stomp.dto;

import java.util.ArrayList;
import java.util.List;

public class StompMessage {
    private final String command;
    private final List<StompHeader> headers;
    private final String payload;

    public StompMessage(String command, List<StompHeader> headers, String payload) {
        this.command = command;
        this.headers = headers == null ? new ArrayList<>() : headers;
        this.payload = payload;
    }

    public String getStompCommand() {
        return command;
    }

    public List<StompHeader> getStompHeaders() {
        return headers;
    }

    public String getPayload() {
        return payload;
    }

    /** First value of the header, as STOMP 1.2 says repeated headers resolve to the first. */
    public String findHeader(String key) {
        for (StompHeader h : headers) {
            if (h.getKey().equals(key)) return h.getValue();
        }
        return null;
    }

    public String compile() {
        boolean escape = !"CONNECT".equals(command) && !"CONNECTED".equals(command);
        StringBuilder sb = new StringBuilder(command).append('\n');
        for (StompHeader h : headers) {
            sb.append(escape ? escape(h.getKey()) : h.getKey()).append(':')
                    .append(escape ? escape(h.getValue()) : h.getValue()).append('\n');
        }
        sb.append('\n');
        if (payload != null) sb.append(payload);
        return sb.append('\0').toString();
    }

    /** Parses one frame; returns null for a heart-beat (EOLs only). */
    public static StompMessage from(String data) {
        int start = 0;
        while (start < data.length() && (data.charAt(start) == '\n' || data.charAt(start) == '\r')) start++;
        if (start == data.length()) return null;
        int end = data.indexOf('\0', start);
        String frame = data.substring(start, end < 0 ? data.length() : end);
        int split = frame.indexOf("\n\n");
        int bodyAt = split + 2;
        int crlf = frame.indexOf("\r\n\r\n");
        if (crlf >= 0 && (split < 0 || crlf < split)) {
            split = crlf;
            bodyAt = crlf + 4;
        }
        String head = split < 0 ? frame : frame.substring(0, split);
        String body = split < 0 ? "" : frame.substring(bodyAt);
        String[] lines = head.split("\r?\n");
        boolean escaped = !"CONNECTED".equals(lines[0]);
        List<StompHeader> headers = new ArrayList<>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon < 0) continue;
            String k = lines[i].substring(0, colon), v = lines[i].substring(colon + 1);
            headers.add(escaped ? new StompHeader(unescape(k), unescape(v)) : new StompHeader(k, v));
        }
        return new StompMessage(lines[0], headers, body);
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n").replace(":", "\\c");
    }

    private static String unescape(String s) {
        if (s.indexOf('\\') < 0) return s;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                sb.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n == 'c' ? ':' : n);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "StompMessage{command='" + command + "', headers=" + headers + ", payload='" + payload + "'}";
    }
}
