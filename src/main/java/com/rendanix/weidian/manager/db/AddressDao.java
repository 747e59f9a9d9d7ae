/*
 * Manages two SQLite stores: a bundled region database of areas and business areas, and a per-user
 * table of saved delivery addresses. prepareDatabase copies the bundled asset to a fixed cache
 * path once and reports the outcome through DbLoadListener. The region queries obtain a handle
 * from VSDatabase.openSharedDatabase into the static database field and fill WDCitys trees level
 * by level, pre-loading only the first child at each level. The address methods each open their
 * own VSDatabase, create the bbgaddress table if it is absent, do one change or read keyed by
 * userToken and addrId, and close it. Every public method is synchronized static, so all calls
 * serialize on the class lock.
 */
package com.rendanix.weidian.manager.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.rendanix.tools.Utils.FileUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.weidian.R;
import com.rendanix.weidian.bean.WDAddressBean;
import com.rendanix.weidian.bean.WDCitys;
import com.rendanix.weidian.bean.localaddress.WDAddressInfo;
import com.rendanix.weidian.bean.localaddress.WDAddressItem;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 地址数据操作
 */
public class AddressDao {
    /**
     * Reassigned by each public region method from openSharedDatabase and then read by the same
     * call; the address methods never touch it and use their own VSDatabase handle.
     */
    static SQLiteDatabase database;//数据库的实例


