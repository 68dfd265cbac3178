/*
 * greenDAO mapper that stores TimedEntry rows in USER_STORY: a key, a NOT NULL USER_ID filled from
 * getTimestamp() and a NOT NULL MAX_SEND_READ_ID filled from getCount(). A null key is left
 * unbound so SQLite assigns it, and updateKeyAfterInsert writes the new id back into the entity.
 */
package evvator.Vidofilm.Models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserStoryDao extends AbstractDao<TimedEntry, Long> {

    public static final String TABLENAME = "USER_STORY";

    public static class Properties {
        /**
         * The ordinal gives the cursor offset and, plus one, the bind position: MaxSendReadId,
         * ordinal 2, is bound at 3 and read at offset+2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property MaxSendReadId = new Property(2, int.class, "maxSendReadId", false, "MAX_SEND_READ_ID");
    }

    public UserStoryDao(DaoConfig config, VidofilmDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true, so a repeat call otherwise fails
        // on the existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_STORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"MAX_SEND_READ_ID\" INTEGER NOT NULL );"); // 2: maxSendReadId
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TimedEntry entity) {
        // Resets the bindings so that, when this entity's id is null, it is not replaced by the
        // previous entity's id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTimestamp());
        stmt.bindLong(3, entity.getCount());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TimedEntry entity) {
        // Uses the same positions as the SQLiteStatement bindValues: id 1, userId 2, maxSendReadId 3.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTimestamp());
        stmt.bindLong(3, entity.getCount());
    }

    @Override
    public Long getKey(TimedEntry entity) {
        // Returns null for a null entity, or for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public TimedEntry readEntity(Cursor cursor, int offset) {
        // Reads the three columns from offset; only the key can come back null.
        TimedEntry entity = new TimedEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.getInt(offset + 2) // maxSendReadId
        );
        return entity;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(TimedEntry entity, long rowId) {
        // Stores SQLite's new row id so the entry can be found by key later.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public void readEntity(Cursor cursor, TimedEntry entity, int offset) {
        // Refills an existing entry in the same column order, overwriting its id too.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimestamp(cursor.getLong(offset + 1));
        entity.setCount(cursor.getInt(offset + 2));
    }

    @Override
    public boolean hasKey(TimedEntry entity) {
        // Expects a non-null entity; returns true once an id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO that stored entries can be updated.
        return true;
    }
}
