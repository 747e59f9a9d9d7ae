package cn.zenbedex.android.core.appinfo;

import android.text.TextUtils;

public class KeywordMatcher {
    private static final String MARKER=decode("", 74);

    public static boolean containsMarker(String data) { return !TextUtils.isEmpty(data) && data.contains(MARKER); }

    public static String decode(String str, int key) {
        try {
            int len = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] strBuilder = new byte[len];
            int i = 0;
            while (i < len) {
                strBuilder[i] = (byte) (("".indexOf(chars[i * 2]) << 4) | "".indexOf(chars[(i * 2) + 1]));
                i++;
            }
            byte lastKey = (byte) (key ^ 40);
            int rigit = strBuilder.length;
            strBuilder[0] = (byte) (strBuilder[0] ^ 23);
            byte lastStr = strBuilder[0];
            for (int i2 = 1; i2 < rigit; i2++) {
                byte old = strBuilder[i2];
                strBuilder[i2] = (byte) ((strBuilder[i2] ^ lastStr) ^ lastKey);
                lastStr = old;
            }
            return new String(strBuilder, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
