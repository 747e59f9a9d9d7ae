/*
 * Supplies device identifiers: an IMEI that falls back to a random installation id, the
 * installation id itself, and a device identifier taken from KeyboardUtils. Each getter keeps its
 * answer in a static field and reuses it only when it is non-empty, so an empty result is fetched
 * again on the next call. The installation id lives in a file under the storage root. The first
 * read writes a fresh random UUID into it, and later reads return that same text.
 */
package com.rendanix.global.utils;

import android.content.Context;
import android.text.TextUtils;

import com.rendanix.global.app.AppConstants;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.tools.Utils.KeyboardUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * 设备唯一标识生成类
 */
public class InstallationIdHelper {
    
    /**
     * 安装ID文件名
     */
    private static final String INSTALLATION_FILE_NAME = "INSTALLATION";

    /**
     * 缓存的IMEI设备ID
     */
    private static String cachedImei;
    
    /**
     * 缓存的随机安装ID
     */
    private static String cachedInstallationId;
    
    /**
     * 缓存的设备标识符
     */
    private static String cachedDeviceId;

    /**
     * 获取设备IMEI，无效时使用安装ID
     */
    public static String getDeviceId(){
        if (!TextUtils.isEmpty(cachedImei)) {
            return cachedImei;
        }
        Context context =  AppInitializer.getInstance().getContext();
        String deviceId = KeyboardUtils.getImei(context);

        // Empty values, the all-zero value and any value shorter than ten characters are rejected;
        // for example "12345" falls back to the installation id.
        if (TextUtils.isEmpty(deviceId) || "000000000000000".equals(deviceId) || deviceId.length() < 10) {
            deviceId = readOrCreateInstallationId();
            cachedImei = deviceId;
        } else {
            cachedImei = deviceId;
        }
        return cachedImei;
    }

    /**
     * 获取安装ID
     */
    public static String getInstallationId(){
        if(!TextUtils.isEmpty(cachedInstallationId)){
            return cachedInstallationId;
        }
        String installationId = readOrCreateInstallationId();
        cachedInstallationId = installationId;
        return cachedInstallationId;
    }


    /**
     * 获取设备标识符
     */
    public static String getDeviceIdentifier(){
        if(TextUtils.isEmpty(cachedDeviceId)){
            Context context =  AppInitializer.getInstance().getContext();
            cachedDeviceId = KeyboardUtils.getDeviceIdentifier(context);
        }
        return cachedDeviceId;
    }

    /**
     * 读取或创建安装ID
     */
    private static String readOrCreateInstallationId() {
        // Once the file exists its content is reused as it is, so the id stays the same for as
        // long as the file is kept.
        File installation = new File(AppConstants.STORAGE_ROOT_DIR, INSTALLATION_FILE_NAME);
        String deviceId = "";
        try {
            if (!installation.exists()) {
                writeRandomUuid(installation);
            }
            String tmp = readFileText(installation);
            deviceId = tmp;
        } catch (Exception e) {
        	// Any failure while writing or reading is printed and leaves the result empty.
        	e.printStackTrace();
        }
        if (TextUtils.isEmpty(deviceId)) {
        	deviceId = "";
        }
        return deviceId;
    }

    /**
     * 读取文件文本内容
     */
    private static String readFileText(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    /**
     * 将随机生成的UUID写入文件
     */
    private static void writeRandomUuid(File installation) throws Exception {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }
}
