/*
 * Dialog that binds this device to a registration code or removes that binding, keeping the state
 * in preferences under splice_verify_state, splice_Key_code and splice_device_id. onCreate reads
 * the bound flag first, because the visible controls, the texts shown and whether the dialog may
 * be dismissed all depend on it. bindViews must run before the other setup steps, which touch the
 * views. A code is accepted when, run through CpuIdCodec with the stored key and IV, it yields the
 * device id held in AppConfig.pendingMessage. The listener is told about confirm and cancel, but
 * not about unbind or copy.
 */
package unnamed;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.common.MApplication;

public class DeviceRegisterDialog extends Dialog implements View.OnClickListener {

    public TextView deviceIdText;
    public EditText codeEdit;
    public TextView codeText;
    public TextView copyButton;
    public TextView cancelButton;
    public TextView confirmButton;
    public RelativeLayout buttonLayout;
    public TextView unbindButton;
    /**
     * Read once in onCreate. The stored flag changes only on a successful confirm or on unbind,
     * and both dismiss the dialog, so the field matches storage while the dialog is shown.
     */
    public boolean isBound;
    public RegisterResultListener listener;

    public DeviceRegisterDialog(Context context) {
        this(context, R.style.MyDialog3);
    }

    public DeviceRegisterDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取绑定状态
        isBound = (boolean) PreferencesHelper.getValue(MApplication.getContext(), "splice_verify_state", false);
        setContentView(R.layout.splice_device_register_layout);
        //设置是否在对话框以外的区域触摸无效
        if (!isBound) {
            setCanceledOnTouchOutside(false);
            //设置点击返回键和menu键是否有效
            setCancelable(false);
        }

