/*
 * Shows a centred dialog with a title, a text field and confirm and cancel buttons, and reports
 * the choice through EditDialogCallback. Hint, text and title are stored in fields before
 * creation. onCreate inflates the layout, then binds the views, copies the values in and attaches
 * listeners, in that order because each step needs the views found by the previous one. The window
 * is sized as a fraction of the screen when it attaches.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garvotro.easycontrol.R;

public class EditDialog extends Dialog implements View.OnClickListener {
    public String hint, text, title;
    public EditText input;
    public TextView titleView;
    public TextView ensureButton, cancelButton;
    public EditDialogCallback callback;

    public EditDialog(Context context) {
        this(context, R.style.MyDialog4);
    }

    public EditDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    // 将提示、内容和标题应用到控件
    public final void applyValues() {
        // Null or empty values leave the layout's own defaults in place.
        if (!TextUtils.isEmpty(hint))
            input.setHint(hint);
        if (!TextUtils.isEmpty(text))
            input.setText(text);
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
    }


    public final void bindListeners() {
        ensureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @SuppressWarnings("ConstantConditions")
    public final void bindViews() {
        input = findViewById(R.id.edit_dialog_edit);
        titleView = findViewById(R.id.edit_dialog_title);
        ensureButton = findViewById(R.id.edit_dialog_ensure_btn);
        cancelButton = findViewById(R.id.edit_dialog_cancel_btn);
    }

    public void setHint(String hint) {
        // Empty input is ignored, so these setters cannot clear an earlier value, and new values
        // show only when applyValues runs again.
        if (!TextUtils.isEmpty(hint))
            this.hint = hint;
    }

    public void setText(String text) {
        if (!TextUtils.isEmpty(text))
            this.text = text;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;

        DisplayMetrics outMetrics = getContext().getResources().getDisplayMetrics();
        AppLog.logDebug(outMetrics.widthPixels + "");
        // Width is 60% of the screen either way. Height is 40% when AppConfig.isConnected is false
        // and 30% when it is true; a 1920-pixel screen gives 768 or 576.
        if (!AppConfig.isConnected) {
            params.width = (int) (outMetrics.widthPixels * 0.6);
            params.height = (int) (outMetrics.heightPixels * 0.4);
        } else {
            params.width = (int) (outMetrics.widthPixels * 0.6);
            params.height = (int) (outMetrics.heightPixels * 0.3);
        }


        getWindow().setAttributes(params);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_dialog_ensure_btn:
                // Confirm passes the trimmed text and cancel passes null; the dialog stays open
                // unless the callback closes it.
                if (null != callback)
                    callback.onResult(this, true, input.getText().toString().trim());
                break;
            case R.id.edit_dialog_cancel_btn:
                if (null != callback)
                    callback.onResult(this, false, null);
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_dialog_layout);
        // Outside taps are ignored, so only the buttons end the dialog.
        setCanceledOnTouchOutside(false);
        bindViews();
        applyValues();
        bindListeners();
    }

    public void setClickListener(EditDialogCallback clickListener) {
        this.callback = clickListener;
    }

    public interface EditDialogCallback {
        void onResult(Dialog dialog, boolean isEnsure, String text);
    }
}
