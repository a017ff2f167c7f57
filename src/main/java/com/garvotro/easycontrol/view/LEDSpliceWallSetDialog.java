/*
 * Dialog fragment for setting up LED screen outputs and a splice wall layout. The resolution and
 * frame-rate fields are filled either from a built-in preset list or from the stored data for the
 * chosen output. They are checked by isInputValid and then sent to a SpliceWallListener, either as
 * one ScreenInfo or as one ScreenInfo per node output. The commit button builds a SpliceWall from
 * the row, rank and wall spinners and sends along the totals and frame rate kept from the last
 * successful submit. onCreateView sets up presets, view lookups, click wiring and spinner data
 * once, in that order, and onStart sizes the window once.
 */
package com.garvotro.easycontrol.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.beans.NodeOut;
import com.garvotro.easycontrol.beans.ScreenInfo;
import com.garvotro.easycontrol.beans.SpliceWall;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.CardManager;
import unnamed.ToastUtils;

/**
 * Handles both button clicks and spinner selections, so one instance dispatches on view id for
 * every button and for the two spinners registered in bindClicks.
 */
public class LEDSpliceWallSetDialog extends SupportBlurDialogFragment implements View.OnClickListener, EasySpinner.OnItemSelectListener {

    public View rootView;
    public ImageView backButton;
    public EasySpinner screenIdSpinner;
    public EasySpinner commonSpinner;
    public EditText actualHorRes;
    public EditText actualVerRes;
    public EditText totalHorRes;
    public EditText totalVerRes;
    public EditText fpsInput;
    public TextView oneButton;
    public TextView setButton;

    public EasySpinner wallIdSpinner;
    public EasySpinner rowSpinner;
    public EasySpinner rankSpinner;
    public TextView commitButton;
    public TextView deleteAllButton;

    public SpliceWallListener listener;
    /**
     * Filled by initPresets. Its order must match the text list that loadSpinners gives
     * commonSpinner, because a selected position indexes this list directly.
     */
    public List<ScreenInfo> presets = new ArrayList<>();
    /**
     * Makes onStart size the window only the first time, so later starts of the same fragment keep
     * that size.
     */
    public boolean needsSizing = true;
    /**
     * Totals and fps last accepted by submitSingle or submitAllRows. They stay 0 until one of
     * those passes validation, and the commit button sends whatever is here.
     */
    public int savedTotalVer = 0;
    public int savedTotalHor = 0;
    // Frame rate in hundredths
    public int savedFps = 0;
    /**
     * Node outputs read in loadSpinners. List position i is both the screen id spinner position
     * and the screen index used by submitAllRows.
     */
    public List<NodeOut> nodeOuts = new ArrayList<>();

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onItemSelected(View view, int pos, String selectValue) {
        ScreenInfo screenInfo;
        switch (view.getId()) {
            case R.id.led_wall_set_common_spinner:
                screenInfo = presets.get(pos);
                if (screenInfo != null) {
                    actualHorRes.setText(String.valueOf(screenInfo.getHorResolution()));
                    actualVerRes.setText(String.valueOf(screenInfo.getVerResolution()));
                    totalHorRes.setText(String.valueOf(screenInfo.gettHorResolution()));
                    totalVerRes.setText(String.valueOf(screenInfo.gettVerResolution()));
                    // Presets hold fps in whole hertz, so a preset shows 60 here rather than 6000.
                    fpsInput.setText(String.valueOf(screenInfo.getFps()));
                }
                break;
            case R.id.led_wall_set_screenId_spinner:
                // The spinner position, not the node output id text, indexes the stored screen
                // list. A position past the end of that list gives null.
                screenInfo = getScreenInfo(pos);
                boolean preset = screenInfo == null;
                if (preset) {
                    // Fall back to the 1920x1080 preset
                    screenInfo = presets.get(11);
                    commonSpinner.setSelection(11);
                }
                actualHorRes.setText(String.valueOf(screenInfo.getHorResolution()));
                actualVerRes.setText(String.valueOf(screenInfo.getVerResolution()));
                totalHorRes.setText(String.valueOf(screenInfo.gettHorResolution()));
                totalVerRes.setText(String.valueOf(screenInfo.gettVerResolution()));
                // Stored screens keep fps in hundredths (see submitSingle), so 6000 is shown as
                // 60.0; the preset keeps it in hertz and is shown as the common spinner shows it.
                fpsInput.setText(preset ? String.valueOf(screenInfo.getFps()) : String.valueOf(screenInfo.getFps() / 100.0f));
                break;
            default:
                break;
        }
    }

