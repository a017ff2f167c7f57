// Stand-in for the native RTSP decoder library ("native-lib") behind VideoLoader's native methods,
// which cannot be had. It opens an address that has a host, reports a 640x480 picture to the loader
// the way the decoder does, and while decoding fills each frame with one solid colour per stream.
package com.garvotro.easycontrol.video;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.net.URI;
import java.util.HashSet;
import java.util.Set;

public class NativeLib {

    public static final int[] FRAME_COLORS = {Color.BLUE, Color.GREEN, Color.RED, Color.MAGENTA};

    public static final Set<Integer> opened = new HashSet<>();
    public static final Set<Integer> decoding = new HashSet<>();

    public static synchronized void initPlayer(int index) {
        opened.remove(index);
        decoding.remove(index);
    }

    public static synchronized boolean openVideo(VideoLoader loader, String path, int index, boolean hardDecode) {
        String host;
        try {
            host = URI.create(path).getHost();
        } catch (RuntimeException e) {
            host = null;
        }
        if (host == null || host.isEmpty()) {
            return false;
        }
        opened.add(index);
        loader.initBitmapSize(640, 480);
        return true;
    }

    public static synchronized void decode(Bitmap bitmap, int index) {
        renderBitmap(bitmap, index);
    }

    public static synchronized void startDecode(int index) {
        if (opened.contains(index)) {
            decoding.add(index);
        }
    }

    public static synchronized void stopDecode(int index) {
        decoding.remove(index);
    }

    public static synchronized void closeVideo(int index) {
        decoding.remove(index);
        opened.remove(index);
    }

    public static synchronized boolean renderBitmap(Bitmap bitmap, int index) {
        if (bitmap == null || !decoding.contains(index)) {
            return false;
        }
        bitmap.eraseColor(FRAME_COLORS[Math.abs(index) % FRAME_COLORS.length]);
        return true;
    }
}
