/*
 * Creates threads named namePrefix-N. N comes from the AtomicLong this class extends and counts 1,
 * 2, 3 per factory instance, and each thread gets the configured priority.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class RxThreadFactory extends AtomicLong implements ThreadFactory {

    public static final long serialVersionUID = -7789753024099756196L;

    public final String namePrefix;
    public final int priority;
    public final boolean daemon;

    public RxThreadFactory(String namePrefix) {
        this(namePrefix, Thread.NORM_PRIORITY, false);
    }

    public RxThreadFactory(String namePrefix, int priority) {
        this(namePrefix, priority, false);
    }

    public RxThreadFactory(String namePrefix, int priority, boolean daemon) {
        this.namePrefix = namePrefix;
        this.priority = priority;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable r) {
        String name = namePrefix + '-' + incrementAndGet();
        Thread t;
        if (daemon) {
            t = new NamedThread(r, name);
        } else {
            t = new Thread(r, name);
        }
        t.setPriority(priority);
        // Every thread is marked daemon whatever the daemon field holds, so none keeps the JVM
        // running; the field only chooses NamedThread over a plain Thread.
        t.setDaemon(true);
        return t;
    }

    @Override
    public String toString() {
        return "RxThreadFactory[" + namePrefix + "]";
    }

    public static final class NamedThread extends Thread {

        public NamedThread(Runnable run, String name) {
            super(run, name);
        }
    }
}
