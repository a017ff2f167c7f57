/*
 * Moves an upstream Observable's signals onto a Scheduler worker before they reach the downstream
 * observer. Items go into a queue, or into the upstream's own queue when fusion is agreed. Every
 * signal calls schedule, which submits the drain task only when the inherited counter rises from
 * zero, so only one drain runs at a time. The drain hands queued items downstream and finishes
 * with onError or onComplete according to delayError. Signals that arrive during a drain raise the
 * counter, which makes the drain loop again rather than start a second drain.
 */
package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.fuseable.QueueDisposable;
import io.reactivex.internal.fuseable.QueueFuseable;
import io.reactivex.internal.fuseable.SimpleQueue;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;
import io.reactivex.plugins.RxJavaPlugins;

public final class ObservableObserveOn<T> extends AbstractObservable<T, T> {
    public final Scheduler scheduler;
    public final boolean delayError;
    public final int bufferSize;

    public ObservableObserveOn(ObservableSource<T> source, Scheduler scheduler, boolean delayError, int bufferSize) {
        super(source);
        this.scheduler = scheduler;
        this.delayError = delayError;
        this.bufferSize = bufferSize;
    }

    @Override
    public void subscribeActual(Observer<? super T> t) {
        // With a TrampolineScheduler, upstream subscribes the downstream observer directly, with
        // no worker or queue.
        if (scheduler instanceof TrampolineScheduler) {
            source.subscribe(t);
        } else {
            // Each subscription gets its own worker, which is disposed when the sequence
            // terminates or is disposed.
            Scheduler.Worker w = scheduler.createWorker();

            source.subscribe(new ObserveOnObserver<>(t, w, delayError, bufferSize));
        }
    }

    public static final class ObserveOnObserver<T> extends ObservableQueue<T> implements Observer<T>, Runnable {

        public static final long serialVersionUID = 6576896619930983584L;

        public final Observer<? super T> actual;
        public final Scheduler.Worker worker;
        public final boolean delayError;
        public final int bufferSize;

        /**
         * Single-producer single-consumer: the upstream side offers, and only the drain polls.
         */
        public SimpleQueue<T> queue;

        public Disposable upstream;

        /**
         * error is written before the volatile done flag is set, so a drain that reads done as
         * true also sees the error.
         */
        public Throwable error;
        public volatile boolean done;
        public volatile boolean cancelled;

        /**
         * Stays 0 (NONE) unless the upstream agrees to SYNC or ASYNC fusion.
         */
        public int sourceMode;

        /**
         * Set when downstream asks for ASYNC fusion; the drain then only signals downstream, which
         * polls this queue itself.
         */
        public boolean outputFused;

        public ObserveOnObserver(Observer<? super T> actual, Scheduler.Worker worker, boolean delayError, int bufferSize) {
            this.actual = actual;
            this.worker = worker;
            this.delayError = delayError;
            this.bufferSize = bufferSize;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                if (d instanceof QueueDisposable) {
                    QueueFuseable<T> qd = (QueueDisposable<T>) d;

                    // BOUNDARY tells the upstream its queue will be polled on another thread, so
                    // it can refuse fusion if its poll-side work must stay on its own thread.
                    int m = qd.requestFusion(QueueFuseable.ANY | QueueFuseable.BOUNDARY);

                    // 1: synchronous fusion
                    if (m == QueueFuseable.SYNC) {
                        sourceMode = m;
                        queue = qd;
                        // In SYNC mode the upstream queue already holds every item and onNext is
                        // not called, so done is set at once; a null poll then means completion.
                        done = true;

                        actual.onSubscribe(this);

                        schedule();
                        return;
                    }

                    // 2: asynchronous fusion
                    if (m == QueueFuseable.ASYNC) {
                        sourceMode = m;
                        queue = qd;

                        // In ASYNC mode the upstream still calls onNext, but only as a wake-up;
                        // the items stay in its queue.
                        actual.onSubscribe(this);

                        return;
                    }
                }

                queue = new SpscLinkedArrayQueue<>(bufferSize);

                // The queue is set before downstream sees this observer, because downstream may
                // request fusion or dispose immediately.
                actual.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            // In ASYNC mode the value is already in the upstream queue, so only a drain is
            // scheduled.
            if (sourceMode != QueueFuseable.ASYNC) {
                queue.offer(t);
            }
            schedule();
        }

