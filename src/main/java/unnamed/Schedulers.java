/*
 * Creates the shared IO and computation schedulers once, in the static initializer, and returns
 * them through RxJava's plugin hooks. Each scheduler lives in its own holder class, so its
 * instance is built only when its supplier's call first touches that holder.
 */
package unnamed;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.plugins.RxJavaPlugins;

public final class Schedulers {
    public static final Scheduler ioScheduler;
    public static final Scheduler computeScheduler;

    static {
        // Goes through this program's SchedulerHooks rather than RxJavaPlugins.
        SchedulerHooks.initScheduler(new TrampolineSupplier());
        RxJavaPlugins.initSingleScheduler(new SingleSupplier());
        // Without an RxJava init handler the supplier is called; with one, the handler gets the
        // supplier and may return another scheduler.
        ioScheduler = RxJavaPlugins.initIoScheduler(new IoSupplier());
        TrampolineScheduler.getInstance();
        computeScheduler = RxJavaPlugins.initComputationScheduler(new ComputationSupplier());
    }

    public static Scheduler io() {
        // The stored scheduler passes through any RxJava IO hook on each call, so a hook set after
        // class loading still takes effect.
        return RxJavaPlugins.onIoScheduler(ioScheduler);
    }

    public static Scheduler computation() {
        return RxJavaPlugins.onComputationScheduler(computeScheduler);
    }

    public static final class ComputationSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return ComputationHolder.instance;
        }
    }

    public static final class ComputationHolder {
        /**
         * Computation work is backed by NewThreadScheduler, built when ComputationSupplier first
         * loads this holder.
         */
        public static final Scheduler instance = new NewThreadScheduler();
    }

    public static final class IoSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return IoHolder.instance;
        }
    }

    public static final class IoHolder {
        public static final Scheduler instance = new IoScheduler();
    }

    public static final class SingleSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return SingleHolder.instance;
        }
    }

    public static final class SingleHolder {
        public static final Scheduler instance = new SingleScheduler();
    }

    public static final class TrampolineSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() {
            return TrampolineHolder.instance;
        }
    }

    public static final class TrampolineHolder {
        public static final Scheduler instance = new TrampolineScheduler();
    }
}
