/*
 * Singleton that keeps one VideoLoader per video path, starts them together and reports once
 * through a LoadCallback when every loader has answered. loadVideos registers a loader per path
 * with its list index and resets the shared counter. startWithListener stores the callback and
 * starts all loaders. Each loader reports to the single LoadResultListener, which counts results
 * and collects failed indexes. paths keeps the order of the last list, so loadBitmap can map an
 * index back to its loader.
 */
package unnamed;

import com.garvotro.easycontrol.video.VideoLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class VideoLoaderManager {

    public static class ManagerHolder {
        /**
         * Created on the first getInstance call, when ManagerHolder is first loaded.
         */
        public static VideoLoaderManager instance = new VideoLoaderManager();

        public static VideoLoaderManager get() {
            return instance;
        }
    }

    public interface LoadCallback {
        void onFinished(boolean isSuccess, String data);
    }

    public Map<String, VideoLoader> loaders = new HashMap<>();
    public LoadCallback listener;
    public List<String> paths = new ArrayList<>();
    public LoadResultListener loadListener = new LoadResultListener();

    public class LoadResultListener implements VideoLoader.LoadListener {
        public int loadedCount = 0;
        public StringBuilder failedIndexes = new StringBuilder();

        @Override
        public void onLoad(int index, boolean isSuccess) {
            AppLog.logDebug("****************************");
            AppLog.logDebug("视频加载回调 index = " + index + " isSuccess = " + isSuccess);
            // Every result counts toward the total, success or failure.
            loadedCount++;
            if (!isSuccess) {
                failedIndexes.append(index);
                failedIndexes.append(",");
            }
            AppLog.logDebug("视频加载回调 counter = " + loadedCount);
            // Fires once the count equals loaders.size(); with three loaders it fires on the third
            // result. If the listener is null at that moment, no callback is made.
            if (loadedCount == loaders.size() && listener != null) {
                String data = "";
                boolean allSuccess = true;
                if (failedIndexes.toString().length() > 0) {
                    // Drops the trailing comma: failures at 0 and 2 build "0,2," and report
                    // (false, "0,2"); with no failures it reports (true, "").
                    data = failedIndexes.substring(0, failedIndexes.length() - 1);
                    allSuccess = false;
                }
                listener.onFinished(allSuccess, data);
            }
        }

        public void reset() {
            loadedCount = 0;
            // Clears the builder in place, because every loader shares this one listener instance.
            failedIndexes.delete(0, failedIndexes.length());
        }
    }

    public static VideoLoaderManager getInstance() {
        return ManagerHolder.get();
    }

    /**
     * 开始加载
     */
    public void startWithListener(LoadCallback listener) {
        // The callback is stored before any loader starts, so a result arriving during the loop
        // still finds it.
        this.listener = listener;
        if (loaders.size() > 0) {
            for (Map.Entry<String, VideoLoader> entry : loaders.entrySet()) {
                entry.getValue().start();
            }
        }
    }

    public void stopAndClear() {
        if (loaders.size() > 0) {
            for (Map.Entry<String, VideoLoader> entry : loaders.entrySet()) {
                entry.getValue().stop();
            }
        }
        // After this, loadBitmap answers null for every index until loadVideos runs again.
        loaders.clear();
        paths.clear();
    }

    /**
     * 加载视频
     *
     * @param videoUrlArray 视频地址列表
     */
    public VideoLoaderManager loadVideos(List<String> videoUrlArray) {
        // The counter is reset even for an empty list, which leaves paths and loaders unchanged.
        loadListener.reset();
        if (videoUrlArray.size() > 0) {
            paths.clear();
            paths.addAll(videoUrlArray);
            // Loaders for paths missing from the new list stay in the map and still count toward
            // loaders.size(); a path listed twice keeps only its last index.
            for (int i = 0; i < videoUrlArray.size(); i++) {
                String path = videoUrlArray.get(i);
                // A path already present gets a fresh loader carrying the new index; the old one is
                // stopped.
                if (loaders.containsKey(path)) {
                    loaders.remove(path).stop();
                }
                VideoLoader loader = new VideoLoader(i, path, AppConfig.hardDecode);
                loader.setLoadListener(loadListener);
                loaders.put(path, loader);
            }
        }
        return this;
    }

    public void loadBitmap(int index, BitmapCallback cb) {
        // An index past the end of paths, or one whose path has no loader, skips to the null
        // answer below.
        if ((paths.size() > 0 && index < paths.size() && loaders.containsKey(paths.get(index)))) {
            Objects.requireNonNull(loaders.get(paths.get(index))).readBitmap(cb);
        } else if (cb != null) {
            cb.onBitmap(null);
        }
    }

}
