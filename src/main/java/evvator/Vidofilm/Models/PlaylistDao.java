/*
 * Persists Playlist entities in the PLAYLIST table through greenDAO's AbstractDao, keyed by a
 * nullable Long id. The bindValues pair writes six values into bind slots 1 to 6 and the
 * readEntity pair reads them from cursor offsets 0 to 5. The messageIds List is stored as text,
 * turned into a string by messageIdsConverter on write and back into a list on read. After an
 * insert, updateKeyAfterInsert copies the row id into the entity, and hasKey tests that id.
 */
package evvator.Vidofilm.Models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import app.cache.MessageIdsConverter;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PLAYLIST".
*/
public class PlaylistDao extends AbstractDao<Playlist, Long> {

    public static final String TABLENAME = "PLAYLIST";

    /**
     * Properties of entity Playlist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 5 must equal the cursor offsets and the bind slots minus one; ORDER is an
         * SQL keyword and works as a column name only because every statement here wraps column
         * names in double quotes.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property CoverPhotoId = new Property(2, long.class, "coverPhotoId", false, "COVER_PHOTO_ID");
        public final static Property ChannelId = new Property(3, long.class, "channelId", false, "CHANNEL_ID");
        public final static Property Order = new Property(4, int.class, "order", false, "ORDER");
        public final static Property MessageIds = new Property(5, String.class, "messageIds", false, "MESSAGE_IDS");
    }

    /**
     * Shared by both write paths and both read paths.
     */
    private final MessageIdsConverter messageIdsConverter = new MessageIdsConverter();

    public PlaylistDao(DaoConfig config, VidofilmDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without AUTOINCREMENT an unbound _id usually becomes one more than the largest rowid in
        // use, so ids of deleted top rows can come back; a bound id is stored exactly.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAYLIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"COVER_PHOTO_ID\" INTEGER NOT NULL ," + // 2: coverPhotoId
                "\"CHANNEL_ID\" INTEGER NOT NULL ," + // 3: channelId
                "\"ORDER\" INTEGER NOT NULL ," + // 4: order
                "\"MESSAGE_IDS\" TEXT);"); // 5: messageIds
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the drop is skipped silently when the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAYLIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Playlist entity) {
        // Needed because the statement is reused: name and messageIds are only bound when
        // non-null, and a cleared slot is what makes the skipped ones store NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // coverPhotoId, channelId and order are primitives with NOT NULL columns, so they are
        // bound every time; the int order widens to long.
        stmt.bindLong(3, entity.getCoverPhotoId());
        stmt.bindLong(4, entity.getChannelId());
        stmt.bindLong(5, entity.getOrder());
 
        // A null list is left unbound and stored as NULL; the converter is called only for a
        // non-null list.
        List messageIds = entity.getMessageIds();
        if (messageIds != null) {
            stmt.bindString(6, messageIdsConverter.convertToDatabaseValue(messageIds));
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Playlist entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getCoverPhotoId());
        stmt.bindLong(4, entity.getChannelId());
        stmt.bindLong(5, entity.getOrder());
 
        List messageIds = entity.getMessageIds();
        if (messageIds != null) {
            stmt.bindString(6, messageIdsConverter.convertToDatabaseValue(messageIds));
        }
    }

    @Override
    public Long getKey(Playlist entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final Long updateKeyAfterInsert(Playlist entity, long rowId) {
        // Copies the row id into the entity, so a playlist inserted with a null id holds the id
        // SQLite chose, and one inserted with id 5 keeps 5.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id in the row becomes null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Playlist readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 5; name and messageIds are null for NULL columns, and
        // a non-null MESSAGE_IDS text is rebuilt by the converter.
        Playlist entity = new Playlist( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getLong(offset + 2), // coverPhotoId
            cursor.getLong(offset + 3), // channelId
            cursor.getInt(offset + 4), // order
            cursor.isNull(offset + 5) ? null : messageIdsConverter.convertToEntityProperty(cursor.getString(offset + 5)) // messageIds
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Playlist entity, int offset) {
        // Same column-to-field mapping as the constructor call, applied to an object that already
        // exists.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCoverPhotoId(cursor.getLong(offset + 2));
        entity.setChannelId(cursor.getLong(offset + 3));
        entity.setOrder(cursor.getInt(offset + 4));
        entity.setMessageIds(cursor.isNull(offset + 5) ? null : messageIdsConverter.convertToEntityProperty(cursor.getString(offset + 5)));
    }

    @Override
    public boolean hasKey(Playlist entity) {
        // A null id means the playlist has not been stored, which steers greenDAO's save to
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
