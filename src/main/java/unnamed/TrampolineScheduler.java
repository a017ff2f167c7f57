/*
 * Runs RxJava work on the calling thread. Direct scheduling runs the task at once, sleeping first
 * when it is delayed. A Worker queues tasks by due time, then by submission order, and whichever
 * call finds the queue idle drains it. Tasks scheduled from inside a running task therefore wait
 * until that task returns.
 */
package unnamed;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Schedule work in a trampoline fashion: work is enqueued while other work executes.
 */
public final class TrampolineScheduler extends Scheduler {

    public static final TrampolineScheduler instance = new TrampolineScheduler();

    public static TrampolineScheduler getInstance() {
        return instance;
    }

    @Override
    public Scheduler.Worker createWorker() {
        return new Worker();
    }

    @Override
    public Disposable scheduleDirect(Runnable run) {
        RxJavaPlugins.onSchedule(run).run();
        // Nothing is left to cancel once the task has run, so a no-op disposable is returned.
        return EmptyDisposable.INSTANCE;
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        // Blocks the caller for the delay. If interrupted, it restores the interrupt flag, sends
        // the error to the plugin hook and skips the task.
        try {
            unit.sleep(delay);
            RxJavaPlugins.onSchedule(run).run();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            RxJavaPlugins.onError(ex);
        }
        return EmptyDisposable.INSTANCE;
    }

    public static final class TimedRunnable implements Comparable<TimedRunnable> {
        public final Runnable action;

        public final long time;

        public final int sequence;

        public volatile boolean disposed;

        public TimedRunnable(Runnable action, Long time, int sequence) {
            this.action = action;
            this.time = time;
            this.sequence = sequence;
        }

        @Override
        public int compareTo(TimedRunnable that) {
            int res = ObjectHelper.compare(time, that.time);
            if(res == 0) {
                return ObjectHelper.compare(sequence, that.sequence);
            }
            return res;
        }

    }

    public static final class Worker extends Scheduler.Worker implements Disposable {

        public volatile boolean disposed;

        public final PriorityBlockingQueue<TimedRunnable> queue = new PriorityBlockingQueue<>();

        /**
         * Counts pending drain requests; only the caller that raises it from 0 drains the queue.
         */
        public final AtomicInteger wip = new AtomicInteger();

        public final AtomicInteger counter = new AtomicInteger();

        @Override
        public Disposable schedule(Runnable run) {

            return enqueue(run, now(TimeUnit.MILLISECONDS));
        }

        @Override
        public void dispose() {
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            long execTime = now(TimeUnit.MILLISECONDS) + unit.toMillis(delay);
            // The wrapper sleeps until execTime when it is polled. While it sleeps, tasks enqueued
            // by other calls wait in the queue.
            return enqueue(new ScheduledRunnable(run, this, execTime), execTime);
        }

        public final class RemoveTask implements Runnable {
            public final TimedRunnable task;

            public RemoveTask(TimedRunnable task) {
                this.task = task;
            }

            @Override
            public void run() {
                // Marking the task disposed also covers a task that has already been polled but
                // has not yet run.
                task.disposed = true;
                queue.remove(task);
            }
        }

        public Disposable enqueue(Runnable run, long execTime) {
            // A disposed worker accepts nothing and returns a no-op disposable.
            if(disposed) {
                return EmptyDisposable.INSTANCE;
            }

            TimedRunnable timedRunnable = new TimedRunnable(run, execTime, counter.incrementAndGet());

            queue.add(timedRunnable);

            // The first entrant drains the queue. Later or nested calls only add their task and
            // return a RemoveTask disposable at once, leaving the task to this loop.
            if(wip.getAndIncrement() == 0) {
                int missed = 1;

                for(;;) {
                    if(disposed) {
                        // Disposal stops draining and drops every queued task.
                        queue.clear();
                        return EmptyDisposable.INSTANCE;
                    }

                    TimedRunnable polled = queue.poll();
                    if(polled == null) {
                        // Subtracts the requests seen so far. If others arrived meanwhile the
                        // result stays positive and the loop polls again; otherwise draining ends.
                        missed = wip.addAndGet(-missed);
                        if(missed == 0) {
                            return EmptyDisposable.INSTANCE;
                        }
                    } else {
                        if(!polled.disposed) {
                            polled.action.run();
                        }

                    }
                }
            }

            return Disposables.fromRunnable(new RemoveTask(timedRunnable));
        }
    }

    public static final class ScheduledRunnable implements Runnable {
        public final Runnable action;

        public final Worker worker;

        public final long execTime;

        public ScheduledRunnable(Runnable action, Worker worker, long execTime) {
            this.action = action;
            this.worker = worker;
            this.execTime = execTime;
        }

        @Override
        public void run() {
            if(!worker.disposed) {
                long timeNow = worker.now(TimeUnit.MILLISECONDS);
                if(execTime > timeNow) {
                    try {
                        // Sleeps only for the remaining time, so a task that is already due runs
                        // at once.
                        Thread.sleep(execTime - timeNow);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        RxJavaPlugins.onError(e);
                        return;
                    }
                }

                // Checked again because the worker may have been disposed during the sleep.
                if(!worker.disposed) {
                    action.run();
                }

            }
        }
    }
}
