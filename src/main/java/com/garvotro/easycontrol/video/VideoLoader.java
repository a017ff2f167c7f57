/*
 * Runs one video stream per index. The constructor prepares a player slot through NativeLib. start
 * opens the url on a worker thread; if that works and a bitmap already exists, the worker renders
 * a frame into the shared bitmap about every 20 ms until stop clears isRun. initBitmapSize must
 * run before the worker checks the bitmap, or no frames are decoded and the video is closed at
 * once. writeBitmap and readBitmap share rwLock, so readers never run while a frame is being
 * rendered.
 */
package com.garvotro.easycontrol.video;

import android.graphics.Bitmap;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.AppLog;
import unnamed.BitmapCallback;

public class VideoLoader {

    // 解码库 native-lib 由 NativeLib 代替（stubs/）


    public volatile boolean isRun = true;

    @SuppressWarnings("unused")
    private void initPlayer(int index) { NativeLib.initPlayer(index); }

    @SuppressWarnings("unused")
    private boolean openVideo(String path, int index, boolean bHardDecode) { return NativeLib.openVideo(this, path, index, bHardDecode); }

    @SuppressWarnings("unused")
    private void decode(Bitmap bitmap, int index) { NativeLib.decode(bitmap, index); }

    //native方法，开始解码
    @SuppressWarnings("unused")
    private void startDecode(int index) { NativeLib.startDecode(index); }

    //native方法，停止解码器
    @SuppressWarnings("unused")
    private void stopDecode(int index) { NativeLib.stopDecode(index); }

    //native方法，释放解码器资源
    @SuppressWarnings("unused")
    private void closeVideo(int index) { NativeLib.closeVideo(index); }

    //native方法，把画面写到java端的bitmap，失败返回false
    @SuppressWarnings("unused")
    private boolean renderBitmap(Bitmap bitmap, int index) { return NativeLib.renderBitmap(bitmap, index); }

    public int index;

    /**
     * Counts consecutive failed renders; any success resets it to zero.
     */
    public int renderBitmapErrorCount = 0;
    public final static int ERROR_MAX = 100;

    public VideoLoader(int index, String url, boolean hardDecode) {
        this.index = index;
        this.url = url;
        isHardDecode = hardDecode;
        initPlayer();
    }

    private void initPlayer() {
        initPlayer(index);
    }

    /**
     * Shared by the worker's writeBitmap and by any caller of readBitmap.
     */
    public ReadWriteLock rwLock = new ReentrantReadWriteLock();

    private void writeBitmap() {
        //写锁
        rwLock.writeLock().lock();
        try {

            if (!renderBitmap(bitmap, index)) {
                renderBitmapErrorCount++;
            } else {
                renderBitmapErrorCount = 0;
            }
            // After 100 failures in a row the frame is blanked to opaque black and counting
            // restarts; at 20 ms per pass that is at least about two seconds of failed frames.
            if (renderBitmapErrorCount >= ERROR_MAX) {
                renderBitmapErrorCount = 0;
                bitmap.eraseColor(0xFF000000);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            rwLock.writeLock().unlock();
        }
    }

    public void start() {
        isRun = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ret = openVideo(url, index, isHardDecode);
                if (loadListener != null) {
                    // The listener gets a one-based number and is called on the worker thread.
                    loadListener.onLoad(index + 1, ret);
                }
                // Decoding starts only if the open succeeded and initBitmapSize has already
                // created the bitmap; the native side is closed when the loop ends, or straight
                // away otherwise.
                if (ret && bitmap != null) {
                    startDecode(index);
                    while (isRun) {
                        writeBitmap();
                        try {
                            // An interrupt is only logged; the loop ends only when isRun becomes
                            // false.
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                closeVideo(index);
            }
        }).start();
    }

    public void stop() {
        // The worker sees the cleared flag after its current pass and then calls closeVideo
        // itself.
        isRun = false;
        stopDecode(index);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isHardDecode = false;
    public Bitmap bitmap;
    public String url;

    public void initBitmapSize(int width, int height) {
        AppLog.logInfo("videoLoader" + index, "video width = " + width + " height = " + height);
        int lWidth = 640;
        int lHeight = 480;
        // If either size is zero or negative, the bitmap falls back to 640x480; for example, 1920
        // by 0 gives 640x480.
        if (width > 0 && height > 0) {
            lWidth = width;
            lHeight = height;
        }
        bitmap = Bitmap.createBitmap(lWidth, lHeight, Bitmap.Config.ARGB_8888);
    }

    public void readBitmap(BitmapCallback bitmapCallback) {
        //读锁
        rwLock.readLock().lock();
        try {
            if (bitmapCallback != null) {
                // The callback runs while holding the read lock, so a slow callback delays the
                // next writeBitmap.
                bitmapCallback.onBitmap(bitmap);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            rwLock.readLock().unlock();
        }
    }

    public LoadListener loadListener;

    public void setLoadListener(LoadListener listener) {
        loadListener = listener;
    }

    public interface LoadListener {
        public void onLoad(int index, boolean ret);
    }
}
