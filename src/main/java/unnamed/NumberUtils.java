/*
 * Converts text to and from numbers. Chinese numerals built from the two character tables become
 * ints, dotted IPv4 strings are checked against a pattern, and space-separated hex text becomes
 * bytes and back. Table lookups are linear scans, and each digit's array index is its value.
 */
package unnamed;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtils {
    public static String[] digits = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九",};

    public static int indexOfDigit(String d) {
        for(int i=0; i<digits.length; i++) {
            if(d.equals(digits[i])) {
                return i;
            }
        }

        return -1;
    }

    public static class NumberUnit{
        public String name;
        public int value;
        public Boolean isBigUnit;

        public NumberUnit(String name, int value, Boolean isBigUnit) {
            this.name = name;
            this.value = value;
            this.isBigUnit = isBigUnit;
        }
    }

    public static NumberUnit[] units = {
            new NumberUnit("十", 10, false),
            new NumberUnit("百", 100, false),
            new NumberUnit("千", 1000, false),
            new NumberUnit("万", 10000, true),
            new NumberUnit("亿", 100000000, true)
    };

    public static int indexOfUnit(String s) {
        for(int i=0; i<units.length; i++) {
            if(s.equals(units[i].name)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 汉字数字转阿拉伯数字
     */
    public static int parseChineseNumber(String text) {
        // lastUnit holds the section total since the last big unit, and pendingDigit holds the
        // digit waiting for its unit. For 三百二十一 the section builds to 300, then 320, and the final
        // 一 is added as ones, giving 321.
        int ans = 0, lastUnit = 0, unitId, pendingDigit = 0;

        for(int i=0; i<text.length();) {
            String s = text.substring(i, ++i);
            int digit = indexOfDigit(s);
            if(digit >= 0) {
                pendingDigit = digit;
                if(i == text.length()) {
                    ans += pendingDigit;
                }
                continue;
            }

            unitId = indexOfUnit(s);
            if (unitId == -1) {
                // Any character found in neither table makes the parse return -1; empty text
                // returns 0.
                return -1;
            }

            // For 二十万 the section is 20 with no pending digit, so 200000 is added and the section
            // restarts.
            if(units[unitId].isBigUnit) {
                //是大单位时，需要将前面的数字加入ans中
                ans += (pendingDigit + lastUnit) * units[unitId].value;
                lastUnit = 0;
            } else {
                // A leading 十 has no digit before it, so 十五 yields 10 + 5 = 15.
                if(i-1 == 0 && unitId == 0) {
                    lastUnit += units[unitId].value; //为了兼容 十五 形式
                } else {
                    lastUnit += pendingDigit * units[unitId].value;
                }
            }

            pendingDigit = 0;
        }

        return ans + lastUnit;
    }

    public static boolean isValidIpv4(String ip) {
        // The first octet accepts 1–255 with no leading zero. The other three accept 0–255, and
        // also zero-padded forms such as 07 or 007.
        String numRange = "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])";
        String numRange2 = "(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)";

        String regex = "^" + numRange + "\\." + numRange2 + "\\." + numRange2 + "\\." + numRange2 + "$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(ip);

        return matcher.matches();
    }

    public static boolean isDottedQuad(String s) {
        if (!s.matches("\\d+\\.\\d+\\.\\d+\\.\\d+")){
            return false;
        }

        return true;
    }


    public static byte[] parseHexBytes(String s) {
        byte[] bytes = null;
        if(TextUtils.isEmpty(s)) {
            return bytes;
        }

        try {
            // Each space-separated token is read as base 16 and cut to eight bits, so "0a ff"
            // gives {10, -1}. A bad token prints the stack trace and leaves that slot and every
            // later slot zero.
            String[] arr = s.trim().split(" ");

            bytes = new byte[arr.length];

            for (int i = 0; i < arr.length; ++i) {
                bytes[i] = (byte) Integer.valueOf(arr[i], 16).intValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bytes;
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder stringBuffer = new StringBuilder();
        if (bytes.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xff prints negative bytes as 80–ff. Values are not padded, so 5
                // prints as "5", and each value is followed by four spaces.
                stringBuffer.append(Integer.toHexString(bytes[i]&0xff));
                stringBuffer.append("    ");
            }
        }

        return stringBuffer.toString();
    }
}
