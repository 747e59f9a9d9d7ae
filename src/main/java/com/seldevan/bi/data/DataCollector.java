/*
 * Turns the locally stored collect records into the JSON used for upload, and counts the rows in
 * the "collect" table. queryRecords loads every stored record, then copies the leading ones into
 * objects with short keys.
 */
package com.seldevan.bi.data;

import android.database.DatabaseUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.seldevan.bi.analytics.BiManager;
import com.seldevan.bi.analytics.CollectParams;
import com.seldevan.bi.db.DBHelper;
import com.seldevan.bi.db.DBManager;

import java.util.List;

/**
 * 读取本地采集队列：待上传记录数，以及上传用的记录JSON。
 */
public class DataCollector {

    /**
     * 队列最前面的 size 条记录（size 为 -1 时全部），JSON数组，每条记录一个对象
     */
    public static String queryRecords(int size) throws Exception {
        List<CollectParams> records = DBManager.getCollection(BiManager.getContext());
        JsonArray array = new JsonArray();
        // Any negative size means no limit. Size 2 with five records gives the first two, and size
        // 0 gives "[]". Records keep the order DBManager.getCollection returns.
        for (int i = 0; i < records.size() && (size < 0 || i < size); i++) {
            CollectParams record = records.get(i);
            JsonObject item = new JsonObject();
            // These short keys are the field names in the uploaded JSON, each mapping one
            // CollectParams field, so renaming a key changes what is uploaded.
            item.addProperty("bpm", record.bpm);
            item.addProperty("pn", record.packageName);
            item.addProperty("pid", record.processId);
            item.addProperty("net", record.netType);
            item.addProperty("ct", record.clientType);
            item.addProperty("un", record.userName);
            item.addProperty("ss", record.ss);
            item.addProperty("an", record.appName);
            item.addProperty("pf", record.platform);
            item.addProperty("lg", record.language);
            item.addProperty("vid", record.vid);
            item.addProperty("os", record.os);
            item.addProperty("ver", record.version);
            item.addProperty("phm", record.phoneModel);
            item.addProperty("channel", record.channel);
            item.addProperty("sid", record.sessionId);
            item.addProperty("frshop_id", record.frshopId);
            item.addProperty("descText", record.descText);
            item.addProperty("nextKey", record.nextKey);
            item.addProperty("params", record.params);
            item.addProperty("extra", record.extra);
            array.add(item);
        }
        return array.toString();
    }

    public static int getRecordCount() throws Exception {
        // queryNumEntries counts rows in SQLite without loading them, and its long result is
        // narrowed to int. Database failures reach the caller through throws Exception.
        return (int) DatabaseUtils.queryNumEntries(DBHelper.getDatabase(BiManager.getContext()), "collect");
    }
}
