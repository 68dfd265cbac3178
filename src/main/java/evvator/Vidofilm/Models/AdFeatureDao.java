/*
 * Maps AdFeature entities to and from the AD_FEATURE SQLite table for greenDAO. Writes go through
 * the two bindValues methods, which fill a prepared statement's parameters in column order. Reads
 * go through readKey and the two readEntity methods, which pull the same columns back from a
 * cursor starting at a given offset. After an insert, updateKeyAfterInsert copies the generated
 * row id into the entity, and attachEntity hands each loaded entity the shared session.
 * _queryFullScreenAdModel_Features lists the rows whose FULL_SCREEN_AD_MODEL_ID equals a given
 * value, using one query that is built lazily and then reused.
 */
package evvator.Vidofilm.Models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for AdFeature rows in AD_FEATURE. FULL_SCREEN_AD_MODEL_ID links each feature to the
 * FullScreenAdModel it belongs to, for FullScreenAdModel.getFeatures.
 */
public class AdFeatureDao extends AbstractDao<AdFeature, Long> {

    /**
     * Table name in SQL. createTable spells the same name out in its CREATE statement, so the two
     * must change together.
     */
    public static final String TABLENAME = "AD_FEATURE";

    /**
     * Properties of entity AdFeature.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column _id. Each property's ordinal is also its cursor offset in
         * readEntity and is one less than its parameter index in bindValues, so Id binds at 1 and
         * FullScreenAdModelId (6) binds at 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ImageUrl = new Property(1, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        /**
         * Stored as INTEGER 1 or 0, and read back as true for any non-zero value.
         */
        public final static Property ColoredImage = new Property(4, boolean.class, "coloredImage", false, "COLORED_IMAGE");
        public final static Property LastSeenTime = new Property(5, long.class, "lastSeenTime", false, "LAST_SEEN_TIME");
        /**
         * Link to a FullScreenAdModel row. It may be null, and _queryFullScreenAdModel_Features
         * filters on it.
         */
        public final static Property FullScreenAdModelId = new Property(6, Long.class, "fullScreenAdModelId", false, "FULL_SCREEN_AD_MODEL_ID");
    }

    /**
     * Kept so that attachEntity can pass each loaded entity the session; the superclass receives
     * the session as well.
     */
    private VidofilmDaoSession daoSession;

    /**
     * Built once by _queryFullScreenAdModel_Features and reused afterwards. Its creation is
     * guarded by this.
     */
    private Query<AdFeature> fullScreenAdModel_FeaturesQuery;

    public AdFeatureDao(DaoConfig config, VidofilmDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, which does
        // nothing when the table is already there. With false, creating an existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert with no id bound lets SQLite
        // assign one. The two NOT NULL columns come from primitive fields and are always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"AD_FEATURE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"IMAGE_URL\" TEXT," + // 1: imageUrl
                "\"TITLE\" TEXT," + // 2: title
                "\"DESCRIPTION\" TEXT," + // 3: description
                "\"COLORED_IMAGE\" INTEGER NOT NULL ," + // 4: coloredImage
                "\"LAST_SEEN_TIME\" INTEGER NOT NULL ," + // 5: lastSeenTime
                "\"FULL_SCREEN_AD_MODEL_ID\" INTEGER);"); // 6: fullScreenAdModelId
    }

    @Override
    protected final void attachEntity(AdFeature entity) {
        // The superclass step runs first, then the entity receives the session through
        // attachSession.
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdFeature entity) {
        // The same binding as for a DatabaseStatement, through greenDAO's wrapper of the statement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdFeature entity) {
        // Clears the previous bindings so that any nullable field that is null below stays unbound
        // and is written as SQL NULL, not as a value left over from an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so an insert lets SQLite pick the row id, which
        // updateKeyAfterInsert then copies into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The IMAGE_URL parameter takes the value of getSubtitle().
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
        // COLORED_IMAGE takes isVisible() as 1 or 0. LAST_SEEN_TIME is a primitive long and is
        // always bound.
        stmt.bindLong(5, entity.isVisible() ? 1L: 0L);
        stmt.bindLong(6, entity.getLastSeenTime());

        Long fullScreenAdModelId = entity.getFullScreenAdModelId();
        if (fullScreenAdModelId != null) {
            stmt.bindLong(7, fullScreenAdModelId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor row, so with offset 4 the key
        // is read from column 4. A NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AdFeature readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first so that NULL becomes a Java null. The
        // six constructor arguments cover columns 0 to 5, and the foreign key in column 6 is set
        // afterwards.
        AdFeature entity = new AdFeature( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imageUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.getShort(offset + 4) != 0, // coloredImage
            cursor.getLong(offset + 5) // lastSeenTime
        );
        entity.setFullScreenAdModelId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AdFeature entity, int offset) {
        // Overwrites every field of an existing instance from the same seven columns, in the same
        // order as the constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImageUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColoredImage(cursor.getShort(offset + 4) != 0);
        entity.setLastSeenTime(cursor.getLong(offset + 5));
        entity.setFullScreenAdModelId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(AdFeature entity, long rowId) {
        // rowId is the id SQLite assigned. Writing it into the entity lets later updates and
        // deletes find the row by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AdFeature entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AdFeature entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "features" to-many relationship of FullScreenAdModel. */
    public List<AdFeature> _queryFullScreenAdModel_Features(Long fullScreenAdModelId) {
        // The lock ensures only one thread builds the shared query. The built query is then used
        // outside the block.
        synchronized (this) {
            if (fullScreenAdModel_FeaturesQuery == null) {
                QueryBuilder<AdFeature> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the WHERE clause; the real value is set on
                // each call below.
                queryBuilder.where(Properties.FullScreenAdModelId.eq(null));
                fullScreenAdModel_FeaturesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query instance, so setting the
        // parameter here does not disturb other threads that share the built query.
        Query<AdFeature> query = fullScreenAdModel_FeaturesQuery.forCurrentThread();
        // For example, an id of 7 lists every AD_FEATURE row whose FULL_SCREEN_AD_MODEL_ID is 7.
        query.setParameter(0, fullScreenAdModelId);
        return query.list();
    }

}
