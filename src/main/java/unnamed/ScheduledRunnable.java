/*
 * Runs one task that an executor calls as a Callable. While the task runs, the current thread is
 * held in runner. On the way out it marks itself FINISHED, clears runner and removes itself from
 * its parent, if there is one.
 */
package unnamed;

import java.util.concurrent.Callable;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * A task ExecutorWorker hands to its executor. Like ThreadTrackingFutureTask it keeps its future in
 * FutureDisposable; when it has run it leaves the optional parent it was tracked by.
 */
public final class ScheduledRunnable extends FutureDisposable implements Callable<Object> {
    public static final long serialVersionUID = -6120223772001106981L;

    public final ViewFilter parent;

    public ScheduledRunnable(Runnable runnable, ViewFilter parent) {
        super(runnable);
        this.parent = parent;
    }

    @Override
    public Object call() {
        this.runner = Thread.currentThread();
        try {
            this.runnable.run();
        } catch (Throwable e) {
            // Nobody waits on the future, so a failure is reported instead of being kept in it.
            RxJavaPlugins.onError(e);
        } finally {
            // Done in finally, so a task that throws still ends up finished and untracked.
            lazySet(FutureDisposable.FINISHED);
            this.runner = null;
            if (parent != null) {
                parent.delete(this);
            }
        }
        return null;
    }
}
