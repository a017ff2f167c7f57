/*
 * A register code goes through three steps: encode turns its hex text into Base64, decrypt opens
 * that with AES, and bytesToString reads the result as text. Separately, decode turns raw CPUID
 * bytes into the hex device code.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 设备码（CPUID）与注册码的编解码。设备码为 CPUID 字节的大写十六进制文本；注册码为设备码经
 * AES/CBC/PKCS5Padding 加密后密文的十六进制文本，密钥与向量来自 splice_key_iv。本类不含任何密钥。
 */
public class CpuIdCodec {

    /**
     * CPUID bytes as upper-case hex text, two digits per byte.
     */
    public static String decode(byte[] cpuId) {
        StringBuilder sb = new StringBuilder();
        for (byte b : cpuId) {
            // Masking gives 0..255, so byte -1 prints as FF.
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * The register code text (hex digits, blanks ignored) as the Base64 cipher text decrypt reads.
     */
    public static String encode(byte[] registerCode) {
        // Whitespace is removed first, so "0A 1B" becomes "0A1B".
        String hex = new String(registerCode, StandardCharsets.UTF_8).replaceAll("\\s", "");
        // Two digits make one byte. An odd trailing digit is dropped, so five digits give two
        // bytes.
        byte[] cipher = new byte[hex.length() / 2];
        for (int i = 0; i < cipher.length; i++) {
            // Non-hex text throws NumberFormatException, and values above 127 wrap on the cast, so
            // FF becomes -1.
            cipher[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        // NO_WRAP keeps the Base64 on a single line.
        return Base64.encodeToString(cipher, Base64.NO_WRAP);
    }

    /**
     * AES/CBC/PKCS5Padding decryption of Base64 cipher text with the UTF-8 bytes of key and iv.
     * A wrong key, iv or cipher text throws.
     */
    public static byte[] decrypt(String cipherText, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // AES needs a key of 16, 24 or 32 bytes and a 16-byte IV; any other UTF-8 length makes
        // init throw.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
    }

    /**
     * Decrypted bytes as UTF-8 text.
     */
    public static String bytesToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
