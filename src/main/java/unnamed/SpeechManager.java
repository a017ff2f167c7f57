/*
 * Process-wide singleton holding a speech state number and a paused flag. startRecognition only
 * stores the state, startListening pauses and stopListening resumes.
 */
package unnamed;

/**
 * 语音控制状态：state 0 为等待语音指令；语音服务运行时暂停
 */
public class SpeechManager {

    public static final SpeechManager instance = new SpeechManager();

    /**
     * Stays -1 until a state is set.
     */
    public int state = -1;
    public boolean paused = false;

    public static SpeechManager getInstance() {
        return instance;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void startRecognition(int state) {
        setState(state);
    }

    public void startListening() {
        pause();
    }

    public void stopListening() {
        resume();
    }
}
