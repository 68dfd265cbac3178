/*
 * Maps SettingsLink entities to the SPECIAL_CONTACT_ACTION table for greenDAO, keeping one column
 * order across Properties, createTable, the bind slots and the cursor offsets. Entity and column
 * names differ: linkTime is stored in DATE, linkType in TYPE and notificationSettingsId in
 * SPECIAL_CONTACT_ID. The key is a nullable Long on an AUTOINCREMENT column, assigned by SQLite
 * when null and copied back by updateKeyAfterInsert, and each attached entity receives the session
 * kept by the constructor.
 */
package evvator.Vidofilm.Models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SpecialContactActionDao extends AbstractDao<SettingsLink, Long> {

    public static final String TABLENAME = "SPECIAL_CONTACT_ACTION";
    /**
     * Stored only so attachEntity can give it to each entity through attachSession.
     */
    private VidofilmDaoSession daoSession;

    /**
     * Properties of entity SettingsLink.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, long.class, "date", false, "DATE");
        /**
         * These property names (date, type, specialContactId) differ from the entity's accessor
         * names; queries built on them use the column names DATE, TYPE and SPECIAL_CONTACT_ID.
         */
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property SpecialContactId = new Property(3, long.class, "specialContactId", false, "SPECIAL_CONTACT_ID");
    }

    public SpecialContactActionDao(DaoConfig config, VidofilmDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SPECIAL_CONTACT_ACTION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" INTEGER NOT NULL ," + // 1: date
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"SPECIAL_CONTACT_ID\" INTEGER NOT NULL );"); // 3: specialContactId
    }

    @Override
    protected final void attachEntity(SettingsLink entity) {
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SettingsLink entity) {
        // Clearing first stops a null id from inheriting the previous entity's slot 1 value; left
        // unbound, slot 1 is NULL and SQLite assigns the next id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLinkTime());
        stmt.bindLong(3, entity.getLinkType());
        stmt.bindLong(4, entity.getNotificationSettingsId());
    }

    /**
     * Mirrors the SQLiteStatement overload through greenDAO's wrapper; the two must bind the same
     * slots.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SettingsLink entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLinkTime());
        stmt.bindLong(3, entity.getLinkType());
        stmt.bindLong(4, entity.getNotificationSettingsId());
    }

    @Override
    public Long getKey(SettingsLink entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public SettingsLink readEntity(Cursor cursor, int offset) {
        // A NULL id column yields a null key; DATE and SPECIAL_CONTACT_ID are read as long and
        // TYPE as int, matching the entity constructor's argument order.
        SettingsLink entity = new SettingsLink( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // date
                cursor.getInt(offset + 2), // type
                cursor.getLong(offset + 3) // specialContactId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SettingsLink entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLinkTime(cursor.getLong(offset + 1));
        entity.setLinkType(cursor.getInt(offset + 2));
        entity.setNotificationSettingsId(cursor.getLong(offset + 3));
    }

    @Override
    public boolean hasKey(SettingsLink entity) {
        // False while id is null, true after updateKeyAfterInsert stores the generated id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final Long updateKeyAfterInsert(SettingsLink entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