        @Override
        public void onError(Throwable e) {
            // An error after termination goes to RxJavaPlugins instead of being delivered twice.
            if (done) {
                RxJavaPlugins.onError(e);
                return;
            }
            error = e;
            done = true;
            schedule();
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            schedule();
        }

        @Override
        public void dispose() {
            if (!cancelled) {
                cancelled = true;
                upstream.dispose();
                worker.dispose();

                // If no drain is running, the queue is cleared here; otherwise the running drain
                // sees cancelled and clears it. The increment also stops any later schedule from
                // starting a drain.
                if (getAndIncrement() == 0) {
                    queue.clear();
                }
            }
        }

        @Override
        public boolean isDisposed() {
            return cancelled;
        }

        @Override
        public void clear() {
            queue.clear();
        }

        @Override
        public int requestFusion(int mode) {
            // Only ASYNC is offered, because items arrive over time on another thread; SYNC
            // requests get NONE.
            if ((mode & QueueFuseable.ASYNC) != 0) {
                outputFused = true;
                return QueueFuseable.ASYNC;
            }
            return QueueFuseable.NONE;
        }

        @Override
        public void run() {
            if (outputFused) {
                drainFused();
            } else {
                drainNormal();
            }
        }

        /**
         * With delayError, termination waits until the queue is empty, so the error comes after
         * the remaining items. Without it, an error is delivered at once and queued items are
         * dropped. Setting cancelled before the terminal call blocks any second terminal signal.
         */
        public boolean checkTerminated(boolean d, boolean empty, Observer<? super T> a) {
            if (cancelled) {
                queue.clear();
                return true;
            }
            if (d) {
                Throwable e = error;
                if (delayError) {
                    if (empty) {
                        cancelled = true;
                        if (e != null) {
                            a.onError(e);
                        } else {
                            a.onComplete();
                        }
                        worker.dispose();
                        return true;
                    }
                } else {
                    if (e != null) {
                        cancelled = true;
                        queue.clear();
                        a.onError(e);
                        worker.dispose();
                        return true;
                    } else
                    if (empty) {
                        cancelled = true;
                        a.onComplete();
                        worker.dispose();
                        return true;
                    }
                }
            }

            return false;
        }

        public void drainNormal() {
            int missed = 1;

            SimpleQueue<T> q = queue;
            Observer<? super T> a = actual;

            for (; ; ) {
                // Missed counting: if two signals arrive during a pass, the counter goes 1 to 3;
                // addAndGet(-1) leaves 2, so the loop runs again and then subtracts 2 to reach 0
                // and exit.
                if (checkTerminated(done, q.isEmpty(), a)) {
                    return;
                }

                for (; ; ) {
                    // done is read before poll, so an item offered just before done was set cannot
                    // be left unseen when poll returns null and the stream completes.
                    boolean d = done;
                    T v;

                    try {
                        v = q.poll();
                    } catch (Throwable ex) {
                        Exceptions.throwIfFatal(ex);
                        cancelled = true;
                        upstream.dispose();
                        q.clear();
                        a.onError(ex);
                        worker.dispose();
                        return;
                    }
                    boolean empty = v == null;

                    if (checkTerminated(d, empty, a)) {
                        return;
                    }

                    if (empty) {
                        break;
                    }

                    a.onNext(v);
                }

                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        /**
         * The downstream polls through poll and isEmpty; onNext(null) only tells it that items may
         * be ready.
         */
        public void drainFused() {
            int missed = 1;

            for (; ; ) {
                if (cancelled) {
                    return;
                }

                boolean d = done;
                Throwable ex = error;

                // Without delayError, an error is sent at once, without a final wake-up.
                if (!delayError && d && ex != null) {
                    cancelled = true;
                    actual.onError(error);
                    worker.dispose();
                    return;
                }

                actual.onNext(null);

                // The final onNext(null) has already let downstream drain what remains before the
                // terminal signal.
                if (d) {
                    cancelled = true;
                    ex = error;
                    if (ex != null) {
                        actual.onError(ex);
                    } else {
                        actual.onComplete();
                    }
                    worker.dispose();
                    return;
                }

                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        @Override
        public boolean isEmpty() {
            return queue.isEmpty();
        }

        public void schedule() {
            // Only the call that moves the counter off zero submits the task; other calls just add
            // to the missed count.
            if (getAndIncrement() == 0) {
                worker.schedule(this);
            }
        }

        @Override
        public T poll() throws Exception {
            return queue.poll();
        }
    }
}
