package cn.zenbedex.android.core.appinfo;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class SystemProbe {
    public static String runShellCommand(String command) {
        BufferedReader bufferedReader = null;
        StringBuilder result = new StringBuilder();
        Process process = null;
        if (!StringUtils.isBlank(command)) {
            try {
                process = Runtime.getRuntime().exec(command);

                bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream(), decode("", 5)));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    if (!StringUtils.isBlank(line)) {
                        if (result.length() > 0) result.append(decode("", 76));
                        result.append(line);
                    }
                }
            } catch (IOException ignore) {//ignored
            } finally {
                if (process != null) {
                    try {
                        process.waitFor();
                    } catch (InterruptedException e) {
                        process.destroy();
                    }
                }
            }
        }
        return result.toString();
    }

    public static PackageInfo getPackageInfoOrNull(PackageManager manager, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = manager.getPackageInfo(packageName, 0);
        } catch (Exception ignored) {}
        return packageInfo;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static String getMacAddress() {
        // 仅在SDK 23以上读取
        String macSerial = "";
        if (Build.VERSION.SDK_INT > 23) {
            try {
                List<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                NetworkInterface networkInterface = null;
                for (NetworkInterface iNetWorkInterface : networkInterfaces) {
                    if (iNetWorkInterface.getName().equalsIgnoreCase(decode("", 0))) {
                        networkInterface = iNetWorkInterface;
                        break;
                    }
                }

                if (networkInterface == null) {
                    return macSerial;
                }
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac == null) {
                    return macSerial;
                }
                StringBuilder stringBuilder = new StringBuilder();
                for (byte valueData : mac) {
                    stringBuilder.append(String.format(decode("", 90), valueData));
                }
                if (stringBuilder.length() > 0) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
                return stringBuilder.toString().toLowerCase();
            } catch (Exception e) {//ignored
            }
        }

        return macSerial;
    }

    public static boolean isDebuggable(Context context) {
        return context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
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
        byte lastKey = (byte) (key ^ 123);
        int rigit = strBuilder.length;
        strBuilder[0] = (byte) (strBuilder[0] ^ 92);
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
