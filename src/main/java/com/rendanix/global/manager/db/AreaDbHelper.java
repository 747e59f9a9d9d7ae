package com.rendanix.global.manager.db;

import android.content.Context;

import com.rendanix.global.manager.bean.Citys;

import java.util.List;

/**
 * The local area database (province, city, district, street) under the names some screens use.
 * Everything is done by AddressDao, so both sets of callers read and copy the same database file.
 */
public final class AreaDbHelper {

    /**
     * Told how copying the area database out of the assets went.
     */
    public interface CopyCallback extends AddressDao.DbCallback {
    }

    public interface AreaDbErrorListener {
        /**
         * The database was copied.
         */
        void onLoaded();

        void onLoadFailed();

        /**
         * The database was there already; nothing was copied.
         */
        void onEmpty();
    }

    private AreaDbHelper() {
    }

    public static void copyDatabase(Context context, CopyCallback callback) {
        AddressDao.copyDbFromAssets(context, callback);
    }

    public static void load(Context context, final AreaDbErrorListener listener) {
        AddressDao.copyDbFromAssets(context, new AddressDao.DbCallback() {
            @Override
            public void onSuccess() {
                listener.onLoaded();
            }

            @Override
            public void onFailure() {
                listener.onLoadFailed();
            }

            @Override
            public void onExists() {
                listener.onEmpty();
            }
        });
    }

    public static List<Citys> getProvinces(Context context) throws Exception {
        return AddressDao.loadProvinces(context);
    }

    public static List<Citys> getCities(Context context, Citys province) throws Exception {
        return AddressDao.loadAreaTree(context, province);
    }

    public static List<Citys> getDistricts(Context context, Citys city) throws Exception {
        return AddressDao.loadBizAreaChildren(context, city);
    }

    public static List<Citys> getStreets(Context context, Citys district) throws Exception {
        return AddressDao.loadBizAreas(context, district);
    }

    public static Citys queryProvince(Context context, String name) throws Exception {
        return AddressDao.findProvinceByName(context, name);
    }

    public static Citys queryChild(Context context, String parentCode, String name) throws Exception {
        return AddressDao.findAreaByName(context, parentCode, name);
    }
}
