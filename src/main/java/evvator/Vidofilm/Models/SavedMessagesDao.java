/*
 * Maps SavedMessage objects to the SAVED_MESSAGES table for greenDAO, with the same column-order
 * contract between Properties, createTable, the bind slots and the cursor offsets. The key is a
 * nullable Long backed by an AUTOINCREMENT column: a new entity with a null id is inserted without
 * one, SQLite picks it, and updateKeyAfterInsert copies it back into the entity. Unlike the DAOs
 * that override attachEntity, it keeps no session reference.
 */
package evvator.Vidofilm.Models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SavedMessagesDao extends AbstractDao<SavedMessage, Long> {

    public static final String TABLENAME = "SAVED_MESSAGES";

    /**
     * Properties of entity SavedMessage.
     */
    public static class Properties {

        /**
         * Declared as Long rather than long because the key may be absent until the row is
         * inserted.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");

        public final static Property SelfUserId = new Property(1, long.class,
                "selfUserId", false, "SELF_USER_ID");

        public final static Property SavedMessageId = new Property(2, long.class,
                "savedMessageId", false, "SAVED_MESSAGE_ID");

        public final static Property MessageId = new Property(3, long.class,
                "messageId", false, "MESSAGE_ID");

    }

    public SavedMessagesDao(DaoConfig config, VidofilmDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite never reuse an id from a deleted row, so ids keep rising.
        db.execSQL("CREATE TABLE " + constraint + "\"SAVED_MESSAGES\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SELF_USER_ID\" INTEGER NOT NULL ," + // 1: selfUserId
                "\"SAVED_MESSAGE_ID\" INTEGER NOT NULL ," + // 2: savedMessageId
                "\"MESSAGE_ID\" INTEGER NOT NULL );"); // 3: messageId
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SavedMessage entity) {
        // Clearing first keeps a reused statement from carrying the previous entity's id into slot
        // 1 when this entity's id is null; the unbound slot is then NULL and SQLite generates the
        // key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSelfUserId());
        stmt.bindLong(3, entity.getSavedMessageId());
        stmt.bindLong(4, entity.getMessageId());
    }

    /**
     * Same bindings through greenDAO's statement wrapper; keep both overloads in step.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SavedMessage entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSelfUserId());
        stmt.bindLong(3, entity.getSavedMessageId());
        stmt.bindLong(4, entity.getMessageId());
    }

    @Override
    public Long getKey(SavedMessage entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public SavedMessage readEntity(Cursor cursor, int offset) {
        // The id column is tested for NULL so a missing key stays null rather than becoming a
        // number; the three other columns are NOT NULL and read directly.
        SavedMessage entity = new SavedMessage( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // selfUserId
                cursor.getLong(offset + 2), // savedMessageId
                cursor.getLong(offset + 3) // messageId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SavedMessage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSelfUserId(cursor.getLong(offset + 1));
        entity.setSavedMessageId(cursor.getLong(offset + 2));
        entity.setMessageId(cursor.getLong(offset + 3));
    }

    @Override
    public boolean hasKey(SavedMessage entity) {
        // True once an id exists, for example after updateKeyAfterInsert has stored the generated
        // one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final Long updateKeyAfterInsert(SavedMessage entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
