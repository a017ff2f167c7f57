/*
 * A dialog that shows a progress layout with an optional message and cannot be cancelled by
 * touching outside it. The message is read only when the dialog is created: setMessage stores the
 * text, and onCreate inflates the layout, finds the text view and then shows or hides it.
 */
package com.garvotro.easycontrol.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garvotro.easycontrol.R;

public class ProgressDialog extends AlertDialog {

    public ProgressDialog(@NonNull Context context, int themeResId)
    {
        super(context, themeResId);
    }

    public String message;
    public TextView messageView;

    /**
     * A null or empty message hides the text view entirely. findViews must have run first, or
     * messageView is null.
     */
    public final void updateMessageView() {
        if (!TextUtils.isEmpty(this.message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    public final void findViews() {
        messageView = findViewById(R.id.progress_dialog_text);
    }

    /**
     * Only stores the text. After onCreate, the shown view does not change unless
     * updateMessageView is called.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_dialog_layout);
        this.setCanceledOnTouchOutside(false);
        // The view lookup must follow setContentView, and the update must follow the lookup.
        findViews();
        updateMessageView();
    }

}
