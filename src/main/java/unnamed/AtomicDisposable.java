package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;

/**
 * Base class that manages a disposable resource with the ability of disposing it atomically.
 *
 * @param <T> the type of the resource being managed
 */
public abstract class AtomicDisposable<T> extends AtomicReference<T> implements Disposable {
    public static final long serialVersionUID = 6537757548749041217L;

    /**
     * Constructor that sets the initial non-null resource to manage.
     * @param value the non-null resource to manage
     */
    public AtomicDisposable(T value) {
        super(ObjectHelper.requireNonNull(value, "value is null"));
    }

    /**
     * Returns true if the resource has been disposed.
     * @return true if the resource has been disposed
     */
    @Override
    public final boolean isDisposed() {
        return get() == null;
    }

    @Override
    public final void dispose() {
        // The plain read skips the write when already disposed. getAndSet lets only one racing
        // caller see the resource, so onDispose runs at most once.
        T d = get();
        if (d != null) {
            d = getAndSet(null);
            if (d != null) {
                onDispose(d);
            }
        }
    }

    /**
     * Called with the resource once {@link #dispose} has removed it.
     * @param resource the non-null resource to dispose
     */
    public abstract void onDispose(T resource);

}
