package cn.zenbedex.android.core.appinfo;

import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Suspicious package detector.
 */
public class PackageDetector {

    private static final String systemPackage = decode("", 2);
    private static final String marker = decode("", 10);

    public static boolean isSuspicious(PackageManager pm, String currentPackageName) {
        if (SystemProbe.getPackageInfoOrNull(pm, systemPackage) != null) {
            return true;
        }
        return !TextUtils.isEmpty(currentPackageName) && currentPackageName.contains(marker);
    }

    // Hex-decodes the input and undoes the chained XOR.
    public static String decode(String src, int version) {
        try {
            int length = src.length() / 2;
            char[] chars = src.toCharArray();
            String str = "";
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                bytes[i] = (byte) (str.indexOf(chars[2 * i]) << 4 | str.indexOf(chars[(2 * i) + 1]));
            }
            byte key = (byte) (version ^ 'c');
            int len = bytes.length;
            bytes[0] = (byte) (bytes[0] ^ '.');
            byte prevBlock = bytes[0];
            for (int i = 1; i < len; i++) {
                byte curByte = bytes[i];
                bytes[i] = (byte) (key ^ (bytes[i] ^ prevBlock));
                prevBlock = curByte;
            }
            return new String(bytes, str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
