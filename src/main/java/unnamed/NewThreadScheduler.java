package unnamed;

import java.util.concurrent.ThreadFactory;

import io.reactivex.Scheduler;

/**
 * Scheduler that creates a new thread for each unit of work.
 */
public final class NewThreadScheduler extends Scheduler {
    public static final RxThreadFactory DEFAULT_THREAD_FACTORY;

    static {
        // Priority comes from the system property, default normal, and is clamped to 1 through 10;
        // for example, 15 becomes 10.
        int priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY,
                Integer.getInteger("rx2.newthread-priority", Thread.NORM_PRIORITY)));

        DEFAULT_THREAD_FACTORY = new RxThreadFactory("RxNewThreadScheduler", priority);
    }

    public final ThreadFactory threadFactory;

    /**
     * Constructs a NewThreadScheduler with the default ThreadFactory.
     */
    public NewThreadScheduler() {
        this(DEFAULT_THREAD_FACTORY);
    }

    /**
     * Constructs a NewThreadScheduler with the given ThreadFactory.
     * @param threadFactory the ThreadFactory to use
     */
    public NewThreadScheduler(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
    }

    @Override
    public Scheduler.Worker createWorker() {
        // Each worker gets its own executor from the factory.
        return new ExecutorWorker(threadFactory);
    }
}
