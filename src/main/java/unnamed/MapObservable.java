/*
 * Reactive operator that applies a Mapper to each item from the source and passes the result
 * downstream. subscribeActual wraps each subscriber in a MapObserver. In normal mode onNext maps
 * and forwards each item, while in fused mode the downstream pulls items through poll, which maps
 * queued items on demand.
 */
package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.fuseable.QueueFuseable;

public final class MapObservable<T, U> extends AbstractObservable<T, U> {
    public final Mapper<? super T, ? extends U> mapper;

    public MapObservable(ObservableSource<T> source, Mapper<? super T, ? extends U> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(Observer<? super U> t) {
        source.subscribe(new MapObserver<T, U>(t, mapper));
    }

    public static final class MapObserver<T, U> extends ForwardingObserver<T, U> {
        public final Mapper<? super T, ? extends U> mapper;

        public MapObserver(Observer<? super U> actual, Mapper<? super T, ? extends U> mapper) {
            super(actual);
            this.mapper = mapper;
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            // In fused mode the item waits in the upstream queue, so the downstream gets a null
            // signal and calls poll to fetch and map it.
            if (sourceMode != QueueFuseable.NONE) {
                actual.onNext(null);
                return;
            }
            U v;

            try {
                v = mapper.apply(t);
                // A null result or an exception from the mapper ends the stream through fail, and
                // nothing reaches the downstream.
                ObjectHelper.requireNonNull(v, "The mapper function returned a null value.");

            } catch (Throwable ex) {
                fail(ex);
                return;
            }
            actual.onNext(v);
        }

        @Override
        public int requestFusion(int mode) {
            return requestUpstreamFusion(mode);
        }

        @Override
        public U poll() throws Exception {

            T t = queue.poll();
            U v = null;
            if (t != null) {
                v = mapper.apply(t);
                ObjectHelper.requireNonNull(v, "The mapper function returned a null value.");
            }
            return v;
        }
    }
}
