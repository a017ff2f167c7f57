/*
 * Shows a blurred, centred dialog for managing a list of display-device IP addresses. The add
 * button opens an EditDialog whose result comes back through onResult, which checks that the text
 * is a non-empty, valid IPv4 address before adding it to the RedisplayIpListAdapter. The back
 * button and the Back key both dismiss the dialog. On dismiss, the registered IpListListener is
 * told whether the adapter reports a change. The window is sized once, on the first onStart, from
 * the screen size and the connection flag.
 */
package com.garvotro.easycontrol.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.view.common.RedisplayIpListAdapter;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

import unnamed.AppConfig;
import unnamed.AppLog;
import unnamed.EditDialog;
import unnamed.NumberUtils;
import unnamed.ToastUtils;

/**
 * 设置显示设备IP对话框
 */

public class SetIPDialogFragment extends SupportBlurDialogFragment implements View.OnClickListener,
        EditDialog.EditDialogCallback {

    public View                     rootView;
    public ImageButton              backButton, addButton;
    public RecyclerView             ipList;
    public RecyclerView.LayoutManager layoutManager;
    public RedisplayIpListAdapter     adapter;
    /**
     * Guards onStart so the window size is set only on the first start of this fragment instance.
     */
    public boolean                    firstStart = true;

    /**
     * Optional; onDismiss skips the report when it is null.
     */
    public IpListListener listener;


    public void setListener(IpListListener listener)
    {
        this.listener = listener;
    }

    public interface IpListListener {
        void onIpsChanged(boolean changed);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    /**
     * Blur radius for the library base class. The methods below scale the background down by 4
     * before blurring, turn off dimming and leave the action bar unblurred.
     */
    @Override
    public int getBlurRadius()
    {
        return 5;
    }

    @Override
    public float getDownScaleFactor()
    {
        return 4.0f;
    }

    @Override
    public boolean isDimmingEnable()
    {
        return false;
    }

    @Override
    public boolean isActionBarBlurred()
    {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Removes the title bar and applies the MyDialog style; setStyle has to run before the
        // dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialog);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Back presses and outside touches no longer cancel the dialog, so the key listener below
        // handles Back itself.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent)
            {
                // Dismissing still reaches onDismiss, so the listener gets its report. Returning
                // true consumes Back, while other keys return false and pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }

                return false;
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        // The inflated view is kept across view recreation, but findViews and initList rerun each
        // time and build a new adapter. A kept view is taken out of the dialog it was shown in
        // before, so it can go into the new one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.splice_set_ip_dialog, container, false);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        findViews();
        initList();

        return rootView;
    }

    public final void initList()
    {
        // A fresh manager and adapter are built on every onCreateView, so hasChanged reflects only
        // the adapter created last.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        adapter = new RedisplayIpListAdapter(getContext());

        ipList.setAdapter(adapter);
        ipList.setLayoutManager(layoutManager);

        // A kept list keeps the spacing an earlier run added, so the spacing is added once.
        if (ipList.getItemDecorationCount() == 0) ipList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
            {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets 4 pixels on the left and right and 8 above and below, so
                // neighbouring items sit 16 pixels apart vertically.
                outRect.set(4, 8, 4, 8);
            }
        });

        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    /**
     * Callback from the EditDialog. On OK, empty text or a string that NumberUtils rejects as IPv4
     * shows a tip and returns without dismissing, so the edit dialog stays open. A valid address
     * is added and the dialog closes, and cancel just closes it.
     */
    @Override
    public void onResult(Dialog dlg, boolean ok, String str)
    {
        if (ok) {
            if (TextUtils.isEmpty(str)) {
                ToastUtils.show(getContext(), R.string.net_setting_tips_1);
                return;
            }
            if (!NumberUtils.isValidIpv4(str)) {
                ToastUtils.show(getContext(), R.string.net_setting_tips_2);
                return;
            }

            adapter.addIp(str);
        }
        dlg.dismiss();
    }

    public final void findViews()
    {
        backButton = rootView.findViewById(R.id.set_redisplay_ip_back);
        addButton = rootView.findViewById(R.id.set_redisplay_ip_add);
        ipList = rootView.findViewById(R.id.set_redisplay_ip_list);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        AppLog.logInfo("SetIPDialogFragment", " on Start");
        if (firstStart) {
            // getDialog is non-null here because onCreateDialog has already run.
            WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Example: on a 1920 by 1080 screen, the window is 1536 by 864 when connected and 1152
            // by 864 when not.
            if (AppConfig.isConnected) {
                layoutParams.width = (int) (dm.widthPixels * 0.8);
                layoutParams.height = (int) (dm.heightPixels * 0.8);
            }
            else {
                layoutParams.width = (int) (dm.widthPixels * 0.6);
                layoutParams.height = (int) (dm.heightPixels * 0.8);
            }
            getDialog().getWindow().setAttributes(layoutParams);

            firstStart = false;
        }
    }

    @Override
    public void onClick(View view)
    {
        // Only the two buttons are registered in initList, so any other id matches no case and
        // does nothing.
        switch (view.getId()) {
            case R.id.set_redisplay_ip_add:
                showEditDialog();
                break;
            case R.id.set_redisplay_ip_back:
                dismiss();
                break;
        }
    }

    public final void showEditDialog()
    {
        // A new EditDialog is made for each tap, and its result comes back to onResult through the
        // callback set here.
        EditDialog editDialog = new EditDialog(getContext());
        editDialog.setHint(getString(R.string.echo_setting_edit));
        editDialog.setClickListener(this);
        editDialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        if (listener != null) {
            // adapter is assigned in onCreateView, so this relies on the view having been created
            // before dismissal.
            listener.onIpsChanged(adapter.hasChanged());
        }
    }
}
