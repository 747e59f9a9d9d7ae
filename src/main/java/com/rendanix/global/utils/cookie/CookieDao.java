/*
 * Maps Cookie objects to the COOKIE table through greenDAO's AbstractDao. Properties gives each
 * field's position and column, createTable and dropTable manage the schema, and the overridden
 * hooks copy values between statements, cursors and entities. These all rely on one column order:
 * id, domain, name, value. Cursor offsets start at 0 and statement bind indexes start at 1.
 */
package com.rendanix.global.utils.cookie;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "COOKIE": the cookies of {@link Cookie}, keyed by a row id.
 */
public class CookieDao extends AbstractDao<Cookie, Long> {

    public static final String TABLENAME = "COOKIE";

    public static class Properties {
        /**
         * Ordinal 0 is the primary key, held in column "_id". The ordinals must match the column
         * order that createTable builds and readEntity reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Domain = new Property(1, String.class, "domain", false, "DOMAIN");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
    }

    public CookieDao(DaoConfig config) {
        super(config);
    }

    public CookieDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id INTEGER PRIMARY KEY" makes the id the SQLite row id. An insert with no id therefore
        // gets the next free number.
        db.execSQL("CREATE TABLE " + constraint + "\"COOKIE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"DOMAIN\" TEXT," +
                "\"NAME\" TEXT," +
                "\"VALUE\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COOKIE\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Cookie entity) {
        // Clearing first leaves null fields unbound, so they are stored as NULL rather than
        // keeping a value from the previous entity bound to this statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String domain = entity.getDomain();
        if (domain != null) {
            stmt.bindString(2, domain);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column read, at offset; a NULL becomes a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Cookie readEntity(Cursor cursor, int offset) {
        // Each column from offset to offset + 3 becomes a field; SQL NULL becomes null.
        return new Cookie(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected void readEntity(Cursor cursor, Cookie entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setDomain(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(Cookie entity, long rowId) {
        // Gives the entity the new row id, so later updates and deletes find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Cookie entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
