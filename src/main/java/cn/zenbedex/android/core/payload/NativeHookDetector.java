package cn.zenbedex.android.core.payload;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class NativeHookDetector {

	public int id;
	public String className;			//classname
	public Class<?>[] paramTypes;		//参数类型
	public String methodName;
	public static String detectedNames = "";
	
    public static final List apiEntries;	//待检测的api列表
    
    static {
        apiEntries=new ArrayList();
        apiEntries.add(new NativeHookDetector(0, Settings.System.class.getName(), 
        		ct("", 93), new Class[]{ContentResolver.class, String.class}));
        apiEntries.add(new NativeHookDetector(1, SharedPreferences.Editor.class.getName(), 
        		ct("", 26), new Class[]{String.class, String.class}));
        apiEntries.add(new NativeHookDetector(3, TelephonyManager.class.getName(), 
        		ct("", 86), new Class[]{}));
        apiEntries.add(new NativeHookDetector(4, TelephonyManager.class.getName(), 
        		ct("", 21), new Class[]{}));
        apiEntries.add(new NativeHookDetector(5, TelephonyManager.class.getName(), 
        		ct("", 9), new Class[]{}));
        apiEntries.add(new NativeHookDetector(6, TelephonyManager.class.getName(), 
        		ct("", 100), new Class[]{}));
        apiEntries.add(new NativeHookDetector(7, TelephonyManager.class.getName(), 
        		ct("", 28), new Class[]{}));
        apiEntries.add(new NativeHookDetector(8, TelephonyManager.class.getName(),
        		ct("", 62), new Class[]{}));
        apiEntries.add(new NativeHookDetector(9, TelephonyManager.class.getName(), 
        		ct("", 83), new Class[]{}));
        apiEntries.add(new NativeHookDetector(10, TelephonyManager.class.getName(), 
        		ct("", 101), new Class[]{}));
        apiEntries.add(new NativeHookDetector(11, TelephonyManager.class.getName(), 
        		ct("", 110), new Class[]{}));
        apiEntries.add(new NativeHookDetector(12, TelephonyManager.class.getName(), 
        		ct("", 80), new Class[]{}));
        apiEntries.add(new NativeHookDetector(13, TelephonyManager.class.getName(), 
        		ct("", 90), new Class[]{}));
        apiEntries.add(new NativeHookDetector(14, TelephonyManager.class.getName(), 
        		ct("", 93), new Class[]{}));
        apiEntries.add(new NativeHookDetector(15, WifiInfo.class.getName(), 
        		ct("", 15), new Class[]{}));
        apiEntries.add(new NativeHookDetector(16, WifiInfo.class.getName(), 
        		ct("", 19), new Class[]{}));
        apiEntries.add(new NativeHookDetector(17, WifiInfo.class.getName(), 
        		ct("", 125), new Class[]{}));
        apiEntries.add(new NativeHookDetector(18, WifiInfo.class.getName(), 
        		ct("", 125), new Class[]{}));
        apiEntries.add(new NativeHookDetector(19, WifiManager.class.getName(), 
        		ct("", 30), new Class[]{}));
        apiEntries.add(new NativeHookDetector(20, WifiManager.class.getName(), 
        		ct("", 125), new Class[]{}));
        apiEntries.add(new NativeHookDetector(21, WifiManager.class.getName(), 
        		ct("", 107), new Class[]{}));
        apiEntries.add(new NativeHookDetector(22, NetworkInterface.class.getName(), 
        		ct("", 38), new Class[]{}));
        apiEntries.add(new NativeHookDetector(23, Proxy.class.getName(), 
        		ct("", 36), new Class[]{Context.class}));
        apiEntries.add(new NativeHookDetector(24, Proxy.class.getName(), 
        		ct("", 67), new Class[]{Context.class}));
        apiEntries.add(new NativeHookDetector(25, System.class.getName(), 
        		ct("", 24), new Class[]{String.class}));
        apiEntries.add(new NativeHookDetector(26, PackageManager.class.getName(), 
        		ct("", 13), new Class[]{String.class}));
        apiEntries.add(new NativeHookDetector(27, PackageManager.class.getName(), 
        		ct("", 28), new Class[]{String.class, Integer.TYPE}));
        apiEntries.add(new NativeHookDetector(28, PackageManager.class.getName(), 
        		ct("", 100), new Class[]{Integer.TYPE}));
        apiEntries.add(new NativeHookDetector(29, File.class.getName(), 
        		ct("", 29), new Class[]{}));
        apiEntries.add(new NativeHookDetector(30, ActivityManager.class.getName(), 
        		ct("", 39), new Class[]{Integer.TYPE}));
        apiEntries.add(new NativeHookDetector(31, ComponentName.class.getName(), 
        		ct("", 88), new Class[]{}));
        apiEntries.add(new NativeHookDetector(32, Modifier.class.getName(), 
        		ct("", 89), new Class[]{Integer.TYPE}));
        apiEntries.add(new NativeHookDetector(33, Debug.class.getName(), 
        		ct("", 114), new Class[]{}));
		apiEntries.add(new NativeHookDetector(34, android.os.Process.class.getName(), 
        		ct("", 30), new Class[]{}));
		apiEntries.add(new NativeHookDetector(35, TimeZone.class.getName(), 
        		ct("", 85), new Class[]{}));
		apiEntries.add(new NativeHookDetector(36, TimeZone.class.getName(), 
        		ct("", 108), new Class[]{}));
		apiEntries.add(new NativeHookDetector(37, Locale.class.getName(), 
        		ct("", 47), new Class[]{}));
		apiEntries.add(new NativeHookDetector(38, Intent.class.getName(), 
				ct("", 121), new Class[]{String.class}));
		if (Build.VERSION.SDK_INT < 28){
            apiEntries.add(new NativeHookDetector(39, Intent.class.getName(), 
            		ct("", 36), new Class[]{String.class}));
            apiEntries.add(new NativeHookDetector(2, ct("", 43), 
            		ct("", 15), new Class[]{String.class, String.class}));
            apiEntries.add(new NativeHookDetector(63, ct("", 40), 
            		ct("", 103), new Class[]{String.class}));
        }
        apiEntries.add(new NativeHookDetector(40, Intent.class.getName(), 
        		ct("", 36), new Class[]{String.class, Boolean.TYPE}));
        apiEntries.add(new NativeHookDetector(41, Intent.class.getName(), 
        		ct("", 32), new Class[]{String.class, Byte.TYPE}));
        apiEntries.add(new NativeHookDetector(42, Intent.class.getName(), 
        		ct("", 17), new Class[]{String.class, Short.TYPE}));
        apiEntries.add(new NativeHookDetector(43, Intent.class.getName(), 
        		ct("", 89), new Class[]{String.class, Character.TYPE}));
        apiEntries.add(new NativeHookDetector(44, Intent.class.getName(), 
        		ct("", 70), new Class[]{String.class, Integer.TYPE}));
        apiEntries.add(new NativeHookDetector(45, Intent.class.getName(), 
        		ct("", 11), new Class[]{String.class, Long.TYPE}));
        apiEntries.add(new NativeHookDetector(46, Intent.class.getName(), 
        		ct("", 96), new Class[]{String.class, Float.TYPE}));
        apiEntries.add(new NativeHookDetector(47, Intent.class.getName(), 
        		ct("", 97), new Class[]{String.class, Double.TYPE}));
        apiEntries.add(new NativeHookDetector(48, Intent.class.getName(), 
        		ct("", 123), new Class[]{String.class}));
        apiEntries.add(new NativeHookDetector(49, Display.class.getName(), 
        		ct("", 111), new Class[]{}));
        apiEntries.add(new NativeHookDetector(50, Display.class.getName(), 
        		ct("", 28), new Class[]{}));
        apiEntries.add(new NativeHookDetector(51, BluetoothAdapter.class.getName(), 
        		ct("", 6), new Class[]{}));
        apiEntries.add(new NativeHookDetector(52, Settings.Secure.class.getName(), 
        		ct("", 71), new Class[]{ContentResolver.class, String.class}));
        apiEntries.add(new NativeHookDetector(53, ActivityManager.class.getName(), 
        		ct("", 101), new Class[]{ActivityManager.MemoryInfo.class}));
        apiEntries.add(new NativeHookDetector(54, StatFs.class.getName(), 
        		ct("", 84), new Class[]{}));
        apiEntries.add(new NativeHookDetector(55, StatFs.class.getName(), 
        		ct("", 29), new Class[]{}));
        apiEntries.add(new NativeHookDetector(56, StatFs.class.getName(), 
        		ct("", 67), new Class[]{}));
        apiEntries.add(new NativeHookDetector(57, StatFs.class.getName(), 
        		ct("", 61), new Class[]{}));
        apiEntries.add(new NativeHookDetector(58, StatFs.class.getName(), 
        		ct("", 120), new Class[]{}));
        apiEntries.add(new NativeHookDetector(59, StatFs.class.getName(), 
        		ct("", 33), new Class[]{}));
        apiEntries.add(new NativeHookDetector(60, Location.class.getName(), 
        		ct("", 43), new Class[]{}));
        apiEntries.add(new NativeHookDetector(61, Location.class.getName(), 
        		ct("", 31), new Class[]{}));
        apiEntries.add(new NativeHookDetector(62, InetAddress.class.getName(), 
        		ct("", 83), new Class[]{}));
        apiEntries.add(new NativeHookDetector(64, LocationManager.class.getName(), 
        		ct("", 17), new Class[]{String.class}));
    }
    
    private Map indexMap = new HashMap();
	
    public NativeHookDetector(int id, String className, String methodName, Class<?>[] paramTypes) {
        this.id = id;
        this.className = className;
        this.methodName = methodName;
        this.paramTypes = paramTypes;
    }

    public NativeHookDetector() {
    }
    
	public void clearIndexes(){
		indexMap.clear();
	}
	
	public void addIndex(String key, int index){
		if(indexMap.containsKey(key)){
			List list = (List) indexMap.get(key);
			list.add(index);
		}else{
			List list = new ArrayList();
			list.add(index);
			indexMap.put(key, list);
		}
	}
	public String toString(){
		JSONObject j = new JSONObject(indexMap);
		return j.toString();
	}
    
	//更具被hook方法签名找出对应方法的id
    public static int findEntryId(String methodSign){
        Iterator iterator = apiEntries.iterator();
        while (iterator.hasNext()) {
            NativeHookDetector entry = (NativeHookDetector)iterator.next();
            if ((methodSign.contains(entry.className)) && (methodSign.contains(entry.methodName))
            		&& (methodSign.contains(joinClassNames(entry.paramTypes)))) {
                return entry.id;
            }
        }
        return -1;
    }
	
	//检查列表中的api是否被改为native方法
	public static void collectNativeHooks(){
		try {
            Iterator iterator = apiEntries.iterator();
            while (iterator.hasNext()){
            	NativeHookDetector entry = (NativeHookDetector)iterator.next();
	            Class clazz = Class.forName(entry.className);
	            Method m = clazz.getDeclaredMethod(entry.methodName, entry.paramTypes);
	            boolean flag = (m.getModifiers() & Modifier.NATIVE)!=0;
	            if(flag && !ct("", 120).equals(entry.methodName)){
	            	detectedNames = detectedNames + entry.methodName + "";
	            }
            }
		} catch (Exception e1) {
		}
	}
	
	public static void collectStackNatives(){
		//采集堆栈中重复调用native方法
        StackTraceElement[] stack = new Throwable().getStackTrace();
        if(stack != null){
			for(int i=0; i<stack.length-1; i++){
				String methodName = stack[i].getMethodName();
				String className = stack[i].getClassName();
				if(methodName != null && methodName.equals(stack[i+1].getMethodName())
						&& className.equals(stack[i+1].getClassName())
						&& stack[i+1].isNativeMethod() 
						&& !className.contains(ct("", 126))){
					detectedNames = detectedNames + ct("", 39) + className + ct("", 51) + methodName;
				}
			}
        }
	}
	
	private static String joinClassNames(Class<?>[] paramTypes) {
        StringBuilder sb = new StringBuilder();
        for (Class<?> cls : paramTypes) {
            if (sb.length() > 0) {
                sb.append(ct("", 8));
            }
            sb.append(cls.getName());
        }
        return sb.toString();
    }
	
	//解码字符串: 十六进制转字节后按key逐字节异或
	public static String ct(String src, int key) {
        try {
            String keyStr = "";
            int len = src.length() / 2;
            char[] chs = src.toCharArray();
            byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                data[i] = (byte) (keyStr.indexOf(chs[i * 2]) << 4 | keyStr.indexOf(chs[i * 2 + 1]));
            }
            byte k = (byte) (key ^ 0x6c);
            int len2 = data.length;
            data[0] ^= 0x22;
            byte lb = data[0];
            int i2 = 1;
            while (i2 < len2) {
                byte cur = data[i2];
                data[i2] = (byte) (lb ^ data[i2] ^ k);
                i2++;
                lb = cur;
            }
            return new String(data, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
