/*
 * Runs a Runnable as a Callable and records the running thread in runner during the run.
 * Afterwards it marks the task FINISHED and clears runner, even when the runnable throws.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ThreadTrackingFutureTask extends FutureDisposable implements Callable<Void> {
    public static final long serialVersionUID = 1811839108042568751L;

    public ThreadTrackingFutureTask(Runnable runnable) {
        super(runnable);
    }

    @Override
    public Void call() {
        this.runner = Thread.currentThread();
        try {
            this.runnable.run();
            return null;
        } finally {
            lazySet(FutureDisposable.FINISHED);
            this.runner = null;
        }
    }
}
