/*
 * Produces a lasting device identifier from three encrypted copies: default preferences, a file in
 * the app's files directory, and external storage read through HelperJNI. Each copy is decrypted
 * with key bytes from O0o0o0o0o.o0OOO0ooo0o and the results are voted on; if none decrypts, a new
 * ID is generated. Either way a DeviceIdWriter thread writes the chosen ID back to all three
 * stores, so later calls find matching copies when those writes succeed. The static flags field
 * records which copies were missing, failed to decrypt or disagreed, and getFlags reads it after
 * getDeviceId.
 */
package cn.zenbedex.android.core.deviceinfo;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cn.zenbedex.android.core.O0o0o0o0o;
import cn.zenbedex.android.core.appinfo.DeviceCompat;
import cn.zenbedex.android.core.appinfo.PreferenceStore;
import cn.zenbedex.android.core.appinfo.StringUtils;
import cn.zenbedex.android.core.crypto.AesCipher;
import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class DeviceIdManager {

    /**
     * Preference key under which segment 1 is kept, decoded once when the class loads.
     */
    private static final String prefKey = decodeString("", 37);
    /**
     * Name of the segment 2 file inside the app's files directory.
     */
    private static final String fileName = decodeString("", 53);
    /**
     * Vote counts from the latest getDeviceId call that found a copy, mapping each decrypted ID to
     * how many stores held it; rebuilt on each such call.
     */
    static Map deviceIds;
    /**
     * Status bits of the latest getDeviceId call: bit i (1 to 3) for an empty raw copy, bit i+4
     * for a copy whose decryption threw, and bit 9 or 10 when the prefs or file copy differs from
     * the chosen ID.
     */
    private static int flags = 0;

    public static String getDeviceId(Context context) {
        // reset flags
        flags = 0;
        // Index 0 of both arrays is never filled, so segments 1 to 3 match their index; datas[0]
        // stays null and the empty check in the vote skips it.
        String[] datas = new String[4];
        String[] encryptedDatas = new String[4];
        encryptedDatas[1] = readFromPrefs(context);
        encryptedDatas[2] = readFromFile(context);
        encryptedDatas[3] = readFromExternal();

        // Example: with the prefs copy missing and the file copy throwing in decryption, bit 1 is
        // set here and bit 6 in decryptSegment, so flags ends as 2 + 64 = 66.
        for (int i = 1; i < encryptedDatas.length; i++) {
            if (encryptedDatas[i] == null || encryptedDatas[i].length() == 0) {
                flags = flags | (1 << i);
            }

        }

        datas[1] = decryptSegment(1, encryptedDatas[1]);
        datas[2] = decryptSegment(2, encryptedDatas[2]);
        datas[3] = decryptSegment(3, encryptedDatas[3]);

        // The new ID is returned at once while the writer thread stores it in the background, so
        // the stores may not hold it yet when the caller gets it.
        if (StringUtils.allBlank(datas)) {
            String deviceId = generateId();
            Thread thread = new Thread(new DeviceIdWriter(context, deviceId));
            thread.setName(decodeString("", 68));
            thread.start();
            return deviceId;
        } else {
            // 选主规则, 少数服从多数
            deviceIds = new HashMap();
            for (String data : datas) {
                if (TextUtils.isEmpty(data))
                    continue;
                // Values equal to this decoded string are not counted as votes.
                if (decodeString("", 38).equals(data))
                    continue;
                if (deviceIds.containsKey(data)) {
                    deviceIds.put(data, (Integer) deviceIds.get(data) + 1);
                } else {
                    deviceIds.put(data, 1);
                }
            }
            ValueComparator vc = new ValueComparator();
            TreeMap sortdeviceIds = new TreeMap(vc);
            sortdeviceIds.putAll(deviceIds);
            // The winner is the first key of the vote map under ValueComparator's ordering.
            String deviceId = (String) sortdeviceIds.firstKey();
            // 恢复受损数据
            Thread thread = new Thread(new DeviceIdWriter(context, deviceId));
            thread.setName(decodeString("", 51));
            thread.start();
            // Only the prefs and file copies are compared; a differing external copy sets no flag,
            // and a null copy is not flagged here.
            if (datas[1] != null && !deviceId.equals(datas[1])) {
                flags = flags | (1 << 9);
            }

            if (datas[2] != null && !deviceId.equals(datas[2])) {
                flags = flags | (1 << 10);
            }

            return deviceId;
        }

    }

    static int getFlags() {
        return flags;
    }

    /**
     * Puts a random UUID into O0o0o0o0o.o0ooo0oo0oo0o, calls HelperJNI.exprot(2, 0), and returns
     * whatever O0o0o0o0o.o0o0oo then holds, so the result is that field's value, not the UUID
     * string itself.
     */
    private static String generateId() {
        O0o0o0o0o.o0ooo0oo0oo0o = UUID.randomUUID().toString();
        HelperJNI.exprot(2, 0);
        return O0o0o0o0o.o0o0oo;
    }

    /**
     * Uses the bytes of O0o0o0o0o.o0OOO0ooo0o as the AES key, calling HelperJNI.exprot(3, segment)
     * before it and once more if the field is still null. Returns null when the key stays null,
     * the value is null or encryption throws; DeviceIdWriter passes such a null on to the save
     * methods.
     */
    static String encryptValue(int segment, String value) {
        HelperJNI.exprot(3, segment);
        if (O0o0o0o0o.o0OOO0ooo0o == null) {
            HelperJNI.exprot(3, segment);
        }

        if (O0o0o0o0o.o0OOO0ooo0o == null) {
            return null;
        }

        if (value == null) {
            return null;
        }

        try {
            byte[] bytes = value.getBytes(decodeString("", 84));
            byte[] keyBytes = O0o0o0o0o.o0OOO0ooo0o.getBytes(decodeString("", 52));
            byte[] encryptBytes = AesCipher.encrypt(bytes, keyBytes);
            return new String(encryptBytes, decodeString("", 125));
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Reverse of encryptValue with the same key lookup: empty input gives null without touching
     * flags, while an exception sets bit segment+4, for example bit 7 (value 128) for the external
     * copy.
     */
    private static String decryptSegment(int segment, String value) {
        HelperJNI.exprot(3, segment);
        if (O0o0o0o0o.o0OOO0ooo0o == null) {
            HelperJNI.exprot(3, segment);
        }

        if (O0o0o0o0o.o0OOO0ooo0o == null) {
            return null;
        }

        if (TextUtils.isEmpty(value)) {
            return null;
        }

        try {
            byte[] bytes = value.getBytes(decodeString("", 76));
            byte[] keyBytes = O0o0o0o0o.o0OOO0ooo0o.getBytes(decodeString("", 60));
            byte[] decryptBytes = AesCipher.decrypt(bytes, keyBytes);
            return new String(decryptBytes, decodeString("", 59));
        } catch (Exception e) {
            flags = flags | (1 << (segment + 4));
            return null;
        }

    }

    /**
     * PreferenceStore's empty default becomes null so getDeviceId counts the copy as missing.
     */
    private static String readFromPrefs(Context context) {
        String value = (String) PreferenceStore.readDefaultValue(context, prefKey, "");
        if (value.equals("")) {
            return null;
        }
        return value;
    }

    static void saveToPrefs(Context context, String segment) {
        PreferenceStore.saveDefaultValue(context, prefKey, segment);
    }

    private static String readFromFile(Context context) {
        return readFile(new File(context.getFilesDir().getAbsolutePath(), fileName));
    }

    static void saveToFile(Context context, String segment) {
        writeFile(new File(context.getFilesDir().getAbsolutePath(), fileName), segment);
    }

    /**
     * Uses the external storage directory when the storage state equals a fixed string, otherwise
     * a decoded root path, and reads segment 3 through HelperJNI.tdread with the same 10 and 1
     * that saveToExternal passes to tdwrite.
     */
    private static String readFromExternal() {
        String rootPath = decodeString("", 72);
        String path;
        if ("".equals(Environment.getExternalStorageState())) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            path = rootPath;
        }
        return HelperJNI.tdread(path, 10, 1);
    }

    static void saveToExternal(Context context, String segment) {
        String rootPath = decodeString("", 2);
        String path;
        if ("".equals(Environment.getExternalStorageState())) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            path = rootPath;
        }
        // The write happens only when DeviceCompat.hasPermission passes; otherwise segment 3 is
        // left as it was.
        if (DeviceCompat.hasPermission(context, "")) {
            HelperJNI.tdwrite(path, 10, 1, segment);
        }
    }

    /**
     * Uses a single read into a 1024-byte buffer, so at most 1024 bytes are kept; a missing,
     * unreadable or empty file (read gives -1) and any exception all give null.
     */
    private static String readFile(File file) {
        try {
            if (file.exists() && file.canRead()) {
                FileInputStream fis = new FileInputStream(file);
                byte[] bytes = new byte[1024];
                int len = fis.read(bytes);
                fis.close();
                if (len == -1) {
                    return null;
                }
                return new String(bytes, 0, len, decodeString("", 46));
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Creates the file if absent and writes only when it is writable, then opens read access to
     * all users: with setReadable(true, false) from SDK 9 on, with a shell command made of a
     * decoded prefix and the path when that call returns false, and by reflection below SDK 9.
     * Returns true once written, false for null content, an unwritable file or any exception.
     */
    private static boolean writeFile(File file, String content) {

        try {
            File file1 = new File(file.toString());
            if (!file1.exists()) {
                file1.createNewFile();
            }
            if (file.canWrite()) {
                if (DeviceCompat.isSdkAtLeast(9)) {
                    FileOutputStream fos = new FileOutputStream(file);
                    if (content == null) {
                        return false;
                    }
                    fos.write(content.getBytes(decodeString("", 92)));
                    fos.close();
                    // Android 2.3 以后提供的设置权限方法
                    if (file.setReadable(true, false)) {
                        return true;
                    }
                    // 设置失败时改用 shell 命令
                    Runtime.getRuntime().exec(decodeString("", 40) + file.getAbsolutePath());
                    return true;
                } else {
                    FileOutputStream fos = new FileOutputStream(file);

                    if (content == null) {
                        return false;
                    }

                    fos.write(content.getBytes(decodeString("", 92)));
                    fos.close();
                    Method setReadable = file.getClass().getMethod(decodeString("", 73),
                            boolean.class, boolean.class);
                    setReadable.invoke(file, true, false);
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Turns each pair of hex characters into one byte through an alphabet lookup, then unmasks:
     * byte 0 is XORed with 48, and each later byte with keys and with the previous still-masked
     * byte (for byte 1, the unmasked byte 0). For key 37, keys is 37 ^ 0x4b = 0x6e. A trailing odd
     * character is ignored; any exception prints its trace and yields null.
     */
    public static String decodeString(String str, int key) {
        try {
            // 16进制字符串
            int n = str.length() / 2;// 我们所需要byte的个数就是字符串的长度/2
            char[] cs = str.toCharArray();// 将字符串变为字符数组
            byte[] result = new byte[n];
            for (int i = 0; i < n; i++) {
                // 因为将一个字节的byte 变为正常字符的时候是两个字符所以这里要/2 将两个字符 合并成一个byte
                result[i] = (byte) (("".indexOf(cs[i * 2]) << 4)
                        | "".indexOf(cs[i * 2 + 1]));
            }
            byte keys = (byte) (key ^ 0x4b);
            int size = result.length;
            result[0] ^= 48;
            byte preKey = result[0];
            byte currentKey;
            for (int i = 1; i < size; i++) {
                currentKey = result[i];
                result[i] = (byte) (preKey ^ result[i] ^ keys);
                // currentKey is saved before the overwrite so the chain uses the masked input
                // byte, not the result just written.
                preKey = currentKey;

            }
            return new String(result, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
}
