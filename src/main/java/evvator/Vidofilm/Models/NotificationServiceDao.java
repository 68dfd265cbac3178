/*
 * Maps NotificationService objects to the four-column NOTIFICATION_SERVICE table for greenDAO. The
 * same layout rules apply as in the message DAO: the Properties ordinals, createTable, the bind
 * indexes (ordinal + 1) and the cursor offsets (offset + ordinal) must change together. The id is
 * the only NOT NULL column; the three text columns may be NULL.
 */
package evvator.Vidofilm.Models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class NotificationServiceDao extends AbstractDao<NotificationService, Long> {

    /**
     * Must match the table name written literally in createTable.
     */
    public static final String TABLENAME = "NOTIFICATION_SERVICE";

    /**
     * Properties of entity NotificationService.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Photo = new Property(3, String.class, "photo", false, "PHOTO");
    }

    /**
     * Kept so attachEntity can pass it to each entity.
     */
    private VidofilmDaoSession daoSession;

    public NotificationServiceDao(DaoConfig config, VidofilmDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, making the call a no-op when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION_SERVICE\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"DESCRIPTION\" TEXT," + // 2: description
                "\"PHOTO\" TEXT);"); // 3: photo
    }

    @Override
    protected final void attachEntity(NotificationService entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NotificationService entity) {
        // Clearing first matters because null text values are skipped below; without it, a reused
        // statement would write the previous row's text into those columns.
        stmt.clearBindings();
        // The primitive id is bound even when it is 0, so an insert stores exactly this value as
        // _id.
        stmt.bindLong(1, entity.getId());
 
        // The NAME column is written from getTitle() but read back through setTitle() and the
        // constructor's second argument. Both sides must refer to the same value, or a save
        // followed by a load changes it.
        String name = entity.getTitle();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(4, photo);
        }
    }

    /**
     * Must bind exactly as the overload above, so rows written by either statement type match.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NotificationService entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getTitle();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(4, photo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public NotificationService readEntity(Cursor cursor, int offset) {
        // Argument order must match the constructor: id, then NAME, DESCRIPTION and PHOTO, with
        // each NULL mapped to Java null.
        NotificationService entity = new NotificationService( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // photo
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NotificationService entity, int offset) {
        // Refills an existing entity through setters with the same column mapping as the
        // constructor path.
        entity.setId(cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhoto(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NotificationService entity, long rowId) {
        // The returned row id is the _id value of the inserted row, since _id is an INTEGER
        // PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NotificationService entity) {
        // Null only when the entity is null; otherwise the primitive id is boxed, 0 included.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NotificationService entity) {
        // the primary key is a primitive long, so it can never be absent
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True, matching the setter-based readEntity and updateKeyAfterInsert.
        return true;
    }
    
}
