/*
 * Keeps two kinds of SQLite data: a bundled region database and a table of saved user addresses.
 * The region data has level 1 to 3 rows in area, business districts in biz_area, and a single-row
 * vercode table. initAreaDataBase copies the bundled file from the assets into Config.DB_LOCATION
 * when it is absent. Region reads go through VSDatabase.openSharedDatabase and build a tree of
 * Citys nodes, filling children only down the first branch of each level. The user-address methods
 * each open their own VSDatabase, run init to create the table, and close it before returning.
 * Every public method is static synchronized, so calls on this class run one at a time.
 */
package com.rendanix.global.manager.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.rendanix.global.R;
import com.rendanix.global.app.Config;
import com.rendanix.global.manager.bean.AddressBean;
import com.rendanix.global.manager.bean.Citys;
import com.rendanix.global.manager.bean.localaddress.AddressInfo;
import com.rendanix.global.manager.bean.localaddress.AddressItem;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Function:地址数据库操作类
 */
public class DBAddressmanager {
    /**
     * 地址表名称
     */
    private static final String DATABASE_TABLE = "bbgaddress";


    /**
     * Reassigned by every public region method from openSharedDatabase and shared between them;
     * the private and parameterised helpers use the db passed in instead.
     */
    static SQLiteDatabase db;

    /**
     * Reports the outcome of initAreaDataBase. dbExists, and a failure to open the asset, are
     * reported on the caller's thread. The copy's success or failure is reported from a new
     * background thread.
     */
    public interface IAddressLoadListener{
        void dbExists();
        void dbSaveSuccess();
        void dbSaveFail();
    }

