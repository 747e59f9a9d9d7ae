package cn.zenbedex.android.core.appinfo;

import android.os.Build;

public class EmulatorCheck {
    private static final String EMULATOR_PRODUCT = decode("", 11);

    /**
     * If is emulator
     */
    public static boolean isEmulator() {
        String product = Build.PRODUCT;
        String device = Build.DEVICE;
        return EMULATOR_PRODUCT.equals(product) || EMULATOR_PRODUCT.equals(device);
    }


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
            byte lastKey = (byte) (key ^ 16);
            int rigit = strBuilder.length;
            strBuilder[0] = (byte) (strBuilder[0] ^ 91);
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