    public final boolean isInputValid() {
        String actualHorStr = actualHorRes.getText().toString().trim();
        String actualVerStr = actualVerRes.getText().toString().trim();
        String totalHorStr = totalHorRes.getText().toString().trim();
        String totalVerStr = totalVerRes.getText().toString().trim();
        String fpsStr = fpsInput.getText().toString().trim();
        if (TextUtils.isEmpty(actualHorStr)) {
            ToastUtils.show(getContext(), getString(R.string.led_splice_wall_set_dialog_text_warn_1));
            return false;
        }
        if (TextUtils.isEmpty(actualVerStr)) {
            ToastUtils.show(getContext(), getString(R.string.led_splice_wall_set_dialog_text_warn_2));
            return false;
        }
        if (TextUtils.isEmpty(totalHorStr)) {
            ToastUtils.show(getContext(), getString(R.string.led_splice_wall_set_dialog_text_warn_3));
            return false;
        }
        if (TextUtils.isEmpty(totalVerStr)) {
            ToastUtils.show(getContext(), getString(R.string.led_splice_wall_set_dialog_text_warn_4));
            return false;
        }
        if (TextUtils.isEmpty(fpsStr)) {
            ToastUtils.show(getContext(), getString(R.string.led_splice_wall_set_dialog_text_warn_5));
            return false;
        }

        // Only emptiness is checked above, so these parses expect each field to hold a plain
        // number.
        int actualHor = Integer.parseInt(actualHorStr);
        int actualVer = Integer.parseInt(actualVerStr);
        int totalHor = Integer.parseInt(totalHorStr);
        int totalVer = Integer.parseInt(totalVerStr);
        float fps = Float.parseFloat(fpsStr);

        // Total resolution must leave room for blanking beyond the active area
        if (actualHor < 150 || actualHor > 3840) {
            ToastUtils.show(getContext(), getString(R.string.led_splice_wall_set_dialog_text_warn_6));
            return false;
        } else if (actualVer < 50 || actualVer > 1920) {
            ToastUtils.show(getContext(), getString(R.string.led_splice_wall_set_dialog_text_warn_7));
            return false;
        } else if (totalHor < (actualHor + 160)) {
            ToastUtils.show(getContext(),
                getString(R.string.led_splice_wall_set_dialog_text_warn_8, (actualHor + 160)));
            return false;
        } else if (totalVer < (actualVer + 5)) {
            ToastUtils.show(getContext(),
                getString(R.string.led_splice_wall_set_dialog_text_warn_9, (actualVer + 5)));
            return false;
        } else if (fps <= 0) {
            ToastUtils.show(getContext(), getString(R.string.led_splice_wall_set_dialog_text_warn_10));
            return false;
        } else if (totalHor * totalVer * fps > 1.6E08) {
            ToastUtils.show(getContext(), getString(R.string.led_splice_wall_set_dialog_text_warn_11));
            return false;
        }
        return true;
    }

    /**
     * Validates the form and saves the totals and fps for a later commit. It then reports one
     * screen to the listener: the stored ScreenInfo at the selected position updated with the form
     * values, or a new one when nothing is stored there.
     */
    public final void submitSingle() {
        // On invalid input a toast has already been shown, and nothing is saved or sent.
        if (isInputValid()) {
            String actualHorStr = actualHorRes.getText().toString().trim();
            String actualVerStr = actualVerRes.getText().toString().trim();
            String totalHorStr = totalHorRes.getText().toString().trim();
            String totalVerStr = totalVerRes.getText().toString().trim();
            String fpsStr = fpsInput.getText().toString().trim();
            int actualHor = Integer.valueOf(actualHorStr);
            int actualVer = Integer.valueOf(actualVerStr);
            int totalHor = Integer.valueOf(totalHorStr);
            int totalVer = Integer.valueOf(totalVerStr);
            float fps = Float.valueOf(fpsStr);
            savedTotalHor = totalHor;
            savedTotalVer = totalVer;
            // Example: an entry of 50.5 becomes 5050; the cast drops any fraction left after
            // scaling.
            savedFps = (int) (fps * 100);

            // The spinner text is a node output id written by loadSpinners, so it parses as an
            // int. The spinner position becomes the screen id.
            int nodeId = Integer.valueOf(screenIdSpinner.getSelectItem());
            int position = screenIdSpinner.getSelectedItemPosition();
            ScreenInfo screenInfo = this.getScreenInfo(position);
            if (screenInfo != null) {
                screenInfo.setScreenId(position);
                screenInfo.setNodeOutId(nodeId);
                screenInfo.setHorResolution(actualHor);
                screenInfo.setVerResolution(actualVer);
                screenInfo.settHorResolution(totalHor);
                screenInfo.settVerResolution(totalVer);
                screenInfo.setFps((int) (fps * 100));
            } else {
                screenInfo = new ScreenInfo(nodeId, position, actualHor, actualVer,
                    totalHor, totalVer, (int) (fps * 100));
            }
            if (this.listener != null) {
                this.listener.onScreenSaved(screenInfo);
            }
        }
    }

