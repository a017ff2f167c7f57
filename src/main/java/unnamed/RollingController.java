package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 轮询解码逻辑
 */
public class RollingController {

    private static final String TAG = "RollingController";
    //计时器
    public Timer timer;
    public TimerTask timerTask;
    //监听事件
    public RollingListener listener;
    //间隔
    public int interval = 5;
    //循环次数
    public int cycleCount = 5;
    //当前下标
    public int currentIndex = 0;
    //状态：0 运行，1 暂停，2 停止
    public int state = 2;
    //主线程Handler，定时回调在主线程执行
    public final Handler mainHandler = new Handler(Looper.getMainLooper());


    public RollingController(){
        createTimer();
    }

    /**
     * 定时回调
     *
     */
    public static void tick(final RollingController controller) {
        // Listeners update views, so each tick is handed to the main thread. A tick still queued
        // when rolling is paused or stopped is dropped.
        controller.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (controller.state == 0) controller.advance();
            }
        });
    }


    public int getState(){
        return state;
    }

    /**
     * 初始化计时器
     */
    public final void createTimer(){
        //实例化计时器
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                RollingController.tick(RollingController.this);
            }
        };
    }

    /***
     * 暂停轮巡
     */
    public void pauseRolling(){
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }

        // Pausing keeps currentIndex, so the next start resumes from there. stopRolling resets it
        // to 0.
        state = 1;
        AppLog.logInfo(TAG, "pauseRolling");
    }

    /**
     * 设置轮巡间隔（秒）
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    /***
     * 设置循环次数
     * @param cycleCount 循环次数
     */
    public void setCycleCount(int cycleCount) {
        AppLog.logInfo(TAG,"当前轮循次数 = "+cycleCount);
        this.cycleCount = cycleCount;
    }

    /**
     * 开始轮巡
     */
    public void startRolling() {
        // Already running: scheduling again is avoided.
        if(state == 0){
            return ;
        }

        // A cancelled Timer cannot be scheduled again, so pause and stop drop it and a fresh one
        // is built here.
        if((timer == null) || (timerTask == null)){
            createTimer();
        }
        // interval is in seconds and the first tick runs at once. interval must be at least 1,
        // because Timer.schedule rejects a period that is not positive.
        timer.schedule(timerTask, 0, interval * 1000);
        state = 0;
        AppLog.logInfo(TAG, "startRolling");
    }

    /**
     * 停止轮巡
     */
    public void stopRolling() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }

        state = 2;
        currentIndex = 0;

        AppLog.logInfo(TAG, "stopRolling");
    }

    /**
     * 通知当前下标并前移
     */
    public final void advance() {
        // The index wraps at cycleCount, so listeners see values 0 to cycleCount-1. With
        // cycleCount 3 the sequence is 0, 1, 2, 0, 1. An index past a lowered count wraps too.
        if(currentIndex >= cycleCount){
            currentIndex = 0;
        }

        // Runs on the main thread: tick posts it there from the Timer thread.
        if(null != listener){
            listener.onIndex(currentIndex);
        }

        currentIndex++;
    }

    public void setListener(RollingListener listener) {
        this.listener = listener;
    }

    /**
     * 事件监听
     */
    public interface RollingListener {
        void onIndex(int currentIndex);
    }
}
