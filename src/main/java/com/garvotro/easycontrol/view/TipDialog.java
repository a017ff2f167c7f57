/*
 * Shows a confirm/cancel alert with a custom layout whose title, message and button labels come
 * from fields set before the dialog is created. onCreate inflates the layout, looks up the views,
 * copies any non-empty texts into them and wires both buttons to onClick. onClick dismisses the
 * dialog and tells the listener which button was pressed.
 */
package com.garvotro.easycontrol.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garvotro.easycontrol.R;

public class TipDialog extends AlertDialog implements View.OnClickListener {

    public String title;
    public String message;
    public String cancelText;
    public String confirmText;

    public View lineView;
    public Button cancelButton;
    public Button confirmButton;
    public TextView titleView;
    public TextView messageView;

    public boolean hideButtons = false;

    public DialogListener listener;

    public TipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Empty or null strings leave the layout's own text in place. Runs only from onCreate, after
     * findViews, so setters called once the dialog is created do not change what is shown.
     */
    public final void updateTexts() {
        if ( !TextUtils.isEmpty(title) )
            titleView.setText(title);
        if ( !TextUtils.isEmpty(message) )
            messageView.setText(message);
        if ( !TextUtils.isEmpty(cancelText) )
            cancelButton.setText(cancelText);
        if ( !TextUtils.isEmpty(confirmText) )
            confirmButton.setText(confirmText);
    }

    public final void bindClicks() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public final void findViews() {
        titleView = findViewById(R.id.tip_dialog_title);
        messageView = findViewById(R.id.tip_dialog_message);
        cancelButton = findViewById(R.id.tip_dialog_cancel);
        confirmButton = findViewById(R.id.tip_dialog_confirm);
        lineView = findViewById(R.id.tip_dialog_line);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setHideButtons(boolean hide) {
        hideButtons = hide;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs; a view with any other id only
        // dismisses.
        dismiss();
        switch (v.getId()) {
            case R.id.tip_dialog_cancel:
                if ( listener != null ) {
                    listener.onResult(v, false);
                }
                break;

            case R.id.tip_dialog_confirm:
                if ( listener != null ) {
                    listener.onResult(v, true);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tip_dialog_layout);
        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
        // findViews must come first, since updateTexts and bindClicks use the view fields it
        // fills.
        findViews();
        updateTexts();
        bindClicks();
        // Only the cancel button and divider are hidden; confirm stays, so the listener can still
        // receive a confirmed result.
        if (hideButtons) {
            cancelButton.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public interface DialogListener {

        void onResult(View v, boolean confirmed);
    }

}
