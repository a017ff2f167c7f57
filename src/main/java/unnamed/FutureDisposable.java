/*
 * Tracks the Future of a scheduled task in an atomic reference, so that storing the Future and
 * disposing can race without a cancel being lost. setFuture and dispose both work by
 * compare-and-set against two sentinel tasks, FINISHED and DISPOSED. Once either sentinel is
 * stored, later futures are not kept. A cancel interrupts the task only when the calling thread is
 * not the one held in runner.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;

public abstract class FutureDisposable extends AtomicReference<Future<?>> implements Disposable {

    public static final long serialVersionUID = 1811839108042568751L;
    public final Runnable runnable;

    public Thread runner;

    public FutureDisposable(final Runnable runnable) {

        this.runnable = runnable;

    }

    public static final FutureTask<Void> FINISHED = new FutureTask<>(Functions.emptyRunnable, /* unused */ null);
    public static final FutureTask<Void> DISPOSED = new FutureTask<>(Functions.emptyRunnable, /* unused */ null);

    public final void setFuture(Future<?> newFuture) {
        for (;;) {
            Future<?> future = get();

            if (future == FINISHED) {
                return;
            }
            if (future == DISPOSED) {
                // Disposal came first, so the late future is cancelled at once instead of being
                // stored.
                newFuture.cancel(runner != Thread.currentThread());
                return;
            }
            // A failed swap means another thread changed the slot, so the loop reads it again and
            // retries.
            if (compareAndSet(future, newFuture)) {
                return;
            }
        }

    }

    @Override
    public final void dispose() {
        Future<?> future = get();
        if (future != FINISHED && future != DISPOSED && compareAndSet(future, DISPOSED)) {
            if (future != null) {
                future.cancel(runner != Thread.currentThread());
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        Future<?> future = get();
        return future == FINISHED || future == DISPOSED;
    }
}
