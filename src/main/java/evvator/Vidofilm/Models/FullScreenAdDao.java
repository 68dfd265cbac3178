/*
 * Stores FullScreenAdModel rows in a 31-column SQLite table through greenDAO. createTable and
 * dropTable manage the table itself. The two bindValues overloads write an entity's values into an
 * insert or update statement, and readKey and readEntity rebuild the key and the entity from a
 * cursor row. After an insert, updateKeyAfterInsert writes the generated row id back into the
 * entity, and attachEntity gives the entity the shared VidofilmDaoSession. Both bindValues
 * overloads carry the same index-to-getter sequence, so either statement type writes identical
 * rows.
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
 * Maps FullScreenAdModel to the FULL_SCREEN_AD table. Column positions 0 to 30 are shared by
 * createTable, both bindValues overloads, readEntity and Properties. Changing one without the
 * others puts values in the wrong column.
 */
public class FullScreenAdDao extends AbstractDao<FullScreenAdModel, Long> {

    public static final String TABLENAME = "FULL_SCREEN_AD";
    /**
     * Set once in the constructor and handed to every entity this DAO attaches, so all entities it
     * loads or inserts share one session.
     */
    private VidofilmDaoSession daoSession;

    public FullScreenAdDao(DaoConfig config, VidofilmDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // to an existing table. With false, an existing FULL_SCREEN_AD table makes execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted with no bound id gets a
        // fresh row id that is never reused. The NOT NULL columns (11 to 16, 18, 22 to 25 and 28
        // to 30) are exactly the ones bindValues binds unconditionally from primitives, while the
        // TEXT columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FULL_SCREEN_AD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ICON_URL\" TEXT," + // 1: iconUrl
                "\"VIDEO_URL\" TEXT," + // 2: videoUrl
                "\"VIDEO_HASH\" TEXT," + // 3: videoHash
                "\"IMAGE_URL\" TEXT," + // 4: imageUrl
                "\"IMAGE_HASH\" TEXT," + // 5: imageHash
                "\"TITLE\" TEXT," + // 6: title
                "\"DESCRIPTION\" TEXT," + // 7: description
                "\"ACTION_BUTTON\" TEXT," + // 8: actionButton
                "\"CANCEL_BUTTON\" TEXT," + // 9: cancelButton
                "\"NOTE\" TEXT," + // 10: note
                "\"TYPE\" INTEGER NOT NULL ," + // 11: type
                "\"SUBTYPE\" INTEGER NOT NULL ," + // 12: subtype
                "\"VARIATION\" INTEGER NOT NULL ," + // 13: variation
                "\"SHOW_COUNT\" INTEGER NOT NULL ," + // 14: showCount
                "\"SHOW_PERIOD\" INTEGER NOT NULL ," + // 15: showPeriod
                "\"SHOW_TYPE\" INTEGER NOT NULL ," + // 16: showType
                "\"LINK\" TEXT," + // 17: link
                "\"VOD_ID\" INTEGER NOT NULL ," + // 18: vodId
                "\"PACKAGE_NAME\" TEXT," + // 19: packageName
                "\"SMS_NUMBER\" TEXT," + // 20: smsNumber
                "\"SMS_BODY\" TEXT," + // 21: smsBody
                "\"FORCE\" INTEGER NOT NULL ," + // 22: force
                "\"POPUP_ID\" INTEGER NOT NULL ," + // 23: popupId
                "\"EXPIRE_TIME\" INTEGER NOT NULL ," + // 24: expireTime
                "\"HIGH_PRIORITY\" INTEGER NOT NULL ," + // 25: highPriority
                "\"IMPRESSION_URL\" TEXT," + // 26: impressionUrl
                "\"TRACKING_URLS\" TEXT," + // 27: trackingUrls
                "\"COUNTDOWN_TIME\" INTEGER NOT NULL ," + // 28: countdownTime
                "\"COLORED_ICON\" INTEGER NOT NULL ," + // 29: coloredIcon
                "\"LAST_SHOW\" INTEGER NOT NULL );"); // 30: lastShow
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; with true,
        // the call is harmless on a fresh database.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FULL_SCREEN_AD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FullScreenAdModel entity) {
        // clearBindings resets every parameter to NULL. A nullable field skipped below is
        // therefore stored as NULL instead of keeping a value bound for an earlier entity on this
        // reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite chooses the next row id, and
        // updateKeyAfterInsert then copies it into the entity. A non-null id is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Parameter indices are one-based while column positions are zero-based, so index N fills
        // column N-1. For example, index 2 fills ICON_URL (column 1) with the value of
        // getFooterText(). The local variable names follow the column, not the getter.
        String iconUrl = entity.getFooterText();
        if (iconUrl != null) {
            stmt.bindString(2, iconUrl);
        }

