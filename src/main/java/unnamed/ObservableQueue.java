/*
 * Combines AtomicInteger state with a fusion QueueDisposable that rejects both offer methods, so
 * subclasses supply poll, clear and dispose while items enter by other means.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.internal.fuseable.QueueDisposable;

public abstract class ObservableQueue<T> extends AtomicInteger implements QueueDisposable<T> {
    public static final long serialVersionUID = -1001730202384742097L;

    /**
     * Both offers always throw; values must never be added through it.
     */
    @Override
    public final boolean offer(T value) {
        throw new UnsupportedOperationException("Should not be called");
    }

    @Override
    public final boolean offer(T v1, T v2) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
