/*
 * Checks under Robolectric that results made on other threads reach the main looper's thread: a
 * SyncCallback reply fired from a plain thread, and an Observable subscribed on
 * Schedulers.computation() and observed on RxSchedulers.mainThread(). Both tests rely on work
 * posted to the main looper waiting until the shadow looper is idled, so they check or poll before
 * they idle.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RxSchedulersTest {

    /** A reply callback called on a socket thread hands its status to the main looper (SyncCallback → SyncResult). */
    @Test
    public void replyIsDeliveredOnMainLooper() throws Exception {
        // These are AtomicReferences because the listener writes them on the delivering thread and
        // the test thread reads them.
        AtomicReference<Thread> deliveredOn = new AtomicReference<>();
        AtomicReference<Object> status = new AtomicReference<>();
        SyncCallback callback = new SyncCallback(null, (s, list) -> {
            status.set(s);
            deliveredOn.set(Thread.currentThread());
        });
        // onResult is called from a separate thread, so the call never comes from the main thread;
        // join() makes sure it has returned before the check.
        Thread socket = new Thread(() -> callback.onResult(1));
        socket.start();
        socket.join();
        // Null here shows the listener was not run on the calling thread; the delivery is still
        // queued on the main looper.
        assertNull(deliveredOn.get());

        // Idling runs the queued delivery, so the listener runs on the main looper's thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, status.get());
        assertSame(Looper.getMainLooper().getThread(), deliveredOn.get());
    }

    /** Work subscribed on the project's computation scheduler (as the UDP search is) runs off the main thread and comes back on it. */
    @Test
    public void computationWorkReturnsToMainLooper() {
        AtomicReference<Thread> worker = new AtomicReference<>();
        AtomicReference<Thread> deliveredOn = new AtomicReference<>();
        // fromCallable emits the thread it runs on, so worker ends up holding the computation
        // thread.
        Observable.fromCallable(Thread::currentThread)
                .subscribeOn(Schedulers.computation())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(t -> {
                    worker.set(t);
                    deliveredOn.set(Thread.currentThread());
                });
        // The computation thread posts to the main looper at an unknown moment, so the loop idles
        // repeatedly for up to 5 seconds; on timeout the assertions fail instead of hanging.
        long end = System.currentTimeMillis() + 5000;
        while (deliveredOn.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(worker.get() != null);
        assertNotSame(Looper.getMainLooper().getThread(), worker.get());
        assertSame(Looper.getMainLooper().getThread(), deliveredOn.get());
    }
}
