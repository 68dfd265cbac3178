/*
 * Maps PromotionalVideo entities to the PROMOTIONAL_VIDEO table for greenDAO: createTable defines
 * ten columns, the bindValues pair writes an entity into a statement, and the readEntity pair and
 * readKey read it back from a cursor. All of them rely on the same column order, so the Properties
 * ordinals, the CREATE TABLE order, the 1-based bind slots and the 0-based cursor offsets must
 * change together. Each attached entity receives the session kept by the constructor.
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
 * DAO for table "PROMOTIONAL_VIDEO".
 */
public class PromotionalVideoDao extends AbstractDao<PromotionalVideo, Long> {

    public static final String TABLENAME = "PROMOTIONAL_VIDEO";
    /**
     * Kept only so attachEntity can pass it to entities.
     */
    private VidofilmDaoSession daoSession;

    public PromotionalVideoDao(DaoConfig config, VidofilmDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PROMOTIONAL_VIDEO\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," +
                "\"PRIORITY\" INTEGER NOT NULL ," +
                "\"NAME\" TEXT," +
                "\"NEED_UPDATE\" INTEGER NOT NULL ," +
                "\"PLAY_COUNT\" INTEGER NOT NULL ," +
                "\"FINISH_COUNT\" INTEGER NOT NULL ," +
                "\"FREQUENCY\" INTEGER NOT NULL ," +
                "\"DELETED\" INTEGER NOT NULL ," +
                "\"LINK\" TEXT," +
                "\"TYPE\" INTEGER NOT NULL );");
    }

    @Override
    protected final void attachEntity(PromotionalVideo entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PromotionalVideo entity) {
        // Clearing first matters because name and link are skipped when null; without it a reused
        // statement would still carry the previous entity's text in slots 3 and 9, while a cleared
        // unbound slot is stored as NULL.
        stmt.clearBindings();

        // The id is always bound, so the inserted row takes the entity's own id rather than one
        // chosen by SQLite.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getPriority());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // Slot 4 is the NEED_UPDATE column, filled from the entity's enabled flag; booleans go in
        // as 1 or 0.
        stmt.bindLong(4, entity.isEnabled() ? 1L : 0L);
        stmt.bindLong(5, entity.getPlayCount());
        stmt.bindLong(6, entity.getFinishCount());
        stmt.bindLong(7, entity.getFrequency());
        stmt.bindLong(8, entity.isDeleted() ? 1L : 0L);

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(9, link);
        }
        stmt.bindLong(10, entity.getType());
    }

    /**
     * Same bindings as the SQLiteStatement overload but through greenDAO's statement wrapper; both
     * overloads must stay identical or rows written through one path will differ from the other.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PromotionalVideo entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getPriority());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.isEnabled() ? 1L : 0L);
        stmt.bindLong(5, entity.getPlayCount());
        stmt.bindLong(6, entity.getFinishCount());
        stmt.bindLong(7, entity.getFrequency());
        stmt.bindLong(8, entity.isDeleted() ? 1L : 0L);

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(9, link);
        }
        stmt.bindLong(10, entity.getType());
    }

    @Override
    public Long getKey(PromotionalVideo entity) {
        // A null entity yields null instead of an exception; otherwise the primitive id is boxed.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public PromotionalVideo readEntity(Cursor cursor, int offset) {
        // Column i of the entity sits at cursor column offset + i, so with offset 3, for example,
        // id comes from column 3 and type from column 12. Booleans come back true for any nonzero
        // stored value.
        PromotionalVideo entity = new PromotionalVideo( //
                cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // priority
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.getShort(offset + 3) != 0, // needUpdate
                cursor.getInt(offset + 4), // playCount
                cursor.getInt(offset + 5), // finishCount
                cursor.getInt(offset + 6), // frequency
                cursor.getShort(offset + 7) != 0, // deleted
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // link
                cursor.getInt(offset + 9) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PromotionalVideo entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setPriority(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEnabled(cursor.getShort(offset + 3) != 0);
        entity.setPlayCount(cursor.getInt(offset + 4));
        entity.setFinishCount(cursor.getInt(offset + 5));
        entity.setFrequency(cursor.getInt(offset + 6));
        entity.setDeleted(cursor.getShort(offset + 7) != 0);
        entity.setLink(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setType(cursor.getInt(offset + 9));
    }

    /**
     * Every call throws, so nothing can use this DAO to test whether a PromotionalVideo has a key.
     */
    @Override
    public boolean hasKey(PromotionalVideo entity) {
        // the primary key is a primitive long, so it can never be absent
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final Long updateKeyAfterInsert(PromotionalVideo entity, long rowId) {
        // Since _id is INTEGER PRIMARY KEY, SQLite uses it as the rowid, so rowId here equals the
        // id that bindValues bound and writing it back keeps the entity consistent.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    /**
     * Properties of entity PromotionalVideo.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, property name, primary-key flag and column name;
         * the ordinal must match the column's position in createTable.
         */
        public final static Property ID = new Property(0, long.class, "ID", true, "_id");
        public final static Property Priority = new Property(1, int.class, "priority", false, "PRIORITY");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property NeedUpdate = new Property(3, boolean.class, "needUpdate", false, "NEED_UPDATE");
        public final static Property PlayCount = new Property(4, int.class, "playCount", false, "PLAY_COUNT");
        public final static Property FinishCount = new Property(5, int.class, "finishCount", false, "FINISH_COUNT");
        public final static Property Frequency = new Property(6, int.class, "frequency", false, "FREQUENCY");
        public final static Property Deleted = new Property(7, boolean.class, "deleted", false, "DELETED");
        public final static Property Link = new Property(8, String.class, "link", false, "LINK");
        public final static Property Type = new Property(9, int.class, "type", false, "TYPE");
    }

}
