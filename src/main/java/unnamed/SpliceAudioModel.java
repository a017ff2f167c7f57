/*
 * Carries the audio-matrix commands to the splice processor and back. Every call goes through
 * send, which selects SPLICE mode on ProcessorRouter and sends one command number with a byte
 * payload. When the reply status arrives, an optional ReplyReader loads stored data on that reply
 * thread. The status and value are then delivered to the callback on the main thread. Card and
 * binding lists come from CardManager's stores, not from the reply itself.
 */
package unnamed;

import com.garvotro.easycontrol.beans.AudioBinding;
import com.garvotro.easycontrol.common.MApplication;

import java.util.List;

/**
 * Sends the audio matrix commands through the splice processor. Replies arrive on the command
 * thread; the stored data is read there and handed to the callback on the main thread.
 */
public class SpliceAudioModel implements DeviceCardApi {

    /**
     * Runs on the reply thread and only for a status above 0; its return value becomes the
     * callback's value.
     */
    public interface ReplyReader {
        Object read(int status);
    }

    @Override
    public void queryInputCards(IndexedValueCallback callback) {
        send(53, new byte[0], new ReplyReader() {
            @Override
            public Object read(int status) {
                return CardManager.inputCards().findAll();
            }
        }, callback);
    }

    @Override
    public void queryOutputCards(IndexedValueCallback callback) {
        send(68, new byte[0], new ReplyReader() {
            @Override
            public Object read(int status) {
                return CardManager.outputCards().findAll();
            }
        }, callback);
    }

    @Override
    public void queryAudioBindings(IndexedValueCallback callback) {
        // No reader is given, so the callback gets only the status with a null value; the bindings
        // are read afterwards through getAudioBindings.
        send(87, new byte[0], null, callback);
    }

    @Override
    public void sendAudioControl(int code, int audioInId, int[] audioOutIds, IndexedValueCallback callback) {
        // Three bytes per output: output id, input id, code. For example, input 5 with outputs {8,
        // 9} and code 0 gives [8,5,0, 9,5,0]. The casts keep only the low byte of each id.
        byte[] data = new byte[audioOutIds.length * 3];
        for (int i = 0; i < audioOutIds.length; i++) {
            data[i * 3] = (byte) audioOutIds[i];
            data[i * 3 + 1] = (byte) audioInId;
            data[i * 3 + 2] = (byte) code;
        }
        send(84, data, null, callback);
    }

    @Override
    public void sendAllAudioControl(int code, IndexedValueCallback callback) {
        send(85, new byte[]{(byte) code}, null, callback);
    }

    @Override
    public int getBindingCount() {
        return getAudioBindings().size();
    }

    @Override
    public List<AudioBinding> getAudioBindings() {
        return CardManager.audioBindings().findAll();
    }

    public final void send(int command, byte[] data, final ReplyReader reader, final IndexedValueCallback callback) {
        ProcessorRouter router = ProcessorRouter.getInstance();
        router.select(DisplayMode.SPLICE);
        router.send(command, data, null, 1, new ConfigSpec() {
            @Override
            public void onResult(final int status) {
                // A failed or zero status skips the reader, so a failure always reaches the
                // callback with a null value.
                final Object value = reader != null && status > 0 ? reader.read(status) : null;
                MApplication.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.accept(status, value);
                        }
                    }
                });
            }
        });
    }
}