    /**
     * Applies the one form to every node output. Screen i gets node output i's id plus the same
     * resolution and fps, and the whole list goes to the listener in one call. With no node
     * outputs the values are still saved, but nothing is sent.
     */
    public final void submitAllRows() {
        if (isInputValid()) {
            String actualHorStr = actualHorRes.getText().toString().trim();
            String actualVerStr = actualVerRes.getText().toString().trim();
            String totalHorStr = totalHorRes.getText().toString().trim();
            String totalVerStr = totalVerRes.getText().toString().trim();
            String fpsStr = fpsInput.getText().toString().trim();
            int actualHor = Integer.valueOf(actualHorStr);
            int actualVer = Integer.valueOf(actualVerStr);
            int totalHor = Integer.valueOf(totalHorStr);
            int totalVer = Integer.valueOf(totalVerStr);
            float fps = Float.valueOf(fpsStr);
            savedTotalHor = totalHor;
            savedTotalVer = totalVer;
            savedFps = (int) (fps * 100);
            if (nodeOuts.size() > 0) {
                List<ScreenInfo> screenInfos = new ArrayList<>();
                for (int i = 0; i < nodeOuts.size(); i++) {
                    screenInfos.add(new ScreenInfo(nodeOuts.get(i).getNodeOutId(), i,
                        actualHor, actualVer, totalHor, totalVer, savedFps));
                }
                if (this.listener != null) {
                    this.listener.onScreensSaved(screenInfos);
                }
            }
        }
    }

    /**
     * Returns the stored screen at index id from CardManager, or null when the list has no entry
     * there. Callers treat null as a screen with no stored data.
     */
    public final ScreenInfo getScreenInfo(int id) {
        List<ScreenInfo> result = CardManager.screenInfos().getAll();
        if (id < result.size()) {
            return result.get(id);
        }
        return null;
    }

    /**
     * Each entry gives active width and height, total width and height, and fps in hertz. Index
     * 11, the 1920 x 1080 entry, is the fallback used when a screen has no stored data.
     */
    public final void initPresets() {
        presets.add(new ScreenInfo(800, 600, 1056, 628, 60));
        presets.add(new ScreenInfo(1024, 768, 1344, 806, 60));
        presets.add(new ScreenInfo(1280, 720, 1650, 750, 60));
        presets.add(new ScreenInfo(1280, 800, 1680, 828, 60));
        presets.add(new ScreenInfo(1280, 1024, 1688, 1066, 60));
        presets.add(new ScreenInfo(1360, 768, 1792, 795, 60));
        presets.add(new ScreenInfo(1366, 768, 1792, 798, 60));
        presets.add(new ScreenInfo(1440, 900, 1904, 934, 60));
        presets.add(new ScreenInfo(1400, 1050, 1864, 1089, 60));
        presets.add(new ScreenInfo(1600, 1200, 2160, 1250, 60));
        presets.add(new ScreenInfo(1680, 1050, 2240, 1089, 60));
        presets.add(new ScreenInfo(1920, 1080, 2200, 1125, 60));
        presets.add(new ScreenInfo(1920, 1200, 2080, 1235, 60));
        presets.add(new ScreenInfo(2048, 1080, 2268, 1139, 60));
    }

    public final void loadSpinners() {
        nodeOuts = CardManager.nodeOuts().findAll();
        List<CharSequence> nodeOutIds = new ArrayList<>();
        if (nodeOuts.size() > 0) {
            for (NodeOut nodeOut : nodeOuts) {
                nodeOutIds.add(String.valueOf(nodeOut.getNodeOutId()));
            }
        }
        // Entries are node output ids as text, in list order.
        screenIdSpinner.setSelectData(nodeOutIds);
        wallIdSpinner.setSelection(0);

        // Spinner positions start at zero, so a stored row count of 3 selects position 2. onClick
        // adds the 1 back when committing.
        rowSpinner.setSelection(AppConfig.screenRow - 1);

        rankSpinner.setSelection(AppConfig.screenRank - 1);

        List<CharSequence> presetText = new ArrayList<>();
        for (ScreenInfo screenInfo : presets) {
            presetText.add(screenInfo.getText());
        }
        commonSpinner.setSelectData(presetText);
    }

