package unnamed;

/**
 * Emits the mapper's result for each item from the source.
 */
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

    public static final class MapObserver<T, U> extends BasicFuseableObserver<T, U> {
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

            // In a fused mode, values are pulled through poll, where the mapping happens. Here
            // onNext only signals with null.
            if (sourceMode != 0) {
                downstream.onNext(null);
                return;
            }
            U v;

            // A mapper exception or a null result ends the stream through fail, and nothing is
            // emitted.
            try {
                v = mapper.apply(t);
                Preconditions.checkNotNull(v, "The mapper function returned a null value.");

            } catch (Throwable ex) {
                fail(ex);
                return;
            }
            downstream.onNext(v);
        }

        @Override
        public int requestFusion(int mode) {
            return transitiveBoundaryFusion(mode);
        }

        @Override
        public U poll() {

            // An empty queue gives null without calling the mapper. Errors here escape from poll
            // instead of going through fail.
            T t = queue.poll();
            U v = null;
            if (t != null) {
                v = mapper.apply(t);
                Preconditions.checkNotNull(v, "The mapper function returned a null value.");
            }
            return v;
        }
    }
}
