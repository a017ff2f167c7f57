/*
 * Reports how many audio bindings exist and returns the bindings as a list.
 */
package unnamed;

import com.garvotro.easycontrol.beans.AudioBinding;

import java.util.List;

public interface AudioBindingProvider {
    int getBindingCount();

    List<AudioBinding> getAudioBindings();
}
