/*
 * Base for operators with exactly one upstream ObservableSource, fixed at construction; the output
 * type U may differ from the source type T.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * An Observable built on one upstream source, which its subscribeActual subscribes to.
 */
public abstract class AbstractObservable<T, U> extends Observable<U> {
    public final ObservableSource<T> source;

    public AbstractObservable(ObservableSource<T> source) {
        this.source = source;
    }
}
