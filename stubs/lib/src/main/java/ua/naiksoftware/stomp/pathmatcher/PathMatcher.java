// Stand-in for StompProtocolAndroid's path matcher, with the customised fork's extra filters.
package ua.naiksoftware.stomp.pathmatcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ua.naiksoftware.stomp.dto.StompMessage;

public class PathMatcher {
    private final List<Filter> filters = new CopyOnWriteArrayList<>();

    public void addFilter(Filter filter) {
        if (!filters.contains(filter)) filters.add(filter);
    }

    public boolean matches(String path, StompMessage msg) {
        if (path.equals(msg.findHeader("destination"))) return true;
        for (Filter f : filters) {
            if (f.doFilter(path, msg)) return true;
        }
        return false;
    }
}
