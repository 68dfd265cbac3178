/*
 * Persists PlaylistChange records in PLAYLIST_CHANGE through greenDAO's AbstractDao. createTable
 * and dropTable manage the schema; the bindValues pair writes an entity into bind slots 1 to 8 and
 * the readEntity pair reads offsets 0 to 7 back, while getKey, updateKeyAfterInsert and hasKey
 * keep the Long id in line with the row id. The orderList field is a List that orderListConverter
 * turns into ORDER_LIST text on write and back into a list on read. Five columns are NOT NULL
 * primitives and are bound and read without null checks.
 */
package evvator.Vidofilm.Models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import app.cache.OrderListConverter;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PLAYLIST_CHANGE".
*/
public class PlaylistChangeDao extends AbstractDao<PlaylistChange, Long> {

    public static final String TABLENAME = "PLAYLIST_CHANGE";

    /**
     * Properties of entity PlaylistChange.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * int.class and long.class properties map to NOT NULL columns; only the id, PLAYLIST_NAME
         * and ORDER_LIST can hold NULL.
         */
        public final static Property ChangeType = new Property(1, int.class, "changeType", false, "CHANGE_TYPE");
        public final static Property PlaylistId = new Property(2, long.class, "playlistId", false, "PLAYLIST_ID");
        public final static Property PlaylistName = new Property(3, String.class, "playlistName", false, "PLAYLIST_NAME");
        public final static Property PlaylistCoverId = new Property(4, long.class, "playlistCoverId", false, "PLAYLIST_COVER_ID");
        public final static Property MessageId = new Property(5, int.class, "messageId", false, "MESSAGE_ID");
        public final static Property ChannelId = new Property(6, long.class, "channelId", false, "CHANNEL_ID");
        public final static Property OrderList = new Property(7, String.class, "orderList", false, "ORDER_LIST");
    }

    /**
     * One converter instance serves both bindValues and both readEntity overloads.
     */
    private final OrderListConverter orderListConverter = new OrderListConverter();

    public PlaylistChangeDao(DaoConfig config, VidofilmDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite issue ids larger than any it has used in this table, so an id
        // is not reused even after the highest row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAYLIST_CHANGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CHANGE_TYPE\" INTEGER NOT NULL ," + // 1: changeType
                "\"PLAYLIST_ID\" INTEGER NOT NULL ," + // 2: playlistId
                "\"PLAYLIST_NAME\" TEXT," + // 3: playlistName
                "\"PLAYLIST_COVER_ID\" INTEGER NOT NULL ," + // 4: playlistCoverId
                "\"MESSAGE_ID\" INTEGER NOT NULL ," + // 5: messageId
                "\"CHANNEL_ID\" INTEGER NOT NULL ," + // 6: channelId
                "\"ORDER_LIST\" TEXT);"); // 7: orderList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this becomes DROP TABLE IF EXISTS "PLAYLIST_CHANGE", which does
        // nothing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAYLIST_CHANGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlaylistChange entity) {
        // The statement is reused, and playlistName and orderList are bound only when non-null, so
        // without clearing, a null field would keep the value of the previously bound change.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive getters are bound unconditionally because their columns are NOT NULL; int
        // values such as changeType and messageId widen to long in bindLong.
        stmt.bindLong(2, entity.getChangeType());
        stmt.bindLong(3, entity.getPlaylistId());
 
        String playlistName = entity.getPlaylistName();
        if (playlistName != null) {
            stmt.bindString(4, playlistName);
        }
        stmt.bindLong(5, entity.getPlaylistCoverId());
        stmt.bindLong(6, entity.getMessageId());
        stmt.bindLong(7, entity.getChannelId());
 
        // A null list stays unbound and is stored as SQL NULL, so the converter only ever receives
        // non-null lists.
        List orderList = entity.getOrderList();
        if (orderList != null) {
            stmt.bindString(8, orderListConverter.convertToDatabaseValue(orderList));
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlaylistChange entity) {
        // Mirrors the SQLiteStatement bindValues for the DatabaseStatement wrapper; keep the two in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getChangeType());
        stmt.bindLong(3, entity.getPlaylistId());
 
        String playlistName = entity.getPlaylistName();
        if (playlistName != null) {
            stmt.bindString(4, playlistName);
        }
        stmt.bindLong(5, entity.getPlaylistCoverId());
        stmt.bindLong(6, entity.getMessageId());
        stmt.bindLong(7, entity.getChannelId());
 
        // As in the SQLiteStatement overload, the converter is skipped for a null list, leaving
        // ORDER_LIST as NULL.
        List orderList = entity.getOrderList();
        if (orderList != null) {
            stmt.bindString(8, orderListConverter.convertToDatabaseValue(orderList));
        }
    }

    @Override
    public Long getKey(PlaylistChange entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected final Long updateKeyAfterInsert(PlaylistChange entity, long rowId) {
        // Writes SQLite's row id back into the entity; a change inserted with a null id into a
        // table whose largest id ever used was 41 comes back with id 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; a NULL _id yields null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PlaylistChange readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 7; NOT NULL columns are read directly, and the
        // nullable name and order list return null for a NULL column, the list otherwise going
        // through the converter.
        PlaylistChange entity = new PlaylistChange( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // changeType
            cursor.getLong(offset + 2), // playlistId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // playlistName
            cursor.getLong(offset + 4), // playlistCoverId
            cursor.getInt(offset + 5), // messageId
            cursor.getLong(offset + 6), // channelId
            cursor.isNull(offset + 7) ? null : orderListConverter.convertToEntityProperty(cursor.getString(offset + 7)) // orderList
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PlaylistChange entity, int offset) {
        // Applies the constructor's offset mapping to an existing object; setOrderList receives
        // null for a NULL column and otherwise the converter's result.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChangeType(cursor.getInt(offset + 1));
        entity.setPlaylistId(cursor.getLong(offset + 2));
        entity.setPlaylistName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPlaylistCoverId(cursor.getLong(offset + 4));
        entity.setMessageId(cursor.getInt(offset + 5));
        entity.setChannelId(cursor.getLong(offset + 6));
        entity.setOrderList(cursor.isNull(offset + 7) ? null : orderListConverter.convertToEntityProperty(cursor.getString(offset + 7)));
    }

    @Override
    public boolean hasKey(PlaylistChange entity) {
        // A change whose id is still null has no key, so greenDAO's save inserts it rather than
        // updating.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
