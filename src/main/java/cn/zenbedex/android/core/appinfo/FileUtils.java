package cn.zenbedex.android.core.appinfo;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * File reading and key-value lookup helpers.
 */
public class FileUtils {

    public static Map readMatchingLines(String filePath, List keys, String delimiter) {
        Map map = new HashMap();
        if (filePath == null || keys == null || !new File(filePath).exists()) {
            return map;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), decode("", 79)));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                if (!StringUtils.isBlank(delimiter)) {
                    List lineParts = StringUtils.split(line, delimiter);
                    if (!lineParts.isEmpty()) {
                        String key = ((String) lineParts.get(0)).trim();
                        if (key.length() != 0 && keys.contains(key) && lineParts.size() > 1) {
                            map.put(key, ((String) lineParts.get(1)).trim());
                        }
                    }
                } else {
                    Iterator iterator = keys.iterator();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        if (line.contains(key)) {
                            map.put(key, line);
                        }
                    }
                }
            }
            reader.close();
        } catch (Exception e) {
            // return whatever was collected before the failure
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return map;
    }

    public static String readFileText(String filePath) {
        File file = new File(filePath);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (!file.exists() || !file.canRead()) {
            return null;
        }
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            while (true) {
                int readCount = fileInputStream.read(buffer);
                if (readCount != -1) {
                    byteArrayOutputStream.write(buffer, 0, readCount);
                } else {
                    byte[] readBytes = byteArrayOutputStream.toByteArray();
                    fileInputStream.close();
                    byteArrayOutputStream.close();
                    if (readBytes == null || readBytes.length == 0) {
                        return new String("");
                    }
                    return new String(readBytes, decode("", 87))
                            .replaceAll(decode("", 7), "")
                            .replaceAll(decode("", 62), "");
                }
            }
        } catch (Exception e) {
            return null;
        }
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
            byte key = (byte) (version ^ 'S');
            int len = bytes.length;
            bytes[0] = (byte) (bytes[0] ^ 20);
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
