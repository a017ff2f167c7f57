/*
 * Hook points that can swap a scheduler when it is created or when the main-thread scheduler is
 * looked up. initScheduler hands the Callable to initHandler when one is set, else calls it
 * directly; applyMainThreadHook passes the default through mainThreadHandler when set, else
 * returns it as is.
 */
package unnamed;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;
import io.reactivex.exceptions.Exceptions;

public final class SchedulerHooks {
    public static volatile Mapper<Callable<Scheduler>, Scheduler> initHandler;
    public static volatile Mapper<Scheduler, Scheduler> mainThreadHandler;

    public static <T, R> R applyHook(Mapper<T, R> hook, T value) {
        try {
            return hook.apply(value);
        } catch (Throwable e) {
            // propagate 会重新抛出异常
            Exceptions.propagate(e);
            // propagate always throws; this line only ends the path so the method compiles.
            throw null;
        }
    }

    public static Scheduler applyInitHook(Mapper<Callable<Scheduler>, Scheduler> hook, Callable<Scheduler> request) {
        Scheduler result = applyHook(hook, request);
        // A hook that returns null is rejected rather than passed on.
        if (result == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return result;
    }

    public static Scheduler callScheduler(Callable<Scheduler> supplier) {
        try {
            Scheduler result = supplier.call();
            if (result == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return result;
        } catch (Throwable e) {
            // The NullPointerException above is caught here and rethrown unchanged, because
            // propagate rethrows runtime exceptions as they are.
            Exceptions.propagate(e);
            throw null;
        }
    }

    public static Scheduler initScheduler(Callable<Scheduler> defaultScheduler) {
        if (defaultScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        // The volatile field is read once into a local, so a concurrent reset cannot change the
        // handler between the null check and the call.
        Mapper<Callable<Scheduler>, Scheduler> initHandler = SchedulerHooks.initHandler;
        if (initHandler == null) {
            return callScheduler(defaultScheduler);
        }
        return applyInitHook(initHandler, defaultScheduler);
    }

    public static Scheduler applyMainThreadHook(Scheduler defaultScheduler) {
        if (defaultScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        Mapper<Scheduler, Scheduler> mainThreadHandler = SchedulerHooks.mainThreadHandler;
        if (mainThreadHandler == null) {
            return defaultScheduler;
        }
        return applyHook(mainThreadHandler, defaultScheduler);
    }
}
