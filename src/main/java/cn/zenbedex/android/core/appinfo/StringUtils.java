package cn.zenbedex.android.core.appinfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * String, address and list helpers.
 */
public class StringUtils {

    private static final Pattern pattern;

    static {
        pattern = Pattern.compile(decode("", 123));
    }

    public static String ipToString(int ipAddress) {
        return (ipAddress & 255) + decode("", 58) + ((ipAddress >> 8) & 255) + decode("", 30) + ((ipAddress >> 16) & 255) + decode("", 21) + ((ipAddress >> 24) & 255);
    }

    public static String netmaskToString(int cidr) {
        int mask = -1 << (32 - cidr);
        return ((mask >> 24) & 255) + decode("", 81) + ((mask >> 16) & 255) + decode("", 97) + ((mask >> 8) & 255) + decode("", 72) + (mask & 255);
    }

    public static String bytesToHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuffer result = new StringBuffer(data.length);
        for (byte element : data) {
            String hexValue = Integer.toHexString(element & 255);
            if (hexValue.length() == 1) {
                result.append(decode("", 115));
                result.append(hexValue);
            } else {
                result.append(hexValue);
            }
            result.append(decode("", 123));
        }
        return "".concat(String.valueOf(result.substring(0, result.length() - 1)));
    }

    public static boolean isBlank(String source) {
        return source == null || "".equals(source.trim()) || source.length() == 0;
    }

    public static boolean allBlank(String... sources) {
        if (sources == null) {
            return true;
        }
        for (String source : sources) {
            if (source != null && !"".equals(source) && source.length() > 0) {
                return false;
            }
        }
        return true;
    }

    public static List split(String source, String delimiter) {
        List list = new ArrayList();
        if (source == null || source.length() == 0) {
            return list;
        }
        if (delimiter == null || delimiter.length() == 0) {
            list.add(source);
            return list;
        }
        if (source.equals(delimiter)) {
            return list;
        }
        while (true) {
            int index = source.indexOf(delimiter);
            if (index == -1) {
                if (!isBlank(source)) {
                    list.add(source);
                }
                return list;
            }
            if (index == 0) {
                source = source.substring(index + delimiter.length());
            } else if (index >= 1) {
                list.add(source.substring(0, index));
                source = source.substring(index + delimiter.length());
            }
        }
    }

    public static boolean matchesPattern(String cidr) {
        return pattern.matcher(cidr).matches();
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
            bytes[0] = (byte) (bytes[0] ^ 29);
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
