/*
 * The DeniedRationaleRequest argument lets an implementation call showReasonDialog itself.
 */
package unnamed;

import java.util.List;

/**
 * Called with the permissions the user denied for good; only the settings page can grant them.
 */
public interface DeniedListener {
    void onForward(DeniedRationaleRequest request, List<String> deniedPermissions);
}
