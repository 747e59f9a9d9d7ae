/*
 * Applies lists of area changes through AddressDao and reads the results back as a province tree,
 * as single areas, and as a stored version code. VSDatabase.sharedDatabase is a static field that
 * each test replaces with an in-memory database. In this test, entries with operator 1 are added,
 * operator 3 replaces an area's name, and operator 2 makes queryArea stop finding the area.
 */
package com.rendanix.global.manager.db;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.rendanix.global.manager.bean.AddressBean;
import com.rendanix.global.manager.bean.Citys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The area database: the incremental area update (area.incremental.update) is stored and its
 * queries return it. The area file is an in-memory database laid out as the shipped one.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressDaoTest {

    @Before
    public void setUp() {
        // create(null) gives a fresh in-memory database, so each test starts empty and
        // AddressDao's queries run against it instead of the app's file.
        VSDatabase.sharedDatabase = SQLiteDatabase.create(null);
        // The area table holds the hierarchy through code and PARENT_CODE, and biz_area sits
        // beside it. If a query fails on a missing column, this layout and the DAO's queries have
        // drifted apart.
        VSDatabase.sharedDatabase.execSQL("create table area(code text, name text, short_name text, level integer,"
                + " PARENT_CODE text, a text, b text, c text, d text)");
        VSDatabase.sharedDatabase.execSQL("create table biz_area(ID integer primary key, CODE text, AREA_CODE text,"
                + " NAME text, a text, b text, c text)");
    }

    @After
    public void tearDown() {
        // Closing and nulling the static field keeps a later test from reusing a closed handle.
        VSDatabase.sharedDatabase.close();
        VSDatabase.sharedDatabase = null;
    }

    @Test
    public void storedAreaChangesAreReadBack() throws Exception {
        // There are four levels, and each parentid names the previous id: 43, 4301, 430102, then
        // 43010201.
        AddressBean update = new Gson().fromJson("{\"data\":["
                + "{\"id\":\"43\",\"name\":\"湖南省\",\"parentid\":\"0\",\"operator\":1,\"level\":1},"
                + "{\"id\":\"4301\",\"name\":\"长沙市\",\"parentid\":\"43\",\"operator\":1,\"level\":2},"
                + "{\"id\":\"430102\",\"name\":\"芙蓉区\",\"parentid\":\"4301\",\"operator\":1,\"level\":3},"
                + "{\"id\":\"43010201\",\"name\":\"五一广场\",\"parentid\":\"430102\",\"operator\":1,\"level\":4}]}",
                AddressBean.class);
        AddressDao.applyAreaChanges(RuntimeEnvironment.getApplication(), update);
        AddressDao.saveVersionCode(RuntimeEnvironment.getApplication(), 7);

        // loadProvinces links areas by their parent codes. It returns one province whose first
        // child is the city, and so on down to the fourth level.
        List<Citys> provinces = AddressDao.loadProvinces(RuntimeEnvironment.getApplication());
        assertEquals(1, provinces.size());
        assertEquals("湖南省", provinces.get(0).getName());
        Citys city = provinces.get(0).children.get(0);
        assertEquals("长沙市", city.getName());
        assertEquals("芙蓉区", city.children.get(0).getName());
        assertEquals("五一广场", city.children.get(0).children.get(0).getName());
        // queryArea looks an area up by code and reports its stored level, which is 3 for the
        // district.
        assertEquals(3, AddressDao.queryArea(RuntimeEnvironment.getApplication(), "430102").level);
        assertEquals(7, AddressDao.getVersionCode(RuntimeEnvironment.getApplication()));

        // Operator 3 keeps code 4301 and renames it. Operator 2 on 430102 makes queryArea return
        // null, even though that entry's name is empty.
        AddressBean rename = new Gson().fromJson("{\"data\":["
                + "{\"id\":\"4301\",\"name\":\"长沙\",\"parentid\":\"43\",\"operator\":3,\"level\":2},"
                + "{\"id\":\"430102\",\"name\":\"\",\"parentid\":\"4301\",\"operator\":2,\"level\":3}]}",
                AddressBean.class);
        AddressDao.applyAreaChanges(RuntimeEnvironment.getApplication(), rename);
        assertEquals("长沙", AddressDao.queryArea(RuntimeEnvironment.getApplication(), "4301").getName());
        assertNull(AddressDao.queryArea(RuntimeEnvironment.getApplication(), "430102"));
    }
}
