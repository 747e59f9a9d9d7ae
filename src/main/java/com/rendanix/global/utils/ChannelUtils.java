/*
 * Resolves a distribution channel name and caches it in a static field, in default shared
 * preferences and in a hidden file on external storage. getChannel tries those three sources in
 * that order. If the result is empty or a placeholder, it falls back to resolveChannel, which
 * looks for a META-INF entry inside the installed APK and otherwise returns the default. Whatever
 * getChannel ends with is written back through saveChannel.
 */
package com.rendanix.global.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * @description 获取渠道信息工具类
 */
public class ChannelUtils {

    private static final String DEFAULT_CHANNEL = "demoshop";

    private static final String CHANNEL_KEY = "bbgchannel";

    /**
     * Process-wide cache: once it is non-empty, getChannel returns it without touching preferences
     * or storage. readChannelFromApk also reads it to build its entry prefix.
     */
    private static String channel;

    /**
     * 获取渠道
     */
    public static String getChannel(Context context) {
        if (TextUtils.isEmpty(channel)) {
            SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(context);
            channel = sp.getString(CHANNEL_KEY, "");

            if (TextUtils.isEmpty(channel)) {
                File file = new File(
                        Environment.getExternalStorageDirectory().getAbsolutePath(),
                        ".bbgchannel");
                if (file.exists()) {
                    try {
                        channel = new BufferedReader(new FileReader(file)).readLine();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Empty, "am" and the default value all count as unresolved, so a stored placeholder
            // is derived again from the APK whenever the static cache is empty.
            if (TextUtils.isEmpty(channel) || "am".equals(channel) || "demoshop".equals(channel)) {
                channel = resolveChannel(context);
            }
            // Saves even the fallback default. saveChannel writes the file only when it does not
            // exist yet, so an existing file keeps its first value while preferences take the new
            // one.
            saveChannel(context, channel);
        }

        return channel;
    }

    @SuppressLint("SdCardPath")
    private static void saveChannel(Context context, String channel) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(CHANNEL_KEY, channel);
        editor.commit();
        try {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), ".bbgchannel");
            if (!file.exists()) {
                if (file.createNewFile()) {
                    BufferedWriter writer = new BufferedWriter(new FileWriter(file));
                    writer.write(channel);
                    writer.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取渠道方法
     */
    public static String resolveChannel(Context context) {
        String channel = readChannelFromApk(context);
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        return DEFAULT_CHANNEL;
    }


    /**
     * 从APK中读取Channel信息
     *
     * @param context 环境上下文
     * @return String 返回渠道号码
     */
    private static String readChannelFromApk(Context context) {
        String apkFilePath = context.getApplicationInfo().sourceDir;
        // The prefix comes from the static cache, not a parameter, so which entries match depends
        // on what getChannel left there before this call.
        String start = "META-INF/" + channel;
        String key = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(apkFilePath);
            Enumeration<?> entries = zipfile.entries();

            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(start)) {
                    key = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String channelName = "";
        if (key != null) {
            // Everything after the first underscore is the channel. "META-INF/x_a_b" splits into
            // three parts, and substring from index 11 yields "a_b". If no entry matched, key
            // stays "", split gives one part and the result is empty.
            String[] split = key.split("_");

            if (split != null && split.length >= 2) {
                channelName = key.substring(split[0].length() + 1);
            }
        }
        return channelName;
    }
}