        String videoUrl = entity.getBackgroundUrl();
        if (videoUrl != null) {
            stmt.bindString(3, videoUrl);
        }

        // Index 4 fills VIDEO_HASH from getPrimaryButton(), and index 6 below fills IMAGE_HASH
        // from getSecondaryButton().
        String videoHash = entity.getPrimaryButton();
        if (videoHash != null) {
            stmt.bindString(4, videoHash);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }

        String imageHash = entity.getSecondaryButton();
        if (imageHash != null) {
            stmt.bindString(6, imageHash);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(8, description);
        }

        // Index 9 fills ACTION_BUTTON (column 8) from getPackageId(), index 10 fills CANCEL_BUTTON
        // from getStoreUrl(), and index 11 fills NOTE from getLink().
        String actionButton = entity.getPackageId();
        if (actionButton != null) {
            stmt.bindString(9, actionButton);
        }

        String cancelButton = entity.getStoreUrl();
        if (cancelButton != null) {
            stmt.bindString(10, cancelButton);
        }

        String note = entity.getLink();
        if (note != null) {
            stmt.bindString(11, note);
        }

        // Indices 12 to 17 fill the NOT NULL columns TYPE, SUBTYPE, VARIATION, SHOW_COUNT,
        // SHOW_PERIOD and SHOW_TYPE, in that order. getShowType() lands in SUBTYPE,
        // getDisplayPriority() in VARIATION, getPopupId() in SHOW_COUNT and getShowType2() in
        // SHOW_TYPE.
        stmt.bindLong(12, entity.getType());
        stmt.bindLong(13, entity.getShowType());
        stmt.bindLong(14, entity.getDisplayPriority());
        stmt.bindLong(15, entity.getPopupId());
        stmt.bindLong(16, entity.getShowPeriod());
        stmt.bindLong(17, entity.getShowType2());

        // Index 18 fills LINK (column 17) from getIconUrl(). Like the other text values, it stays
        // NULL when the getter returns null.
        String tag = entity.getIconUrl();
        if (tag != null) {
            stmt.bindString(18, tag);
        }
        // Index 19 fills VOD_ID (column 18) with getExpireTime(), while index 25 further down
        // fills EXPIRE_TIME with getExpireTime2().
        stmt.bindLong(19, entity.getExpireTime());

        // Indices 20 to 22 fill PACKAGE_NAME, SMS_NUMBER and SMS_BODY from getPackageName(),
        // getLabel() and getAppName() respectively.
        String tags = entity.getPackageName();
        if (tags != null) {
            stmt.bindString(20, tags);
        }

        String packageName = entity.getLabel();
        if (packageName != null) {
            stmt.bindString(21, packageName);
        }

        String smsNumber = entity.getAppName();
        if (smsNumber != null) {
            stmt.bindString(22, smsNumber);
        }
        // Booleans are stored as 1 or 0. readEntity turns them back with getShort(...) != 0, so
        // any nonzero value read from the table counts as true.
        stmt.bindLong(23, entity.isForce() ? 1L : 0L);
        // Index 24 fills POPUP_ID (column 23) from getAdType().
        stmt.bindLong(24, entity.getAdType());
        stmt.bindLong(25, entity.getExpireTime2());
        stmt.bindLong(26, entity.isHighPriority() ? 1L : 0L);

        // Index 27 fills IMPRESSION_URL from getImpressionUrl(), and index 28 fills TRACKING_URLS
        // from getAdUnit().
        String smsBody = entity.getImpressionUrl();
        if (smsBody != null) {
            stmt.bindString(27, smsBody);
        }

