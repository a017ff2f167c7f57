package unnamed;

/**
 * Turns frames into commands and queues them on a FrameSource running on its own thread, started
 * in the constructor.
 */
public class ThreadedDispatcher implements FrameSink {

    public CommandFactory primary;
    public CommandFactory secondary;
    public FrameSource worker;
    public Thread thread;

    public ThreadedDispatcher(FrameSource worker, CommandFactory factory, CommandHandler handler) {
        this.worker = worker;
        // A null worker is replaced by a new FrameSource, so worker is never null after
        // construction.
        if(this.worker == null) {
            this.worker = new FrameSource();
        }
        this.primary = factory;
        // Audio frames go through secondary and video frames through primary.
        this.secondary = new DefaultSender();
        this.worker.setHandler(handler);
        this.thread = new Thread(this.worker);
        this.thread.start();
    }

    @Override
    public void close() {
        if(worker != null)
            worker.stop();
    }

    @Override
    public void onAudioFrame(int sessionID, Object A, Object B, int C, ConfigSpec stats) {
        // The task is enqueued even when it is null; stats is applied only when both are non-null.
        ViewState task = secondary.createCommand(sessionID, A, B, C);
        if(task != null && stats != null)
            task.setConfig(stats);
        worker.enqueue(task);
    }

    @Override
    public void send(int sessionID, Object A, Object B, int C, ConfigSpec stats) {
        ViewState task = primary.createCommand(sessionID, A, B, C);
        if(task != null && stats != null)
            task.setConfig(stats);
        worker.enqueue(task);
    }

    @Override
    public void onConnect(final String A, final int B, final String C, final String D, final ConfigSpec callback) {
        // connect runs on a separate thread so the caller never blocks. The callback runs on that
        // thread and gets -1 when there is no worker.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int b = worker != null ? worker.open(A, B, C, D) : -1;
                if(callback != null) {
                    callback.onResult(b);
                }
            }
        }).start();
    }

}
