/*
 * A single worker thread drains a queue of commands. run must be started on its own thread; it
 * takes each command in order, hands it to the handler, and reports 1 or -1 to that command's
 * ConfigSpec through notifyResult. The current field links the command being handled to
 * notifyResult, so a report for any other frame is ignored. stop ends the loop by setting the
 * flag, closing the socket and interrupting the thread.
 */
package unnamed;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 指令工作线程：TcpClient 是它的 socket 部分；enqueue 的指令在本线程上逐条交给 CommandHandler
 * 发送（需要应答的再解析），结果（成功 1，失败 -1）回调到该指令的 ConfigSpec。
 */
public class FrameSource extends TcpClient implements Runnable {

    /**
     * The queue is unbounded, so offer never refuses a command and enqueue never blocks.
     */
    public final LinkedBlockingQueue<ViewState> queue = new LinkedBlockingQueue<>();
    public CommandHandler handler;
    // 正在处理的指令，notifyResult 只回报给它
    public volatile ViewState current;
    public volatile Thread runner;
    public volatile boolean stopped;

    public void setHandler(CommandHandler handler) {
        this.handler = handler;
    }

    /**
     * A null command (an index the factory does not build) is dropped.
     */
    public void enqueue(ViewState task) {
        if (task != null) {
            queue.offer(task);
        }
    }

    /**
     * Closes the socket and ends the worker thread; commands still queued are dropped.
     */
    public void stop() {
        stopped = true;
        close();
        Thread t = runner;
        if (t != null) {
            t.interrupt();
        }
    }

    @Override
    public void run() {
        // Recorded so that stop can interrupt the thread while it waits in take.
        runner = Thread.currentThread();
        while (!stopped) {
            ViewState task;
            try {
                // Blocks until a command arrives; an interrupt from stop ends the thread here.
                task = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            // Set before handling so that notifyResult can match the result to this command.
            current = task;
            try {
                if (handler == null) {
                    notifyResult(task.getPacket(), -1);
                } else {
                    Object[] ret = handler.encodeCommand(this, task, null);
                    // ret[0] is compared by identity with the enum constants.
                    if (ret[0] == ResultCode.RECEIVE_SUCCESS) {
                        notifyResult(task.getPacket(), handler.dispatch(task, ret));
                    } else if (ret[0] == ResultCode.CMD_SEND_DIRECT) {
                        // The frame was sent without waiting for a reply, so the send code in
                        // ret[3] decides the result, and a value above 0 counts as success.
                        notifyResult(task.getPacket(), (Integer) ret[3]);
                    } else if (ret[0] instanceof ResultCode) {
                        // 命令不存在、超时或断线
                        notifyResult(task.getPacket(), -1);
                    }
                }
            } catch (RuntimeException e) {
                // Caught so that a failing command is reported as -1 and the loop goes on to the
                // next one.
                AppLog.logError("FrameSource", "指令处理异常:" + e);
                notifyResult(task.getPacket(), -1);
            }
        }
    }

    /**
     * Reports the result of command (the frame of the command being handled) to its ConfigSpec:
     * 1 when result is above 0, else -1. Each command is reported once.
     */
    public void notifyResult(Object command, int result) {
        // Read once into a local, so a concurrent change cannot switch commands between the check
        // and the use.
        ViewState task = current;
        // Matches the frame object by identity. Clearing current below makes any second report for
        // that frame a no-op.
        if (task != null && task.getPacket() == command) {
            current = null;
            if (task.getConfig() != null) {
                // Collapses the code: dispatch returning 3 reports 1, and returning 0 reports -1.
                task.getConfig().onResult(result > 0 ? 1 : -1);
            }
        }
    }
}
