/*
 * Maps NotificationMessage objects to rows of the NOTIFICAION_MESSAGE_SERVICE table for greenDAO.
 * The eight columns keep one order across four places: the Properties ordinals, the SQL in
 * createTable, the 1-based bind indexes in bindValues and the 0-based cursor offsets in
 * readEntity. Adding or moving a column means changing all four. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity.
 */
package evvator.Vidofilm.Models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class NotificaionMessageServiceDao extends AbstractDao<NotificationMessage, Long> {

    public static final String TABLENAME = "NOTIFICAION_MESSAGE_SERVICE";

    /**
     * Properties of entity NotificationMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Bind index is ordinal + 1 and cursor index is offset + ordinal: Readed, ordinal 7, binds
         * at 8 and reads at offset + 7.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property ServiceId = new Property(1, long.class, "serviceId", false, "SERVICE_ID");
        public final static Property Message = new Property(2, String.class, "message", false, "MESSAGE");
        public final static Property Photo = new Property(3, String.class, "photo", false, "PHOTO");
        public final static Property Width = new Property(4, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(5, int.class, "height", false, "HEIGHT");
        public final static Property Date = new Property(6, long.class, "date", false, "DATE");
        public final static Property Readed = new Property(7, boolean.class, "readed", false, "READED");
    }

    private VidofilmDaoSession daoSession;

    public NotificaionMessageServiceDao(DaoConfig config, VidofilmDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is; with false, creating over an
        // existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MESSAGE and PHOTO are the only nullable columns, which is why they alone are
        // null-checked when binding and reading.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICAION_MESSAGE_SERVICE\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"SERVICE_ID\" INTEGER NOT NULL ," + // 1: serviceId
                "\"MESSAGE\" TEXT," + // 2: message
                "\"PHOTO\" TEXT," + // 3: photo
                "\"WIDTH\" INTEGER NOT NULL ," + // 4: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 5: height
                "\"DATE\" INTEGER NOT NULL ," + // 6: date
                "\"READED\" INTEGER NOT NULL );"); // 7: readed
    }

    /**
     * Every entity attached to this DAO, whether loaded or inserted, also receives this session
     * through attach.
     */
    @Override
    protected final void attachEntity(NotificationMessage entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NotificationMessage entity) {
        // The statement is reused, so old bindings are cleared first. A null message or photo is
        // then skipped and stays SQL NULL instead of keeping the previous row's value.
        stmt.clearBindings();
        // The primitive id is always bound, so an insert stores this exact value as _id, 0
        // included.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getServiceId());
 
        // MESSAGE is written from getText and read back through setText and the constructor's
        // third argument.
        String message = entity.getText();
        if (message != null) {
            stmt.bindString(3, message);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(4, photo);
        }
        stmt.bindLong(5, entity.getWidth());
        stmt.bindLong(6, entity.getHeight());
        stmt.bindLong(7, entity.getTimestampValue());
        // Stored as 1 or 0 and turned back into a boolean in readEntity by testing for non-zero.
        stmt.bindLong(8, entity.isRead() ? 1L: 0L);
    }

    /**
     * Same bindings for the platform statement type; the two overloads must stay identical so both
     * write paths produce the same row.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NotificationMessage entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getServiceId());
 
        String message = entity.getText();
        if (message != null) {
            stmt.bindString(3, message);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(4, photo);
        }
        stmt.bindLong(5, entity.getWidth());
        stmt.bindLong(6, entity.getHeight());
        stmt.bindLong(7, entity.getTimestampValue());
        stmt.bindLong(8, entity.isRead() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public NotificationMessage readEntity(Cursor cursor, int offset) {
        // The constructor's argument order must follow the column order. NULL text columns become
        // Java null, and a READED of 1 becomes true.
        NotificationMessage entity = new NotificationMessage( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // serviceId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // message
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // photo
            cursor.getInt(offset + 4), // width
            cursor.getInt(offset + 5), // height
            cursor.getLong(offset + 6), // date
            cursor.getShort(offset + 7) != 0 // readed
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NotificationMessage entity, int offset) {
        // Refills an existing entity through setters with the same mapping as the method above, so
        // the two must change together.
        entity.setId(cursor.getLong(offset + 0));
        entity.setServiceId(cursor.getLong(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhoto(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWidth(cursor.getInt(offset + 4));
        entity.setHeight(cursor.getInt(offset + 5));
        entity.setTimestampValue(cursor.getLong(offset + 6));
        entity.setRead(cursor.getShort(offset + 7) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NotificationMessage entity, long rowId) {
        // In an INTEGER PRIMARY KEY table the returned row id equals _id, so the entity and its
        // row agree after the insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NotificationMessage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NotificationMessage entity) {
        // the primary key is a primitive long, so it can never be absent
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True, matching readEntity and updateKeyAfterInsert writing into existing entities
        // through setters.
        return true;
    }
    
}
