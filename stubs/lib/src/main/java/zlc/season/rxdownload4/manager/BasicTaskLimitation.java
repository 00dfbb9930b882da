// Stand-in for RxDownload4's zlc.season.rxdownload4.manager.BasicTaskLimitation: at most N tasks download at once, the rest wait in order.
package zlc.season.rxdownload4.manager;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class BasicTaskLimitation {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private final Map<Integer, BasicTaskLimitation> instances = new HashMap<>();

        public synchronized BasicTaskLimitation of(int maxTaskNumber) {
            BasicTaskLimitation limitation = instances.get(maxTaskNumber);
            if (limitation == null) instances.put(maxTaskNumber, limitation = new BasicTaskLimitation(maxTaskNumber));
            return limitation;
        }
    }

    private final int max;
    private final Set<TaskManager> running = new HashSet<>();
    private final Deque<TaskManager> waiting = new ArrayDeque<>();

    private BasicTaskLimitation(int max) {
        this.max = max;
    }

    void start(TaskManager manager) {
        synchronized (this) {
            if (running.contains(manager) || waiting.contains(manager)) return;
            if (running.size() >= max) {
                waiting.add(manager);
                manager.pending();
                return;
            }
            running.add(manager);
        }
        manager.run();
    }

    void remove(TaskManager manager) {
        TaskManager next;
        synchronized (this) {
            waiting.remove(manager);
            if (!running.remove(manager)) return;
            next = waiting.poll();
            if (next == null) return;
            running.add(next);
        }
        next.run();
    }
}
