/*
 * Stores CachedFile entities in the DOWNLOAD_MANAGER table for greenDAO. createTable builds the
 * schema, bindValues writes rows, and readEntity and readKey read them back. The key is the
 * entity's primitive id, which is bound on every write, so no entity is ever in an unsaved key
 * state. The DOWNLOAD_TIME, MESSAGE and DATE columns are filled from size, path and lastModified
 * respectively.
 */
package evvator.Vidofilm.Models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DownloadManagerDao extends AbstractDao<CachedFile, Long> {

    public static final String TABLENAME = "DOWNLOAD_MANAGER";

    /**
     * Ordinals 0 to 3 match the column order in createTable and the cursor offsets used in
     * readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property DownloadTime = new Property(1, long.class, "downloadTime", false, "DOWNLOAD_TIME");
        public final static Property Message = new Property(2, String.class, "message", false, "MESSAGE");
        public final static Property Date = new Property(3, long.class, "date", false, "DATE");
    }


    public DownloadManagerDao(DaoConfig config, VidofilmDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is NOT NULL without AUTOINCREMENT, so the caller's id, including 0, is stored
        // exactly as given. A plain insert of an id already present violates the primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_MANAGER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"DOWNLOAD_TIME\" INTEGER NOT NULL ," + // 1: downloadTime
                "\"MESSAGE\" TEXT," + // 2: message
                "\"DATE\" INTEGER NOT NULL );"); // 3: date
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CachedFile entity) {
        // The reset leaves slot 3 as NULL when path is null, instead of keeping a value from an
        // earlier entity.
        stmt.clearBindings();
        // The primitive id is bound every time, so this table never gets a database-chosen id.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getSize());
 
        // The MESSAGE column takes the entity's path. It is the only nullable column.
        String message = entity.getPath();
        if (message != null) {
            stmt.bindString(3, message);
        }
        stmt.bindLong(4, entity.getLastModified());
    }

    /**
     * Mirrors the SQLiteStatement bindValues for DatabaseStatement; both must keep the same order.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CachedFile entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getSize());
 
        String message = entity.getPath();
        if (message != null) {
            stmt.bindString(3, message);
        }
        stmt.bindLong(4, entity.getLastModified());
    }

    @Override
    public Long getKey(CachedFile entity) {
        if(entity != null) {
            // Autoboxes the primitive id, so the result is null only for a null entity.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public CachedFile readEntity(Cursor cursor, int offset) {
        // Only MESSAGE is checked with isNull; the three NOT NULL columns are read directly at
        // offsets 0, 1 and 3.
        CachedFile entity = new CachedFile( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // downloadTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // message
            cursor.getLong(offset + 3) // date
        );
        return entity;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Never returns null, because _id is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }    
    
    @Override
    protected final Long updateKeyAfterInsert(CachedFile entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so it aliases the SQLite rowid and rowId equals the bound
        // id. Writing it back keeps the entity consistent.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public void readEntity(Cursor cursor, CachedFile entity, int offset) {
        // Refreshes an existing entity in place using the same column order as the constructor
        // call above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setSize(cursor.getLong(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastModified(cursor.getLong(offset + 3));
    }

    @Override
    public boolean hasKey(CachedFile entity) {
        // the primary key is a primitive long, so it can never be absent
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO update existing rows and refresh entities in place.
        return true;
    }
}
