/*
 * Stores NativeAdItem records in a SQLite table through greenDAO, keyed by a Long row id that
 * SQLite generates. greenDAO calls createTable to make the table, bindValues to write a row on
 * insert or update, updateKeyAfterInsert to copy the new id back, and readEntity to build items
 * from query cursors. queryByFullScreenAdId lists the rows whose FULL_SCREEN_AD_ID equals a given
 * string, using one cached query. Entities that greenDAO attaches also receive the session passed
 * to the constructor.
 */
package evvator.Vidofilm.Models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Maps NativeAdItem to AD_BOZOR_AD_FEATURE. The column order in createTable, bindValues and readEntity must
 * stay the same.
 */
public class EvlaZoAdFeatureDao extends AbstractDao<NativeAdItem, Long> {
    public static final String TABLENAME = "AD_BOZOR_AD_FEATURE";
    /**
     * Built on the first queryByFullScreenAdId call and reused after that, so each later call only
     * sets its single parameter.
     */
    private Query<NativeAdItem> fullScreenAdQuery;
    private VidofilmDaoSession daoSession;

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property ImageUrl = new Property(1, String.class, "imageUrl", false, "IMAGE_URL");
        public static final Property Title = new Property(2, String.class, "title", false, "TITLE");
        public static final Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public static final Property ColoredImage = new Property(4, boolean.class, "coloredImage", false, "COLORED_IMAGE");
        public static final Property FullScreenAdId = new Property(5, String.class, "fullScreenAdId", false, "FULL_SCREEN_AD_ID");
    }

    public EvlaZoAdFeatureDao(DaoConfig config, VidofilmDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, execSQL throws if the table already exists. AUTOINCREMENT lets
        // an insert with a NULL _id receive a new row id.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"AD_BOZOR_AD_FEATURE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"IMAGE_URL\" TEXT,\"TITLE\" TEXT,\"DESCRIPTION\" TEXT,\"COLORED_IMAGE\" INTEGER NOT NULL ,\"FULL_SCREEN_AD_ID\" TEXT);");
    }

    @Override
    public Long getKey(NativeAdItem entity) {
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    public List<NativeAdItem> queryByFullScreenAdId(String fullScreenAdId) {
        // The lock covers only the lazy build, so two threads cannot both create the cached query.
        synchronized (this) {
            if (this.fullScreenAdQuery == null) {
                QueryBuilder<NativeAdItem> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0 as a placeholder, and the real value is set on
                // each call.
                queryBuilder.where(Properties.FullScreenAdId.eq(null));
                this.fullScreenAdQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy bound to the calling thread, so setting parameter 0
        // cannot race with a lookup on another thread.
        Query<NativeAdItem> query = this.fullScreenAdQuery.forCurrentThread();
        query.setParameter(0, fullScreenAdId);
        return query.list();
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NativeAdItem entity) {
        // The statement is reused across rows and null fields are skipped, so without clearing, a
        // skipped position would keep the previous row's value instead of becoming NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // An unbound id is stored as NULL, so SQLite picks the row id and updateKeyAfterInsert
        // copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Position 2 is IMAGE_URL and takes getSubtitle(). readEntity restores it through the
        // constructor or setImageUrl.
        String imageUrl = entity.getSubtitle();
        if (imageUrl != null) {
            stmt.bindString(2, imageUrl);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
        // Stored as 1 or 0. readEntity reads any nonzero value back as true.
        stmt.bindLong(5, entity.isVisible() ? 1L : 0L);
        // getExtra() fills FULL_SCREEN_AD_ID, the column that queryByFullScreenAdId compares
        // against.
        String fullScreenAdId = entity.getExtra();
        if (fullScreenAdId != null) {
            stmt.bindString(6, fullScreenAdId);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NativeAdItem entity) {
        // This overload makes the same bindings as the SQLiteStatement overload, so any column
        // change has to be made in both.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String imageUrl = entity.getSubtitle();
        if (imageUrl != null) {
            stmt.bindString(2, imageUrl);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
        stmt.bindLong(5, entity.isVisible() ? 1L : 0L);
        String fullScreenAdId = entity.getExtra();
        if (fullScreenAdId != null) {
            stmt.bindString(6, fullScreenAdId);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(NativeAdItem entity, long rowId) {
        // After this the entity has its id, so hasKey turns true and later updates or deletes
        // address the right row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    @Override
    public NativeAdItem readEntity(Cursor cursor, int offset) {
        // Reads offset+0 to offset+5 in table order. Nullable columns map to null, and
        // COLORED_IMAGE, declared NOT NULL, needs no null check.
        return new NativeAdItem(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), cursor.getShort(offset + 4) != 0, cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final void attachEntity(NativeAdItem entity) {
        super.attachEntity(entity);
        entity.attachSession(this.daoSession);
    }

    @Override
    public void readEntity(Cursor cursor, NativeAdItem entity, int offset) {
        // Overwrites an existing entity in place from the same six columns instead of creating a
        // new one, for example on a refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImageUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColoredImage(cursor.getShort(offset + 4) != 0);
        entity.setExtra(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    public boolean hasKey(NativeAdItem entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
