/*
 * Sends commands through a FrameSource that runs on its own thread. send and sendWithSerial turn
 * each request into a task through one of two command factories, attach the callback and queue the
 * task on the worker. connect opens the connection on a separate short-lived thread.
 */
package unnamed;

public class ThreadedDispatcher implements FrameSink {

    public CommandFactory factory;
    public CommandFactory serialFactory;
    public FrameSource worker;
    public Thread thread;

    public ThreadedDispatcher(FrameSource worker, CommandFactory factory, CommandHandler handler) {
        this.worker = worker;
        // A null worker is replaced by a new FrameSource, so the other methods can use worker
        // without a null check.
        if(this.worker == null) {
            this.worker = new FrameSource();
        }
        this.factory = factory;
        // sendWithSerial goes through serialFactory and send through factory.
        this.serialFactory = new DefaultSender();
        // The handler is set before the thread starts, so the worker has it from its first run.
        this.worker.setHandler(handler);
        this.thread = new Thread(this.worker);
        this.thread.start();
    }

    @Override
    public void close() {
        // Stops the worker but does not join its thread.
        if(worker != null)
            worker.stop();
    }

    @Override
    public void sendWithSerial(int command, Object payload, Object extras, int state, ConfigSpec callback) {
        // The task is enqueued even when it is null; callback is applied only when both are non-null.
        ViewState task = serialFactory.createCommand(command, payload, extras, state);
        if(task != null && callback != null)
            task.setConfig(callback);
        worker.enqueue(task);
    }

    @Override
    public void send(int command, Object payload, Object extras, int state, ConfigSpec callback) {
        ViewState task = factory.createCommand(command, payload, extras, state);
        if(task != null && callback != null)
            task.setConfig(callback);
        worker.enqueue(task);
    }

    @Override
    public void connect(final String host, final int port, final String receiveCharset, final String sendCharset,
                        final ConfigSpec callback) {
        // open runs on a new thread so the caller is not blocked.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The callback runs on this background thread. It receives open's result, or -1
                // when worker is null.
                final int result = worker != null ? worker.open(host, port, receiveCharset, sendCharset) : -1;
                if(callback != null) {
                    callback.onResult(result);
                }
            }
        }).start();
    }

}
