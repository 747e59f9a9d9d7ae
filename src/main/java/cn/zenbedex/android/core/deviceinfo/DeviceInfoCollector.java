package cn.zenbedex.android.core.deviceinfo;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.TrafficStats;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import cn.zenbedex.android.core.ConstantStrings;
import cn.zenbedex.android.core.appinfo.DeviceCompat;
import cn.zenbedex.android.core.appinfo.EmulatorCheck;
import cn.zenbedex.android.core.appinfo.EnvironmentDetector;
import cn.zenbedex.android.core.appinfo.FileUtils;
import cn.zenbedex.android.core.appinfo.InstalledAppCollector;
import cn.zenbedex.android.core.appinfo.KeywordMatcher;
import cn.zenbedex.android.core.appinfo.PackageDetector;
import cn.zenbedex.android.core.appinfo.PreferenceStore;
import cn.zenbedex.android.core.appinfo.RiskAppChecker;
import cn.zenbedex.android.core.appinfo.RootEvidenceCollector;
import cn.zenbedex.android.core.appinfo.StringUtils;
import cn.zenbedex.android.core.appinfo.SystemProbe;
import cn.zenbedex.android.core.config.Config;
import cn.zenbedex.android.core.payload.EntryList;
import cn.zenbedex.android.core.payload.NativeHookDetector;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.shell.utils.BoxUtil;
import cn.zenbedex.android.shell.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoCollector {
    private static final String separator = decodeString("", 64);
    public static final String keySsid = decodeString("", 109);
    public static final String keyBssid = decodeString("", 40);
    public static final String keyProxyHost = decodeString("", 121);
    public static final String keyNetworkName = decodeString("", 102);
    public static final String keyMobileIp = decodeString("", 33);
    public static final String keyMobileMac = decodeString("", 79);

    private static final String[] rootCheckPaths = new String[]{
                                                    decodeString("",95),
                                                    decodeString("",126),
                                                    decodeString("",65),
                                                    decodeString("",24),
                                                    decodeString("",94),
                                                    decodeString("",55),
                                                    decodeString("",34),
                                                    decodeString("",64)};



    static String getEmptyInfo() {

        return joinValues();
    }


    static String getEmptyInfo(Context context) {

        return joinValues();
    }

    static String getBuildInfo(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        String release = Build.VERSION.RELEASE;
        String model = Build.MODEL;
        if (model != null && model.length() > 30) {
            model = model.substring(0, 30);
        }

        String product = Build.PRODUCT;
        String brand = Build.BRAND;
        if (brand != null && brand.length() > 30) {
            brand = brand.substring(0, 30);
        }

        String serial = Build.VERSION.SDK_INT > 26 ? ( Build.VERSION.SDK_INT >= 29 ? decodeString("", 55) : (DeviceCompat.hasPermission(context, "") ? Build.getSerial() : Build.SERIAL)) : Build.SERIAL;
        String display = Build.DISPLAY;
        String host = Build.HOST;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        if (hardware != null && hardware.length() > 30) {
            hardware = hardware.substring(0, 30);
        }

        String tags = Build.TAGS;
        String fingerprint = Build.FINGERPRINT;
        return joinValues(new Object[]{
                                        sdkInt,
                                        release,
                                        model,
                                        product,
                                        brand,
                                        serial,
                                        display,
                                        host,
                                        device,
                                        hardware,
                                        tags,
                                        fingerprint});
    }


    static String getPhoneInfo(Context context, TelephonyManager telephonyManager) {
        if (!DeviceCompat.hasPermission(context, "") && (String) PreferenceStore.readDefaultValue(context, decodeString("",103), "") == "") {
            try {
                Thread.sleep(500L);
                PreferenceStore.saveDefaultValue(context, decodeString("",35), decodeString("",43));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        String softwareVersion;
        if (DeviceCompat.hasPermission(context, "")) {
            softwareVersion = telephonyManager.getDeviceSoftwareVersion();
            Map phoneInfo = SimInfoCollector.collectPhoneInfo(context, telephonyManager);
            return joinValues(phoneInfo.get(SimInfoCollector.infoKeys[1]), phoneInfo.get(SimInfoCollector.infoKeys[2]), phoneInfo.get(SimInfoCollector.infoKeys[3]), phoneInfo.get(SimInfoCollector.infoKeys[4]), phoneInfo.get(SimInfoCollector.infoKeys[5]), phoneInfo.get(SimInfoCollector.infoKeys[6]), phoneInfo.get(SimInfoCollector.infoKeys[7]), phoneInfo.get(SimInfoCollector.infoKeys[8]), phoneInfo.get(SimInfoCollector.infoKeys[9]), phoneInfo.get(SimInfoCollector.infoKeys[10]), phoneInfo.get(SimInfoCollector.infoKeys[11]), phoneInfo.get(SimInfoCollector.infoKeys[12]), softwareVersion);
        } else {
            String simSerials = SimInfoCollector.getSimSerialNumbers(context, telephonyManager);
            return joinValues("", "", "", "", simSerials, "", "", "", "", "", "", "", "");
        }
    }

    static String getWifiInfo(Context context, WifiManager wifiManager) {
        int netmask = 0;
        int gateway = 0;
        String ipAddress = "";
        String macAddress = "";
        String ssid = "";
        String bssid = "";
        if (DeviceCompat.hasPermission(context, "") && wifiManager.isWifiEnabled()) {
            if (!Config.sslVerifyDisabled) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipInt = wifiInfo.getIpAddress();
                ipAddress = StringUtils.ipToString(ipInt);

                if (DeviceCompat.isSdkBelow(23)) {
                    macAddress = wifiInfo.getMacAddress();
                } else {
                    macAddress = DeviceInfoHelper.getMacAddressByIp(ipAddress);
                }

                ssid = wifiInfo.getSSID();
                bssid = wifiInfo.getBSSID();
            }

            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            gateway = dhcpInfo.gateway;
            netmask = dhcpInfo.netmask;
        }

        if (StringUtils.isBlank(macAddress)) {
            String macFile = decodeString("",63);
            String fallbackMacFile = decodeString("",127);
            macAddress = FileUtils.readFileText(macFile);
            if (StringUtils.isBlank(macAddress)) {
                macAddress = FileUtils.readFileText(fallbackMacFile);
            }
        }

        return joinValues(ipAddress, TextUtils.isEmpty(macAddress) ? SystemProbe.getMacAddress() : macAddress, ssid, bssid, gateway, netmask);
    }


    static String getProxyInfo(Context context) {
        int port;
        String host;
        if (DeviceCompat.isSdkAtLeast(14)) {
            host = System.getProperty(decodeString("",77));

            String portText = System.getProperty(decodeString("",29));

            if (portText != null && !"".equals(portText)) {
                port = Integer.parseInt(portText);
            } else {
                port = Integer.parseInt(decodeString("",82));
            }
        } else {
            host = Proxy.getHost(context);
            port = Proxy.getPort(context);
        }

        return !StringUtils.isBlank(host) ? host + decodeString("",66) + port : "";
    }


    static String getNetworkInfo(Context context, ConnectivityManager connectivityManager, WifiManager wifiManager) {
        return DeviceInfoHelper.getDnsServers2(context, connectivityManager, wifiManager);
    }


    static EntryList getWifiScanList(Context context, WifiManager wifiManager) {
        EntryList scanList = null;
        if (Config.sslVerifyDisabled) {
            return scanList;
        } else {
            if (DeviceCompat.hasPermission(context, "", "")) {
                try {
                    List<ScanResult> scanResults = wifiManager.getScanResults();
                    int count = scanResults.size();
                    if (scanResults != null && count != 0) {
                        if (count > 10) {
                            count = 10;
                        }

                        scanList = new EntryList();

                        for (int i = 0; i < count; ++i) {
                            scanList.addEntry((scanResults.get(i)).BSSID, (scanResults.get(i)).SSID, (scanResults.get(i)).level);
                        }
                    } else {
                        scanList = new EntryList();
                    }
                } catch (Exception e) {
                    return null;
                }
            }

            return scanList;
        }
    }

    static String getWifiNames(Context context) {
        String names = "";
        String ssid = "";
        String bssid = "";
        Map info = DeviceInfoHelper.getNetworkInterfaceInfo(context, keySsid, keyBssid);
        if (info != null && !info.isEmpty()) {
            ssid = (String) info.get(keySsid);
            bssid = (String) info.get(keyBssid);
        }

        if (ssid != null || bssid != null) {
            if (StringUtils.isBlank(ssid)) {
                ssid = "";
            }

            if (StringUtils.isBlank(ssid)) {
                if (StringUtils.isBlank(bssid)) {
                    names = "";
                } else {
                    names = bssid;
                }
            } else {
                names = ssid + (StringUtils.isBlank(bssid) ? "" : decodeString("",40) + bssid);
            }
        }

        String mobileInfo = "";
        if (!StringUtils.isBlank(names)) {
            String mobileIp = (String) info.get(keyMobileIp);
            String mobileMac = (String) info.get(keyMobileMac);
            if (StringUtils.isBlank(mobileIp)) {
                mobileIp = "";
            }

            if (StringUtils.isBlank(mobileMac)) {
                mobileMac = "";
            }

            mobileInfo = mobileIp + (StringUtils.isBlank(mobileIp) ? mobileMac : (StringUtils.isBlank(mobileMac) ? "" : decodeString("",127) + mobileMac));
        }

        return joinValues();
    }


    static String getWifiTag(Context context) {
        Map info = DeviceInfoHelper.getNetworkInterfaceInfo(context, keyProxyHost);
        if (info != null && !info.isEmpty()) {
            String tag = (String) info.get(keyProxyHost);
            return tag;
        } else {
            return "";
        }
    }


    static String getNetworkType(Context context, ConnectivityManager connectivityManager) {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        String networkType = "";
        String networkName = "";
        if (networkInfo != null) {
            if (networkInfo.getType() == 0) {
                Map info = DeviceInfoHelper.getNetworkInterfaceInfo(context, keyNetworkName);
                if (info != null && !info.isEmpty()) {
                    networkName = (String) info.get(keyNetworkName);
                }

                switch (networkInfo.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 11:
                        networkType = decodeString("",87);
                        break;
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        networkType = decodeString("",61);
                        break;
                    case 13:
                        networkType = decodeString("",46);
                        break;
                    case 16:
                    case 17:
                        networkType = decodeString("",87);
                        break;
                    case 18:
                        networkType = decodeString("",55);
                        break;
                    default:
                        networkType = decodeString("",104);
                }
            } else {
                networkType = networkInfo.getTypeName();
            }
        }

        return joinValues();
    }


    static String getUptimeInfo() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long uptimeMillis = SystemClock.uptimeMillis();
        return joinValues(System.currentTimeMillis(), elapsedRealtime, uptimeMillis);
    }


    static boolean isRootedByFiles() {
        String[] paths = new String[]{
                        decodeString("",8),
                        decodeString("",41),
                        decodeString("",93),
                        decodeString("",54),
                        decodeString("",40),
                        decodeString("",119),
                        decodeString("",8),
                        decodeString("",78),
                        decodeString("",21),
                        decodeString("",36)};
        boolean rooted = false;
        for (int i = 0; i < paths.length; ++i) {
            File file = new File(paths[i]);
            if (file.exists() && !file.isDirectory() && file.canExecute()) {
                rooted = true;
                break;
            }
        }

        if (!rooted) {
            try {
                rooted = HelperJNI.well();
            } catch (Throwable e) {
                ;
            }
        }

        return rooted;
    }

    public static int riskFlags = 0;


    static String getInstalledPackageFlags(Context context) {
        String[] packageNames = new String[]{
                                    decodeString("",25),
                                    decodeString("",7),
                                    decodeString("",99),
                                    decodeString("",68),
                                    decodeString("",91),
                                    decodeString("",54),
                                    decodeString("",125),
                                    decodeString("",119),
                                    decodeString("",95),
                                    decodeString("",121),
                                    decodeString("",19),
                                    decodeString("",16),
                                    decodeString("",60),
                                    decodeString("",74),
                                    decodeString("",95),
                                    decodeString("",52),
                                    decodeString("",71),
                                    decodeString("",9),
                                    decodeString("",35),
                                    decodeString("",29),
                                    decodeString("",43),
                                    decodeString("",94),
                                    decodeString("",66),
                                    decodeString("",90),
                                    decodeString("",97),
                                    decodeString("",60),
                                    decodeString("",47),
                                    decodeString("",101),
                                    decodeString("",102),
                                    decodeString("",98),
                                    decodeString("",126),
                                    decodeString("",102),
                                    decodeString("",90),
                                    decodeString("",51),
                                    decodeString("",43),
                                    decodeString("",37),
                                    decodeString("",70),
                                    decodeString("",110),
                                    decodeString("",44),
                                    decodeString("",29),
                                    decodeString("",84),
                                    decodeString("",84),
                                    decodeString("",79),
                                    decodeString("",53),
                                    decodeString("",65),
                                    decodeString("",43),
                                    decodeString("",62),
                                    decodeString("",73),
                                    decodeString("",76),
                                    decodeString("",45),
                                    decodeString("",75),
                                    decodeString("",104),
                                    decodeString("",30),
                                    decodeString("",95),
                                    decodeString("",127),
                                    decodeString("",17),
                                    decodeString("",40),
                                    decodeString("",22)};

        List installed = new ArrayList();
        PackageManager packageManager = context.getPackageManager();
        int index = 0;
        for (int count = packageNames.length; index < count; ++index) {
            try {
                packageManager.getInstallerPackageName(packageNames[index]);
                installed.add(index);
            } catch (IllegalArgumentException e) {
                ;
            }
        }

        if (installed.isEmpty()) {
            return "";
        } else if (installed.size() > 10) {
            riskFlags |= 1;
            return "";
        } else {
            return installed.toString();
        }
    }

    public static String cachedDeviceInfo;

    static String getFilesDirPath(Context context) {
        return context.getFilesDir() != null ? context.getFilesDir().getAbsolutePath() : decodeString("",79);
    }

    static int getFlagsInfo(Context context) {
        int boxFlag = DeviceInfoHelper.getBoxFlag();
        if ((riskFlags & 1) == 1) {
            return 0 | boxFlag;
        } else {
            int appFlags = DeviceInfoHelper.getInstalledAppFlags(context);
            int stackFlags = DeviceInfoHelper.getStackTraceFlags();
            int mapFlags = DeviceInfoHelper.getProcessMapFlags();
            if ((mapFlags & 8) == 0 && DeviceInfoHelper.checkSystemClassLoader() == 1) {
                mapFlags |= 8;
            }

            return 0 | appFlags | stackFlags | mapFlags | boxFlag;
        }
    }


    static String getConfigValueA() {
        String value = ConstantStrings.constantA;
        return value;
    }


    static String getConfigValueB() {
        String value = ConstantStrings.constantB;
        return value;
    }


    static String getConfigValueC() {
        String value = ConstantStrings.constantC;
        return value;
    }


    static String getConfigValueD() {
        HelperJNI.exprot(5, 1);
        String value = ConstantStrings.constantD;
        return value;
    }


    static String getConfigValueE() {
        HelperJNI.exprot(6, 1);
        String value = ConstantStrings.constantE;
        return value;
    }


    static String getLoadedClassInfo() throws Throwable {
        String result = "";

        try {
            Class targetClass = ClassLoader.getSystemClassLoader().loadClass(decodeString("",45));
            Field mapField = null;
            boolean alternateLayout = false;
            Field[] fields = targetClass.getDeclaredFields();
            int fieldCount = fields.length;

            for (int i = 0; i < fieldCount; ++i) {
                Field field = fields[i];
                if (decodeString("",21).equals(field.getName())) {
                    mapField = targetClass.getDeclaredField(decodeString("",50));
                    alternateLayout = false;
                    break;
                }

                if (decodeString("",7).equals(field.getName())) {
                    mapField = targetClass.getDeclaredField(decodeString("",116));
                    alternateLayout = true;
                    break;
                }
            }

            if (mapField != null) {
                mapField.setAccessible(true);
            }

            Map entries = (Map) mapField.get((Object) null);
            Class valueClass = null;
            Method arrayGetter = null;
            if (!alternateLayout) {
                valueClass = ClassLoader.getSystemClassLoader().loadClass(decodeString("", 15));
                arrayGetter = valueClass.getDeclaredMethod(decodeString("", 40));
            }

            NativeHookDetector hooker = new NativeHookDetector();
            hooker.clearIndexes();
            Set entrySet = entries.entrySet();

            for (Iterator iterator = entrySet.iterator(); iterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iterator.next();
                Member key = (Member) entry.getKey();
                Object value = entry.getValue();
                int entryId = NativeHookDetector.findEntryId(key.toString());
                if (entryId != -1) {
                    Object[] items = null;
                    if (valueClass != null && valueClass.isInstance(value)) {
                        items = (Object[]) arrayGetter.invoke(value);
                    } else if (TreeSet.class.isInstance(value)) {
                        items = ((TreeSet) value).toArray();
                    }

                    int itemCount = items.length;

                    for (int j = 0; j < itemCount; ++j) {
                        Object item = items[j];
                        item.getClass().getName();
                        String loaderText = item.getClass().getClassLoader().toString();
                        String quote = new String(new byte[]{34});
                        if (loaderText.split(quote).length > 1) {
                            loaderText = loaderText.split(quote)[1];
                            String lastSegment = loaderText.split(decodeString("", 80))[loaderText.split(decodeString("", 38)).length - 1];
                            hooker.addIndex(loaderText, entryId);
                        }
                    }

                }
            }
            result = hooker.toString();

        } catch (Exception e) {
        }

        if (result == null || "".equals(result)) {
            NativeHookDetector.collectNativeHooks();
        }

        return result;
    }


    static String getDeviceBasicInfo(Context context) {
        String signatureMd5 = DeviceInfoHelper.getAppSignatureMd5(context);
        String placeholder = DeviceInfoHelper.getPlaceholder(context);
        String apkMd5 = DeviceInfoHelper.getApkMd5(context);
        return joinValues(signatureMd5, placeholder, apkMd5);
    }


    static Integer getDebugFlags() {
        HelperJNI.exprot(8, 0);
        Integer flags = ConstantStrings.constantF != null ? Integer.parseInt(ConstantStrings.constantF) : 0;
        if (Debug.isDebuggerConnected()) {
            flags |= 32;
        }

        if (Config.proxyEnabled && flags != 0) {
            HelperJNI.exprot(9, 0);
            int pid = android.os.Process.myPid();
            LogUtil.err(decodeString("", 19) + pid + decodeString("", 126));
            android.os.Process.killProcess(pid);
            System.exit(0);
        }

        return flags;
    }

    private static final String batteryAction = decodeString("",103);

    static String getBatteryInfo(Context context) {
        Intent intent = context.registerReceiver(null, new IntentFilter(batteryAction));
        int status = intent.getIntExtra(decodeString("",60), 0);
        int first = intent.getIntExtra(decodeString("",123), 0);
        int last = intent.getIntExtra(decodeString("",63), 0);
        String statusText = decodeString("",87);
        switch (status) {
            case 1:
                statusText = decodeString("",22);
                break;
            case 2:
                statusText = decodeString("",74);
                break;
            case 3:
                statusText = decodeString("",8);
                break;
            case 4:
                statusText = decodeString("",26);
                break;
            case 5:
                statusText = decodeString("",108);
        }

        return joinValues(first, statusText, last);
    }


    static String getTimeZoneInfo(Context context) {
        String zoneInfo = "";
        TimeZone zone = TimeZone.getDefault();
        if (zone != null) {
            int rawOffset = zone.getRawOffset() / 60000;
            int dstSavings = zone.getDSTSavings() / 60000;
            zoneInfo = decodeString("",42) + dstSavings + decodeString("",34) + rawOffset;
        }

        String language = Locale.getDefault().getLanguage();
        ContentResolver resolver = context.getContentResolver();
        int setting = 0;

        try {
            setting = Settings.System.getInt(resolver, "");
        } catch (Settings.SettingNotFoundException e) {
            ;
        }

        if (setting < 0) {
            setting = -1;
        } else if (setting > 255) {
            setting = 256;
        }

        return joinValues(zoneInfo, language, setting);
    }

    static String getSensorAndDisplayInfo(Context context, SensorManager sensorManager, WindowManager windowManager) {
        StringBuilder builder = new StringBuilder();
        (new Date()).getTime();
        String sensorTypes = "";
        if (Config.retryEnabled && sensorManager != null) {
            List sensorList = sensorManager.getSensorList(-1);
            Iterator iterator = sensorList.iterator();

            while (iterator.hasNext()) {
                Sensor sensor = (Sensor) iterator.next();
                if (builder.length() > 0) {
                    builder.append(decodeString("",121));
                }

                builder.append(String.valueOf(sensor.getType()));
            }

            sensorTypes = builder.toString();
        }

        Display display = windowManager.getDefaultDisplay();
        String screenSize = null;
        Resources resources = context.getResources();
        if (hasSoftKeys(context, display)) {
            int extraHeight = resources.getDimensionPixelSize(resources.getIdentifier(decodeString("",19), decodeString("",100), decodeString("",9)));
            if (extraHeight > 0) {
                screenSize = display.getWidth() + decodeString("",3) + (display.getHeight() + extraHeight);
            }
        } else {
            screenSize = display.getWidth() + decodeString("",89) + display.getHeight();
        }

        String filesMd5 = DeviceInfoHelper.getDirectoryFilesMd5();
        String deviceId = DeviceInfoHelper.getAndroidIdOrBluetoothMac(context);
        String secureValue = Settings.Secure.getString(context.getContentResolver(),"");
        String baseband = DeviceInfoHelper.getBaseband();
        String fileText = FileUtils.readFileText(decodeString("",67));
        return joinValues(sensorTypes, screenSize, filesMd5, deviceId, secureValue, baseband, fileText);
    }


    public static boolean hasSoftKeys(Context context, Display display) {
        if (Build.VERSION.SDK_INT >= 17) {
            boolean differs = false;
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            differs = realSize.y != size.y;
            return differs;
        } else {
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(4);
            return !hasMenuKey && !hasBackKey;
        }
    }


    static String getBuildProps() {
        String[] keys = new String[]{decodeString("",43), decodeString("",29)};
        ArrayList keyList = new ArrayList();
        Collections.addAll(keyList, keys);
        Map props = FileUtils.readMatchingLines(decodeString("",64), keyList, decodeString("",107));
        String fileText = FileUtils.readFileText(decodeString("",83));
        return !props.isEmpty() && props.size() == 2 ? joinValues(fileText, props.get(keys[0]), props.get(keys[1])) : joinValues(fileText, (Object) null, (Object) null);
    }


    static String getMemoryInfo(Context context, ActivityManager activityManager) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long availMem = memoryInfo.availMem;
        long totalMem;
        if (DeviceCompat.isSdkAtLeast(16)) {
            totalMem = memoryInfo.totalMem;
        } else {
            List keys = new ArrayList();
            keys.add(decodeString("",39));
            Map lines = FileUtils.readMatchingLines(decodeString("",65), keys, decodeString("",105));
            if (!lines.isEmpty()) {
                if (lines.get("") != null && !"".equals(lines.get(""))) {
                    totalMem = Long.parseLong(((String) lines.get("")).replaceAll("", "")) * 1024L;
                } else {
                    totalMem = -1L;
                }
            } else {
                totalMem = 0L;
            }
        }

        return joinValues(totalMem, availMem);
    }


    static String getStorageInfo() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize;
        long availableBlocks;
        long blockCount;
        if (DeviceCompat.isSdkBelow(18)) {
            blockSize = (long) statFs.getBlockSize();
            availableBlocks = (long) statFs.getAvailableBlocks();
            blockCount = (long) statFs.getBlockCount();
        } else {
            blockSize = statFs.getBlockSizeLong();
            availableBlocks = statFs.getAvailableBlocksLong();
            blockCount = statFs.getBlockCountLong();
        }

        return joinValues(blockCount * blockSize, availableBlocks * blockSize);
    }

    // 用分隔符拼接各值, null 记为空串
    private static String joinValues(Object... values) {
        int count = values.length;
        if (count == 0) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < count; ++i) {
                Object value = values[i] == null ? "" : values[i];
                if (i == 0) {
                    builder.append(value);
                } else {
                    builder.append(separator).append(value);
                }
            }

            return builder.toString();
        }
    }

    public static String getPackageDigest(Context context) {
        PackageManager pkgManager = context.getPackageManager();
        InstalledAppCollector collector = InstalledAppCollector.getInstance();
        String fingerprint = collector.collectInstalled(pkgManager);
        return fingerprint;
    }


    public static String getSimInfo(Context context) {
        String simCountInfo;
        String simStates;
        TelephonyManager simMgr = (TelephonyManager) context.getSystemService("");

        if (!DeviceCompat.isSdkAtLeast(23)) {
            simCountInfo = decodeString("",124);
            simStates = "";
        } else {
            int phoneCount = simMgr.getPhoneCount();
            String activeCount;
            if (!DeviceCompat.hasPermission(context, "")) {
                activeCount = decodeString("", 53);
            } else {
                activeCount = String.valueOf(SubscriptionManager.from(context)
                        .getActiveSubscriptionInfoCount());
            }

            simCountInfo = phoneCount + decodeString("", 95) + activeCount;
            JSONArray simArr = new JSONArray();
            if (phoneCount == 2) {
                int simId0 = -1;
                try {
                    simId0 = simMgr.getSimState(0);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                int simId1 = -1;
                try {
                    simId1 = simMgr.getSimState(1);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                simArr.put(simId0);
                simArr.put(simId1);
                simStates = simArr.toString();
            } else if (phoneCount == 1) {
                int simId = -1;
                try {
                    simId = simMgr.getSimState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                simArr.put(simId);
                simStates = simArr.toString();
            } else {
                simArr.put(decodeString("",65));
                simStates = simArr.toString();
            }
        }

        return joinValues();
    }


    static String getLocationInfo(Context context, LocationManager locationManager) {
        String info = "";
        if (Config.sslVerifyDisabled) {
            return info;
        }

        LocationListenerStub listenerGPS = new LocationListenerStub();
        LocationListenerStub listenerNetwork = new LocationListenerStub();

        Looper.prepare();

        if (DeviceCompat.hasPermission(context, "")) {
            List<String> providers = locationManager.getAllProviders();
            if (providers != null) {
                if (providers.contains("gps")) {
                    locationManager.requestLocationUpdates("gps", 1000L, 1000.0F, listenerGPS);
                }

                if (providers.contains("")) {
                    locationManager.requestLocationUpdates("", 1000L, 1.0F, listenerNetwork);
                }
            }
        }

        if (DeviceCompat.hasPermission(context, "")) {
            JSONObject result = new JSONObject();
            if (locationManager.isProviderEnabled("gps")) {
                Location loc = locationManager.getLastKnownLocation("gps");
                if (loc != null) {
                    try {
                        result.put(decodeString("", 120), decodeString("", 65));
                        result.put(decodeString("", 20), loc.getLatitude());
                        result.put(decodeString("", 121), loc.getLongitude());
                        result.put(decodeString("", 36), loc.getAccuracy());
                    } catch (JSONException e) {
                    }
                }
            }


            if (result.length() == 0 && locationManager.isProviderEnabled("")) {
                Location loc = locationManager.getLastKnownLocation("");
                if (loc != null) {
                    try {
                        result.put(decodeString("", 68), decodeString("", 97));
                        result.put(decodeString("", 36), loc.getLatitude());
                        result.put(decodeString("", 76), loc.getLongitude());
                        result.put(decodeString("", 84), loc.getAccuracy());
                    } catch (JSONException e) {
                    }
                }
            }


            if (result.length() == 0 && locationManager.isProviderEnabled("")) {
                Location loc = locationManager.getLastKnownLocation("");
                if (loc != null) {
                    try {
                        result.put(decodeString("", 72), decodeString("", 125));
                        result.put(decodeString("", 30), loc.getLatitude());
                        result.put(decodeString("", 62), loc.getLongitude());
                        result.put(decodeString("", 120), loc.getAccuracy());
                    } catch (JSONException e) {
                    }
                }
            }


            locationManager.removeUpdates(listenerGPS);
            locationManager.removeUpdates(listenerNetwork);
            if (result.length() == 0) {
                return info;
            }

            info = result.toString();
        }

        return info;
    }


    static String getInstallerInfo(Context context) {
        return DeviceInfoHelper.getPackageNameVersion(context);
    }


    static String getCpuFeatureFlags() {
        String flags = "";

        for (int i = 0; i < rootCheckPaths.length; ++i) {
            if ((new File(rootCheckPaths[i])).exists()) {
                if (i != 7) {
                    flags = flags + (flags.length() > 0 ? decodeString("",108) + i : i);
                }
            } else if (i == 7) {
                flags = flags + (flags.length() > 0 ? decodeString("",101) + i : i);
            }
        }

        return flags;
    }


    static Boolean getAdbEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(),"", 0) != 0;
    }


    static String readProcFile() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(decodeString("",66)));
            String result = "";

            String line;
            for (int count = 0; (line = reader.readLine()) != null; ) {
                try {
                    line = line.trim();
                    if (line.length() < 63) {
                        continue;
                    }

                    if (line.toUpperCase(Locale.US).contains(decodeString("",60))) {
                        continue;
                    }

                    String leading = line.substring(0, 17).trim();
                    line.substring(29, 32).trim();
                    String value = line.substring(41, 63).trim();
                    if (value.contains(decodeString("",68))) {
                        continue;
                    }

                    ++count;
                    result = result + value.replace(decodeString("",77), "") + leading + decodeString("",59);
                    if (count >= 20) {
                        break;
                    }
                } catch (Exception e) {
                    ;
                }
            }

            reader.close();
            return result.substring(0, result.length() - 1);
        } catch (Exception e) {
            return "";
        }
    }


    static String getMacAddressInfo() {
        String value = SensorCollector.getAccelData();
        if (value == null) {
            value = decodeString("",116);
        }

        return value;
    }


    static String getBoxInfo() {
        String box = BoxUtil.box7();
        if (box != null && box.length() > 0) {
            box = box.substring(0, box.length() - 1);
        } else {
            box = "";
        }

        return box;
    }

    /**
     * 获取流量信息
     */
    static String getTrafficStats() {
        String stats = "";
        long mobileRx = TrafficStats.getMobileRxBytes();
        long mobileTx = TrafficStats.getMobileTxBytes();
        long totalTx = TrafficStats.getTotalTxBytes();
        long totalRx = TrafficStats.getTotalRxBytes();
        stats = String.format(decodeString("",117), mobileRx, mobileTx, totalTx, totalRx);
        return stats;
    }

    /**
     * 返回网络环境标识, -1 表示未命中
     */
    static Integer getWifiType(Context context, WifiManager wifiManager) {
        Integer netType = -1;
        String ssid = "";
        if (!Config.sslVerifyDisabled) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            ssid = wifiInfo.getSSID();
        }
        PackageManager pMgr = context.getPackageManager();
        if (SystemProbe.getPackageInfoOrNull(pMgr, decodeString("",93)) != null) {
            netType = 1;
        } else if (!TextUtils.isEmpty(ssid) && ssid.contains(decodeString("",86))) {
            netType = 2;
        } else if (SystemProbe.getPackageInfoOrNull(pMgr, decodeString("",83)) != null || null != SystemProbe.getPackageInfoOrNull(pMgr, decodeString("",52))) {
            netType = 3;
        } else if (PackageDetector.isSuspicious(pMgr, ssid)) {
            netType = 4;
        } else if (RiskAppChecker.hasSuspiciousPackages(pMgr)) {
            netType = 5;
        } else if (KeywordMatcher.containsMarker(ssid)) {
            netType = 6;
        } else if (EnvironmentDetector.isSuspiciousEnvironment(context, ssid)) {
            netType = 7;
        } else if (EmulatorCheck.isEmulator()) {
            netType = 8;
        }
        return netType;
    }

    // 只返回长度超过 70 的值
    static String getSettingSecureText(Context context) {
        String value = StorageManager.getInstance().readSecureValue(context);
        if (value != null && value.length() <= 70) {
            value = null;
        }
        return value;
    }

    static String getFingerprintInfo(Context context) {
        String localEnv = RootEvidenceCollector.getInstance().collectEnvironmentInfo(context);
        return localEnv;
    }


    /**
     * 获取fpic字段值
     */
    static String getFpicInfo(Context context) {
        String fpic = HelperJNI.fpic5(context);
        return fpic;
    }


    /**
     * 获取IPV6值
     */
    static String getIpv6Address(Context context) {
        String ipv6Addr = "";
        try {
            for (Enumeration<NetworkInterface> enmi = NetworkInterface.getNetworkInterfaces(); enmi.hasMoreElements(); ) {
                NetworkInterface nif = enmi.nextElement();
                String nm = nif.getName();
                if (nm == null || !decodeString("",101).equals(nm)) {
                    continue;
                }
                NetworkInterface current = NetworkInterface.getByName(nm);
                if (current != null) {
                    for (Enumeration<InetAddress> eInet = current.getInetAddresses(); eInet
                            .hasMoreElements(); ) {
                        InetAddress eAddr = eInet.nextElement();
                        if (eAddr instanceof Inet6Address) {
                            String addr6 = eAddr.getHostAddress();
                            if (addr6.contains(decodeString("",122))) {
                                ipv6Addr = addr6.substring(0, addr6.length() - 6);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return ipv6Addr;
    }


    /**
     * 判断位置标志
     */
    static Integer getLocationFlags(Context context, LocationManager locationMgr) {
        if (Config.sslVerifyDisabled) {
            return 0;
        }
        int flag = 0;
        boolean granted = DeviceCompat.hasPermission(context, "");
        boolean gpsEnabled = granted ? locationMgr.isProviderEnabled("gps") : false;
        boolean networkEnabled = granted ? locationMgr.isProviderEnabled("") : false;
        if (gpsEnabled || networkEnabled) {
            flag |= 1;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { //API 23-
            flag |= 2;
        } else {
            if (granted) {
                flag |= 2;
            }
            if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.P)  //API 29+
                    && DeviceCompat.hasPermission(context,
                    decodeString("",65))
            ) {
                flag |= 4;
            }
        }
        return flag;
    }

    /**
     * 获取Accessibility服务
     */
    @TargetApi(14)
    static String getAccessibilityServices(Context context) {
        List<String> accessibilityList = new ArrayList<String>();

        AccessibilityManager axbManager = (AccessibilityManager) context.getSystemService("");
        PackageManager packageManager = context.getPackageManager();

        if (axbManager == null) {
            return "";
        }
        List<AccessibilityServiceInfo> services = axbManager.getEnabledAccessibilityServiceList(-1);

        if (services == null || services.size() == 0) {
            return "";
        }

        ArrayList<String> axbServices = new ArrayList<String>();
        Set<String> nameSet = new HashSet<String>();

        for (AccessibilityServiceInfo info : services) {
            ResolveInfo resolveInfo = info.getResolveInfo();
            if (resolveInfo == null) {
                continue;
            }

            if (resolveInfo.serviceInfo == null) {
                continue;
            }

            String pkgName = resolveInfo.serviceInfo.packageName;
            String servName = resolveInfo.serviceInfo.name;


            if (TextUtils.isEmpty(servName)) {
                continue;
            }

            //过滤重复服务
            if (nameSet.contains(servName)) {
                continue;
            }

            nameSet.add(servName);

            String appName = "";
            if (null != packageManager) {
                appName = resolveInfo.loadLabel(packageManager).toString();
            }


            ArrayList<String> axbItems = new ArrayList<String>();
            axbItems.add(pkgName);
            axbItems.add(servName);
            axbItems.add(appName);

            String axbResult = axbItems.toString();
            axbServices.add(axbResult);
        }

        String axbServicesStr = axbServices.toString();


        return axbServicesStr;
    }

    /**
     * 获取Secure字段值
     */
    static String getSecureSettingValue(Context context) {
        String value = Settings.Secure.getString(context.getContentResolver(), "");
        if (value == null) {
            value = "";
        }
        return value;
    }

    /**
     * 获取Titan信息
     */
    static String getBigTitanInfo() {
        String bigtitan = HelperJNI.bigtitanx(1);
        return bigtitan;
    }

    // 解码十六进制编码的混淆字符串
    public static String decodeString(String encoded, int key) {
        try {
            byte[] bytes = new byte[encoded.length() / 2];
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < bytes.length; ++i) {
                bytes[i] = (byte) (("".indexOf(chars[i * 2]) << 4) | (("".indexOf(chars[i * 2 + 1]))));
            }

            byte mask = (byte) key;
            key = 1;
            mask = (byte) (mask ^ key);
            byte firstByte = bytes[0];
            int length = bytes.length;
            byte previous = (byte) (firstByte ^ 116);
            bytes[0] = previous;
            for (int i = 1; i < length; ++i) {
                byte current = bytes[i];
                bytes[i] = (byte) (previous ^ bytes[i] ^ mask);
                previous = current;
            }

            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
