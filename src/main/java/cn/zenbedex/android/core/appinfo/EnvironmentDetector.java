package cn.zenbedex.android.core.appinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

public class EnvironmentDetector {
    private static final String TASK_MARKER = decode("", 41);
    private static final String MODEL_NAME = decode("", 33);
    private static final String BRAND_NAME = decode("", 90);
    private static final String HOST_TAG = decode("", 74);
    private static final String HOST_TAG_ALT = decode("", 7);

    public static boolean isSuspiciousEnvironment(Context context, String keyLocation) {
        if (context == null) return false;//context为空时不检测
        if (!TextUtils.isEmpty(keyLocation) && (keyLocation.contains(HOST_TAG) || keyLocation.contains(HOST_TAG_ALT)))
            return true;
        String brand = Build.BRAND;
        if (brand != null && brand.length() > 30) brand = brand.substring(0, 30);//brand最多取30个字符
        if (BRAND_NAME.equals(brand)) return true;
        if (MODEL_NAME.equals(Build.MODEL)) return true;
        ActivityManager activityManager = (ActivityManager) context.getSystemService("");
        String taskName = "";
        if (PermissionUtil.hasPermission(context, "")) {
            StringBuilder procVal = new StringBuilder();
            List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(Integer.MAX_VALUE);
            for (ActivityManager.RunningTaskInfo s : list) {
                String singleproc = s.baseActivity.getPackageName();
                if (procVal.length() > 0) procVal.append(decode("", 37));
                procVal.append(singleproc);
            }
            taskName = procVal.toString();
        }
        return !TextUtils.isEmpty(taskName) && taskName.contains(TASK_MARKER);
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
            byte lastKey = (byte) (key ^ 100);
            int rigit = strBuilder.length;
            strBuilder[0] = (byte) (strBuilder[0] ^ 125);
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