        String impressionUrl = entity.getAdUnit();
        if (impressionUrl != null) {
            stmt.bindString(28, impressionUrl);
        }
        // The last three indices fill COUNTDOWN_TIME, COLORED_ICON and LAST_SHOW from
        // getLayoutType(), isDismissable() and getCountdownPeriod(). Index 31 is the final
        // parameter because the table has 31 columns.
        stmt.bindLong(29, entity.getLayoutType());
        stmt.bindLong(30, entity.isDismissable() ? 1L : 0L);
        stmt.bindLong(31, entity.getCountdownPeriod());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FullScreenAdModel entity) {
        // Follows the same sequence as the SQLiteStatement overload above, written against
        // greenDAO's DatabaseStatement wrapper. A change to an index or getter in one overload
        // must be repeated here, or the stored row depends on which statement type performed the
        // write.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String iconUrl = entity.getFooterText();
        if (iconUrl != null) {
            stmt.bindString(2, iconUrl);
        }

        String videoUrl = entity.getBackgroundUrl();
        if (videoUrl != null) {
            stmt.bindString(3, videoUrl);
        }

        String videoHash = entity.getPrimaryButton();
        if (videoHash != null) {
            stmt.bindString(4, videoHash);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }

        String imageHash = entity.getSecondaryButton();
        if (imageHash != null) {
            stmt.bindString(6, imageHash);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(8, description);
        }

        String actionButton = entity.getPackageId();
        if (actionButton != null) {
            stmt.bindString(9, actionButton);
        }

        String cancelButton = entity.getStoreUrl();
        if (cancelButton != null) {
            stmt.bindString(10, cancelButton);
        }

        String note = entity.getLink();
        if (note != null) {
            stmt.bindString(11, note);
        }
        stmt.bindLong(12, entity.getType());
        stmt.bindLong(13, entity.getShowType());
        stmt.bindLong(14, entity.getDisplayPriority());
        stmt.bindLong(15, entity.getPopupId());
        stmt.bindLong(16, entity.getShowPeriod());
        stmt.bindLong(17, entity.getShowType2());

        String tag = entity.getIconUrl();
        if (tag != null) {
            stmt.bindString(18, tag);
        }
        stmt.bindLong(19, entity.getExpireTime());

        String tags = entity.getPackageName();
        if (tags != null) {
            stmt.bindString(20, tags);
        }

        String packageName = entity.getLabel();
        if (packageName != null) {
            stmt.bindString(21, packageName);
        }

        String smsNumber = entity.getAppName();
        if (smsNumber != null) {
            stmt.bindString(22, smsNumber);
        }
        stmt.bindLong(23, entity.isForce() ? 1L : 0L);
        stmt.bindLong(24, entity.getAdType());
        stmt.bindLong(25, entity.getExpireTime2());
        stmt.bindLong(26, entity.isHighPriority() ? 1L : 0L);

        String smsBody = entity.getImpressionUrl();
        if (smsBody != null) {
            stmt.bindString(27, smsBody);
        }

        String impressionUrl = entity.getAdUnit();
        if (impressionUrl != null) {
            stmt.bindString(28, impressionUrl);
        }
        stmt.bindLong(29, entity.getLayoutType());
        stmt.bindLong(30, entity.isDismissable() ? 1L : 0L);
        stmt.bindLong(31, entity.getCountdownPeriod());
    }

    @Override
    protected final void attachEntity(FullScreenAdModel entity) {
        // After this step the entity holds a reference to daoSession, tying it to the session that
        // loaded or inserted it.
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start partway into a wider cursor row. Column
        // offset+0 is _id, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FullScreenAdModel readEntity(Cursor cursor, int offset) {
        // Values are read in column order 0 to 30 and passed positionally, so the model
        // constructor's parameter order must follow this column order. TEXT columns go through
        // isNull to yield null. NOT NULL columns are read directly, with getLong for SHOW_PERIOD,
        // VOD_ID, EXPIRE_TIME and LAST_SHOW and getInt for the other integer columns, matching the
        // types declared in Properties.
        FullScreenAdModel entity = new FullScreenAdModel(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // iconUrl
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // videoUrl
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // videoHash
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imageUrl
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imageHash
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // description
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // actionButton
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // cancelButton
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // note
                cursor.getInt(offset + 11), // type
                cursor.getInt(offset + 12), // subtype
                cursor.getInt(offset + 13), // variation
                cursor.getInt(offset + 14), // showCount
                cursor.getLong(offset + 15), // showPeriod
                cursor.getInt(offset + 16), // showType
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // link
                cursor.getLong(offset + 18), // vodId
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // packageName
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // smsNumber
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // smsBody
                cursor.getShort(offset + 22) != 0, // force
                cursor.getInt(offset + 23), // popupId
                cursor.getLong(offset + 24), // expireTime
                cursor.getShort(offset + 25) != 0, // highPriority
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // impressionUrl
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // trackingUrls
                cursor.getInt(offset + 28), // countdownTime
                cursor.getShort(offset + 29) != 0, // coloredIcon
                cursor.getLong(offset + 30) // lastShow
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FullScreenAdModel entity, int offset) {
        // Most fields of this entity have no setter, so refresh() is not supported.
        throw new UnsupportedOperationException("Unsupported for FullScreenAdModel, whose fields have no setters");
    }

    @Override
    public boolean hasKey(FullScreenAdModel entity) {
        // An entity whose id is null counts as not yet stored, for example a model built in memory
        // before its first insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final Long updateKeyAfterInsert(FullScreenAdModel entity, long rowId) {
        // Copies the row id SQLite generated into the entity and returns the same value as its
        // key. For example, the first insert into a new table yields 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FullScreenAdModel entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Properties of entity FullScreenAdModel, used for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property pairs a zero-based column ordinal with a Java field name and a column
         * name, for use in query conditions, and only Id is flagged as the primary key. The field
         * names here (iconUrl, videoUrl and so on) follow the column names, not the model getters
         * that bindValues reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IconUrl = new Property(1, String.class, "iconUrl", false, "ICON_URL");
        public final static Property VideoUrl = new Property(2, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property VideoHash = new Property(3, String.class, "videoHash", false, "VIDEO_HASH");
        public final static Property ImageUrl = new Property(4, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property ImageHash = new Property(5, String.class, "imageHash", false, "IMAGE_HASH");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(7, String.class, "description", false, "DESCRIPTION");
        public final static Property ActionButton = new Property(8, String.class, "actionButton", false, "ACTION_BUTTON");
        public final static Property CancelButton = new Property(9, String.class, "cancelButton", false, "CANCEL_BUTTON");
        public final static Property Note = new Property(10, String.class, "note", false, "NOTE");
        public final static Property Type = new Property(11, int.class, "type", false, "TYPE");
        public final static Property Subtype = new Property(12, int.class, "subtype", false, "SUBTYPE");
        public final static Property Variation = new Property(13, int.class, "variation", false, "VARIATION");
        public final static Property ShowCount = new Property(14, int.class, "showCount", false, "SHOW_COUNT");
        public final static Property ShowPeriod = new Property(15, long.class, "showPeriod", false, "SHOW_PERIOD");
        public final static Property ShowType = new Property(16, int.class, "showType", false, "SHOW_TYPE");
        public final static Property Link = new Property(17, String.class, "link", false, "LINK");
        public final static Property VodId = new Property(18, long.class, "vodId", false, "VOD_ID");
        public final static Property PackageName = new Property(19, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property SmsNumber = new Property(20, String.class, "smsNumber", false, "SMS_NUMBER");
        public final static Property SmsBody = new Property(21, String.class, "smsBody", false, "SMS_BODY");
        public final static Property Force = new Property(22, boolean.class, "force", false, "FORCE");
        public final static Property PopupId = new Property(23, int.class, "popupId", false, "POPUP_ID");
        public final static Property ExpireTime = new Property(24, long.class, "expireTime", false, "EXPIRE_TIME");
        public final static Property HighPriority = new Property(25, boolean.class, "highPriority", false, "HIGH_PRIORITY");
        public final static Property ImpressionUrl = new Property(26, String.class, "impressionUrl", false, "IMPRESSION_URL");
        public final static Property TrackingUrls = new Property(27, String.class, "trackingUrls", false, "TRACKING_URLS");
        public final static Property CountdownTime = new Property(28, int.class, "countdownTime", false, "COUNTDOWN_TIME");
        public final static Property ColoredIcon = new Property(29, boolean.class, "coloredIcon", false, "COLORED_ICON");
        public final static Property LastShow = new Property(30, long.class, "lastShow", false, "LAST_SHOW");
    }

}
