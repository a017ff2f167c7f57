/*
 * Dialog that shows speech recognition text and forwards recognized commands. When created it
 * registers itself as SpeechService's result listener, and it unregisters when detached. Each JSON
 * result is parsed and its text shown, and any command other than SPEECH_CMD_NONE goes to the
 * callback.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.garvotro.easycontrol.R;

/**
 * 语音窗口：显示识别文本，识别出的指令交给 SpeechCallback
 */
public class SpeechDialog extends Dialog implements SpeechService.ResultListener {

    public interface SpeechCallback {
        void onSpeechCommand(SpeechCommandParser.SpeechCommand cmd, SpeechResult result);
    }

    public TextView resultText;
    public SpeechCallback callback;

    public SpeechDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public void setSpeechCallback(SpeechCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultText = new TextView(getContext());
        resultText.setText(R.string.speech_dialog_tips);
        setContentView(resultText);
        // From this point SpeechService results arrive through onResult.
        SpeechService.getInstance().setResultListener(this);
    }

    @Override
    public void onResult(String json) {
        SpeechResult result = SpeechResultParser.parse(json);
        resultText.setText(result.getResult());
        SpeechCommandParser.SpeechCommand cmd = SpeechCommandParser.parseCommand(result);
        // Without a callback, the text is still shown but the command is dropped.
        if (cmd != SpeechCommandParser.SpeechCommand.SPEECH_CMD_NONE && callback != null) {
            callback.onSpeechCommand(cmd, result);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared on detach so that results no longer reach a dialog that is gone.
        SpeechService.getInstance().setResultListener(null);
    }
}
