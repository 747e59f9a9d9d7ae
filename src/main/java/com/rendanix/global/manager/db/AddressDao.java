/*
 * Copies a bundled SQLite area database into the app cache, reads and edits area and business-area
 * rows from it, and keeps a local table of delivery addresses for each user. The area methods open
 * a database through VSDatabase.openSharedDatabase, keep that handle in the shared static database
 * field, and map rows of the area and biz_area tables into Citys trees: three levels of area, then
 * business areas below them. The address methods each open their own VSDatabase, create the
 * address table if needed, and close the handle when they finish. Every method that queries or
 * changes a database is static synchronized, so those calls run one at a time on the class lock.
 */
package com.rendanix.global.manager.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.AddressBean;
import com.rendanix.global.manager.bean.Citys;
import com.rendanix.global.manager.bean.localaddress.AddressInfo;
import com.rendanix.global.manager.bean.localaddress.AddressItem;
import com.rendanix.tools.Utils.FileUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.toast.ToastUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 地址数据持久化管理
 */
public final class AddressDao {
    /**
     * Name of the per-user address table. createAddressTable creates it on demand, so each address
     * method also works on a database where the table does not yet exist.
     */
    private final static String tableName = "bbgaddress";

    /**
     * 拷贝地址数据库
     *
     * @param context
     */
    public static void copyDbFromAssets(final Context context, final DbCallback callback) {
        // The copy is skipped whenever the target file already exists, and that file's contents
        // are never checked. Both failure branches below delete the file, so a partial copy takes
        // the copy path again on the next call instead of being reported through onExists.
        final File file = new File("/data/user/0/com.rendanix.global/cache/bbg_mall_area_db2.db3");
        if (!file.exists()) {
            InputStream inputStream;
            try {
                // The asset is opened on the calling thread. A missing asset therefore reaches the
                // outer catch at once, and the toast and onFailure both run on the caller's
                // thread.
                inputStream = context.getResources().getAssets().open("bbg_mall_area_db2.db3");
                if (inputStream == null) {
                    return;
                }
                // Only the write to disk runs on the new thread. onSuccess and onFailure from here
                // are called on that worker thread, so any UI work inside them has to be handed
                // back to the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FileUtils.saveFile(inputStream, "/data/user/0/com.rendanix.global/cache/", "bbg_mall_area_db2.db3");
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } catch (Exception e) {
                            // Removes whatever saveFile had written before it failed, so the
                            // exists check above is false next time and the copy is tried again.
                            if (file != null && file.exists()) {
                                file.delete();
                            }
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    }
                }).start();
            } catch (Exception e) {
                if (file != null && file.exists()) {
                    file.delete();
                }
                // The toast appears only when the asset could not be opened. A failure during the
                // background write is reported through onFailure alone.
                ToastUtils.showToast(context, R.string.address_db_load_fail);

                if (callback != null) {
                    callback.onFailure();
                }
            }
        } else {
            // Runs synchronously on the caller's thread, and no copy takes place.
            if (callback != null) {
                callback.onExists();
            }
        }
    }

    /**
     * Result callback for copyDbFromAssets. Each call invokes at most one of these methods, and
     * none when the asset stream comes back null.
     */
    public interface DbCallback {
        void onSuccess();

        void onFailure();

        void onExists();
    }


    /**
     * Handle that each area method reassigns on entry. Helpers such as loadAreaChildren and
     * fillBizAreaChildren take it as a parameter instead. Every method that assigns it is
     * synchronized on the class, so another such call cannot swap it in the middle of a call.
     */
    static SQLiteDatabase database;

    /**
     * Returns every level-1 row as a province, with name and code only, and expands only the first
     * path. It loads the first province's children, that city's children, and the business areas
     * of the first district. Example: provinces [A, B], where A has cities [A1, A2]. A.children
     * becomes [A1, A2], A1.children is loaded, and the first child of A1 gets business areas. B
     * and A2 stay unexpanded.
     */
    public static synchronized List<Citys> loadProvinces(Context context) throws Exception {
        database = VSDatabase.openSharedDatabase(context);
        if (database == null) {
            throw new Exception("数据库文件读取异常");
        }
        // The transaction only groups the reads below. Nothing is written, so committing it
        // changes no data.
        database.beginTransaction();
        List<Citys> areaLists = new ArrayList<Citys>();
        Cursor cursor = database.rawQuery("select * from area where level = '1'", null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Citys areaModel = new Citys();
                areaModel.name = cursor.getString(cursor.getColumnIndex("name"));
                areaModel.code = cursor.getString(cursor.getColumnIndex("code"));
                areaLists.add(areaModel);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        if (areaLists.size() > 0) {
            Citys areaModel = areaLists.get(0);
            loadAreaChildren(database, areaModel);
            ArrayList<Citys> childLists = areaModel.children;
            if (childLists != null && childLists.size() > 0) {
                Citys areaModel1 = childLists.get(0);
                loadAreaChildren(database, areaModel1);
                ArrayList<Citys> childLists2 = areaModel1.children;
                if (childLists2 != null && childLists2.size() > 0) {
                    Citys areaModel2 = childLists2.get(0);
                    fillBizAreaChildren(context, database, areaModel2);
                }
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        return areaLists;
    }


    /**
     * Sets parentModel.children to the rows whose PARENT_CODE equals the parent's code, each with
     * name, code and level. When no row matches, children keeps its old value, which may be null
     * or a list from an earlier load. String.valueOf turns a null code into the text "null", so
     * such a parent matches no real row.
     */
    private static synchronized void loadAreaChildren(SQLiteDatabase database, Citys parentModel) {
        if (database == null || parentModel == null) {
            return;
        }
        Cursor cursor = database.rawQuery("select * from area where PARENT_CODE =?", new String[]{String.valueOf(parentModel.code)});
        if (cursor == null || cursor.getCount() <= 0) {
        } else {
            parentModel.children = new ArrayList<Citys>();
            while (cursor.moveToNext()) {
                Citys areaModel = new Citys();

                areaModel.name = cursor.getString(cursor.getColumnIndex("name"));
                areaModel.code = cursor.getString(cursor.getColumnIndex("code"));
                areaModel.level = cursor.getInt(cursor.getColumnIndex("level"));
                parentModel.children.add(areaModel);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Expands parentModel in three steps: its children, the first child's children, and the
     * business areas of that first grandchild. It then returns parentModel.children, the list for
     * the next picker column. parentModel must be non-null and have at least one child, because
     * the code reads children.get(0) and returns parentModel.children. The business-area step is
     * skipped when the first child has no children.
     */
    public static synchronized List<Citys> loadAreaTree(Context context, Citys parentModel) throws Exception {
        database = VSDatabase.openSharedDatabase(context);
        if (database == null) {
            throw new Exception("数据库文件读取异常");
        }
        database.beginTransaction();
        if (database != null && parentModel != null) {
            loadAreaChildren(database, parentModel);
            if (parentModel.children != null && parentModel.children.size() > 0) {
                loadAreaChildren(database, parentModel.children.get(0));
            }
            ArrayList<Citys> areaLists2 = parentModel.children.get(0).children;
            if (areaLists2 != null && areaLists2.size() > 0) {
                Citys areaModel2 = areaLists2.get(0);
                fillBizAreaChildren(context, database, areaModel2);
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        return parentModel.children;
    }

    /**
     * 获取商圈数据
     *
     * @param context
     * @param parentModel
     * @return
     * @throws Exception
     */
    public static synchronized List<Citys> loadBizAreaChildren(Context context, Citys parentModel) throws Exception {
        // Loads the children of parentModel, then replaces the first child's children with its
        // business areas. The returned list is parentModel.children, so it can be null, or an
        // older list, when the parent has no child rows. parentModel must be non-null, because the
        // return line reads it.
        database = VSDatabase.openSharedDatabase(context);
        if (database == null) {
            throw new Exception("数据库文件读取异常");
        }
        database.beginTransaction();
        if (database != null && parentModel != null) {
            loadAreaChildren(database, parentModel);
            if (parentModel.children != null && parentModel.children.size() > 0) {
                Citys areaModel = parentModel.children.get(0);
                fillBizAreaChildren(context, database, areaModel);
            }

        }
        database.setTransactionSuccessful();
        database.endTransaction();
        return parentModel.children;
    }

    /**
     * 商圈区域填充操作
     *
     * @param database
     * @param areaModel
     * @throws Exception
     */
    public static synchronized void fillBizAreaChildren(Context context, SQLiteDatabase database, Citys areaModel) throws Exception {
        // Business areas hang from a district through AREA_CODE rather than PARENT_CODE, and their
        // column names are upper case. Each entry gets only a name and code, so its level stays at
        // the default. As in loadAreaChildren, children is replaced only when at least one row
        // matches.
        if (database == null || areaModel == null) {
            return;
        }
        Cursor cursor = database.rawQuery("select * from biz_area where  AREA_CODE=?", new String[]{String.valueOf(areaModel.code)});
        if (cursor == null || cursor.getCount() <= 0) {

        } else {
            areaModel.children = new ArrayList<Citys>();
            while (cursor.moveToNext()) {
                Citys areaModel2 = new Citys();
                areaModel2.name = cursor.getString(cursor.getColumnIndex("NAME"));
                areaModel2.code = cursor.getString(cursor.getColumnIndex("CODE"));
                areaModel.children.add(areaModel2);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 获取商圈数据
     *
     * @param context
     * @param parentModel
     * @return
     * @throws Exception
     */
    public static synchronized List<Citys> loadBizAreas(Context context, Citys parentModel) throws Exception {
        database = VSDatabase.openSharedDatabase(context);
        if (database == null) {
            throw new Exception("数据库文件读取异常");
        }
        // Unlike fillBizAreaChildren, this returns the business areas as a new flat list and
        // leaves parentModel untouched. A null parentModel, or a district with no rows, gives an
        // empty list, never null. No transaction is opened here.
        List<Citys> areaModels = new ArrayList<Citys>();
        if (parentModel != null) {
            Cursor cursor = database.rawQuery("select * from biz_area where  AREA_CODE=?", new String[]{String.valueOf(parentModel.code)});
            if (cursor == null || cursor.getCount() <= 0) {

            } else {
                while (cursor.moveToNext()) {
                    Citys areaModel2 = new Citys();
                    areaModel2.name = cursor.getString(cursor.getColumnIndex("NAME"));
                    areaModel2.code = cursor.getString(cursor.getColumnIndex("CODE"));
                    areaModels.add(areaModel2);
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return areaModels;
    }

    /**
     * 根据地址查找对应的省对象
     *
     * @param context
     * @param name
     * @return
     * @throws Exception
     */
    public static synchronized Citys findProvinceByName(Context context, String name) throws Exception {
        database = VSDatabase.openSharedDatabase(context);
        if (database == null) {
            throw new Exception("数据库文件读取异常");
        }
        Citys areaModel = null;
        Cursor cursor = database.rawQuery("select * from area where level = '1'", null);
        // Matches by containment: the province name only has to appear inside the argument. So a
        // full address such as "P Province C City" matches the row named "P Province". The loop
        // does not stop at a match, so when several province names are contained, the last one in
        // query order wins. index is that row's position among all level-1 rows. name must not be
        // null, since contains is called on it.
        if (cursor != null && cursor.getCount() > 0) {
            // The object is created before any match is checked. So when level-1 rows exist but
            // none matches, the caller gets a Citys with unset fields, not null. Null comes back
            // only when the query returns no rows.
            areaModel = new Citys();
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                String areaName = cursor.getString(cursor.getColumnIndex("name"));
                if (name.contains(areaName)) {
                    areaModel.name = areaName;
                    areaModel.code = cursor.getString(cursor.getColumnIndex("code"));
                    areaModel.index = i;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return areaModel;
    }

    /**
     * 根据地址寻找地址对象
     *
     * @param context
     * @param parentCode
     * @param name
     * @return
     * @throws Exception
     */
    public static synchronized Citys findAreaByName(Context context, String parentCode, String name) throws Exception {
        database = VSDatabase.openSharedDatabase(context);
        if (database == null) {
            throw new Exception("数据库文件读取异常");
        }
        Citys areaModel = null;
        Cursor cursor = database.rawQuery("select * from area where PARENT_CODE=?", new String[]{String.valueOf(parentCode)});
        if (cursor != null && cursor.getCount() > 0) {
            // Needs an exact, case-sensitive name among the children of parentCode. The rules
            // match findProvinceByName: the last match wins, and an unset object comes back when
            // children exist but none matches. index is the position under the parent, so children
            // [X, Y, Z] searched for Y give index 1.
            areaModel = new Citys();
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                String areaName = cursor.getString(cursor.getColumnIndex("name"));
                if (areaName.equals(name)) {
                    areaModel.name = areaName;
                    areaModel.code = cursor.getString(cursor.getColumnIndex("code"));
                    areaModel.index = i;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return areaModel;
    }

    public static synchronized Citys findBizAreaByName(Context context, String parentCode, String name) throws Exception {
        database = VSDatabase.openSharedDatabase(context);
        if (database == null) {
            throw new Exception("数据库文件读取异常");
        }
        Citys areaModel = null;
        Cursor cursor = database.rawQuery("select * from biz_area where AREA_CODE=?", new String[]{String.valueOf(parentCode)});
        // A Citys is created only on an exact match. The result is therefore null both when the
        // district has no business areas and when none has this name, and a later row with the
        // same name replaces an earlier one.
        if (cursor != null && cursor.getCount() > 0) {

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                String areaName = cursor.getString(cursor.getColumnIndex("NAME"));
                if (areaName.equals(name)) {
                    areaModel = new Citys();
                    areaModel.name = areaName;
                    areaModel.code = cursor.getString(cursor.getColumnIndex("CODE"));
                    areaModel.index = i;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return areaModel;
    }


    /**
     * The area with this code; with an empty code, any one row of the area table. Null when there is
     * no such row or the area table cannot be read (the start page then copies the database again).
     */
    public static synchronized Citys queryArea(Context context, String code) {
        Cursor cursor = null;
        try {
            database = VSDatabase.openSharedDatabase(context);
            if (database == null) {
                return null;
            }
            if (code == null || code.length() == 0) {
                cursor = database.rawQuery("select * from area limit 1", null);
            } else {
                cursor = database.rawQuery("select * from area where code = ?", new String[]{code});
            }
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            Citys area = new Citys();
            area.name = cursor.getString(cursor.getColumnIndex("name"));
            area.code = cursor.getString(cursor.getColumnIndex("code"));
            area.level = cursor.getInt(cursor.getColumnIndex("level"));
            return area;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 获取数据库版本号
     *
     * @param context
     * @return
     * @throws Exception
     */
    public static synchronized int getVersionCode(Context context) throws Exception {
        database = VSDatabase.openSharedDatabase(context);
        // The last row of vercode is taken as the version. saveVersionCode keeps the table to a
        // single row, so normally that row is the only one. An empty table gives -1.
        Cursor cursor = database.rawQuery("select * from vercode ", null);
        int versionCode = -1;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToLast();
            versionCode = cursor.getInt(cursor.getColumnIndex("vercode"));
            if (cursor != null) {
                cursor.close();
            }
        }
        return versionCode;
    }

    /**
     * Deletes then inserts with no transaction around them. Once both succeed the table holds only
     * the newest code. If the insert fails, the table is left empty and getVersionCode returns -1.
     */
    public static synchronized void saveVersionCode(Context context, int code) throws Exception {
        database = VSDatabase.openSharedDatabase(context);
        database.delete("vercode", null, null);
        ContentValues values = new ContentValues();
        values.put("vercode", code);
        database.insert("vercode", null, values);
    }

    /**
     * 更新区域数据
     *
     * @param context
     * @param bean
     * @throws Exception
     */
    public synchronized static void applyAreaChanges(Context context, AddressBean bean) throws Exception {

        // A null bean, or one with no changes, returns before any database is opened, so no
        // exception is thrown for an empty batch.
        if (bean == null || bean.data == null || bean.data.size() <= 0) {
            return;
        }

        database = VSDatabase.openSharedDatabase(context);
        if (database == null) {
            throw new Exception("数据库文件读取异常");
        }

        database.beginTransaction();
        try {
            for (AddressBean.Data data : bean.data) {
                String sql = "";
                Object[] args = new Object[0];
                // operator: 1 = add, 2 = delete, 3 = modify
                if (data.level == 4) {
                    switch (data.operator) {
                        case 1:
                            sql = "insert into biz_area values(null,?,?,?,'','','');";
                            args = new Object[]{String.valueOf(data.id), String.valueOf(data.parentid), String.valueOf(data.name)};
                            break;
                        case 2:
                            sql = "delete from biz_area where code=?";
                            args = new Object[]{String.valueOf(data.id)};
                            break;
                        case 3:
                            sql = "update biz_area set CODE=?, AREA_CODE=? , NAME=?  where CODE=?";
                            // The row is found by CODE, and the same id is written back into CODE.
                            // An update can move an entry to another parent or rename it, but its
                            // code stays the same.
                            args = new Object[]{String.valueOf(data.id), String.valueOf(data.parentid), String.valueOf(data.name), String.valueOf(data.id)};
                            break;
                    }
                } else if (data.level >= 1 && data.level <= 3) {
                    switch (data.operator) {
                        case 1:
                            sql = "insert into area values(?,?, '', ?, ?,'','','','');";
                            args = new Object[]{String.valueOf(data.id), String.valueOf(data.name), data.level, String.valueOf(data.parentid)};
                            break;
                        case 2:
                            sql = "delete from area where code=?";
                            args = new Object[]{String.valueOf(data.id)};
                            break;
                        case 3:
                            sql = "update area set CODE=?, PARENT_CODE=? , name=?,level=?   where CODE=?";
                            args = new Object[]{String.valueOf(data.id), String.valueOf(data.parentid), String.valueOf(data.name), String.valueOf(data.level), String.valueOf(data.id)};
                            break;
                    }
                }

                // A level outside 1 to 4, or an operator other than 1 to 3, leaves sql as the
                // empty string and args empty, and these are still passed to execSQL.
                database.execSQL(sql, args);
            }
            // The batch is all-or-nothing. Any exception skips setTransactionSuccessful, so
            // endTransaction rolls back every change made in this call. The exception is only
            // logged and is not rethrown to the caller.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.logException(e);
        } finally {
            database.endTransaction();
        }
    }


    /**
     * 寻找最底层商圈数据
     *
     * @param context
     * @param parentCode
     * @return
     */
    public static synchronized Citys findLastBizArea(Context context, String parentCode) throws Exception {
        database = VSDatabase.openSharedDatabase(context);
        if (database == null) {
            throw new Exception("数据库文件读取异常");
        }

        Citys areaModel = null;
        Cursor cursor = database.rawQuery("select * from biz_area where AREA_CODE=?", new String[]{String.valueOf(parentCode)});
        if (cursor != null && cursor.getCount() > 0) {

            areaModel = new Citys();
            // Reads the whole cursor and keeps only the final row, so the result is the last
            // business area under parentCode in query order, with index equal to the row count
            // minus one. For example, three rows give index 2. The result is null when the
            // district has no business areas.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToNext();
                if (cursor.isLast()) {
                    areaModel.name = cursor.getString(cursor.getColumnIndex("NAME"));
                    areaModel.code = cursor.getString(cursor.getColumnIndex("CODE"));
                    areaModel.index = i;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return areaModel;
    }

    /**
     * Replaces the stored list. The delete has no where clause, so it removes rows for every
     * userToken, not just this one. Each item of info.data is then inserted under this token
     * inside one transaction. The delete runs before that transaction begins, so it is not part of
     * the same commit.
     */
    public synchronized static void saveAddressList(Context context, AddressInfo info, String userToken) throws Exception {
        VSDatabase vsDatabase = new VSDatabase(context);
        vsDatabase.open();
        createAddressTable(vsDatabase);
        vsDatabase.database.delete(tableName, null, null);
        vsDatabase.database.beginTransaction();
        for (int i = 0; i < info.data.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("userToken", userToken);
            values.put("addr", info.data.get(i).addr);
            values.put("address", info.data.get(i).address);
            values.put("addrId", info.data.get(i).addrId);
            values.put("area", info.data.get(i).area);
            values.put("areaInfo", info.data.get(i).areaInfo);
            values.put("areaName", info.data.get(i).areaName);
            values.put("collName", info.data.get(i).collName);
            values.put("collUid", info.data.get(i).collUid);
            values.put("contactPhone", info.data.get(i).contactPhone);
            values.put("day", info.data.get(i).day);
            values.put("firstname", info.data.get(i).firstname);
            values.put("lastname", info.data.get(i).lastname);
            values.put("memberId", info.data.get(i).memberId);
            values.put("mobile", info.data.get(i).mobile);
            values.put("name", info.data.get(i).name);
            values.put("selfAddr", info.data.get(i).selfAddr);
            values.put("selfAreaPath", info.data.get(i).selfAreaPath);
            values.put("selfContactPhone", info.data.get(i).selfContactPhone);
            values.put("selfHeadName", info.data.get(i).selfHeadName);
            values.put("selfId", info.data.get(i).selfId);
            values.put("selfName", info.data.get(i).selfName);
            values.put("tel", info.data.get(i).tel);
            values.put("time", info.data.get(i).time);
            values.put("zip", info.data.get(i).zip);
            values.put("defAddr", info.data.get(i).defAddr);
            values.put("needEdit", info.data.get(i).needEdit);
            values.put("selected", info.data.get(i).selected);
            values.put("selectSelf", info.data.get(i).selectSelf);
            vsDatabase.database.insert(tableName, null, values);
        }
        vsDatabase.database.setTransactionSuccessful();
        vsDatabase.database.endTransaction();
        vsDatabase.database.close();
    }

    /**
     * Adds one row under userToken without checking for an existing addrId. Inserting the same
     * address twice leaves two rows, and later updates and deletes by addrId match both of them.
     * No transaction is used.
     */
    public synchronized static void insertAddress(Context context, AddressItem item, String userToken) throws Exception {
        VSDatabase vsDatabase = new VSDatabase(context);
        vsDatabase.open();
        createAddressTable(vsDatabase);
        ContentValues values = new ContentValues();
        values.put("userToken", userToken);
        values.put("addr", item.addr);
        values.put("address", item.address);
        values.put("addrId", item.addrId);
        values.put("area", item.area);
        values.put("areaInfo", item.areaInfo);
        values.put("areaName", item.areaName);
        values.put("collName", item.collName);
        values.put("collUid", item.collUid);
        values.put("contactPhone", item.contactPhone);
        values.put("day", item.day);
        values.put("firstname", item.firstname);
        values.put("lastname", item.lastname);
        values.put("memberId", item.memberId);
        values.put("mobile", item.mobile);
        values.put("name", item.name);
        values.put("selfAddr", item.selfAddr);
        values.put("selfAreaPath", item.selfAreaPath);
        values.put("selfContactPhone", item.selfContactPhone);
        values.put("selfHeadName", item.selfHeadName);
        values.put("selfId", item.selfId);
        values.put("selfName", item.selfName);
        values.put("tel", item.tel);
        values.put("time", item.time);
        values.put("zip", item.zip);
        values.put("defAddr", item.defAddr);
        values.put("needEdit", item.needEdit);
        values.put("selected", item.selected);
        values.put("selectSelf", item.selectSelf);
        vsDatabase.database.insert(tableName, null, values);
        vsDatabase.database.close();
    }

    /**
     * 删除一条数据
     *
     * @param context
     * @param addressBean
     * @throws Exception
     */
    public synchronized static void deleteAddress(Context context, String addressBean, String userToken) throws Exception {
        // The second argument is the addrId to remove, and only the row stored under this
        // userToken is deleted. Deleting a row that does not exist is not an error. String.valueOf
        // turns a null token or id into the text "null".
        VSDatabase vsDatabase = new VSDatabase(context);
        vsDatabase.open();
        createAddressTable(vsDatabase);
        String sql = "delete from " + tableName + " where userToken =? and addrId=?";
        vsDatabase.database.execSQL(sql, new Object[]{String.valueOf(userToken), String.valueOf(addressBean)});
        vsDatabase.database.close();
    }

    /**
     * Rewrites every column of the row matched by userToken and addrId, including those two
     * columns with the same values. When no row matches, nothing is written and no new row is
     * added.
     */
    public synchronized static void updateAddress(Context context, AddressItem addressBean,  String userToken) throws Exception {
        VSDatabase vsDatabase = new VSDatabase(context);
        vsDatabase.open();
        createAddressTable(vsDatabase);
        ContentValues values = new ContentValues();
        values.put("userToken", userToken);
        values.put("addr", addressBean.addr);
        values.put("address", addressBean.address);
        values.put("addrId", addressBean.addrId);
        values.put("area", addressBean.area);
        values.put("areaInfo", addressBean.areaInfo);
        values.put("areaName", addressBean.areaName);
        values.put("collName", addressBean.collName);
        values.put("collUid", addressBean.collUid);
        values.put("contactPhone", addressBean.contactPhone);
        values.put("day", addressBean.day);
        values.put("firstname", addressBean.firstname);
        values.put("lastname", addressBean.lastname);
        values.put("memberId", addressBean.memberId);
        values.put("mobile", addressBean.mobile);
        values.put("name", addressBean.name);
        values.put("selfAddr", addressBean.selfAddr);
        values.put("selfAreaPath", addressBean.selfAreaPath);
        values.put("selfContactPhone", addressBean.selfContactPhone);
        values.put("selfHeadName", addressBean.selfHeadName);
        values.put("selfId", addressBean.selfId);
        values.put("selfName", addressBean.selfName);
        values.put("tel", addressBean.tel);
        values.put("time", addressBean.time);
        values.put("zip", addressBean.zip);
        values.put("defAddr", addressBean.defAddr);
        values.put("needEdit", addressBean.needEdit);
        values.put("selected", addressBean.selected);
        values.put("selectSelf", addressBean.selectSelf);
        vsDatabase.database.update(tableName, values, "userToken=? and addrId=? ", new String[]{userToken, addressBean.addrId});
        vsDatabase.database.close();
    }

    /**
     * Two updates leave one default address. The first has an empty where clause, so it sets
     * defAddr to "false" on every row in the table, whatever its userToken. The second sets "true"
     * on the row matching userToken and addrId. These text values are one of the two forms
     * parseFlag accepts.
     */
    public synchronized static void setDefaultAddress(Context context, String addressBean, String userToken) throws Exception {
        VSDatabase vsDatabase = new VSDatabase(context);
        vsDatabase.open();
        createAddressTable(vsDatabase);
        ContentValues values = new ContentValues();
        values.put("defAddr", "false");
        vsDatabase.database.update(tableName, values, "", null);
        values.clear();
        ContentValues values1 = new ContentValues();
        values1.put("defAddr", "true");
        vsDatabase.database.update(tableName, values1, "userToken=? and addrId=? ", new String[]{userToken, addressBean});
        vsDatabase.database.close();
    }

    /**
     * 从数据库读地址
     *
     * @param context
     * @return
     * @throws Exception
     */
    public synchronized static AddressInfo loadAddresses(Context context, String userToken) throws Exception {
        // Returns only rows stored under this userToken, in query order. The result is a new
        // AddressInfo whose data list is empty, not null, when nothing matches. The four flag
        // columns go through parseFlag because the other methods store them in two different
        // forms.
        VSDatabase vsDatabase = new VSDatabase(context);
        vsDatabase.open();
        createAddressTable(vsDatabase);

        AddressInfo items = new AddressInfo();
        items.data = new ArrayList<AddressItem>();
        Cursor cursor = vsDatabase.database.rawQuery("select * from " + tableName + " where userToken = ?", new String[]{String.valueOf(userToken)});
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                AddressItem item = new AddressItem();

                item.addr = cursor.getString(cursor.getColumnIndex("addr"));
                item.address = cursor.getString(cursor.getColumnIndex("address"));
                item.addrId = cursor.getString(cursor.getColumnIndex("addrId"));
                item.area = cursor.getString(cursor.getColumnIndex("area"));
                item.areaInfo = cursor.getString(cursor.getColumnIndex("areaInfo"));
                item.areaName = cursor.getString(cursor.getColumnIndex("areaName"));
                item.collName = cursor.getString(cursor.getColumnIndex("collName"));
                item.collUid = cursor.getString(cursor.getColumnIndex("collUid"));
                item.contactPhone = cursor.getString(cursor.getColumnIndex("contactPhone"));
                item.day = cursor.getString(cursor.getColumnIndex("day"));
                item.defAddr = parseFlag(cursor.getString(cursor.getColumnIndex("defAddr")));
                item.firstname = cursor.getString(cursor.getColumnIndex("firstname"));
                item.lastname = cursor.getString(cursor.getColumnIndex("lastname"));
                item.memberId = cursor.getString(cursor.getColumnIndex("memberId"));
                item.mobile = cursor.getString(cursor.getColumnIndex("mobile"));
                item.name = cursor.getString(cursor.getColumnIndex("name"));
                item.needEdit = parseFlag(cursor.getString(cursor.getColumnIndex("needEdit")));
                item.selected = parseFlag(cursor.getString(cursor.getColumnIndex("selected")));
                item.selectSelf = parseFlag(cursor.getString(cursor.getColumnIndex("selectSelf")));
                item.selfAddr = cursor.getString(cursor.getColumnIndex("selfAddr"));
                item.selfAreaPath = cursor.getString(cursor.getColumnIndex("selfAreaPath"));
                item.selfContactPhone = cursor.getString(cursor.getColumnIndex("selfContactPhone"));
                item.selfHeadName = cursor.getString(cursor.getColumnIndex("selfHeadName"));
                item.selfId = cursor.getString(cursor.getColumnIndex("selfId"));
                item.selfName = cursor.getString(cursor.getColumnIndex("selfName"));
                item.tel = cursor.getString(cursor.getColumnIndex("tel"));
                item.time = cursor.getString(cursor.getColumnIndex("time"));
                item.zip = cursor.getString(cursor.getColumnIndex("zip"));
                items.data.add(item);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        vsDatabase.database.close();
        return items;
    }

    /**
     * Boolean columns hold either 1/0 (stored from a Boolean) or "true"/"false" (stored as text).
     */
    private static boolean parseFlag(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /**
     * The columns have no declared types, so SQLite keeps each value in the type it was written
     * with. IF NOT EXISTS makes the call safe to repeat, and every address method calls it before
     * using the table. A SQLException is printed and not rethrown, so the calling method carries
     * on.
     */
    private static void createAddressTable(VSDatabase vsDatabase) {
        try {
            vsDatabase.database.execSQL("CREATE TABLE IF NOT EXISTS " +
                    tableName +
                    " (userToken,addrId , memberId ,name ,lastname,firstname,area,areaInfo,areaName,addr,tel,mobile,day,time,defAddr,address,collName,collUid,contactPhone,needEdit,selectSelf,selected,selfAddr,zip,selfId,selfName,selfContactPhone,selfHeadName,selfAreaPath);");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
