/*
 * Step in a permission request chain that sorts the requested permissions into already granted and
 * still missing. If none are missing, the step stops. Otherwise it either hands the missing ones
 * to an explain callback, once per requesting flag, or asks the manager to request the full
 * permission list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PermissionCheckStep extends PermissionStep {

    public PermissionCheckStep(PermissionRequest manager) {
        super(manager);
    }

    @Override
    public void start() {
        List<String> request = new ArrayList<>();
        for (String permission : manager.permissions) {
            if (PermissionManager.isGranted(manager.context, permission)) {
                manager.granted.add(permission);
            } else {
                request.add(permission);
            }
        }
        // if all permissions are granted
        if (request.isEmpty()) {
            stop();
        } else {
            if (manager.requesting && (manager.callback != null || manager.ruleCallback != null)) {
                // Clearing requesting means a later start skips the explain branch and goes to
                // manager.request.
                manager.requesting = false;
                manager.pending.addAll(request);
                if (manager.ruleCallback != null) {
                    manager.ruleCallback.onRequest(explainScope, request, true);
                } else {
                    manager.callback.onExplain(explainScope, request);
                }
            } else {
                manager.request(manager.permissions, this);
            }
        }
    }

    @Override
    public void requestAgain(List<String> permissions) {
        // Re-requests the given permissions together with the ones already granted; the set drops
        // duplicates.
        Set<String> set = new HashSet<>(manager.granted);
        set.addAll(permissions);
        manager.request(set, this);
    }

}
