/*
 * Carries one runtime-permission request from the first ask to the final report. request(listener)
 * stores the listener and starts a PermissionCheckStep. Steps ask through request(collection,
 * step), which attaches an invisible RequestFragment under a fixed tag. The fragment passes the
 * system's answer to onRequestResult, which sorts each permission as granted, pending (may be
 * explained and asked again) or forwarded (only settings can grant). It then calls the explain
 * callback, the forward callback or stop, in that order of preference. sendRequest shows the
 * dialog those callbacks use, and stop reports through the result listener.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A runtime-permission request for one activity: the permissions, the optional explain and
 * forward-to-settings callbacks, and the state its PermissionCheckStep works on.
 */
public class PermissionRequest {
    /**
     * The tag under which the RequestFragment is looked up, so repeated asks in one activity reuse
     * a single fragment.
     */
    public static final String FRAGMENT_TAG = "PermissionRequestFragment";

    public final FragmentActivity activity;
    public final Context context;
    public final List<String> permissions;
    /** Granted so far. */
    public final Set<String> granted = new LinkedHashSet<>();
    /** Denied, may be asked again after the reason is explained. */
    public final Set<String> pending = new LinkedHashSet<>();
    /** Set by explainReasonBeforeRequest: the reason is explained once before the first ask. */
    public boolean requesting;
    /**
     * Explain callback; when null, pending permissions are not explained and the forward callback
     * or stop runs instead.
     */
    public MessageListener callback;
    public RuleCallback ruleCallback;
    /**
     * Forward-to-settings callback; when null, permissions denied for good end the request through
     * stop.
     */
    public DeniedListener deniedListener;
    public PermissionResultListener resultListener;

    /**
     * Explain callback that is also told whether the explanation comes before the first ask.
     */
    public interface RuleCallback {
        void onRequest(ExplainRequest request, List<String> permissions, boolean beforeRequest);
    }

    public PermissionRequest(FragmentActivity activity, List<String> permissions) {
        this.activity = activity;
        this.context = activity;
        this.permissions = permissions;
    }

    public PermissionRequest explainReasonBeforeRequest() {
        requesting = true;
        return this;
    }

    public PermissionRequest onExplainRequestReason(MessageListener listener) {
        callback = listener;
        return this;
    }

    public PermissionRequest onForwardToSettings(DeniedListener listener) {
        deniedListener = listener;
        return this;
    }

    /**
     * The listener must be set before the step starts, because stop reads resultListener when it
     * reports.
     */
    public void request(PermissionResultListener listener) {
        resultListener = listener;
        new PermissionCheckStep(this).start();
    }

    /**
     * Asks the system for the permissions; the answer goes to onRequestResult.
     */
    public void request(Collection<String> permissions, PermissionStep step) {
        // Attaching first also points the fragment at this step, so the answer reaches the step
        // that asked.
        RequestFragment fragment = attachFragment(step);
        fragment.requestPermissions(permissions.toArray(new String[0]), RequestFragment.REQUEST_PERMISSIONS);
    }

    public void onRequestResult(PermissionStep step, String[] requested, int[] results) {
        // Only pending is cleared: granted keeps growing across rounds, while pending holds just
        // this round's explainable denials.
        pending.clear();
        // Denied for good: only the settings page can grant them.
        Set<String> forwarded = new LinkedHashSet<>();
        // Answers are paired by index. For example, requested [CAMERA, RECORD_AUDIO] with results
        // [GRANTED, DENIED] and a rationale for RECORD_AUDIO gives granted {CAMERA} and pending
        // {RECORD_AUDIO}, so the explain callback runs. Extra entries in the longer array are
        // ignored.
        for (int i = 0; i < requested.length && i < results.length; i++) {
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(requested[i]);
            } else if (activity.shouldShowRequestPermissionRationale(requested[i])) {
                pending.add(requested[i]);
            } else {
                forwarded.add(requested[i]);
            }
        }
        // Explaining wins. If pending is non-empty, any forwarded permissions are not offered to
        // the settings callback in this round.
        if (!pending.isEmpty() && callback != null) {
            callback.onExplain(step.explainScope, new ArrayList<>(pending));
        } else if (!forwarded.isEmpty() && deniedListener != null) {
            deniedListener.onForward(step.forwardScope, new ArrayList<>(forwarded));
        } else {
            step.stop();
        }
    }

    /**
     * The dialog of the explain (explain true: confirm asks again) and forward (explain false:
     * confirm opens the settings page) callbacks. Cancel ends the request.
     */
    public void sendRequest(final PermissionTask step, final boolean explain, final List<String> permissions,
                            String message, String positiveText, String negativeText) {
        // Not cancelable, so the dialog ends only through one of its two buttons, and each button
        // either continues or stops the request.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (explain) {
                            step.requestAgain(permissions);
                        } else {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null));
                            // The step must be a PermissionStep here, since the fragment keeps it
                            // to stop the request when the user returns from settings.
                            attachFragment((PermissionStep) step).startActivityForResult(intent, RequestFragment.OPEN_SETTINGS);
                        }
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        step.stop();
                    }
                })
                .show();
    }

    /**
     * Reuses the tagged fragment if present; otherwise it adds one with commitNow, so it is
     * attached before requestPermissions or startActivityForResult is called on it.
     */
    public RequestFragment attachFragment(PermissionStep step) {
        FragmentManager manager = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        // The step is replaced each time, so the most recent step receives the next answer.
        fragment.step = step;
        return fragment;
    }

    /**
     * Invisible fragment that receives the system's answers for the request.
     */
    public static class RequestFragment extends Fragment {
        /**
         * Request codes that let the fragment tell a permission answer from a return from the
         * settings page.
         */
        public static final int REQUEST_PERMISSIONS = 1;
        public static final int OPEN_SETTINGS = 2;
        public PermissionStep step;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Other request codes, or a fragment without a step, are ignored.
            if (requestCode == REQUEST_PERMISSIONS && step != null) {
                step.manager.onRequestResult(step, permissions, grantResults);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Back from the settings page: the request ends with what is granted now.
            if (requestCode == OPEN_SETTINGS && step != null) {
                step.stop();
            }
        }
    }
}
