package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.schedulers.SchedulerPoolFactory;
import io.reactivex.plugins.RxJavaPlugins;

/** Scheduler Worker which executes actions on the given executor. */
public class ExecutorWorker extends Scheduler.Worker implements Disposable {

    /**
     * Each worker owns its own executor, and all of its tasks run there.
     */
    public final ScheduledExecutorService executor;

    /**
     * volatile so a dispose on one thread is seen by schedule on another.
     */
    public volatile boolean disposed;

    /**
     * Constructor accepting the ThreadFactory to use
     * @param factory the ThreadFactory to use.
     */
    public ExecutorWorker(ThreadFactory factory) {
        executor = SchedulerPoolFactory.create(factory);
    }

    @Override
    public Disposable schedule(Runnable run) {
        // A null unit is fine because a zero delay never reads it.
        return schedule(run, 0L, null);
    }

    @Override
    public Disposable schedule(Runnable action, long delayTime, TimeUnit unit) {
        // After dispose, new work is dropped and an empty disposable is returned.
        if (disposed) {
            return EmptyDisposable.INSTANCE;
        }

        return scheduleActual(action, delayTime, unit, null);
    }

    /**
     * Schedules the given runnable on the underlying executor
     * service and tracks its future for cancellation during
     * shutdown in the given parent container.
     * @param action the runnable task to schedule
     * @param delayTime the delay amount
     * @param unit the delay unit
     * @param parent the optional tracker parent to remove by when the task finishes
     * @return the ScheduledRunnable instance
     */
    public ScheduledRunnable scheduleActual(final Runnable action, long delayTime, TimeUnit unit, ViewFilter parent) {
        // The plugin hook may wrap or replace the runnable before it is tracked.
        Runnable decoratedRun = RxJavaPlugins.onSchedule(action);

        ScheduledRunnable run = new ScheduledRunnable(decoratedRun, parent);

        if (parent != null) {
            // If parent refuses the run, it is returned without ever being submitted.
            if (!parent.add(run)) {
                return run;
            }
        }

        Future<?> future;
        try {
            // A zero or negative delay submits at once; unit is read only for a positive delay.
            if (delayTime <= 0) {
                future = executor.submit((Callable<Object>)run);
            } else {
                future = executor.schedule((Callable<Object>)run, delayTime, unit);
            }
            // Attaching the future lets disposing the run cancel the executor task.
            run.setFuture(future);
        } catch (RejectedExecutionException ex) {
            // On rejection the run is removed from parent and reported to the plugin error
            // handler. The returned run never executes.
            if (parent != null) {
                parent.remove(run);
            }
            RxJavaPlugins.onError(ex);
        }

        return run;
    }

    /**
     * Schedules the given task directly on the executor after the given delay.
     * @param run the Runnable instance
     * @param delayTime the delay
     * @param unit the time unit
     * @return the Disposable to cancel the task
     */
    public Disposable scheduleDirect(Runnable run, long delayTime, TimeUnit unit) {
        // Not tracked by any parent, and the disposed flag is not checked. Once the executor is
        // shut down, rejection yields the empty disposable.
        ThreadTrackingFutureTask task = new ThreadTrackingFutureTask(RxJavaPlugins.onSchedule(run));

        try {
            Future<?> future;
            if (delayTime <= 0) {
                future = executor.submit(task);
            } else {
                future = executor.schedule(task, delayTime, unit);
            }
            task.setFuture(future);
            return task;
        } catch (RejectedExecutionException ex) {
            RxJavaPlugins.onError(ex);
            return EmptyDisposable.INSTANCE;
        }
    }

    @Override
    public void dispose() {
        // dispose interrupts running tasks through shutdownNow, while shutdown lets submitted
        // tasks finish.
        if (!disposed) {
            disposed = true;
            executor.shutdownNow();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    public void shutdown() {
        if (!disposed) {
            disposed = true;
            executor.shutdown();
        }
    }
}