        bindViews();
        updateButtonVisibility();
        fillDeviceInfo();
        bindClickListeners();
    }

    /**
     * 绑定控件
     */
    public final void bindViews() {
        deviceIdText = (TextView) findViewById(R.id.splice_register_device_id);
        copyButton = (TextView) findViewById(R.id.splice_register_copy_btn);
        codeEdit = (EditText) findViewById(R.id.splice_register_code_edit);
        cancelButton = (TextView) findViewById(R.id.splice_register_cancel);
        confirmButton = (TextView) findViewById(R.id.splice_register_confirm);
        buttonLayout = (RelativeLayout) findViewById(R.id.splice_register_btn_layout);
        codeText = (TextView) findViewById(R.id.splice_register_code_text);
        unbindButton = (TextView) findViewById(R.id.splice_register_unbind_btn);
    }

    /**
     * 更新按钮可见性
     */
    public final void updateButtonVisibility() {
        if (isBound) {
            copyButton.setVisibility(View.GONE);
            codeEdit.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the button row's space in the layout while it is
            // hidden; the unbind button does the same in the unbound state.
            buttonLayout.setVisibility(View.INVISIBLE);
            codeText.setVisibility(View.VISIBLE);
            unbindButton.setVisibility(View.VISIBLE);
        } else {
            copyButton.setVisibility(View.VISIBLE);
            codeEdit.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
            codeText.setVisibility(View.GONE);
            unbindButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 填充设备信息
     */
    public final void fillDeviceInfo() {
        if (isBound) {
            // The "" defaults leave the fields blank if nothing was saved at registration.
            String code = (String) PreferencesHelper.getValue(MApplication.getContext(), "splice_Key_code", "");
            String devicedId = (String) PreferencesHelper.getValue(MApplication.getContext(), "splice_device_id", "");
            deviceIdText.setText(devicedId);
            codeText.setText(code);
        } else {
            AppLog.logInfo("DeviceRegisterDialog", "CPUID = " + AppConfig.pendingMessage);
            // When pendingMessage is empty, the id field keeps whatever text the layout gives it.
            if (!TextUtils.isEmpty(AppConfig.pendingMessage)) {
                deviceIdText.setText(AppConfig.pendingMessage);
            }
        }
    }

    /**
     * 绑定点击事件
     */
    public final void bindClickListeners() {
        copyButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        unbindButton.setOnClickListener(this);
    }

    /**
     * 复制设备码
     */
    public final void copyDeviceId() {
        ClipboardManager clipboardManager = (ClipboardManager) MApplication.getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", AppConfig.pendingMessage);
        clipboardManager.setPrimaryClip(mClipData);
        ToastUtils.showToast(getContext(), R.string.device_bind_tips_4);
    }

    /**
     * 验证注册码
     *
     * @param registerCode 注册码
     * @return 是否成功
     */
    public final boolean verifyRegisterCode(String registerCode) {
        // Returns true only when decryption yields bytes equal to pendingMessage, and only then
        // are the three preferences written. Each failure shows its own toast: no stored key
        // (tips_6), empty result or exception (tips_5), id mismatch (registration_tips_1).
        boolean isSuccess = false;
        String base64KeyIv = (String) PreferencesHelper.getValue(MApplication.getContext(), "splice_key_iv", "");
        if (!TextUtils.isEmpty(base64KeyIv)) {
            try {
                String decodeBase64KeyIv = new String(Base64.decode(base64KeyIv, Base64.DEFAULT));
                // split takes a regex, so the pipe must be escaped. A decoded value without a pipe
                // makes split[1] throw, which the catch below reports with the tips_5 toast.
                String[] split = decodeBase64KeyIv.split("\\|");
                String key = split[0];
                String iv = split[1];
                // 校验注册码是否绑定成功
                String encryptStr = CpuIdCodec.encode(registerCode.getBytes());
                // A null or empty decryption result counts as a failed binding.
                byte[] decryptByte = CpuIdCodec.decrypt(encryptStr, key, iv);
                if (decryptByte != null && decryptByte.length > 0) {
                    String decodeCpuId = CpuIdCodec.bytesToString(decryptByte);
                    String cpuId = AppConfig.pendingMessage;
                    if (decodeCpuId.equals(cpuId)) {
                        // Saving the code and id lets fillDeviceInfo show them the next time the
                        // dialog opens in the bound state.
                        PreferencesHelper.putValue(MApplication.getContext(), "splice_Key_code", registerCode);
                        PreferencesHelper.putValue(MApplication.getContext(), "splice_device_id",
                                AppConfig.pendingMessage);
                        PreferencesHelper.putValue(MApplication.getContext(), "splice_verify_state", true);
                        isSuccess = true;
                    } else {
                        ToastUtils.showToast(MApplication.getContext(), R.string.registration_tips_1);
                    }
                } else {
                    ToastUtils.showToast(getContext(), R.string.device_bind_tips_5);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(getContext(), R.string.device_bind_tips_5);
            }
        } else {
            ToastUtils.showToast(getContext(), R.string.device_bind_tips_6);
        }
        return isSuccess;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sizes the window from the screen: e.g. 1920x1080 gives 1344x864 when not connected
        // (70%/80%) and 1152x648 when connected (60%/60%). The int casts truncate.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        if (!AppConfig.isConnected) {
            attributes.width = (int) (width * 0.7);
            attributes.height = (int) (height * 0.8);
        } else {
            attributes.width = (int) (width * 0.6);
            attributes.height = (int) (height * 0.6);
        }
        getWindow().setAttributes(attributes);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.splice_register_confirm:
                // trim makes a whitespace-only code count as empty.
                String registerCode = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(registerCode)) {
                    // 注册码为空
                    ToastUtils.showToast(getContext(), R.string.device_bind_tips_2);
                    return;
                }

                // Checked here so verification never compares against an empty device id. Both
                // early returns skip the listener callback.
                if (TextUtils.isEmpty(AppConfig.pendingMessage)) {
                    // 设备码为空
                    ToastUtils.showToast(getContext(), R.string.splice_wall_synchronize_error_6);
                    return;
                }

                // 验证注册码
                boolean isSuccess = verifyRegisterCode(registerCode);
                // On failure the dialog stays open for another try, and the listener still gets
                // success false.
                if (isSuccess) {
                    this.dismiss();
                    ToastUtils.showToast(getContext(), R.string.device_bind_tips_3);
                }

                // 回调
                if (listener != null) {
                    listener.onResult2(true, isSuccess);
                }
                break;

            case R.id.splice_register_unbind_btn:
                // 解绑
                PreferencesHelper.putValue(MApplication.getContext(), "splice_verify_state", false);
                PreferencesHelper.putValue(MApplication.getContext(), "splice_Key_code", "");
                PreferencesHelper.putValue(MApplication.getContext(), "splice_device_id", "");
                ToastUtils.showToast(getContext(), R.string.device_bind_tips_1);
                this.dismiss();
                break;

            case R.id.splice_register_copy_btn:
                // 复制设备码
                copyDeviceId();
                break;

            case R.id.splice_register_cancel:
                // The dialog is dismissed before the listener runs.
                this.dismiss();
                if (listener != null) {
                    listener.onResult2(false, false);
                }
                break;

            default:
                break;
        }
    }

    public void setListener(RegisterResultListener listener) {
        this.listener = listener;
    }

    public interface RegisterResultListener {
        /**
         * 注册反馈
         *
         * @param result  是否点击确认
         * @param success 是否注册成功
         */
        void onResult2(boolean result, boolean success);
    }
}
