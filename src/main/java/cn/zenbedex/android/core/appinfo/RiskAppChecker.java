package cn.zenbedex.android.core.appinfo;

import android.content.pm.PackageManager;

/**
 * Suspicious package checker.
 */
public class RiskAppChecker {

    private static final String suspectPkg1 = decode("", 90);
    private static final String suspectPkg2 = decode("", 0);
    private static final String suspectPkg3 = decode("", 105);
    private static final String suspectPkg4 = decode("", 81);
    private static final String suspectPkg5 = decode("", 6);

    private static final String[] suspectPackages = {
            suspectPkg1,
            suspectPkg2,
            suspectPkg3,
            suspectPkg4,
            suspectPkg5
    };

    public static boolean hasSuspiciousPackages(PackageManager pm) {
        int arrayLength = suspectPackages.length;
        int matchCount = 0;
        for (int idx = 0; idx < arrayLength; idx++) {
            if (SystemProbe.getPackageInfoOrNull(pm, suspectPackages[idx]) != null) {
                matchCount++;
            }
        }
        return matchCount >= 3;
    }

    // Hex-decodes the input and undoes the chained XOR.
    public static String decode(String src, int version) {
        try {
            String str = "";
            int length = src.length() / 2;
            char[] chars = src.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                bytes[i] = (byte) (str.indexOf(chars[2 * i]) << 4 | str.indexOf(chars[(2 * i) + 1]));
            }
            byte key = (byte) (version ^ 29);
            int len = bytes.length;
            bytes[0] = (byte) (bytes[0] ^ 'N');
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
