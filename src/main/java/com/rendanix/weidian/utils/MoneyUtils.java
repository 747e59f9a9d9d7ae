/*
 * Converts amounts held in fen (hundredths of a yuan) into yuan. The result is either a grouped
 * decimal string or a number parsed from text.
 */
package com.rendanix.weidian.utils;

import com.rendanix.tools.Utils.LogUtils;

public class MoneyUtils {
    /**
     * Works on the digit string rather than dividing. The sign is stripped, the last two digits
     * become the fraction, and the rest is grouped in threes. Example: -1234567 gives 12345,
     * grouped as 12,345, then .67, so -12,345.67. 5 gives 0.05 and 42 gives 0.42.
     */
    public static String formatMoney(Long pMoney) {
        String s = pMoney.toString();
        String s2 = null;

        int i = 0;
        if (s.charAt(0) == '-') {
            i = 1;
            s = s.substring(1);
        }

        StringBuffer sb = new StringBuffer();

        if (s.length() == 1) {
            sb.append("0.0");
            sb.append(s);
        } else if (s.length() == 2) {
            sb.append("0.");
            sb.append(s);
        } else {
            sb.append(s.substring(0, s.length() - 2));

            StringBuffer sbTemp = new StringBuffer();
            s2 = sb.toString();
            // Walks the integer digits from the right, adding a comma before the 4th, 7th and so
            // on, then reverses the buffer. Example: 12345 is collected as 543,21 and reversed to
            // 12,345.
            for (int k = 1; k <= s2.length(); ++k) {
                if ((k - 1) % 3 == 0 && k != 1) {
                    sbTemp.append(",");
                }
                sbTemp.append(s2.substring(s2.length() - k, s2.length() - k + 1));
            }
            sbTemp.reverse();

            sbTemp.append(".");
            sbTemp.append(s.substring(s.length() - 2));

            sb = sbTemp;
        }

        if (i == 1) {
            return "-" + sb.toString();
        } else {
            return sb.toString();
        }
    }

    /**
     * 分转元
     */
    public static float parseYuan(String fen) {
        float yuan;
        try {
            // A null or non-numeric string lands in the catch and yields 0. Example: "250" gives
            // 2.5.
            yuan = Float.valueOf(fen) / 100.0F;
        } catch (Exception e) {
            LogUtils.logException(e);
            yuan = 0.0F;
        }

        return yuan;
    }

    /**
     * 分转元
     */
    public static int parseYuanInt(String fen) {
        // Integer division drops the fraction, so "199" gives 1. A non-numeric string throws
        // NumberFormatException.
        return Integer.valueOf(fen) / 100;
    }
}