    /**
     * Reports exactly one outcome: onExists when the cached file is already there, onLoaded after
     * a successful copy, or onFailed. onLoaded and a failed copy run on the new worker thread;
     * every other callback runs on the caller's thread.
     */
    public static void prepareDatabase(final Context context, final DbLoadListener listener) {
        final File cacheFile = new File("/data/user/0/com.rendanix.global/cache/bbg_mall_area_db2.db3");
        // Any existing file at the path counts as ready, so the copy is skipped without checking
        // its contents.
        if (!cacheFile.exists()) {
            try {
                final InputStream input = context.getResources().getAssets().open("bbg_mall_area_db2.db3");
                if (input != null) {
                    // The asset stream is opened on the caller's thread, but the slow copy is done
                    // on a new thread so the caller is not blocked.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                FileUtils.saveStream(input, "/data/user/0/com.rendanix.global/cache/", "bbg_mall_area_db2.db3");
                                if (listener != null) {
                                    listener.onLoaded();
                                }
                            } catch (Exception e) {
                                // A failed copy may leave a partial file; deleting it makes the
                                // next call retry the copy instead of reporting onExists.
                                if (null != cacheFile && cacheFile.exists()) {
                                    cacheFile.delete();
                                }
                                if (listener != null) {
                                    listener.onFailed();
                                }
                            }
                        }
                    }).start();
                } else {
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            } catch (Exception e) {
                // Opening the asset failed before any thread started, so the user is told here
                // with a toast as well as through the listener.
                if (null != cacheFile && cacheFile.exists()) {
                    cacheFile.delete();
                }
                ToastUtils.showToast(context, R.string.address_db_load_fail);
                if (listener != null) {
                    listener.onFailed();
                }
            }
        } else {
            if (listener != null) {
                listener.onExists();
            }
        }
    }

    /**
     * 查询所有省份，并依次加载第一个省份的城市、区域和商圈
     */
    public synchronized static List<WDCitys> loadProvinces(Context context) throws Exception {
        List<WDCitys> lists = new ArrayList<>();
        database = VSDatabase.openSharedDatabase(context);
        if (database == null) {
            throw new Exception("数据库文件读取异常");
        }
        // All the queries of this call, including the nested child loads, run inside one
        // transaction on the shared handle.
        database.beginTransaction();
        String sql = "select * from area where level = '1'";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                WDCitys wdCitys = new WDCitys();
                wdCitys.name = cursor.getString(cursor.getColumnIndex("name"));
                wdCitys.code = cursor.getString(cursor.getColumnIndex("code"));
                lists.add(wdCitys);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        // Each deeper load is guarded because loadChildAreas sets children only when rows exist,
        // so an empty level stops the descent.
        if (lists.size() > 0) {
            loadChildAreas(context, database, lists.get(0));
            if (lists.get(0).children != null && lists.get(0).children.size() > 0) {
                loadChildAreas(context, database, lists.get(0).children.get(0));
                if (lists.get(0).children.get(0).children != null && lists.get(0).children.get(0).children.size() > 0) {
                    loadBizChildren(context, database, lists.get(0).children.get(0).children.get(0));
                }
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        return lists;
    }

    /**
     * 只查询出某个地方的最近一级
     */
    private synchronized static void loadChildAreas(Context context, SQLiteDatabase database, WDCitys areaItem) throws Exception {
        if (database != null && areaItem != null) {
            String sql = "select * from area where PARENT_CODE =?";
            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(areaItem.code)});
            if (cursor != null && cursor.getCount() > 0) {
                areaItem.children = new ArrayList<>();
                while (cursor.moveToNext()) {
                    WDCitys wdCitys = new WDCitys();
                    wdCitys.name = cursor.getString(cursor.getColumnIndex("name"));
                    wdCitys.code = cursor.getString(cursor.getColumnIndex("code"));
                    // Unlike loadProvinces, rows loaded here also carry their level.
                    wdCitys.level = cursor.getInt(cursor.getColumnIndex("level"));
                    areaItem.children.add(wdCitys);
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 有关地址信息的查询
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 加载某个地区的下级地区，并依次加载第一个下级地区的子地区和商圈
     */
    public synchronized static List<WDCitys> loadCityChildren(Context context, WDCitys cityItem) throws Exception {
        database = VSDatabase.openSharedDatabase(context);
        if (database == null) {
            throw new Exception("数据库文件读取异常");
        }
        database.beginTransaction();
        if (database != null && cityItem != null) {
            loadChildAreas(context, database, cityItem);
            if (cityItem.children != null && cityItem.children.size() > 0) {
                loadChildAreas(context, database, cityItem.children.get(0));
                if (cityItem.children.get(0).children != null && cityItem.children.get(0).children.size() > 0) {
                    loadBizChildren(context, database, cityItem.children.get(0).children.get(0));
                }
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        return cityItem.children;
    }

    /**
     * 查询某个地区的下级地区，并加载第一个下级地区的商圈
     */
    public synchronized static List<WDCitys> loadDistrictChildren(Context context, WDCitys districtItem) throws Exception {
        database = VSDatabase.openSharedDatabase(context);
        if (database == null) {
            throw new Exception("数据库文件读取异常");
        }
        database.beginTransaction();
        if (database != null && districtItem != null) {
            loadChildAreas(context, database, districtItem);
            if (districtItem.children != null && districtItem.children.size() > 0) {
                loadBizChildren(context, database, districtItem.children.get(0));
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        return districtItem.children;
    }

    /**
     * 查询出某个区域下面的商圈，作为该区域的下一级
     */
    public synchronized static void loadBizChildren(Context context, SQLiteDatabase database, WDCitys districtItem) throws Exception {
        if (database != null && districtItem != null) {
            String sql = "select * from biz_area where  AREA_CODE=?";
            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(districtItem.code)});
            if (cursor != null && cursor.getCount() > 0) {
                districtItem.children = new ArrayList<>();
                while (cursor.moveToNext()) {
                    WDCitys areaItem = new WDCitys();
                    areaItem.name = cursor.getString(cursor.getColumnIndex("NAME"));
                    areaItem.code = cursor.getString(cursor.getColumnIndex("CODE"));
                    districtItem.children.add(areaItem);
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * 查询出某个区域下面的商圈列表
     */
    public synchronized static List<WDCitys> loadBizAreaList(Context context, WDCitys districtItem) throws Exception {
        List<WDCitys> lists = new ArrayList<>();
        database = VSDatabase.openSharedDatabase(context);
        if (database == null) {
            throw new Exception("数据库文件读取异常");
        }
        if (districtItem != null) {
            String sql = "select * from biz_area where  AREA_CODE=?";
            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(districtItem.code)});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    WDCitys areaItem = new WDCitys();
                    areaItem.name = cursor.getString(cursor.getColumnIndex("NAME"));
                    areaItem.code = cursor.getString(cursor.getColumnIndex("CODE"));
                    lists.add(areaItem);
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return lists;
    }

    /**
     * 在父级代码下按名称查找地区
     */
    public synchronized static WDCitys findArea(Context context, String parentCode, String name) throws Exception {
        WDCitys wdCitys = null;
        database = VSDatabase.openSharedDatabase(context);
        if (database == null) {
            throw new Exception("数据库文件读取异常");
        }
        String sql = "select * from area where PARENT_CODE=?";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(parentCode)});
        if (cursor != null && cursor.getCount() > 0) {
            // The object is created as soon as any child row exists, so a parent with children but
            // no matching name returns a non-null WDCitys with its fields unset; null is returned
            // only when the parent has no children.
            wdCitys = new WDCitys();
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                String areaName = cursor.getString(cursor.getColumnIndex("name"));
                if (areaName.equals(name)) {
                    wdCitys.name = areaName;
                    wdCitys.code = cursor.getString(cursor.getColumnIndex("code"));
                    wdCitys.index = i;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return wdCitys;
    }

    /**
     * 在区域代码下按名称查找商圈
     */
    public synchronized static WDCitys findBizArea(Context context, String code, String item) throws Exception {
        WDCitys areaItem = null;
        database = VSDatabase.openSharedDatabase(context);
        if (database == null) {
            throw new Exception("数据库文件读取异常");
        }
        String sql = "select * from biz_area where AREA_CODE=?";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(code)});
        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                String areaName = cursor.getString(cursor.getColumnIndex("NAME"));
                if (areaName.equals(item)) {
                    areaItem = new WDCitys();
                    areaItem.name = areaName;
                    areaItem.code = cursor.getString(cursor.getColumnIndex("CODE"));
                    areaItem.index = i;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return areaItem;
    }

    /**
     * 获取版本代码
     */
    public synchronized static int loadVersionCode(Context context) throws Exception {
        int version = -1;
        database = VSDatabase.openSharedDatabase(context);
        String sql = "select * from vercode ";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToLast();
            version = cursor.getInt(cursor.getColumnIndex("vercode"));
            if (cursor != null) {
                cursor.close();
            }
        }
        return version;
    }

    public synchronized static void saveVersionCode(Context context, int vercode) throws Exception {
        database = VSDatabase.openSharedDatabase(context);
        // Clearing the table before the insert leaves at most one version row after this call.
        database.delete("vercode", null, null);
        ContentValues contentValues = new ContentValues();
        contentValues.put("vercode", vercode);
        database.insert("vercode", null, contentValues);
    }

    /**
     * Name of the per-user address table, used by the address methods and createAddressTable.
     */
    private static final String TABLE_NAME = "bbgaddress";

    /**
     * parse the response and save the result to database
     */
    public synchronized static void saveAreas(Context context, WDAddressBean updateBean) throws Exception {
        if (updateBean != null && updateBean.data != null && updateBean.data.size() > 0) {
            database = VSDatabase.openSharedDatabase(context);
            if (database == null) {
                throw new Exception("数据库文件读取异常");
            }
            database.beginTransaction();
            try {
                for (WDAddressBean.Data item : updateBean.data) {
                    String sql = "";
                    Object[] args = new Object[0];
                    // Any level or operator outside these cases leaves sql as the empty string,
                    // and that string is still passed to execSQL below.
                    if (item.level == 4) {
                        switch (item.operator) {
                            case 1: // 新增
                                // The insert lists values by position, so it depends on the column
                                // order of the table in the bundled database; the first column
                                // gets null and the last three get empty strings.
                                sql = "insert into biz_area values(null,?,?,?,'','','');";
                                args = new Object[]{String.valueOf(item.id), String.valueOf(item.parentid), String.valueOf(item.name)};
                                break;
                            case 2: // 删除
                                sql = "delete from biz_area where code=?";
                                args = new Object[]{String.valueOf(item.id)};
                                break;
                            case 3: // 修改
                                sql = "update biz_area set CODE=?, AREA_CODE=? , NAME=?  where CODE=?";
                                // id is used both as the new CODE and in the WHERE clause, so an
                                // update can change a row's parent and name but never its code.
                                args = new Object[]{String.valueOf(item.id), String.valueOf(item.parentid), String.valueOf(item.name), String.valueOf(item.id)};
                                break;
                        }
                    } else if (item.level >= 1 && item.level <= 3) {
                        switch (item.operator) {
                            case 1: // 新增
                                // Positional as well: code, name, an empty string, level, parent
                                // code, then four empty strings.
                                sql = "insert into area values(?,?, '', ?, ?,'','','','');";
                                args = new Object[]{String.valueOf(item.id), String.valueOf(item.name), item.level, String.valueOf(item.parentid)};
                                break;
                            case 2: // 删除
                                sql = "delete from area where code=?";
                                args = new Object[]{String.valueOf(item.id)};
                                break;
                            case 3: // 修改
                                sql = "update area set CODE=?, PARENT_CODE=? , name=?,level=?   where CODE=?";
                                args = new Object[]{String.valueOf(item.id), String.valueOf(item.parentid), String.valueOf(item.name), String.valueOf(item.level), String.valueOf(item.id)};
                                break;
                        }
                    }
                    database.execSQL(sql, args);
                }
                // Reached only if every statement succeeded. Any exception skips it, so
                // endTransaction in finally rolls back the whole batch; the exception is logged
                // and not rethrown to the caller.
                database.setTransactionSuccessful();
            } catch (Exception e) {
                LogUtils.logException(e);
            } finally {
                database.endTransaction();
            }
        }
    }

    /**
     * 获取区域下的最后一个商圈，没有商圈时返回null
     */
    public synchronized static WDCitys findBizAreaByCode(Context context, String id) throws Exception {
        WDCitys wdCitys = null;
        database = VSDatabase.openSharedDatabase(context);
        if (database == null) {
            throw new Exception("数据库文件读取异常");
        }
        String sql = "select * from biz_area where AREA_CODE=?";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(id)});
        if (cursor != null && cursor.getCount() > 0) {
            wdCitys = new WDCitys();
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                // Checked on each step so that only the final row's values remain.
                if (cursor.isLast()) {
                    wdCitys.name = cursor.getString(cursor.getColumnIndex("NAME"));
                    wdCitys.code = cursor.getString(cursor.getColumnIndex("CODE"));
                    wdCitys.index = i;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return wdCitys;
    }

    /**
     * Replaces the address table's contents with the given list. The delete has no WHERE clause,
     * so it removes the rows of every userToken, not just this one. The inserts all tag the rows
     * with the given userToken.
     */
    public synchronized static void saveAddressList(Context context, WDAddressInfo addressListBean, String userToken) throws Exception {
        VSDatabase vs = new VSDatabase(context);
        vs.open();
        createAddressTable(vs);
        // The delete runs before beginTransaction, so it is not part of the insert transaction.
        vs.database.delete(TABLE_NAME, null, null);
        vs.database.beginTransaction();
        for (int i = 0; i < addressListBean.data.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("userToken", userToken);

            values.put("addr", addressListBean.data.get(i).addr);
            values.put("address", addressListBean.data.get(i).address);
            values.put("addrId", addressListBean.data.get(i).addrId);
            values.put("area", addressListBean.data.get(i).area);
            values.put("areaInfo", addressListBean.data.get(i).areaInfo);
            values.put("areaName", addressListBean.data.get(i).areaName);
            values.put("collName", addressListBean.data.get(i).collName);
            values.put("collUid", addressListBean.data.get(i).collUid);
            values.put("contactPhone", addressListBean.data.get(i).contactPhone);
            values.put("day", addressListBean.data.get(i).day);
            values.put("firstname", addressListBean.data.get(i).firstname);
            values.put("lastname", addressListBean.data.get(i).lastname);
            values.put("memberId", addressListBean.data.get(i).memberId);
            values.put("mobile", addressListBean.data.get(i).mobile);
            values.put("name", addressListBean.data.get(i).name);
            values.put("selfAddr", addressListBean.data.get(i).selfAddr);
            values.put("selfAreaPath", addressListBean.data.get(i).selfAreaPath);
            values.put("selfContactPhone", addressListBean.data.get(i).selfContactPhone);
            values.put("selfHeadName", addressListBean.data.get(i).selfHeadName);
            values.put("selfId", addressListBean.data.get(i).selfId);
            values.put("selfName", addressListBean.data.get(i).selfName);
            values.put("tel", addressListBean.data.get(i).tel);
            values.put("time", addressListBean.data.get(i).time);
            values.put("zip", addressListBean.data.get(i).zip);

            // These four fields go through the boolean overload of ContentValues.put, which is why
            // toBoolean must accept 1/0.
            values.put("defAddr", addressListBean.data.get(i).defAddr);
            values.put("needEdit", addressListBean.data.get(i).needEdit);
            values.put("selected", addressListBean.data.get(i).selected);
            values.put("selectSelf", addressListBean.data.get(i).selectSelf);

            vs.database.insert(TABLE_NAME, null, values);
        }
        vs.database.setTransactionSuccessful();
        vs.database.endTransaction();
        vs.database.close();

    }

    /**
     * Adds one row for userToken. The table has no key and nothing checks for an existing addrId,
     * so inserting the same address twice gives two rows.
     */
    public synchronized static void insertAddress(Context context, WDAddressItem addressListBean, String userToken) throws Exception {
        VSDatabase vs = new VSDatabase(context);
        vs.open();
        createAddressTable(vs);
        ContentValues values = new ContentValues();
        values.put("userToken", userToken);
        values.put("addr", addressListBean.addr);
        values.put("address", addressListBean.address);
        values.put("addrId", addressListBean.addrId);
        values.put("area", addressListBean.area);
        values.put("areaInfo", addressListBean.areaInfo);
        values.put("areaName", addressListBean.areaName);
        values.put("collName", addressListBean.collName);
        values.put("collUid", addressListBean.collUid);
        values.put("contactPhone", addressListBean.contactPhone);
        values.put("day", addressListBean.day);
        values.put("firstname", addressListBean.firstname);
        values.put("lastname", addressListBean.lastname);
        values.put("memberId", addressListBean.memberId);
        values.put("mobile", addressListBean.mobile);
        values.put("name", addressListBean.name);
        values.put("selfAddr", addressListBean.selfAddr);
        values.put("selfAreaPath", addressListBean.selfAreaPath);
        values.put("selfContactPhone", addressListBean.selfContactPhone);
        values.put("selfHeadName", addressListBean.selfHeadName);
        values.put("selfId", addressListBean.selfId);
        values.put("selfName", addressListBean.selfName);
        values.put("tel", addressListBean.tel);
        values.put("time", addressListBean.time);
        values.put("zip", addressListBean.zip);
        values.put("defAddr", addressListBean.defAddr);
        values.put("needEdit", addressListBean.needEdit);
        values.put("selected", addressListBean.selected);
        values.put("selectSelf", addressListBean.selectSelf);
        vs.database.insert(TABLE_NAME, null, values);
        vs.database.close();
    }

    /**
     * Removes the rows that match both userToken and addrId. String.valueOf turns a null argument
     * into the text "null", which then matches only rows that literally hold that text.
     */
    public synchronized static void deleteAddress(Context context, String addrId, String userToken) throws Exception {
        VSDatabase vs = new VSDatabase(context);
        vs.open();
        createAddressTable(vs);
        String sql = "delete from " + TABLE_NAME + " where userToken =? and addrId=?";
        vs.database.execSQL(sql, new Object[]{String.valueOf(userToken), String.valueOf(addrId)});
        vs.database.close();
    }

    /**
     * Overwrites every column, including addrId and userToken, on the rows matching userToken and
     * the item's addrId. When no row matches, nothing changes and no row is inserted.
     */
    public synchronized static void updateAddress(Context context, WDAddressItem addressListBean, String userToken) throws Exception {
        VSDatabase vs = new VSDatabase(context);
        vs.open();
        createAddressTable(vs);

        ContentValues values = new ContentValues();
        values.put("userToken", userToken);
        values.put("addr", addressListBean.addr);
        values.put("address", addressListBean.address);
        values.put("addrId", addressListBean.addrId);
        values.put("area", addressListBean.area);
        values.put("areaInfo", addressListBean.areaInfo);
        values.put("areaName", addressListBean.areaName);
        values.put("collName", addressListBean.collName);
        values.put("collUid", addressListBean.collUid);
        values.put("contactPhone", addressListBean.contactPhone);
        values.put("day", addressListBean.day);
        values.put("firstname", addressListBean.firstname);
        values.put("lastname", addressListBean.lastname);
        values.put("memberId", addressListBean.memberId);
        values.put("mobile", addressListBean.mobile);
        values.put("name", addressListBean.name);
        values.put("selfAddr", addressListBean.selfAddr);
        values.put("selfAreaPath", addressListBean.selfAreaPath);
        values.put("selfContactPhone", addressListBean.selfContactPhone);
        values.put("selfHeadName", addressListBean.selfHeadName);
        values.put("selfId", addressListBean.selfId);
        values.put("selfName", addressListBean.selfName);
        values.put("tel", addressListBean.tel);
        values.put("time", addressListBean.time);
        values.put("zip", addressListBean.zip);
        values.put("defAddr", addressListBean.defAddr);
        values.put("needEdit", addressListBean.needEdit);
        values.put("selected", addressListBean.selected);
        values.put("selectSelf", addressListBean.selectSelf);

        vs.database.update(TABLE_NAME, values, "userToken=? and addrId=? ", new String[]{userToken, addressListBean.addrId});
        vs.database.close();

    }

    /**
     * Works in two steps: clear the default flag, then set it on the row matching userToken and
     * addrId. The flags are written as the strings "true"/"false", not 1/0.
     */
    public synchronized static void setDefaultAddress(Context context, String addrId, String userToken) throws Exception {
        VSDatabase vs = new VSDatabase(context);
        vs.open();
        createAddressTable(vs);

        ContentValues values = new ContentValues();
        values.put("defAddr", "false");
        // An empty where clause matches every row, so this sets defAddr to "false" for all users'
        // addresses before the target row is marked.
        vs.database.update(TABLE_NAME, values, "", null);


        // values is cleared but not used again; the second update uses the separate values1.
        values.clear();
        ContentValues values1 = new ContentValues();
        values1.put("defAddr", "true");
        vs.database.update(TABLE_NAME, values1, "userToken=? and addrId=? ", new String[]{userToken, addrId});
        vs.database.close();

    }

    /**
     * Returns every row stored for userToken, in query order. data is never null: it is an empty
     * list when the user has no rows.
     */
    public synchronized static WDAddressInfo loadAddressList(Context context, String userToken) throws Exception {
        VSDatabase vs = new VSDatabase(context);
        vs.open();

        // Creating the table first means a fresh install gets an empty result instead of a query
        // error on a missing table.
        createAddressTable(vs);

        WDAddressInfo addressListBean = new WDAddressInfo();
        addressListBean.data = new ArrayList<>();
        String sql = "select * from bbgaddress where userToken = ?";
        Cursor cursor = vs.database.rawQuery(sql, new String[]{String.valueOf(userToken)});
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                WDAddressItem wdAddressItem = new WDAddressItem();

                wdAddressItem.addr = cursor.getString(cursor.getColumnIndex("addr"));
                wdAddressItem.address = cursor.getString(cursor.getColumnIndex("address"));
                wdAddressItem.addrId = cursor.getString(cursor.getColumnIndex("addrId"));
                wdAddressItem.area = cursor.getString(cursor.getColumnIndex("area"));
                wdAddressItem.areaInfo = cursor.getString(cursor.getColumnIndex("areaInfo"));
                wdAddressItem.areaName = cursor.getString(cursor.getColumnIndex("areaName"));
                wdAddressItem.collName = cursor.getString(cursor.getColumnIndex("collName"));
                wdAddressItem.collUid = cursor.getString(cursor.getColumnIndex("collUid"));
                wdAddressItem.contactPhone = cursor.getString(cursor.getColumnIndex("contactPhone"));
                wdAddressItem.day = cursor.getString(cursor.getColumnIndex("day"));

                // Flags go through toBoolean because rows written by insert/update hold 1/0 while
                // setDefaultAddress writes "true"/"false".
                wdAddressItem.defAddr = toBoolean(cursor.getString(cursor.getColumnIndex("defAddr")));
                wdAddressItem.firstname = cursor.getString(cursor.getColumnIndex("firstname"));
                wdAddressItem.lastname = cursor.getString(cursor.getColumnIndex("lastname"));
                wdAddressItem.memberId = cursor.getString(cursor.getColumnIndex("memberId"));
                wdAddressItem.mobile = cursor.getString(cursor.getColumnIndex("mobile"));
                wdAddressItem.name = cursor.getString(cursor.getColumnIndex("name"));
                wdAddressItem.needEdit = toBoolean(cursor.getString(cursor.getColumnIndex("needEdit")));
                wdAddressItem.selected = toBoolean(cursor.getString(cursor.getColumnIndex("selected")));
                wdAddressItem.selectSelf = toBoolean(cursor.getString(cursor.getColumnIndex("selectSelf")));
                wdAddressItem.selfAddr = cursor.getString(cursor.getColumnIndex("selfAddr"));
                wdAddressItem.selfAreaPath = cursor.getString(cursor.getColumnIndex("selfAreaPath"));
                wdAddressItem.selfContactPhone = cursor.getString(cursor.getColumnIndex("selfContactPhone"));
                wdAddressItem.selfHeadName = cursor.getString(cursor.getColumnIndex("selfHeadName"));
                wdAddressItem.selfId = cursor.getString(cursor.getColumnIndex("selfId"));
                wdAddressItem.selfName = cursor.getString(cursor.getColumnIndex("selfName"));
                wdAddressItem.tel = cursor.getString(cursor.getColumnIndex("tel"));
                wdAddressItem.time = cursor.getString(cursor.getColumnIndex("time"));
                wdAddressItem.zip = cursor.getString(cursor.getColumnIndex("zip"));


                addressListBean.data.add(wdAddressItem);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        vs.database.close();
        return addressListBean;

    }

    // 布尔值由ContentValues存为1/0，由setDefaultAddress存为"true"/"false"
    private static boolean toBoolean(String value) {
        // "1" and "true" (in any letter case) give true; "0", "false", null and any other text
        // give false, since Boolean.parseBoolean returns false for null.
        return "1".equals(value) || Boolean.parseBoolean(value);
    }

    /**
     * The columns have no declared types, so SQLite keeps each value as it was written (text,
     * integer or null), and there is no primary key. IF NOT EXISTS makes repeated calls cheap, and
     * an SQLException is only printed, so callers proceed even if creation failed.
     */
    private static void createAddressTable(VSDatabase vs) {
        try {
            vs.database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    "userToken," +
                    "addrId " +
                    ", memberId " +
                    ",name " +
                    ",lastname" +
                    ",firstname" +
                    ",area" +
                    ",areaInfo" +
                    ",areaName" +
                    ",addr" +
                    ",tel" +
                    ",mobile" +
                    ",day" +
                    ",time" +
                    ",defAddr" +
                    ",address" +
                    ",collName" +
                    ",collUid" +
                    ",contactPhone" +
                    ",needEdit" +
                    ",selectSelf" +
                    ",selected" +
                    ",selfAddr" +
                    ",zip" +
                    ",selfId" +
                    ",selfName" +
                    ",selfContactPhone" +
                    ",selfHeadName" +
                    ",selfAreaPath" +
                    ");");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the single outcome of prepareDatabase: onLoaded after a fresh copy, onFailed on any
     * error, and onExists when the cached file was already there.
     */
    public interface DbLoadListener {
        void onLoaded();

        void onFailed();

        void onExists();
    }
}
