/*
 * Base for an observer that sits between an upstream source and a downstream observer, passing
 * terminal events on and exposing the upstream's fusion queue downstream. onSubscribe stores the
 * upstream, keeps it as a queue when it is a QueueDisposable, then hands this object downstream
 * and calls onSubscribed. The done flag lets only the first terminal event through. isEmpty,
 * clear, dispose and isDisposed use upstream and queue unchecked, so they need onSubscribe to have
 * run first.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.fuseable.QueueDisposable;
import io.reactivex.internal.fuseable.QueueFuseable;
import io.reactivex.plugins.RxJavaPlugins;

public abstract class ForwardingObserver<T, R> implements Observer<T>, QueueDisposable<R> {

    public final Observer<? super R> actual;

    public Disposable upstream;

    public QueueDisposable<T> queue;

    public boolean done;

    /**
     * Fusion mode granted by upstream; it stays 0 (NONE) unless requestUpstreamFusion gets another
     * answer.
     */
    public int sourceMode;

    public ForwardingObserver(Observer<? super R> actual) {
        this.actual = actual;
    }


    @Override
    public void onError(Throwable t) {
        // A terminal event after done goes to the global RxJava error handler, not downstream.
        if (done) {
            RxJavaPlugins.onError(t);
            return;
        }
        done = true;
        actual.onError(t);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        actual.onComplete();
    }

    @Override
    public final boolean offer(R value) {
        // Fused consumers only poll from this queue, so offering into it is refused.
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final boolean offer(R v1, R v2) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onSubscribe(Disposable d) {
        // validate rejects a second subscription by disposing the new one, so the body is skipped.
        if (DisposableHelper.validate(this.upstream, d)) {
            this.upstream = d;
            if (d instanceof QueueDisposable) {
                this.queue = (QueueDisposable<T>) d;
            }
            // When a subclass overrides this to return false, the downstream is not subscribed
            // here.
            if (isFusionReady()) {
                actual.onSubscribe(this);
                onSubscribed();
            }
        }
    }

    public void onSubscribed() {
        // empty
    }

    public boolean isFusionReady() {
        return true;
    }

    public final void fail(Throwable e) {
        // Fatal errors are rethrown at once; others cancel the upstream, then reach downstream
        // through onError, which also sets done.
        Exceptions.throwIfFatal(e);
        upstream.dispose();
        onError(e);
    }

    /**
     * 向上游请求融合模式，返回上游给出的模式
     */
    public final int requestUpstreamFusion(int mode) {
        QueueDisposable<T> qs = queue;
        // Fusion is asked only with a queue and without the BOUNDARY flag; mode ANY|BOUNDARY
        // returns NONE without asking.
        if (qs != null && (mode & QueueFuseable.BOUNDARY) == 0) {
            int m = qs.requestFusion(mode);
            if (m != QueueFuseable.NONE) {
                sourceMode = m;
            }
            return m;
        }
        return QueueFuseable.NONE;
    }

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    @Override
    public void clear() {
        queue.clear();
    }

    @Override
    public void dispose() {
        upstream.dispose();
    }

    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }
}
