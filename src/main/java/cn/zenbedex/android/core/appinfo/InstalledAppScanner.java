package cn.zenbedex.android.core.appinfo;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InstalledAppScanner
{
  public static synchronized Map getInstalledApps(Context context)
  {
    PackageManager packageManager = context.getPackageManager();
    StringBuilder summary = new StringBuilder();
    StringBuilder detail = new StringBuilder();
    Object deviceList = packageManager.getInstalledPackages(0);
    if (deviceList == null || ((List<PackageInfo>) deviceList).size() == 0) {
      Intent intent = new Intent(decodeString("", 85));
      intent.addCategory(decodeString("", 11));
      deviceList = packageManager.queryIntentActivities(intent, 0);
    }
    Iterator installedAppIt = ((List)deviceList).iterator();
    int checked = 0;
    String[] systemAppPrefixes = new String[] {
      decodeString("", 98), decodeString("", 16),
      decodeString("", 118), decodeString("", 83),
      decodeString("", 82), decodeString("", 32),
      decodeString("", 111), decodeString("", 25),
      decodeString("", 20), decodeString("", 80),
      decodeString("", 65), decodeString("", 70),
      decodeString("", 42), decodeString("", 97),
      decodeString("", 102), decodeString("", 117),
      decodeString("", 127), decodeString("", 121),
      decodeString("", 21), decodeString("", 62),
      decodeString("", 108), decodeString("", 83),
      decodeString("", 44), decodeString("", 20),
      decodeString("", 17), decodeString("", 61),
      decodeString("", 11), decodeString("", 115),
      decodeString("", 82), decodeString("", 91),
      decodeString("", 50), decodeString("", 28),
      decodeString("", 30), decodeString("", 25),
      decodeString("", 29), decodeString("", 58),
      decodeString("", 1), decodeString("", 81),
      decodeString("", 59), decodeString("", 37),
      decodeString("", 57), decodeString("", 9),
      decodeString("", 25), decodeString("", 46),
      decodeString("", 80)
    };
    String[] systemAppSuffixes = new String[] {
      decodeString("", 59)
    };
    String[] userExcludePackages = new String[] {
      decodeString("", 109)
    };
    Map<String, String> systemAppPrefixesCount = new Hashtable<String, String>();
    String packageName = null;
    while (installedAppIt.hasNext()) {
      ApplicationInfo appInfo = null;
      Object installedPkgInfo = installedAppIt.next();
      if (installedPkgInfo instanceof ResolveInfo) {
        appInfo = ((ResolveInfo) installedPkgInfo).activityInfo.applicationInfo;
        packageName = ((ResolveInfo) installedPkgInfo).activityInfo.packageName;
      }
      if (installedPkgInfo instanceof PackageInfo) {
        appInfo = ((PackageInfo) installedPkgInfo).applicationInfo;
        packageName = appInfo.packageName;
      }
      if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
        boolean isSystemApp = false;
        for (String key : systemAppPrefixes) {
          if (packageName
            .startsWith(key)) {

            isSystemApp = true;

            String count = (String) systemAppPrefixesCount.get(key);
            if (count == null) {
              systemAppPrefixesCount.put(key, decodeString("", 52));
            } else {
              systemAppPrefixesCount.put(key,
                Integer.toString(Integer.parseInt(count) + 1));
            }

            break;
          }
        }
        for (String key : systemAppSuffixes) {
          if (packageName.endsWith(key)) {
            isSystemApp = true;
            break;
          }
        }
        if (isSystemApp || decodeString("", 34).equals(packageName))
          continue;
      }
      if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
        boolean isUserExclude = false;
        for (String key : userExcludePackages) {
          if (packageName
            .startsWith(key)) {
            isUserExclude = true;
            break;
          }
        }
        if (!isUserExclude) {
          String label = "";
          if (checked < 20) {
            label
              = packageManager.getApplicationLabel(appInfo).toString();
          } else {
            label = decodeString("", 56);
          }

          checked++;
          if (checked > 100) {
            break;
          } else {
            if (summary.length() > 0) {
              summary.append(decodeString("", 89));
            }
            summary.append(packageName + decodeString("", 25)
              + label);

            if (detail.length() > 0) {
              detail.append(decodeString("", 21));
            }
            detail.append(packageName);
            detail.append(decodeString("", 109));
            detail.append(label);
          }
        }
      }
    }
    Iterator it = systemAppPrefixesCount.keySet().iterator();
    String key;
    String count;
    while (it.hasNext()) {
      key = (String) it.next();
      count = (String) systemAppPrefixesCount.get(key);
      if (Integer.parseInt(count) > 5) {

        if (summary.length() > 0) {
          summary.append(decodeString("", 34));
        }
        summary.append(key + decodeString("", 1)
          + (String) systemAppPrefixesCount.get(key));

      }
    }
    Map<String, String> result = new Hashtable<String, String>();
    result.put(decodeString("", 56), summary.toString());
    result.put(decodeString("", 23), detail.toString());
    return result;
  }

  public static String getRunningTaskPackages(Context context,
                                              ActivityManager activityManager) {

    StringBuilder packageBuilder = new StringBuilder();

    boolean noRunningTasks = !DeviceCompat.hasPermission(context, "");
    if (noRunningTasks) {
      return decodeString("", 69);
    } else {
      List<ActivityManager.RunningTaskInfo> runningTasks = activityManager
        .getRunningTasks(Integer.MAX_VALUE);
      for (ActivityManager.RunningTaskInfo taskInfo : runningTasks) {

        ComponentName topActivity = taskInfo.baseActivity;
        String packageName = topActivity.getPackageName();

        if (packageBuilder.length() > 0) {
          packageBuilder.append(decodeString("", 90));
        }
        packageBuilder.append(packageName);
      }

      return packageBuilder.toString();
    }

  }

  public static String decodeString(String secretString, int key) {
    try {
      key = key ^ 0x06;
      int size = secretString.length() / 2;
      char[] secretCharArray = secretString.toCharArray();
      byte[] secretBytes = new byte[size];
      int index = 0;
      for (int i = 0; i < size; i++) {
        int first = "".indexOf(secretCharArray[i * 2]) << 4;
        int second = "".indexOf(secretCharArray[i * 2 + 1]);
        secretBytes[i] = (byte) (first | second);
      }
      byte decodeKey = (byte) key;
      int len = secretBytes.length;
      byte temp = (byte) (secretBytes[index] ^ 0x6c);
      secretBytes[index] = temp;
      index++;
      while (index < len) {
        byte src = secretBytes[index];
        secretBytes[index] = (byte) (temp ^ secretBytes[index] ^ decodeKey);
        temp = src;
        index++;
      }
      return new String(secretBytes, "");
    } catch (Exception ex) {
      ex.printStackTrace();
      return null;
    }
  }
}
