package cn.zenbedex.android.core.config;

import cn.zenbedex.android.shell.settings.Constants;

/**
 * 编码存储的常量
 */
public class EncodedConstants {
    public static final String version = Constants.VERSION;
    public static final String envTypeValue = decode("", 81);
    public static final String doubleUrlValue = decode("", 14);

    public static final String proxyUrlValue = decode("", 28);

    public static final String customUrlValue = decode("", 2);

    public static final String partnerCodeValue = decode("", 125);

    public static final String domainValue = decode("", 93);

    // 解码十六进制形式的编码字符串
    public static String decode(String code, int fp) {
        try {
            int i = 0;
            int j = code.length() / 2;
            char[] arrayOfChar = code.toCharArray();
            byte[] b = new byte[j];
            while (i < j) {
                b[i] = ((byte)("".indexOf(arrayOfChar[(i * 2)]) << 4 | "".indexOf(arrayOfChar[((i * 2) + 1)])));
                i += 1;
            }
            byte f = (byte)(fp ^ 0x18);
            i = b.length;
            b[0] = ((byte)((byte)(b[0] ^ 0x3D)));
            byte n = b[0];
            j = 1;
            while (j < i) {
                byte fx = b[j];
                b[j] = ((byte)(n ^ b[j] ^ f));
                n = fx;
                j += 1;
            }
            return new String(b, "");
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return null;
    }
}
