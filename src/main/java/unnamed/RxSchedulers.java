/*
 * Supplies the main-thread scheduler. The static block passes SchedulerHooks.initScheduler a
 * Callable that reads MainThreadHolder, which holds a main-Looper scheduler whose messages are not
 * marked asynchronous. mainThread runs the stored scheduler through applyMainThreadHook on each
 * call.
 */
package unnamed;

import android.os.Looper;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 主线程调度器
 */

public final class RxSchedulers {
    public static final Scheduler mainThreadScheduler;

    static {
        mainThreadScheduler = SchedulerHooks.initScheduler(new Callable<Scheduler>() {
            @Override
            public Scheduler call() {
                return MainThreadHolder.scheduler;
            }
        });
    }

    public static Scheduler mainThread() {
        return SchedulerHooks.applyMainThreadHook(mainThreadScheduler);
    }

    public static final class MainThreadHolder {
        public static final Scheduler scheduler = AndroidSchedulers.from(Looper.getMainLooper(), false);
    }
}
