package cn.zenbedex.android.core.deviceinfo;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cn.zenbedex.android.core.appinfo.DeviceCompat;
import cn.zenbedex.android.core.appinfo.StringUtils;
import cn.zenbedex.android.core.appinfo.SystemProbe;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.shell.utils.BoxUtil;

import dalvik.system.BaseDexClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceInfoHelper {
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    static String getMacAddressByIp(final String ip) {
        String mac = "";
        try {
            NetworkInterface nif = NetworkInterface.getByInetAddress(InetAddress
                    .getByName(ip));
            if (nif != null)
                mac = StringUtils.bytesToHex(nif.getHardwareAddress());
        } catch (Exception e) {
        }
        return mac;
    }

    @SuppressWarnings({"WeakerAccess", "MissingPermission"})
    static String getDnsServers2(final Context context, final ConnectivityManager connectivityManager, final WifiManager wifiManager) {
        String dns = "";
        if (DeviceCompat.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP) && DeviceCompat.hasPermission(context, "")) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null) {
                for (Network network : connectivityManager.getAllNetworks()) {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                    if (null != networkInfo && networkInfo.getType() == activeNetwork.getType()) {
                        for (InetAddress ip : connectivityManager.getLinkProperties(network).getDnsServers()) {
                            if (dns.length() > 0) dns += decryptString("", 42);
                            dns += ip.getHostAddress();
                        }
                    }
                }
            }
        } else {
            if (DeviceCompat.hasPermission(context, "") && wifiManager.isWifiEnabled()) {
                DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
                dns += StringUtils.ipToString(dhcpInfo.dns1)+decryptString("", 72)+StringUtils.ipToString(dhcpInfo.dns2);
            } else {
                dns += SystemProbe.runCommand(decryptString("", 45)) + decryptString("", 106) + SystemProbe.runCommand(decryptString("", 79));
            }
        }
        return dns;
    }

    static Map getNetworkInterfaceInfo(Context context, String... keys) {
        Map interfaceInfo = new HashMap();
        if (DeviceCompat.hasPermission(context, "")) {
            List interfaces = new ArrayList();
            try {
                String ssid = "";
                String host = "";
                // address keeps the last non-loopback address seen across all interfaces
                String singeSsid, address = "";
                Enumeration en = NetworkInterface.getNetworkInterfaces();
                while (en.hasMoreElements()) {
                    NetworkInterface networkInterface = (NetworkInterface) en
                            .nextElement();
                    String name = networkInterface.getName();
                    interfaces.add(name);
                    Enumeration enumIpAddr = networkInterface
                            .getInetAddresses();
                    while (enumIpAddr.hasMoreElements()) {
                        InetAddress inetAddress = (InetAddress) enumIpAddr
                                .nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            address = inetAddress.getHostAddress();
                            if (StringUtils.matchesPattern(address)) {
                                ssid += address + decryptString("", 32);
                            }
                        }
                    }
                    if (DeviceInfoCollector.keySsid.equals(name)) {
                        interfaceInfo.put(DeviceInfoCollector.keyMobileIp, getInterfaceIpAddresses(networkInterface));
                        interfaceInfo.put(DeviceInfoCollector.keySsid, address);
                    } else if (DeviceInfoCollector.keyBssid.equals(name)) {
                        interfaceInfo.put(DeviceInfoCollector.keyMobileMac, getInterfaceIpAddresses(networkInterface));
                        interfaceInfo.put(DeviceInfoCollector.keyBssid, address);
                    }
                }

                if (DeviceInfoCollector.keyNetworkName.equals(keys[0])) {
                    singeSsid = StringUtils.isBlank(ssid) ? "" : ssid.substring(0, ssid.length() - 1);
                    interfaceInfo.put(DeviceInfoCollector.keyNetworkName, singeSsid);
                } else if (DeviceInfoCollector.keyProxyHost.equals(keys[0])) {
                    host = interfaces.toString();
                    interfaceInfo.put(DeviceInfoCollector.keyProxyHost, host.substring(1, host.length() - 1));
                }
            } catch (SocketException ignored) {
            }
        }
        return interfaceInfo;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static String getInterfaceIpAddresses(NetworkInterface ni) {
        String ip = "";
        for (InterfaceAddress interfaceAddress : ni.getInterfaceAddresses()) {
            if (StringUtils.matchesPattern(interfaceAddress.getAddress().getHostAddress())) {
                ip += StringUtils.netmaskToString(interfaceAddress.getNetworkPrefixLength())+ decryptString("", 63);
            }
        }
        return ip.length() > 1 ? ip.substring(0, ip.length() - 1) : ip;
    }

    @SuppressWarnings("WeakerAccess")
    static String getAppSignatureMd5(Context context) {
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pkgInfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);

            byte[] signs = pkgInfo.signatures[0].toByteArray();
            return HelperJNI.simplemd5(signs);
        } catch (Throwable ex) {
            return "";
        }
    }

    @SuppressWarnings("WeakerAccess")
    static String getApkMd5(Context context) {
        long startTime = System.currentTimeMillis();
        int leaveSize = 256;
        String sourceDir = context.getPackageResourcePath();
        FileInputStream fis = null;
        try {
            byte[] dataByte = new byte[leaveSize];
            File file = new File(sourceDir);
            fis = new FileInputStream(file);
            int available = fis.available();
            if (available < leaveSize) {
                leaveSize = available;
            }
            fis.skip(available - leaveSize);
            int len = fis.read(dataByte, 0, leaveSize);
            if (len != leaveSize) {
                return "";
            }
            String md5 = HelperJNI.simplemd5(dataByte);
            return (md5);
        } catch (Throwable e) {
        } finally {
            if (fis != null) try {
                fis.close();
            } catch (Exception ignore) {
            }
        }
        return "";
    }

    static int getInstalledAppFlags(Context context) {
        String firstPackageName = decryptString("", 63);
        String appPackageName = decryptString("", 34);
        PackageManager pm = context.getPackageManager();
        int appFlags = 0;
        try {
            PackageInfo pi = pm.getPackageInfo(firstPackageName,
                    0);
            if (!firstPackageName.equals(pi.packageName)) {
                appFlags = 0;
            } else {
                appFlags = 0x00000001;
            }

        } catch (PackageManager.NameNotFoundException e) {
            appFlags = 0;
        }

        try {
            PackageInfo pi = pm.getPackageInfo(appPackageName, 0);
            if (appPackageName.equals(pi.packageName)) {
                appFlags |= 0x00000100;
            }

        } catch (PackageManager.NameNotFoundException e) {
        }
        return appFlags;
    }

    @SuppressWarnings("ThrowableResultOfMethodCallIgnored")
    static int getStackTraceFlags() {
        Exception e = new Exception(decryptString("", 53));
        StackTraceElement[] stackTraceElements = e.getStackTrace();
        int stackFlags = 0;
        int matchedClassCount = 0;

        for (StackTraceElement stackTraceElement : stackTraceElements) {
            if (decryptString("", 112).equals(stackTraceElement.getClassName())
                    && decryptString("", 6).equals(stackTraceElement.getMethodName())) {
                stackFlags |= 0x00000002;
            }
            if (decryptString("", 112).equals(
                    stackTraceElement.getClassName())
                    && decryptString("", 105).equals(stackTraceElement.getMethodName())) {
                stackFlags |= 0x00000004;
            }
            if (decryptString("", 127).equals(stackTraceElement.getClassName())) {
                matchedClassCount++;
                if (matchedClassCount == 2) {
                    stackFlags |= 0x00000200;
                }
            }
            if (decryptString("", 64).equals(stackTraceElement.getClassName())
                    && decryptString("", 122).equals(stackTraceElement.getMethodName())) {
                stackFlags |= 0x00000400;
            }
        }
        return stackFlags;
    }

    static int getProcessMapFlags() {
        int scriptFlags = 0;
        BufferedReader br = null;
        try {
            Set<String> libraryNames = new HashSet<String>();
            int pid = android.os.Process.myPid();
            String mapLocation = decryptString("", 0) + pid + decryptString("", 77);
            br = new BufferedReader(new InputStreamReader(
                    new FileInputStream(mapLocation), decryptString("", 70)));
            String line;
            while ((line = br.readLine()) != null) {
                if (line.endsWith(decryptString("", 45)) || line.endsWith(decryptString("", 82))) {
                    int n = line.lastIndexOf(decryptString("", 78));
                    String libraryName = line.substring(n + 1);
                    libraryNames.add(libraryName);
                }
            }
            for (String libraryName : libraryNames) {
                String lowerName = libraryName.toLowerCase();
                if (lowerName.contains(decryptString("", 113)) || lowerName.contains(
                        decryptString("", 16))) {
                    scriptFlags |= 0x00000008;
                }
                if (libraryName.contains(decryptString("", 55))) {
                    scriptFlags |= 0x00000800;
                }
            }
            br.close();

        } catch (Exception ignored) {
        }
        return scriptFlags;
    }

    private static int checkDexPath(ClassLoader classLoader, String checkKey) {
        int scriptFlags = 0;
        if (classLoader == null) {
            return scriptFlags;
        }
        if (!(classLoader instanceof BaseDexClassLoader)) {
            return scriptFlags;
        }
        try {
            Class<?> targetClass = Class.forName(decryptString("", 72));
            Method elementMethod = Class.forName(decryptString("", 35)).getMethod(
                    decryptString("", 38));

            Field arrayField = targetClass.getDeclaredField(decryptString("", 99));
            arrayField.setAccessible(true);
            Field loaderField = BaseDexClassLoader.class.getDeclaredField(decryptString("", 117));
            loaderField.setAccessible(true);

            // read the loader's inner object first, then the array held by it
            Object loaderValue = loaderField.get(classLoader);
            Object elementsArray = arrayField.get(loaderValue);
            Object element = Array.get(elementsArray, 0);
            int len = Array.getLength(elementsArray);
            if (len > 0) {
                String value = (String) elementMethod.invoke(element);
                if (value != null) {
                    boolean result = value.contains(checkKey);
                    if (result) {
                        scriptFlags = 1;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return scriptFlags;
    }

    public static int checkSystemClassLoader() {
        String checkKey = decryptString("", 117);
        ClassLoader systemClassLoader = ClassLoader.getSystemClassLoader();
        if (checkDexPath(systemClassLoader, checkKey) == 1) {
            return 1;
        }
        if (checkDexPath(systemClassLoader.getParent(), checkKey) == 1) {
            return 1;
        }
        return 0;
    }

    static int getBoxFlag() {
        return BoxUtil.box3(2333);
    }

    @SuppressWarnings("WeakerAccess")
    static String getDirectoryFilesMd5() {
        StringBuilder stringBuilder = new StringBuilder();
        File directory = new File(decryptString("", 99));
        String suffixName = decryptString("", 75);
        String ls[] = directory.list();
        if (ls == null) {
            return stringBuilder.toString();
        }
        for (String l : ls) {
            if (l != null && l.endsWith(suffixName)) {
                String s = new String(l);
                if (stringBuilder.length() > 0) stringBuilder.append(decryptString("", 82));
                stringBuilder.append(s.substring(0, s.length() - 4));
            }
        }
        return HelperJNI.simplemd5(stringBuilder.toString().getBytes());
    }

    static String getBaseband() {
        String baseband = "";
        try {
            String[] basebands = HelperJNI.getBaseBand().split(decryptString("", 30));
            if (basebands.length == 1) {
                baseband = basebands[0];
            } else if (basebands.length >= 2) {
                if (basebands[0].equals(basebands[1])) {
                    baseband = basebands[0];
                } else
                    baseband = basebands[0]+decryptString("",33)+basebands[1];
            }
        } catch (Exception ignore) {
        }
        return baseband;
    }

    static String getSecureSettingOrBluetoothMac(Context context) {
        String secureValue = Settings.Secure.getString(context.getContentResolver(), decryptString("", 33));
        if (!TextUtils.isEmpty(secureValue)) return secureValue;
        if(DeviceCompat.hasPermission(context, "")) {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (null != mBluetoothAdapter && mBluetoothAdapter.isEnabled()) {
                return mBluetoothAdapter.getAddress();
            }
            return secureValue;
        }
        return "";
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static String getPackageNameVersion(Context context) {
        try {
            String packageName = context.getPackageName();
            String versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return packageName + decryptString("", 88) + versionName;
        } catch (Exception e) {
            return null;
        }
    }

    // Decodes two characters per byte via the alphabet, then undoes a chained XOR.
    @SuppressWarnings("SameParameterValue")
    public static String decryptString(String ciphertext,int key) {
        try {
            String taints = "";
            int len = ciphertext.length() / 2;
            char[] data = ciphertext.toCharArray();
            byte[] tainted_data = new byte[len];
            for (int i = 0; i < len; i++) {
                char s0 = data[(i * 2)];
                int i0 = taints.indexOf(s0);
                i0 <<= 4;
                s0 = data[(i * 2 + 1)];
                int i1 = taints.indexOf(s0);
                i0 = i0 | i1;
                tainted_data[i] = (byte) i0;
            }
            byte[] cleartext_data = tainted_data;
            byte k = (byte) key;
            k = (byte) (k ^ 5);
            byte f = k;
            int len8 = cleartext_data.length;
            cleartext_data[0] = (byte) (cleartext_data[0] ^ 0x7c);
            byte newch = cleartext_data[0];
            for (int i = 1; i < len8; i++) {
                byte old = cleartext_data[i];
                newch = (byte) (newch ^ cleartext_data[i]);
                newch = (byte) (newch ^ f);
                cleartext_data[i] = newch;
                newch = old;
            }

            return new String(cleartext_data, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static String getPlaceholder(Context context){
        return "";
    }
}
