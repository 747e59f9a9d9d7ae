package cn.zenbedex.android.core.appinfo;

import android.text.TextUtils;

import cn.zenbedex.android.core.ConstantStrings;
import cn.zenbedex.android.core.annotation.JsonField;
import cn.zenbedex.android.core.config.Config;
import cn.zenbedex.android.core.crypto.TokenProvider;
import cn.zenbedex.android.core.payload.CollectResult;
import cn.zenbedex.android.core.payload.FieldValue;
import cn.zenbedex.android.core.payload.JsonPayload;
import cn.zenbedex.android.core.payload.NativeHookDetector;
import cn.zenbedex.android.shell.common.CollectorError;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.shell.utils.BoxUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayloadBuilder {
    public static final String KEY_VALUE = decode("", 88);
    public static final String KEY_LABEL = decode("", 70);
    private static final String[] NESTED_KEYS = {
            decode("", 114),
            decode("", 25),
            decode("", 32),
            decode("", 111),
            decode("", 5),
            decode("", 20),
            decode("", 63),
            decode("", 3)
    };
    private static final String[] DROP_KEYS = {
            decode("", 69),
            decode("", 81),
            decode("", 82),
            decode("", 30),
            decode("", 85),
            decode("", 104),
            decode("", 10),
            decode("", 25),
            decode("", 67),
            decode("", 50),
            decode("", 123),
            decode("", 100),
            decode("", 119),
            decode("", 16)};

    public static byte[] buildPayload(CollectResult collectResult, String partnerCode, int limitSize) throws
            IllegalAccessException,
            JSONException,
            UnsupportedEncodingException {
        JSONObject json = new JSONObject();
        JSONObject ext_js = new JSONObject();
        //遍历成员变量
        for (Field field : collectResult.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(JsonField.class)) {
                // 如果字段声明了JsonField注解
                field.setAccessible(true);
                JsonField annotation = field.getAnnotation(JsonField.class);
                FieldValue fieldValue = (FieldValue) field.get(collectResult);
                if (fieldValue == null) {
                    // 如果字段是null，直接设为空字符串
                    json.put(annotation.name(), "");
                } else if (fieldValue.structured) {
                    // 如果字段是结构化数据
                    if (fieldValue.value instanceof JsonPayload) {
                        // 是预定义的JsonPayload实现
                        String temp = ((JsonPayload) fieldValue.value).toJsonString();
                        if (temp != null) json.put(annotation.name(), temp);
                    } else if (fieldValue.value instanceof String) {
                        // 如果字段是String
                        json.put(annotation.name(), fieldValue.value);
                    } else if (fieldValue.value instanceof Map) {
                        // 如果字段是Map，按partnerCode取label或value放入json对象
                        String keyLabel = ((Map<String, String>) fieldValue.value).get(KEY_LABEL);
                        String value = ((Map<String, String>) fieldValue.value).get(KEY_VALUE);
                        json.put(annotation.name(), partnerCode.equals(KEY_LABEL) ? keyLabel : value);
                    } else if (fieldValue.value != null) {
                        //结构化字段但是没有被任何实现包裹，直接放入
                        json.put(annotation.name(), fieldValue.value);
                    }
                } else if (!StringUtils.isBlank(fieldValue.text)) {
                    //如果字段是非结构化数据，而且text不为空，则放入ext_js对象
                    ext_js.put(annotation.name(), fieldValue.text);
                }
            }
        }

        //系统时间戳与时间戳异或
        long stamp2 = json.optLong(decode("", 87));

        long stamp1 = json.optInt(decode("", 86));
        if (stamp2 != 0) json.put(decode("", 121), stamp1 ^ stamp2);

        //写入native hook
        json.put(decode("", 99), NativeHookDetector.detectedNames);
        NativeHookDetector.detectedNames = "";
        ext_js.put(decode("", 14), CollectorError.getErrorMsg());
        json.put(decode("", 87), ext_js.toString());

        String jsonString = json.toString();
        if (partnerCode.equals(KEY_LABEL)) {
            // label模式：附加partnerCode并按大小裁剪
            json.put(decode("", 48), Config.partnerCode);
            return trimToLimit(json, limitSize).getBytes(decode("", 15));
        }

        // 其他模式：附加时间戳、盐与校验长度
        ConstantStrings.token = TokenProvider.getToken(36);
        HelperJNI.exprot(2, 0);
        BoxUtil.stamp = System.currentTimeMillis();
        String stampSalt = BoxUtil.stamp + ConstantStrings.salt;
        int checksum = stampSalt.length() + 1;
        String suffix = stampSalt + decode("", 34) + checksum;
        return (jsonString + suffix).getBytes(decode("", 96));
    }

    //Payload瘦身
    private static String trimToLimit(JSONObject data, int reportSize) throws JSONException {
        int normalSize = (int) (((reportSize * 3 / 4 - 1024) * 3 / 4 - 16) / 0.7);
        if (normalSize < 1024) {
            normalSize = 1024;
        }
        if (data.toString().length() < normalSize) {
            return data.toString();
        }
        Iterator<String> keySet = data.keys();
        List<String> list = new ArrayList<String>();
        while (keySet.hasNext()) {
            list.add(keySet.next());
        }
        //逐个去掉可丢弃的字段
        for (int i = 0; i < DROP_KEYS.length; i++) {
            if (list.contains(DROP_KEYS[i])) {
                data.remove(DROP_KEYS[i]);
            }
            if (data.toString().length() < normalSize) {
                return data.toString();
            }
        }
        //去掉数组字段中的部分元素
        for (int i = 0; i < NESTED_KEYS.length; i++) {
            String key = NESTED_KEYS[i];
            if (data.toString().length() < normalSize) {
                return data.toString();
            }
            if (list.contains(key)) {
                if (decode("", 96).equals(key)) {
                    data.put(key, truncateArray(new JSONArray(data.getString(key)), 3).toString());
                } else if (decode("", 14).equals(key)) {
                    String child = data.getString(key);
                    if (child.contains(decode("", 97))) {
                        String[] childList = child.trim().split(decode("", 33));
                        JSONArray jsonArray1 = truncateArray(new JSONArray(childList[0] + decode("", 45)), 1);
                        JSONArray jsonArray2 = truncateArray(new JSONArray(decode("", 30) + childList[1]), 1);
                        data.put(key, jsonArray1.toString() + decode("", 79) + jsonArray2.toString());
                    } else {
                        data.put(key, truncateArray(new JSONArray(data.getString(key)), 1).toString());
                    }
                } else if (decode("", 63).equals(key)) {
                    trimValue(data, key);
                } else {
                    data.put(key, "");
                }
            }
        }
        return data.toString();
    }

    //截取前几段值
    private static void trimValue(JSONObject data, String key) throws JSONException {
        String oldStr = data.getString(key);
        if (TextUtils.isEmpty(oldStr)) {
            data.remove(key);
            return;
        }
        String[] strList = oldStr.split(decode("", 111));
        int validStrLen = 0;
        int length = 0;
        for (int i = 0; i < strList.length; i++) {
            if (!"".equals(strList[i])) {
                validStrLen++;
                length = i + strList[i].length() * validStrLen;
                if (validStrLen == 3) {
                    break;
                }
            }
        }
        if (validStrLen == 0) {
            data.remove(key);
            return;
        }
        String newStr = oldStr.substring(0, length);
        data.put(key, newStr);
    }

    //截取数组
    private static JSONArray truncateArray(JSONArray oldArray, int length) throws JSONException {
        JSONArray newArray = new JSONArray();
        int arrayLength = oldArray.length();
        for (int i = 0; i < arrayLength; i++) {
            if (i < length) {
                newArray.put(oldArray.get(i));
            } else {
                break;
            }
        }
        return newArray;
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
            byte lastKey = (byte) (key ^ 44);
            int rigit = strBuilder.length;
            strBuilder[0] = (byte) (strBuilder[0] ^ 53);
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
