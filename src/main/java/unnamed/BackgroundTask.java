/*
 * Pairs background work with a main-thread follow-up: execute runs doInBackground on a shared
 * pool, then posts onPostExecute with its result.
 */
package unnamed;

import com.garvotro.easycontrol.common.MApplication;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a task's work on a background thread and hands its result to the task again on the main
 * thread.
 */
public class BackgroundTask {

    /**
     * A cached pool reuses idle threads and starts a new thread when all are busy.
     */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public interface Task<T> {
        T doInBackground();

        void onPostExecute(T result);
    }

    public static <T> void execute(final Task<T> task) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // If this throws, onPostExecute is not called for the task.
                final T result = task.doInBackground();
                MApplication.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        task.onPostExecute(result);
                    }
                });
            }
        });
    }
}
