package cn.zenbedex.android.core.appinfo;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Installed package index collector.
 */
public class InstalledAppCollector {

    private static final String nameSlot1 = decode("", 114);
    private static final String nameSlot2 = decode("", 6);
    private static final String nameSlot3 = decode("", 58);
    private static final String nameSlot4 = decode("", 104);
    private static final String nameSlot5 = decode("", 2);
    private static final String nameSlot6 = decode("", 84);
    private static final String nameSlot7 = decode("", 87);
    private static final String nameSlot8 = decode("", 81);
    private static final String nameSlot9 = decode("", 59);
    private static final String nameSlot10 = decode("", 60);
    private static final String nameSlot11 = decode("", 47);
    private static final String nameSlot12 = decode("", 86);

    private static final InstalledAppCollector INSTANCE = new InstalledAppCollector();

    private List appList = null;

    public static InstalledAppCollector getInstance() {
        return INSTANCE;
    }

    private InstalledAppCollector() {
        this.appList = new ArrayList();
        appList.add(nameSlot1);
        appList.add(nameSlot2);
        appList.add(nameSlot3);
        appList.add(nameSlot4);
        appList.add(nameSlot5);
        appList.add(nameSlot6);
        appList.add(nameSlot7);
        appList.add(nameSlot8);
        appList.add(nameSlot9);
        appList.add(nameSlot10);
        appList.add(nameSlot11);
        appList.add(nameSlot12);
    }

    public String collectInstalled(PackageManager pm) {
        JSONArray result = new JSONArray();
        if (appList != null) {
            int size = appList.size();
            for (int i = 0; i < size; i++) {
                if (SystemProbe.getPackageInfoOrNull(pm, (String) appList.get(i)) != null) {
                    result.put(i);
                }
            }
        }
        return result.toString();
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
            byte key = (byte) (version ^ 'P');
            int len = bytes.length;
            bytes[0] = (byte) (bytes[0] ^ 'C');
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
