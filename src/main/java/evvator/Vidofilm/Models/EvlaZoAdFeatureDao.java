package evvator.Vidofilm.Models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

/**
 * Maps NativeAdItem to AD_BOZOR_AD_FEATURE. The column order in createTable, bindValues and B must
 * stay the same.
 */
public class EvlaZoAdFeatureDao extends U7.a_2 {
    public static final String TABLENAME = "AD_BOZOR_AD_FEATURE";
    private X7.e_2 fullScreenAdQuery;
    private VidofilmDaoSession daoSession;

    /**
     * The first number of each entry is the column's position in createTable, from 0 to 5.
     */
    public static class Properties {
        public static final U7.f_2 Id = new U7.f_2(0, Long.class, "id", true, "_id");
        public static final U7.f_2 ImageUrl = new U7.f_2(1, String.class, "imageUrl", false, "IMAGE_URL");
        public static final U7.f_2 Title = new U7.f_2(2, String.class, "title", false, "TITLE");
        public static final U7.f_2 Description = new U7.f_2(3, String.class, "description", false, "DESCRIPTION");
        public static final U7.f_2 ColoredImage = new U7.f_2(4, boolean.class, "coloredImage", false, "COLORED_IMAGE");
        public static final U7.f_2 FullScreenAdId = new U7.f_2(5, String.class, "fullScreenAdId", false, "FULL_SCREEN_AD_ID");
    }

    public EvlaZoAdFeatureDao(W7.a_2 config, VidofilmDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(org.greenrobot.greendao.database.a_2 db, boolean ifNotExists) {
        // COLORED_IMAGE is NOT NULL, so it is always bound. Every other column accepts NULL.
        db.j("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"AD_BOZOR_AD_FEATURE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"IMAGE_URL\" TEXT,\"TITLE\" TEXT,\"DESCRIPTION\" TEXT,\"COLORED_IMAGE\" INTEGER NOT NULL ,\"FULL_SCREEN_AD_ID\" TEXT);");
    }

    public Long getKey(NativeAdItem entity) {
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    public List queryByFullScreenAdId(String fullScreenAdId) {
        // The query is built only once, inside the lock, so that two threads cannot both build it.
        // Later calls only supply the value.
        synchronized (this) {
            if (this.fullScreenAdQuery == null) {
                X7.f_2 queryBuilder = A();
                queryBuilder.p(Properties.FullScreenAdId.a(null));
                this.fullScreenAdQuery = queryBuilder.c();
            }
        }
        X7.e_2 query = this.fullScreenAdQuery.f();
        // Position 0 is the only condition: the FULL_SCREEN_AD_ID match added when the query was
        // built.
        query.h(0, fullScreenAdId);
        return query.g();
    }

    protected final void bindValues(SQLiteStatement stmt, NativeAdItem entity) {
        // Clearing first means a null field becomes NULL instead of keeping the previous entity's
        // value. Bind positions are 1-based, one above the column positions.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id is left unbound, so SQLite assigns the next AUTOINCREMENT value.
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
        // Stored as 1 or 0. B reads any nonzero value back as true.
        stmt.bindLong(5, entity.isVisible() ? 1L : 0L);
        String fullScreenAdId = entity.getExtra();
        if (fullScreenAdId != null) {
            stmt.bindString(6, fullScreenAdId);
        }
    }

    /**
     * Uses the same positions and null rules as the SQLiteStatement overload above.
     */
    protected final void bindValues(org.greenrobot.greendao.database.c_2 stmt, NativeAdItem entity) {
        stmt.e();
        Long id = entity.getId();
        if (id != null) {
            stmt.c(1, id);
        }
        String imageUrl = entity.getSubtitle();
        if (imageUrl != null) {
            stmt.b(2, imageUrl);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.b(3, title);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.b(4, description);
        }
        stmt.c(5, entity.isVisible() ? 1L : 0L);
        String fullScreenAdId = entity.getExtra();
        if (fullScreenAdId != null) {
            stmt.b(6, fullScreenAdId);
        }
    }

    /**
     * Copies the new row id into the entity. For example, inserting with a null id and getting row
     * 7 makes getId() return 7.
     */
    protected final Long updateKeyAfterInsert(NativeAdItem entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long C(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    @Override
    public NativeAdItem B(Cursor cursor, int offset) {
        // Column n is read at offset + n. With offset 3, COLORED_IMAGE comes from cursor column 7.
        return new NativeAdItem(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), cursor.getShort(offset + 4) != 0, cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    protected final void attachEntity(NativeAdItem entity) {
        super.b(entity);
        entity.attachSession(this.daoSession);
    }

    @Override
    protected Object G(Object entity, long rowId) {
        return updateKeyAfterInsert((NativeAdItem) entity, rowId);
    }

    @Override
    protected void b(Object entity) {
        attachEntity((NativeAdItem) entity);
    }

    @Override
    public Object l(Object entity) {
        return getKey((NativeAdItem) entity);
    }

    @Override
    protected void d(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (NativeAdItem) entity);
    }

    @Override
    protected void e(org.greenrobot.greendao.database.c_2 stmt, Object entity) {
        bindValues(stmt, (NativeAdItem) entity);
    }
}
