package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class ObservableQueue<T> extends AtomicInteger implements SimpleQueue<T> {
    public static final long serialVersionUID = -1001730202384742097L;

    /**
     * offer always throws; values must never be added through it.
     */
    @Override
    public final boolean offer(T value) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
