/*
 * Modal dialog where the user edits two hex command strings, one for boot-up and one for
 * shut-down, and sends either one as bytes through a CommandListener. onCreate inflates the layout
 * and then finds the views, wires the clicks and fills the inputs from preferences, in that order,
 * because the last two steps use the fields that findViews sets. Both texts are written back to
 * preferences on every dismiss, so edits carry over to the next opening. The window size depends
 * on AppConfig.isConnected at the moment the dialog is attached.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garvotro.easycontrol.R;

public class AppControlDialog extends Dialog implements View.OnClickListener {
    public TextView cancelButton;
    public EditText bootUpInput;
    public EditText shutDownInput;
    public TextView executeBootUpButton;
    public TextView executeShutDownButton;

    /**
     * Receives the parsed bytes when an execute button is clicked; while this is null, both
     * execute buttons do nothing.
     */
    public CommandListener listener;

    public interface CommandListener {
        void onCommand(byte[] bytes);
    }

    public AppControlDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public final void restoreInputs() {
        // These keys match the ones written in dismiss, so the inputs show the text saved at the
        // last close; the casts assume a String is stored under each key.
        String bootUpCmd = (String) PreferencesHelper.getValue(getContext(), "boot_up_data", "");
        String shutDownCmd = (String) PreferencesHelper.getValue(getContext(), "shut_down_data", "");
        bootUpInput.setText(bootUpCmd);
        shutDownInput.setText(shutDownCmd);
    }

    public final void bindClickListeners() {
        cancelButton.setOnClickListener(this);
        executeBootUpButton.setOnClickListener(this);
        executeShutDownButton.setOnClickListener(this);
    }


    public final void findViews() {
        cancelButton = findViewById(R.id.create_wall_cancel);
        bootUpInput = findViewById(R.id.et_boot_up_cmd);
        shutDownInput = findViewById(R.id.et_shut_down_cmd);
        executeBootUpButton = findViewById(R.id.tv_execute_boot_up_cmd);
        executeShutDownButton = findViewById(R.id.tv_execute_shut_down_cmd);
    }

    @Override
    public void dismiss() {
        // The views are null if dismiss runs before onCreate, hence the null checks. The text is
        // saved untrimmed, although the execute path trims it before parsing.
        super.dismiss();
        if (bootUpInput != null) {
            String bootUpCommand = bootUpInput.getText().toString();
            PreferencesHelper.putValue(getContext(), "boot_up_data", bootUpCommand);
        }
        if (shutDownInput != null) {
            String shutDownCommand = shutDownInput.getText().toString();
            PreferencesHelper.putValue(getContext(), "shut_down_data", shutDownCommand);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();

        // Example: on a 1000x2000 px display the dialog is 700x1600 when not connected and
        // 600x1200 when connected.
        if (!AppConfig.isConnected) {
            lp.width = (int) (dm.widthPixels * 0.7);
            lp.height = (int) (dm.heightPixels * 0.8);
        } else {
            lp.width = (int) (dm.widthPixels * 0.6);
            lp.height = (int) (dm.heightPixels * 0.6);
        }
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_wall_cancel:
                dismiss();
                break;
            case R.id.tv_execute_boot_up_cmd: {
                if (listener != null) {
                    // Leading and trailing spaces are dropped before NumberUtils.parseHexBytes,
                    // and its result goes to the listener unchanged.
                    String bootUpHexString = bootUpInput.getText().toString().trim();
                    byte[] command = NumberUtils.parseHexBytes(bootUpHexString);
                    listener.onCommand(command);
                }
                break;
            }
            case R.id.tv_execute_shut_down_cmd: {
                if (listener != null) {
                    String shutDownHexString = shutDownInput.getText().toString().trim();
                    byte[] command = NumberUtils.parseHexBytes(shutDownHexString);
                    listener.onCommand(command);
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_control);
        // A tap outside the dialog does not close it, so the cancel button is the on-screen way to
        // dismiss it and save the inputs.
        setCanceledOnTouchOutside(false);
        findViews();
        bindClickListeners();
        restoreInputs();
    }

    public void setListener(CommandListener listener) {
        this.listener = listener;
    }
}
