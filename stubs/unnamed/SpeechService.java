// Stand-in for the outside speech-recognition service (grammar-based command recognition), which
// cannot be had here. It keeps the started state the app asks for; with no microphone engine
// behind it no recognition results (the service's JSON text) arrive, so the listener the app
// registers is never called.
package unnamed;

public class SpeechService {

    public interface ResultListener {
        void onResult(String json);
    }

    public static final SpeechService instance = new SpeechService();

    public boolean started;

    public static SpeechService getInstance() {
        return instance;
    }

    public boolean isInitialized() {
        return true;
    }

    public void start() {
        started = true;
    }

    public void release() {
        started = false;
    }

    public boolean isReady() {
        return isInitialized();
    }

    public void stop() {
        release();
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Reloads the command grammar (plan names); the stand-in has none to reload.
     */
    public void refresh() {
    }

    public void setResultListener(ResultListener listener) {
    }
}
