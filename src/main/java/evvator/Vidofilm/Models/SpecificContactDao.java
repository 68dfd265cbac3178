/*
 * greenDAO mapper that stores BaseRecord rows in SPECIFIC_CONTACT, whose key column _id comes last
 * rather than first. BaseRecord.getId() fills the NOT NULL USER_ID column and getName() fills the
 * TYPE text column, while getIdObject() is the row key. Inserts leave a null key unbound so SQLite
 * assigns it, and updateKeyAfterInsert writes that key back.
 */
package evvator.Vidofilm.Models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SpecificContactDao extends AbstractDao<BaseRecord, Long> {

    public static final String TABLENAME = "SPECIFIC_CONTACT";

    public static class Properties {
        /**
         * Ordinals follow the table's column order, so the key is ordinal 2, bind position 3 and
         * cursor offset+2.
         */
        public final static Property UserId = new Property(0, long.class, "userId", false, "USER_ID");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Id = new Property(2, Long.class, "id", true, "_id");
    }

    public SpecificContactDao(DaoConfig config, VidofilmDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement skips an existing table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SPECIFIC_CONTACT\" (" +
                "\"USER_ID\" INTEGER NOT NULL ," + // 0: userId
                "\"TYPE\" TEXT," + // 1: type
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 2: id
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BaseRecord entity) {
        // Clears old bindings so a null type or key is stored as NULL rather than as a value left
        // from the previous entity.
        stmt.clearBindings();
        // USER_ID is NOT NULL and always bound; getId() here is the user id, not the row key.
        stmt.bindLong(1, entity.getId());
 
        String type = entity.getName();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        // A null key leaves _id NULL, so SQLite picks the next AUTOINCREMENT value.
        Long id = entity.getIdObject();
        if (id != null) {
            stmt.bindLong(3, id);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BaseRecord entity) {
        // Must follow the positions used in the SQLiteStatement bindValues: userId 1, type 2, id 3.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String type = entity.getName();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        Long id = entity.getIdObject();
        if (id != null) {
            stmt.bindLong(3, id);
        }
    }

    @Override
    public Long getKey(BaseRecord entity) {
        // A null entity gives null; otherwise this is the row key from getIdObject(), which is
        // null before the first insert.
        if(entity != null) {
            return entity.getIdObject();
        } else {
            return null;
        }
    }

    @Override
    public BaseRecord readEntity(Cursor cursor, int offset) {
        // Reads the three columns from offset in table order; the key is the third constructor
        // argument.
        BaseRecord entity = new BaseRecord( //
            cursor.getLong(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // id
        );
        return entity;
    }

    /** The key is the last column of this table. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }

    @Override
    protected final Long updateKeyAfterInsert(BaseRecord entity, long rowId) {
        // Stores SQLite's new row id in the entity so it can later be updated or deleted by key.
        entity.setIdObject(rowId);
        return rowId;
    }

    @Override
    public void readEntity(Cursor cursor, BaseRecord entity, int offset) {
        // The user id (BaseRecord.id) has no setter: it is fixed at construction.
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIdObject(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    public boolean hasKey(BaseRecord entity) {
        // Expects a non-null entity; returns true once a row key is set.
        return entity.getIdObject() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