    /**
     * Needs findViews to have run first. The wall, row and rank spinners get no listener; onClick
     * only reads them when committing.
     */
    public final void bindClicks() {
        backButton.setOnClickListener(this);
        oneButton.setOnClickListener(this);
        setButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        commonSpinner.setOnItemSelectListener(this);
        screenIdSpinner.setOnItemSelectListener(this);
        deleteAllButton.setOnClickListener(this);
    }

    public final void findViews() {
        backButton = rootView.findViewById(R.id.led_wall_set_back);
        screenIdSpinner = rootView.findViewById(R.id.led_wall_set_screenId_spinner);
        commonSpinner = rootView.findViewById(R.id.led_wall_set_common_spinner);
        actualHorRes = rootView.findViewById(R.id.led_wall_set_actRes_hor);
        actualVerRes = rootView.findViewById(R.id.led_wall_set_actRes_ver);
        totalHorRes = rootView.findViewById(R.id.led_wall_set_toaRes_hor);
        totalVerRes = rootView.findViewById(R.id.led_wall_set_toaRes_ver);
        fpsInput = rootView.findViewById(R.id.led_wall_set_fps);
        oneButton = rootView.findViewById(R.id.led_wall_set_one_btn);
        setButton = rootView.findViewById(R.id.led_wall_set_btn);
        wallIdSpinner = rootView.findViewById(R.id.led_wall_new_select);
        rowSpinner = rootView.findViewById(R.id.led_wall_row_select);
        rankSpinner = rootView.findViewById(R.id.led_wall_rank_select);
        commitButton = rootView.findViewById(R.id.led_wall_commit);
        deleteAllButton = rootView.findViewById(R.id.led_wall_delete_all);
    }

    public void setListener(SpliceWallListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.led_wall_commit:
                // The wall always gets a 1920 x 1080 screen resolution here. The form's values
                // reach the listener only through the saved totals and fps.
                SpliceWall spliceWall = new SpliceWall();
                spliceWall.setRow(rowSpinner.getSelectedItemPosition() + 1);
                spliceWall.setRank(rankSpinner.getSelectedItemPosition() + 1);
                spliceWall.setScreenLandScapeRes(1920);
                spliceWall.setScreenVerticalRes(1080);
                spliceWall.setWallId(wallIdSpinner.getSelectedItemPosition());
                // Example: rank position 15 gives rank 16 and type 1; a rank of 15 or less gives
                // type 0.
                if (spliceWall.getRank() > 15) {
                    spliceWall.setType(1);
                } else {
                    spliceWall.setType(0);
                }
                if (this.listener != null) {
                    // savedFps is in hundredths, e.g. 6000 for 60 Hz. All three values are 0 if no
                    // submit has succeeded yet.
                    this.listener.onWallCommitted(spliceWall, savedTotalHor, savedTotalVer, savedFps);
                }
                break;
            case R.id.led_wall_delete_all:
                if (this.listener != null) {
                    this.listener.onDeleteAll();
                }
                break;
            case R.id.led_wall_set_back:
                dismiss();
                break;
            case R.id.led_wall_set_btn:
                submitSingle();
                break;
            case R.id.led_wall_set_one_btn:
                submitAllRows();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar and applies the dialog theme before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.MyDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Back presses and outside touches do not cancel the dialog; the key listener below turns
        // back into a dismiss instead.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    // Returning true consumes the key, so this dismiss is the only handling of
                    // back.
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept across recreations, so presets, lookups, listeners and spinner data are
        // set up only once. That keeps presets from being added twice. A kept view is taken out of
        // the dialog it was shown in before, so it can go into the new one.
        if (rootView == null) {
            // Not attached to the container here, because the dialog supplies the window it goes
            // into.
            rootView = inflater.inflate(R.layout.led_splice_wall_set_dialog_layout, container, false);
            initPresets();
            findViews();
            bindClicks();
            loadSpinners();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (needsSizing) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Example: on a 1920 x 1200 display the window is 1536 x 960 when connected; otherwise
            // it is 1728 wide and full height.
            if (AppConfig.isConnected) {
                params.width = (int) (dm.widthPixels * 0.8);
                params.height = (int) (dm.heightPixels * 0.8);
            } else {
                params.width = (int) (dm.widthPixels * 0.9);
                params.height = dm.heightPixels;
            }
            getDialog().getWindow().setAttributes(params);
            needsSizing = false;
        }
    }

    /**
     * Results of the dialog. Each call is skipped when no listener is set.
     */
    public interface SpliceWallListener {

        void onScreenSaved(ScreenInfo screenInfo);

        void onScreensSaved(List<ScreenInfo> screenInfos);

        /**
         * horRes, verRes and freq receive the saved total width, total height and fps in
         * hundredths.
         */
        void onWallCommitted(SpliceWall spliceWall, int horRes, int verRes, int freq);

        void onDeleteAll();

    }

}
