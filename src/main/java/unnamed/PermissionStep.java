/*
 * Base for the steps of a PermissionRequest. Each step builds the scopes passed to the explain and
 * forward callbacks on itself, so a callback's answer returns to this step. stop() reports the
 * current grant state of every requested permission, not only the latest answers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of a PermissionRequest. start() checks and asks, requestAgain(list) asks again for the
 * given permissions, stop() ends the request and reports to its PermissionResultListener.
 */
public abstract class PermissionStep implements PermissionTask {
    public final PermissionRequest manager;
    /** Scope given to the explain callback. */
    public final ExplainRequest explainScope;
    /** Scope given to the forward-to-settings callback. */
    public final DeniedRationaleRequest forwardScope;

    public PermissionStep(PermissionRequest manager) {
        this.manager = manager;
        this.explainScope = new ExplainRequest(manager, this);
        this.forwardScope = new DeniedRationaleRequest(manager, this);
    }

    @Override
    public DeniedRationaleRequest getForwardScope() {
        return forwardScope;
    }

    @Override
    public ExplainRequest getExplainScope() {
        return explainScope;
    }

    @Override
    public void stop() {
        // Each permission is checked again against the system, so one granted on the settings page
        // counts. With an empty request, denied stays empty and the result is true.
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : manager.permissions) {
            if (PermissionManager.isGranted(manager.context, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (manager.resultListener != null) {
            manager.resultListener.onResult(denied.isEmpty(), granted, denied);
        }
    }
}
