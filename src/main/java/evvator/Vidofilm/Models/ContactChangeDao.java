/*
 * Stores StoredItem entities in the CONTACT_CHANGE table for greenDAO. createTable builds the
 * schema. The two bindValues methods copy entity fields into insert and update statements, and the
 * two readEntity methods copy cursor rows back. The entity's remoteId is the row key: it stays
 * null until insert, and then updateKeyAfterInsert writes the new row id into it. Column positions
 * 0 to 4 tie the schema, the statement slots and the cursor offsets together, so a new column must
 * be added in all of them.
 */
package evvator.Vidofilm.Models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is a nullable Long because _id is AUTOINCREMENT, so SQLite chooses the id when none
 * is supplied.
 */
public class ContactChangeDao extends AbstractDao<StoredItem, Long> {
    public static final String TABLENAME = "CONTACT_CHANGE";


    public static class Properties {
        /**
         * Ordinals 0 to 4 must match the column order in createTable and the cursor offsets read
         * in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property ChangeType = new Property(2, String.class, "changeType", false, "CHANGE_TYPE");
        public final static Property TimeStamp = new Property(3, long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property Changes = new Property(4, String.class, "changes", false, "CHANGES");
    }



    public ContactChangeDao(DaoConfig config, VidofilmDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes CREATE TABLE IF NOT EXISTS, and running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID and TIME_STAMP are NOT NULL, so they are always bound. CHANGE_TYPE and CHANGES
        // may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_CHANGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"CHANGE_TYPE\" TEXT," + // 2: changeType
                "\"TIME_STAMP\" INTEGER NOT NULL ," + // 3: timeStamp
                "\"CHANGES\" TEXT);"); // 4: changes
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StoredItem entity) {
        // The statement is reused across entities. Clearing resets every slot to NULL, so a null
        // field skipped below stores NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // A null remoteId leaves slot 1 as NULL, which makes SQLite assign the next AUTOINCREMENT
        // id on insert.
        Long Id = entity.getRemoteId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        // The USER_ID column is filled from the entity's createdAt value.
        stmt.bindLong(2, entity.getCreatedAt());
 
        // The CHANGE_TYPE column takes the entity's title, and a null title stays SQL NULL.
        String changeType = entity.getTitle();
        if (changeType != null) {
            stmt.bindString(3, changeType);
        }
        // The TIME_STAMP column is filled from the entity's updatedAt value.
        stmt.bindLong(4, entity.getUpdatedAt());
 
        // The CHANGES column takes the entity's body, and a null body stays SQL NULL.
        String changes = entity.getBody();
        if (changes != null) {
            stmt.bindString(5, changes);
        }
    }

    /**
     * Mirrors the SQLiteStatement bindValues for DatabaseStatement; both must bind the same fields
     * in the same order.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StoredItem entity) {
        stmt.clearBindings();
 
        Long Id = entity.getRemoteId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        stmt.bindLong(2, entity.getCreatedAt());
 
        String changeType = entity.getTitle();
        if (changeType != null) {
            stmt.bindString(3, changeType);
        }
        stmt.bindLong(4, entity.getUpdatedAt());
 
        String changes = entity.getBody();
        if (changes != null) {
            stmt.bindString(5, changes);
        }
    }

    /**
     * Returns remoteId, which is null both for a null entity and for one not yet inserted.
     */
    @Override
    public Long getKey(StoredItem entity) {
        if(entity != null) {
            return entity.getRemoteId();
        } else {
            return null;
        }
    }

    /**
     * offset is the cursor index of _id, so with offset 2 the row is read from columns 2 to 6.
     * Only the nullable columns are checked with isNull; the NOT NULL ones are read directly.
     */
    @Override
    public StoredItem readEntity(Cursor cursor, int offset) {
        StoredItem entity = new StoredItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.getLong(offset + 3), // timeStamp (updatedAt)
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // changeType
            cursor.getLong(offset + 1), // userId (createdAt)
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // changes
        );
        return entity;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the _id column is NULL, for example when the row comes from a join
        // that matched nothing.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /**
     * Copies the row id SQLite assigned into remoteId, so later update, delete and getKey calls
     * find this row.
     */
    @Override
    protected final Long updateKeyAfterInsert(StoredItem entity, long rowId) {
        entity.setRemoteId(rowId);
        return rowId;
    }

    /**
     * Refreshes an existing entity in place using the same column-to-setter mapping that
     * bindValues uses for writing.
     */
    @Override
    public void readEntity(Cursor cursor, StoredItem entity, int offset) {
        entity.setRemoteId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreatedAt(cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdatedAt(cursor.getLong(offset + 3));
        entity.setBody(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public boolean hasKey(StoredItem entity) {
        // A null remoteId marks an entity that has never been inserted.
        return entity.getRemoteId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO update existing rows and refresh entities in place.
        return true;
    }
}