    /**
     * Copies the area database from the assets to disk only when no file exists at the target
     * path. A file that already exists is left as it is and reported through dbExists.
     */
    public static void initAreaDataBase(final Context mContext, final IAddressLoadListener callback){
        // The file name is appended straight onto Config.DB_LOCATION, so that value has to end
        // with a path separator for the file to land inside the directory.
        final File file = new File(Config.DB_LOCATION + "bbg_mall_area_db2.db3");
        if (!file.exists()){
            try {
                // 获得地区数据库文件的io流
                final InputStream inputStream = mContext.getResources().getAssets().open("bbg_mall_area_db2.db3");
                if(inputStream != null){
                    // The byte copy runs on a new thread so the caller is not blocked. The
                    // callback therefore fires after this method has returned.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                FileUtils.saveFile(inputStream, Config.DB_LOCATION, "bbg_mall_area_db2.db3");
                                if(callback != null)
                                    callback.dbSaveSuccess();
                            } catch (Exception e) {
                                // Deletes a partly written file so the next call finds nothing and
                                // copies again, instead of reporting dbExists for a broken copy.
                                if (file != null&&file.exists()) {
                                    file.delete();
                                }
                                LogUtils.logException(e);
                                if(callback != null)
                                    callback.dbSaveFail();
                            }
                        }
                    }).start();

                }else{
                    if(callback != null)
                        callback.dbSaveFail();
                }
            } catch (Exception e) {

                // Runs on the caller's thread, which is why the Toast below can be shown from here
                // but not from the worker's catch block.
                if (file != null&&file.exists()) {
                    file.delete();
                }
                Toast.makeText(mContext, R.string.address_db_load_fail,Toast.LENGTH_SHORT).show();
                LogUtils.logException(e);
                if(callback != null)
                    callback.dbSaveFail();
            }
        }else{
            if(callback != null)
                callback.dbExists();
        }

    }


    /**
     * Returns every province, meaning every area row with level '1'. Only the first path of the
     * tree is filled: the first province's cities, that city's districts, and that district's
     * business areas. For provinces [P1, P2], with P1 holding cities [C1, C2] and C1 holding
     * district [D1], only P1, C1 and D1 get children. An empty area table returns an empty list
     * with nothing loaded.
     */
    public synchronized static List<Citys> getProvinceList(Context context) throws Exception{
        List<Citys> list = new ArrayList<>();
        db = VSDatabase.openSharedDatabase(context);
        if (db == null) {
            throw new Exception("数据库文件读取异常");
        }
        // All queries below run inside one transaction, which is marked successful and ended only
        // after the tree is built.
        db.beginTransaction();
        Cursor cursor = db.rawQuery("select * from area where level = '1'", null);
        if (cursor != null && cursor.getCount() > 0) {
            while(cursor.moveToNext()) {
                Citys citys = new Citys();
                citys.name = cursor.getString(cursor.getColumnIndex("name"));
                citys.code = cursor.getString(cursor.getColumnIndex("code"));
                list.add(citys);
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        if(list.size() > 0){
            // The private getCityInfo serves both the city and the district level, because both
            // are found as rows whose PARENT_CODE is the parent's code.
            getCityInfo(context, db, list.get(0));
            if(list.get(0).children != null && list.get(0).children.size() > 0 ){
                getCityInfo(context, db, list.get(0).children.get(0));
                if(list.get(0).children.get(0).children != null && list.get(0).children.get(0).children.size() > 0 ){
                    // The third level down is a district, and its children come from biz_area, not
                    // area.
                    getStreetInfo(context, db, list.get(0).children.get(0).children.get(0));
                }
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        return list;
    }

    /**
     * Fills citys.children with every area row whose PARENT_CODE equals citys.code, recording
     * name, code and level for each. When no row matches, children keeps whatever it held before,
     * which may be null. Callers therefore test children for null and for size before going
     * deeper.
     */
    private synchronized static void getCityInfo(Context context,SQLiteDatabase db,Citys citys) throws Exception{
        if (db != null && citys != null) {
            // String.valueOf turns a null code into the text "null", which is then bound as an
            // ordinary string, not as SQL NULL.
            Cursor cursor = db.rawQuery("select * from area where PARENT_CODE =?", new String[]{String.valueOf(citys.code)});
            if (cursor != null && cursor.getCount() > 0) {
                citys.children = new ArrayList<>();
                while (cursor.moveToNext()) {
                    Citys city = new Citys();
                    city.name = cursor.getString(cursor.getColumnIndex("name"));
                    city.code = cursor.getString(cursor.getColumnIndex("code"));
                    city.level = cursor.getInt(cursor.getColumnIndex("level"));
                    citys.children.add(city);
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }


    /**
     * Given a province, loads its cities, the first city's districts and the first district's
     * business areas, then returns the province's children. citys must not be null, because the
     * return line reads its children whatever the guard above decided. The result is null when the
     * province has no cities.
     */
    public synchronized static List<Citys> getCityInfo(Context context,Citys citys) throws Exception{
        db = VSDatabase.openSharedDatabase(context);
        if (db == null) {
            throw new Exception("数据库文件读取异常");
        }
        db.beginTransaction();
        if(db != null && citys != null) {
            getCityInfo(context, db, citys);
            if (citys.children != null && citys.children.size() > 0) {
                getCityInfo(context, db, citys.children.get(0));
            }

            if(citys.children != null && citys.children.size() > 0
                    && citys.children.get(0).children != null && citys.children.get(0).children.size() > 0 ){
                getStreetInfo(context, db, citys.children.get(0).children.get(0));
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        return citys.children;
    }

    /**
     * Given a city, loads its districts and the first district's business areas, all in one
     * transaction. Returns the city's children, which is null when no district matched.
     */
    public synchronized static List<Citys> getDistrictInfo(Context context,Citys citys) throws Exception{
        db = VSDatabase.openSharedDatabase(context);
        if (db == null) {
            throw new Exception("数据库文件读取异常");
        }
        db.beginTransaction();
        if(db != null && citys != null){
            getCityInfo(context,db,citys);
            if(citys.children != null && citys.children.size() > 0 ){
                getStreetInfo(context, db, citys.children.get(0));
            }

        }
        db.setTransactionSuccessful();
        db.endTransaction();
        return citys.children;
    }

    /**
     * Sets citys.children to the biz_area rows whose AREA_CODE equals citys.code. This table uses
     * upper-case NAME and CODE columns, and no level is read. When no row matches, children is
     * left untouched.
     */
    public synchronized static void getStreetInfo(Context context,SQLiteDatabase db,Citys citys) throws Exception{
        if (db != null && citys != null) {
            Cursor cursor = db.rawQuery("select * from biz_area where  AREA_CODE=?", new String[]{String.valueOf(citys.code)});
            if (cursor != null && cursor.getCount() > 0) {
                citys.children = new ArrayList<>();
                while (cursor.moveToNext()) {
                    Citys city = new Citys();
                    city.name = cursor.getString(cursor.getColumnIndex("NAME"));
                    city.code = cursor.getString(cursor.getColumnIndex("CODE"));
                    citys.children.add(city);
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Returns business areas as a new list instead of attaching them to citys, and runs without a
     * transaction. The list is empty, never null, when citys is null or no row matches.
     */
    public synchronized static List<Citys> getStreetInfo(Context context, Citys citys) throws Exception{
        db = VSDatabase.openSharedDatabase(context);
        if (db == null) {
            throw new Exception("数据库文件读取异常");
        }
        List<Citys> list = new ArrayList<>();
        if(citys != null) {
            Cursor cursor = db.rawQuery("select * from biz_area where  AREA_CODE=?", new String[]{String.valueOf(citys.code)});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Citys city = new Citys();
                    city.name = cursor.getString(cursor.getColumnIndex("NAME"));
                    city.code = cursor.getString(cursor.getColumnIndex("CODE"));
                    list.add(city);
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;

    }

    /**
     * Looks up a child area by name under PARENT_CODE and records its row position in index. For
     * rows [A, B, C] and the name B, the result has index 1. When several rows share the name, the
     * last one wins. When rows exist but none matches, a Citys with unset fields is still
     * returned. Only when there are no rows at all is null returned.
     */
    public synchronized static Citys getCitysInfo(Context context,String PARENT_CODE,String name) throws Exception{
        db = VSDatabase.openSharedDatabase(context);
        if (db == null) {
            throw new Exception("数据库文件读取异常");
        }
        Citys citys = null;
        Cursor cursor = db.rawQuery("select * from area where PARENT_CODE=?", new String[]{String.valueOf(PARENT_CODE)});
        if (cursor != null && cursor.getCount() > 0) {
            citys = new Citys();
            // Each pass calls moveToNext exactly once, so i always equals the cursor's row
            // position, and that is what index records.
            for(int i = 0 ;i < cursor.getCount();i++){
                cursor.moveToNext();
                String n = cursor.getString(cursor.getColumnIndex("name"));
                if(n.equals(name)){
                    citys.name = n;
                    citys.code = cursor.getString(cursor.getColumnIndex("code"));
                    citys.index = i;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return citys;
    }

    /**
     * Works like getCitysInfo but on biz_area, with one difference: the Citys is created only on a
     * name match. The result is therefore null both when no rows exist and when no name matches.
     */
    public synchronized static Citys getStreetInfo(Context context,String PARENT_CODE,String name) throws Exception{
        db = VSDatabase.openSharedDatabase(context);
        if (db == null) {
            throw new Exception("数据库文件读取异常");
        }
        Citys citys = null;
        Cursor cursor = db.rawQuery("select * from biz_area where AREA_CODE=?", new String[]{String.valueOf(PARENT_CODE)});
        if (cursor != null && cursor.getCount() > 0) {

            for(int i = 0 ;i < cursor.getCount();i++){
                cursor.moveToNext();
                String n = cursor.getString(cursor.getColumnIndex("NAME"));
                if(n.equals(name)){
                    citys = new Citys();
                    citys.name = n;
                    citys.code = cursor.getString(cursor.getColumnIndex("CODE"));
                    citys.index = i;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return citys;
    }


    /**
     * Returns the vercode stored in the last row of the vercode table, or -1 when the table has no
     * rows.
     */
    public synchronized static int getVersion(Context context) throws Exception {
        db = VSDatabase.openSharedDatabase(context);
        int vercode = -1;
        Cursor cursor = db.rawQuery("select * from vercode ", null);
        if (cursor != null && cursor.getCount() > 0) {
            // saveVersion clears the table before each insert, so after it has run the last row is
            // the only row.
            cursor.moveToLast();
            vercode = cursor.getInt(cursor.getColumnIndex("vercode"));

            if (cursor != null) {
                cursor.close();
            }

        }

        return vercode;
    }

    /**
     * Replaces the stored version by deleting every vercode row and then inserting one row. The
     * two statements are not wrapped in a transaction.
     */
    public synchronized static void saveVersion(Context context,int vercode) throws Exception {
        db = VSDatabase.openSharedDatabase(context);
        db.delete("vercode", null, null);
        ContentValues values = new ContentValues();
        values.put("vercode", vercode);
        db.insert("vercode", null, values);
    }


    /**
     * Applies a batch of change records to the region tables. Level 4 targets biz_area and levels
     * 1 to 3 target area. Operator 1 inserts, 2 deletes by code and 3 updates by code. A null or
     * empty batch returns before the database is opened.
     */
    public synchronized static void upadteAddress(Context context,AddressBean address) throws Exception {
        if(address == null || address.data== null || address.data.size() <= 0)
            return;
        db = VSDatabase.openSharedDatabase(context);
        if (db == null) {
            throw new Exception("数据库文件读取异常");
        }
        db.beginTransaction();
        try{
            for(AddressBean.Data data:address.data){
                String sql = "";
                Object[] args = new Object[0];
                // For example, a record with level 4 and operator 2 deletes the biz_area row whose
                // code equals data.id.
                if(data.level == 4){
                    // 商圈处理
                    switch (data.operator){
                        case 1:
                            // This is a positional insert: NULL, then id, parentid and name, then
                            // three empty strings. biz_area must have exactly seven columns in
                            // that order, or SQLite rejects the statement.
                            sql ="insert into biz_area values(null,?,?,?,'','','');";
                            args = new Object[]{String.valueOf(data.id), String.valueOf(data.parentid), String.valueOf(data.name)};
                            break;
                        case 2:
                            sql = "delete from biz_area where code=?";
                            args = new Object[]{String.valueOf(data.id)};
                            break;
                        case 3:
                            // CODE is set to the same id used in the WHERE clause, so in effect
                            // only AREA_CODE and NAME change.
                            sql = "update biz_area set CODE=?, AREA_CODE=? , NAME=?  where CODE=?";
                            args = new Object[]{String.valueOf(data.id), String.valueOf(data.parentid), String.valueOf(data.name), String.valueOf(data.id)};
                            break;
                    }
                }else if(data.level == 1 || data.level == 2 || data.level == 3){
                    //省市区处理
                    switch (data.operator){
                        case 1:
                            // Also positional, across nine columns: id, name, an empty string,
                            // level, parentid, then four empty strings. Level is bound as a number
                            // here but as text in the update below.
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
                db.execSQL(sql, args);
            }
            // Reached only when every statement succeeded. If any statement throws, endTransaction
            // in finally rolls back the whole batch. The exception is logged, not rethrown, so the
            // caller never learns of the failure.
            db.setTransactionSuccessful();
        }catch (Exception e){
            LogUtils.logException(e);
        }finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the last business area under PARENT_CODE, with index set to its position. For three
     * matching rows the result has index 2. When there are no rows it returns null.
     */
    public synchronized static Citys getStreetInfo(Context context,String PARENT_CODE) throws Exception{
        db = VSDatabase.openSharedDatabase(context);
        if (db == null) {
            throw new Exception("数据库文件读取异常");
        }
        Citys citys = null;
        Cursor cursor = db.rawQuery("select * from biz_area where AREA_CODE=?", new String[]{String.valueOf(PARENT_CODE)});
        if (cursor != null && cursor.getCount() > 0) {
            citys = new Citys();
            for(int i = 0 ;i < cursor.getCount();i++){
                cursor.moveToNext();
                // Only the final row is copied, so earlier iterations just move the cursor
                // forward.
                if(cursor.isLast()){
                    citys.name = cursor.getString(cursor.getColumnIndex("NAME"));
                    citys.code = cursor.getString(cursor.getColumnIndex("CODE"));
                    citys.index = i;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return citys;
    }

    /**
     * Replaces the saved-address table with the given list, tagging each row with userToken. The
     * delete has a null where clause, so it removes the rows of every user, not only this token's.
     * The delete also runs before the transaction starts, so it is not rolled back along with the
     * inserts.
     */
    public synchronized static void saveAddress(Context context,AddressInfo address,String userToken) throws Exception{
        VSDatabase database = new VSDatabase(context);
        database.open();
        // Creates the table if needed, so the delete below has a table to work on even on first
        // use.
        init(database);
        database.database.delete(DATABASE_TABLE, null, null);
        // The inserts share one transaction and are committed together when it ends.
        database.database.beginTransaction();
        for(int i=0;i<address.data.size();i++){
            ContentValues values = new ContentValues();
            values.put("userToken",userToken);
            values.put("addr",address.data.get(i).addr);
            values.put("address",address.data.get(i).address);
            values.put("addrId",address.data.get(i).addrId);
            values.put("area",address.data.get(i).area);
            values.put("areaInfo",address.data.get(i).areaInfo);
            values.put("areaName",address.data.get(i).areaName);
            values.put("collName",address.data.get(i).collName);
            values.put("collUid",address.data.get(i).collUid);
            values.put("contactPhone",address.data.get(i).contactPhone);
            values.put("day",address.data.get(i).day);
            values.put("firstname",address.data.get(i).firstname);
            values.put("lastname",address.data.get(i).lastname);
            values.put("memberId",address.data.get(i).memberId);
            values.put("mobile",address.data.get(i).mobile);
            values.put("name",address.data.get(i).name);
            values.put("selfAddr",address.data.get(i).selfAddr);
            values.put("selfAreaPath",address.data.get(i).selfAreaPath);
            values.put("selfContactPhone",address.data.get(i).selfContactPhone);
            values.put("selfHeadName",address.data.get(i).selfHeadName);
            values.put("selfId",address.data.get(i).selfId);
            values.put("selfName",address.data.get(i).selfName);
            values.put("tel",address.data.get(i).tel);
            values.put("time",address.data.get(i).time);
            values.put("zip",address.data.get(i).zip);
            values.put("defAddr",address.data.get(i).defAddr);
            values.put("needEdit",address.data.get(i).needEdit);
            values.put("selected",address.data.get(i).selected);
            values.put("selectSelf",address.data.get(i).selectSelf);
            database.database.insert(DATABASE_TABLE, null, values);
        }
        database.database.setTransactionSuccessful();
        database.database.endTransaction();
        database.database.close();
    }


    /**
     * Inserts one address row for userToken. It does not check for an existing addrId, so adding
     * the same address twice leaves two rows.
     */
    public synchronized static void addAddressItem(Context context,AddressItem address,String userToken) throws Exception{
        VSDatabase database = new VSDatabase(context);
        database.open();
        init(database);
        ContentValues values = new ContentValues();
        values.put("userToken",userToken);
        values.put("addr",address.addr);
        values.put("address",address.address);
        values.put("addrId",address.addrId);
        values.put("area",address.area);
        values.put("areaInfo",address.areaInfo);
        values.put("areaName",address.areaName);
        values.put("collName",address.collName);
        values.put("collUid",address.collUid);
        values.put("contactPhone",address.contactPhone);
        values.put("day",address.day);
        values.put("firstname",address.firstname);
        values.put("lastname",address.lastname);
        values.put("memberId",address.memberId);
        values.put("mobile",address.mobile);
        values.put("name",address.name);
        values.put("selfAddr",address.selfAddr);
        values.put("selfAreaPath",address.selfAreaPath);
        values.put("selfContactPhone",address.selfContactPhone);
        values.put("selfHeadName",address.selfHeadName);
        values.put("selfId",address.selfId);
        values.put("selfName",address.selfName);
        values.put("tel",address.tel);
        values.put("time",address.time);
        values.put("zip",address.zip);
        values.put("defAddr",address.defAddr);
        values.put("needEdit",address.needEdit);
        values.put("selected",address.selected);
        values.put("selectSelf",address.selectSelf);
        database.database.insert(DATABASE_TABLE, null, values);
        database.database.close();
    }

    /**
     * Deletes only rows where both userToken and addrId match. A null argument is bound as the
     * text "null" because of String.valueOf.
     */
    public synchronized static void removeAddressItem(Context context,String addrId,String userToken) throws Exception{
        VSDatabase database = new VSDatabase(context);
        database.open();
        init(database);
        String sql = "delete from "+DATABASE_TABLE+" where userToken =? and addrId=?";
        database.database.execSQL(sql, new Object[]{String.valueOf(userToken), String.valueOf(addrId)});
        database.database.close();
    }

    /**
     * Overwrites every column of the rows matched by userToken and address.addrId. When no row
     * matches, nothing is written and no row is inserted.
     */
    public synchronized static void updateAddressItem(Context context,AddressItem address,String userToken) throws Exception{
        VSDatabase database = new VSDatabase(context);
        database.open();
        init(database);
        ContentValues values = new ContentValues();
        values.put("userToken",userToken);
        values.put("addr",address.addr);
        values.put("address",address.address);
        values.put("addrId",address.addrId);
        values.put("area",address.area);
        values.put("areaInfo",address.areaInfo);
        values.put("areaName",address.areaName);
        values.put("collName",address.collName);
        values.put("collUid",address.collUid);
        values.put("contactPhone",address.contactPhone);
        values.put("day",address.day);
        values.put("firstname",address.firstname);
        values.put("lastname",address.lastname);
        values.put("memberId",address.memberId);
        values.put("mobile",address.mobile);
        values.put("name",address.name);
        values.put("selfAddr",address.selfAddr);
        values.put("selfAreaPath",address.selfAreaPath);
        values.put("selfContactPhone",address.selfContactPhone);
        values.put("selfHeadName",address.selfHeadName);
        values.put("selfId",address.selfId);
        values.put("selfName",address.selfName);
        values.put("tel",address.tel);
        values.put("time",address.time);
        values.put("zip",address.zip);
        values.put("defAddr",address.defAddr);
        values.put("needEdit",address.needEdit);
        values.put("selected",address.selected);
        values.put("selectSelf",address.selectSelf);
        database.database.update(DATABASE_TABLE,values,"userToken=? and addrId=? ",new String[]{userToken,address.addrId});
        database.database.close();

    }

    /**
     * Sets the default address in two steps, with no transaction between them. The first update
     * has an empty where clause, so it clears defAddr on every row in the table, whatever its
     * userToken. The second update then sets "true" on the row matching userToken and addrId.
     * These flags are stored as text, which parseFlag accepts when reading.
     */
    public synchronized static void setDefaultAddress(Context context,String addrId,String userToken) throws Exception{
        VSDatabase database = new VSDatabase(context);
        database.open();
        init(database);
        ContentValues values = new ContentValues();
        values.put("defAddr","false");
        database.database.update(DATABASE_TABLE,values,"",null);
        values.clear();
        ContentValues values1 = new ContentValues();
        values1.put("defAddr","true");
        database.database.update(DATABASE_TABLE,values1,"userToken=? and addrId=? ",new String[]{userToken,addrId});
        database.database.close();

    }



    /**
     * Loads all rows for userToken into a new AddressInfo. Its data list is never null and is
     * simply empty when the user has no rows.
     */
    public synchronized static AddressInfo getAddress(Context context,String userToken) throws Exception{
        VSDatabase database = new VSDatabase(context);
        database.open();
        init(database);
        AddressInfo addressInfo = new AddressInfo();
        addressInfo.data = new ArrayList<>();
        Cursor cursor = database.database.rawQuery("select * from "+DATABASE_TABLE+" where userToken = ?", new String[]{String.valueOf(userToken)});
        if (cursor != null && cursor.getCount() > 0) {
            while(cursor.moveToNext()){
                AddressItem address = new AddressItem();
                address.addr = cursor.getString(cursor.getColumnIndex("addr"));
                address.address = cursor.getString(cursor.getColumnIndex("address"));
                address.addrId = cursor.getString(cursor.getColumnIndex("addrId"));
                address.area = cursor.getString(cursor.getColumnIndex("area"));
                address.areaInfo = cursor.getString(cursor.getColumnIndex("areaInfo"));
                address.areaName = cursor.getString(cursor.getColumnIndex("areaName"));
                address.collName = cursor.getString(cursor.getColumnIndex("collName"));
                address.collUid = cursor.getString(cursor.getColumnIndex("collUid"));
                address.contactPhone = cursor.getString(cursor.getColumnIndex("contactPhone"));
                address.day = cursor.getString(cursor.getColumnIndex("day"));
                // The four flag columns go through parseFlag, because saveAddress, addAddressItem
                // and setDefaultAddress may have stored them in different forms.
                address.defAddr = parseFlag(cursor.getString(cursor.getColumnIndex("defAddr")));
                address.firstname = cursor.getString(cursor.getColumnIndex("firstname"));
                address.lastname = cursor.getString(cursor.getColumnIndex("lastname"));
                address.memberId= cursor.getString(cursor.getColumnIndex("memberId"));
                address.mobile = cursor.getString(cursor.getColumnIndex("mobile"));
                address.name = cursor.getString(cursor.getColumnIndex("name"));
                address.needEdit = parseFlag(cursor.getString(cursor.getColumnIndex("needEdit")));
                address.selected = parseFlag(cursor.getString(cursor.getColumnIndex("selected")));
                address.selectSelf = parseFlag(cursor.getString(cursor.getColumnIndex("selectSelf")));
                address.selfAddr = cursor.getString(cursor.getColumnIndex("selfAddr"));
                address.selfAreaPath = cursor.getString(cursor.getColumnIndex("selfAreaPath"));
                address.selfContactPhone = cursor.getString(cursor.getColumnIndex("selfContactPhone"));
                address.selfHeadName = cursor.getString(cursor.getColumnIndex("selfHeadName"));
                address.selfId = cursor.getString(cursor.getColumnIndex("selfId"));
                address.selfName = cursor.getString(cursor.getColumnIndex("selfName"));
                address.tel = cursor.getString(cursor.getColumnIndex("tel"));
                address.time = cursor.getString(cursor.getColumnIndex("time"));
                address.zip = cursor.getString(cursor.getColumnIndex("zip"));
                addressInfo.data.add(address);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        database.database.close();
        return addressInfo;
    }

    /**
     * 布尔列可能以 "true"/"false" 或 1/0 的形式存储
     */
    private static boolean parseFlag(String value) {
        // Returns true for "1" or for "true" in any letter case, so "TRUE" gives true. It returns
        // false for "0", "false" and null, because Boolean.parseBoolean(null) is false.
        return "1".equals(value) || Boolean.parseBoolean(value);
    }

    /**
     * Creates the address table if it does not exist. The columns are declared without types, so
     * each value keeps the type it was written with. Writes match columns by name, so the column
     * order here does not matter to them.
     */
    private  static void init(VSDatabase database) {
        try{
            database.database.execSQL("CREATE TABLE IF NOT EXISTS "
                    + DATABASE_TABLE
                    + " (userToken,addrId , memberId ,name ,lastname,firstname,area,areaInfo,areaName,addr,tel,mobile,day,time,defAddr,address,collName,collUid,contactPhone,needEdit,selectSelf,selected,selfAddr,zip,selfId,selfName,selfContactPhone,selfHeadName,selfAreaPath);");
        }catch (SQLException e){
            // A failed CREATE is only printed. The caller carries on, and its next statement meets
            // whatever error a missing table causes.
            e.printStackTrace();
        }
    }
}
