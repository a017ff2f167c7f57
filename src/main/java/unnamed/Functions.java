/*
 * Holds shared RxJava callback singletons: three do nothing when invoked, and one passes any
 * Throwable it receives to the global RxJava error hook instead of handling it. Callers pass a
 * field, or the result of emptyConsumer(), wherever a callback is required.
 */
package unnamed;

import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Shared no-op and error-reporting callback instances.
 */
public final class Functions {

    public static final Consumer<Object> emptyConsumerInstance = new EmptyConsumer();
    public static final Runnable emptyRunnable = new EmptyRunnable();
    public static final Action emptyAction = new EmptyAction();
    public static final Consumer<Throwable> errorConsumer = new ErrorConsumer();

    /**
     * Returns the one shared instance under any element type. The cast is unchecked, and this
     * works because accept never looks at its argument.
     */
    public static <T> Consumer<T> emptyConsumer() {
        return (Consumer<T>)emptyConsumerInstance;
    }

    public static final class EmptyRunnable implements Runnable {
        @Override
        public void run() {

        }

        @Override
        public String toString() {
            return "EmptyRunnable";
        }
    }

    public static final class EmptyConsumer implements Consumer<Object> {
        @Override
        public void accept(Object o) {

        }

        @Override
        public String toString() {
            return "EmptyConsumer";
        }
    }

    /**
     * Serves as a default error callback, so an error that has no handler of its own reaches the
     * plugin hook.
     */
    public static final class ErrorConsumer implements Consumer<Throwable> {
        @Override
        public void accept(Throwable e) {
            // Wraps each error in OnErrorNotImplementedException before passing it to RxJavaPlugins.onError.
            RxJavaPlugins.onError(new OnErrorNotImplementedException(e));
        }

    }

    public static final class EmptyAction implements Action {
        @Override
        public void run() {

        }

        @Override
        public String toString() {
            return "EmptyAction";
        }
    }
}
