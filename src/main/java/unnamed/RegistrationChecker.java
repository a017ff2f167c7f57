/*
 * Checks the stored registration against an expected text and throttles rapid repeat calls.
 * checkRegistration reads the saved cpuId and a Base64 "key|iv" pair from preferences, decrypts
 * the encoded cpuId with them through CpuIdCodec, and compares the result with requestTag. It
 * returns true only on a match, showing a toast on a mismatch or on any exception; empty
 * preferences return false silently.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.common.MApplication;

/**
 * 注册码正确性检测
 */
public class RegistrationChecker {

    public static long lastCallTime;

    //是否是快速调用
    public static synchronized boolean isRapidCall(){
        long current = System.currentTimeMillis();
        // Calls within 600 ms of the last accepted call count as rapid and do not move
        // lastCallTime. Calls at 0, 500 and 700 ms return false, true and false.
        if (current - lastCallTime < 600L) {
            return true;
        }
        lastCallTime = current;
        return false;
    }

    public static boolean checkRegistration(String requestTag){
        String cpuId = (String) PreferencesHelper.getValue(MApplication.getContext(), "splice_Key_code","");
        String content = "";
        if (!TextUtils.isEmpty(cpuId)) {
            String result = (String) PreferencesHelper.getValue(MApplication.getContext(), "splice_key_iv","");
            if (!TextUtils.isEmpty(result)) {
                try {
                    result = new String(Base64.decode(result, Base64.DEFAULT));
                    String[] items = result.split("\\|");
                    String key = items[0];
                    String iv = items[1];
                    byte[] bytesKey = cpuId.getBytes();
                    byte[] bytes = CpuIdCodec.decrypt(CpuIdCodec.encode(bytesKey), key, iv);
                    // Empty decryption output falls through to false without a toast.
                    if (bytes != null && bytes.length > 0) {
                        //将字节数组转化为字符串
                        content = CpuIdCodec.bytesToString(bytes);
                        if (!content.equals(requestTag)) {
                            ToastUtils.show(MApplication.getContext(), R.string.registration_tips_1);
                            return  false;
                        }else {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.show(MApplication.getContext(), R.string.registration_tips_2);
                    return false;
                }
                return false;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }
}
