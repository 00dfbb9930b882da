package rendatro.cn.architecture;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Shared executors: one thread for disk work, and the main thread. */
public class AppExecutors {
    private static final AppExecutors instance = new AppExecutors();

    private final ExecutorService diskIO = Executors.newSingleThreadExecutor();
    private final Executor mainThread = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    public static AppExecutors getInstance() {
        return instance;
    }

    public ExecutorService diskIO() {
        return diskIO;
    }

    public Executor mainThread() {
        return mainThread;
    }
}
