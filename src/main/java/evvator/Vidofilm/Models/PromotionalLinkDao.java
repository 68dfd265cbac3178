/*
 * Persists PromotionalLink entities in PROMOTIONAL_LINK, keyed by a primitive long linkId that is
 * always bound, so each row keeps the id its entity carries. The bindValues pair and the
 * readEntity pair map eleven values: the key, three integer columns, one text column and six REAL
 * columns written as double and read back as float. findByVideoId builds one parameterised query
 * on VIDEO_ID lazily and runs a per-thread copy of it. Entities attached by the base DAO also
 * receive the session held in daoSession.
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
 * DAO for table "PROMOTIONAL_LINK".
*/
public class PromotionalLinkDao extends AbstractDao<PromotionalLink, Long> {

    public static final String TABLENAME = "PROMOTIONAL_LINK";

    /**
     * Properties of entity PromotionalLink.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks LinkId as primary key, and its primitive long type makes _id
         * NOT NULL, so a link has no null-id unsaved state.
         */
        public final static Property LinkId = new Property(0, long.class, "linkId", true, "_id");
        public final static Property ClickCount = new Property(1, int.class, "clickCount", false, "CLICK_COUNT");
        public final static Property Link = new Property(2, String.class, "link", false, "LINK");
        public final static Property VideoId = new Property(3, long.class, "videoId", false, "VIDEO_ID");
        public final static Property LinkGravity = new Property(4, int.class, "linkGravity", false, "LINK_GRAVITY");
        /**
         * Float properties map to REAL columns; a float widened to double and narrowed back by
         * getFloat returns the same value, so 0.1f stays 0.1f.
         */
        public final static Property LinkLeftMargin = new Property(5, float.class, "linkLeftMargin", false, "LINK_LEFT_MARGIN");
        public final static Property LinkRightMargin = new Property(6, float.class, "linkRightMargin", false, "LINK_RIGHT_MARGIN");
        public final static Property LinkTopMargin = new Property(7, float.class, "linkTopMargin", false, "LINK_TOP_MARGIN");
        public final static Property LinkBottomMargin = new Property(8, float.class, "linkBottomMargin", false, "LINK_BOTTOM_MARGIN");
        public final static Property LinkHeight = new Property(9, float.class, "linkHeight", false, "LINK_HEIGHT");
        public final static Property LinkWidth = new Property(10, float.class, "linkWidth", false, "LINK_WIDTH");
    }

    /**
     * Held so attachLinkWithSession can hand the session to each entity.
     */
    private VidofilmDaoSession daoSession;

    /**
     * Built on the first findByVideoId call and reused afterwards; creation is guarded by the
     * DAO's own monitor.
     */
    private Query<PromotionalLink> videoLinksQuery;

    public PromotionalLinkDao(DaoConfig config, VidofilmDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it is SQLite's rowid, and each
        // insert supplies it from linkId.
        db.execSQL("CREATE TABLE " + constraint + "\"PROMOTIONAL_LINK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: linkId
                "\"CLICK_COUNT\" INTEGER NOT NULL ," + // 1: clickCount
                "\"LINK\" TEXT," + // 2: link
                "\"VIDEO_ID\" INTEGER NOT NULL ," + // 3: videoId
                "\"LINK_GRAVITY\" INTEGER NOT NULL ," + // 4: linkGravity
                "\"LINK_LEFT_MARGIN\" REAL NOT NULL ," + // 5: linkLeftMargin
                "\"LINK_RIGHT_MARGIN\" REAL NOT NULL ," + // 6: linkRightMargin
                "\"LINK_TOP_MARGIN\" REAL NOT NULL ," + // 7: linkTopMargin
                "\"LINK_BOTTOM_MARGIN\" REAL NOT NULL ," + // 8: linkBottomMargin
                "\"LINK_HEIGHT\" REAL NOT NULL ," + // 9: linkHeight
                "\"LINK_WIDTH\" REAL NOT NULL );"); // 10: linkWidth
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PromotionalLink entity) {
        stmt.clearBindings();
 
        // Slot 1 is always bound, so an insert stores exactly the entity's linkId, and a plain
        // insert of a linkId already present violates the primary key.
        stmt.bindLong(1, entity.getLinkId());
        stmt.bindLong(2, entity.getClickCount());
 
        // LINK is the only nullable column; a null URL is left unbound and, after clearBindings,
        // stored as NULL.
        String link = entity.getUrl();
        if (link != null) {
            stmt.bindString(3, link);
        }
        stmt.bindLong(4, entity.getPromotionalVideoId());
        stmt.bindLong(5, entity.getGravity());
        // Slot 6 is LINK_LEFT_MARGIN and is filled from getLeftLink(); each float widens to double
        // without loss.
        stmt.bindDouble(6, entity.getLeftLink());
        stmt.bindDouble(7, entity.getRightMargin());
        stmt.bindDouble(8, entity.getTopMargin());
        stmt.bindDouble(9, entity.getBottomMargin());
        stmt.bindDouble(10, entity.getHeight());
        stmt.bindDouble(11, entity.getWidth());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PromotionalLink entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getLinkId());
        stmt.bindLong(2, entity.getClickCount());
 
        String link = entity.getUrl();
        if (link != null) {
            stmt.bindString(3, link);
        }
        stmt.bindLong(4, entity.getPromotionalVideoId());
        stmt.bindLong(5, entity.getGravity());
        stmt.bindDouble(6, entity.getLeftLink());
        stmt.bindDouble(7, entity.getRightMargin());
        stmt.bindDouble(8, entity.getTopMargin());
        stmt.bindDouble(9, entity.getBottomMargin());
        stmt.bindDouble(10, entity.getHeight());
        stmt.bindDouble(11, entity.getWidth());
    }

    @Override
    public Long getKey(PromotionalLink entity) {
        // Boxes the primitive linkId, so any non-null entity has a key, including 0.
        return entity != null ? entity.getLinkId() : null;
    }

    @Override
    protected final Long updateKeyAfterInsert(PromotionalLink entity, long rowId) {
        // Because _id is the rowid and was bound from linkId, rowId equals the inserted linkId; a
        // link inserted with 7 gets 7 back.
        entity.setLinkId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed because _id is NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PromotionalLink readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 10; only LINK is null-checked, as every other column
        // is NOT NULL.
        PromotionalLink entity = new PromotionalLink( //
            cursor.getLong(offset + 0), // linkId
            cursor.getInt(offset + 1), // clickCount
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // link
            cursor.getLong(offset + 3), // videoId
            cursor.getInt(offset + 4), // linkGravity
            cursor.getFloat(offset + 5), // linkLeftMargin
            cursor.getFloat(offset + 6), // linkRightMargin
            cursor.getFloat(offset + 7), // linkTopMargin
            cursor.getFloat(offset + 8), // linkBottomMargin
            cursor.getFloat(offset + 9), // linkHeight
            cursor.getFloat(offset + 10) // linkWidth
        );
        return entity;
    }
    

    /** Returns the links that belong to the given video; the query is built once and reused. */
    public List<PromotionalLink> findByVideoId(long videoId) {
        // Without the lock, two threads arriving before the query exists could both build it; with
        // it one builds and later calls reuse the cached query.
        synchronized (this) {
            if (videoLinksQuery == null) {
                QueryBuilder<PromotionalLink> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 for the VIDEO_ID comparison; the actual id is
                // set on each call below.
                queryBuilder.where(Properties.VideoId.eq(null));
                videoLinksQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so setting its parameter
        // does not disturb the same query on another thread.
        Query<PromotionalLink> query = videoLinksQuery.forCurrentThread();
        // findByVideoId(15) thus runs WHERE VIDEO_ID = 15 and returns the matching links, or an
        // empty list when none match.
        query.setParameter(0, videoId);
        return query.list();
    }

    @Override
    protected void attachEntity(PromotionalLink entity) {
        // Sends the base DAO's attach hook through attachLinkWithSession.
        attachLinkWithSession(entity);
    }

    protected final void attachLinkWithSession(PromotionalLink entity) {
        // The base hook runs first, and then the entity receives daoSession through its attach
        // method.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public void readEntity(Cursor cursor, PromotionalLink entity, int offset) {
        // Refills an existing object with the constructor's offset mapping, including getFloat for
        // the six REAL columns.
        entity.setLinkId(cursor.getLong(offset + 0));
        entity.setClickCount(cursor.getInt(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPromotionalVideoId(cursor.getLong(offset + 3));
        entity.setGravity(cursor.getInt(offset + 4));
        entity.setLeftLink(cursor.getFloat(offset + 5));
        entity.setRightMargin(cursor.getFloat(offset + 6));
        entity.setTopMargin(cursor.getFloat(offset + 7));
        entity.setBottomMargin(cursor.getFloat(offset + 8));
        entity.setHeight(cursor.getFloat(offset + 9));
        entity.setWidth(cursor.getFloat(offset + 10));
    }

    /**
     * Every call throws UnsupportedOperationException, so greenDAO methods that pick insert or
     * update through hasKey, such as save, throw for this DAO as well.
     */
    @Override
    public boolean hasKey(PromotionalLink entity) {
        // the primary key is a primitive long, so it can never be absent
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
