/*
 * Wraps a Runnable so that rapid repeated calls are either thinned to at most one run per interval
 * (throttle) or collapsed into a single run after a quiet period (debounce). Both wrappers hand
 * the real work to one shared single-thread scheduler, so every wrapped task runs in turn on that
 * thread instead of the caller's. shutdown stops that scheduler for all wrappers at once.
 */
package rendatro.cn.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 利用ScheduledExecutorService实现的节流（throttle）和去抖动（debounce）
 */
public class ThrottleDebounceUtil {

    /**
     * Shared by every wrapper made here, so a slow task delays every other pending one.
     */
    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    private ThrottleDebounceUtil() {}

    /**
     * 节流类
     */
    private static class Throttle {
        private final long interval;
        private long lastExecuted;

        public Throttle(long interval) {
            this.interval = interval;
            this.lastExecuted = 0;
        }

        /**
         * Leading-edge check: lastExecuted starts at 0, so the first call passes, and later calls
         * pass only after interval ms have elapsed. With interval 1000, calls at 0, 300 and 1200
         * ms pass at 0 and 1200; the 300 ms call is dropped, not deferred.
         */
        public synchronized boolean shouldExecute() {
            long now = System.currentTimeMillis();
            if (now - lastExecuted >= interval) {
                lastExecuted = now;
                return true;
            }
            return false;
        }
    }

    /**
     * 去抖动类
     */
    private static class Debounce {
        private final Runnable runnable;
        private final long delayMillis;
        private final ScheduledExecutorService scheduler;
        private ScheduledFuture<?> lastScheduled;

        public Debounce(Runnable runnable, long delayMillis, ScheduledExecutorService scheduler) {
            this.runnable = runnable;
            this.delayMillis = delayMillis;
            this.scheduler = scheduler;
        }

        public synchronized void schedule() {
            if (lastScheduled != null && !lastScheduled.isDone()) {
                // cancel(false) drops a run still waiting, but a run already in progress is not
                // interrupted. With delay 500, calls at 0 and 200 ms give one run near 700 ms.
                lastScheduled.cancel(false);
            }
            lastScheduled = scheduler.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 节流函数
     *
     * @param runnable 要节流的任务
     * @param intervalMillis 节流的时间间隔（毫秒）
     * @return 节流后的任务
     */
    public static Runnable throttle(Runnable runnable, long intervalMillis) {
        Throttle throttle = new Throttle(intervalMillis);

        return () -> {
            if (throttle.shouldExecute()) {
                // Even a zero delay moves the run onto the scheduler thread.
                scheduler.schedule(runnable, 0, TimeUnit.MILLISECONDS);
            }
        };
    }

    /**
     * 去抖动函数
     *
     * @param runnable 要去抖动的任务
     * @param delayMillis 去抖动的延迟时间（毫秒）
     * @return 去抖动后的任务
     */
    public static Runnable debounce(Runnable runnable, long delayMillis) {
        Debounce debounce = new Debounce(runnable, delayMillis, scheduler);

        return debounce::schedule;
    }

    /**
     * Waits up to one second for queued tasks, then forces a stop. On interrupt it also forces a
     * stop and restores the thread's interrupt flag. After this, the executor rejects runs from
     * any returned Runnable.
     */
    public static void shutdown() {
        scheduler.shutdown();
        try {
            if (!scheduler.awaitTermination(1, TimeUnit.SECONDS)) {
                scheduler.shutdownNow();
            }
        } catch (InterruptedException e) {
            scheduler.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }
}
