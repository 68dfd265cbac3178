/*
 * Stores FullScreenAd records in a 31-column SQLite table through greenDAO, keyed by the ad's own
 * text id rather than a generated one. createTable builds the table. The two bindValues overloads
 * write a row by position, 1 to 31, from the entity's getters. readEntity builds a new entity from
 * a cursor by passing all 31 columns to its constructor in the same order. Because the key comes
 * from the entity, updateKeyAfterInsert just returns it, and filling an existing entity from the
 * database is refused. Attached entities receive the session passed to the constructor.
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
 * Maps FullScreenAd to AD_BOZOR_FULL_SCREEN_AD, keyed by the text column AD_ID. Column positions 0
 * to 30 must stay aligned across Properties, createTable, both bindValues methods and readEntity.
 */
public class EvlaZoFullScreenAdDao extends AbstractDao<FullScreenAd, String> {
    /**
     * The same name is written literally in createTable, so renaming the table needs both places
     * changed.
     */
    public static final String TABLENAME = "AD_BOZOR_FULL_SCREEN_AD";
    /**
     * Kept so attachEntity can give each attached entity this session.
     */
    private VidofilmDaoSession daoSession;

    /**
     * Property index n is bind position n + 1 and cursor column offset + n. For example, LastShow
     * is index 30, bound at 31 and read at offset + 30.
     */
    public static class Properties {
        /**
         * The true flag marks AD_ID as the primary key, and it is the only property flagged that
         * way.
         */
        public static final Property AdId = new Property(0, String.class, "adId", true, "AD_ID");
        public static final Property IconUrl = new Property(1, String.class, "iconUrl", false, "ICON_URL");
        public static final Property VideoUrl = new Property(2, String.class, "videoUrl", false, "VIDEO_URL");
        public static final Property VideoHash = new Property(3, String.class, "videoHash", false, "VIDEO_HASH");
        public static final Property ImageUrl = new Property(4, String.class, "imageUrl", false, "IMAGE_URL");
        public static final Property ImageHash = new Property(5, String.class, "imageHash", false, "IMAGE_HASH");
        public static final Property Title = new Property(6, String.class, "title", false, "TITLE");
        public static final Property Description = new Property(7, String.class, "description", false, "DESCRIPTION");
        public static final Property ActionButton = new Property(8, String.class, "actionButton", false, "ACTION_BUTTON");
        public static final Property CancelButton = new Property(9, String.class, "cancelButton", false, "CANCEL_BUTTON");
        public static final Property Note = new Property(10, String.class, "note", false, "NOTE");
        /**
         * Type is the first primitive property. Primitive properties have NOT NULL columns and are
         * always bound and read without null checks.
         */
        public static final Property Type = new Property(11, Integer.TYPE, "type", false, "TYPE");
        public static final Property Subtype = new Property(12, Integer.TYPE, "subtype", false, "SUBTYPE");
        public static final Property Variation = new Property(13, Integer.TYPE, "variation", false, "VARIATION");
        public static final Property ShowCount = new Property(14, Integer.TYPE, "showCount", false, "SHOW_COUNT");
        /**
         * ShowPeriod, VodId, ExpireTime and LastShow are longs. The remaining numeric properties
         * are ints.
         */
        public static final Property ShowPeriod = new Property(15, Long.TYPE, "showPeriod", false, "SHOW_PERIOD");
        public static final Property ShowType = new Property(16, Integer.TYPE, "showType", false, "SHOW_TYPE");
        public static final Property Link = new Property(17, String.class, "link", false, "LINK");
        public static final Property VodId = new Property(18, Long.TYPE, "vodId", false, "VOD_ID");
        public static final Property PackageName = new Property(19, String.class, "packageName", false, "PACKAGE_NAME");
        public static final Property SmsNumber = new Property(20, String.class, "smsNumber", false, "SMS_NUMBER");
        public static final Property SmsBody = new Property(21, String.class, "smsBody", false, "SMS_BODY");
        public static final Property Force = new Property(22, Boolean.TYPE, "force", false, "FORCE");
        public static final Property PopupId = new Property(23, Integer.TYPE, "popupId", false, "POPUP_ID");
        public static final Property ExpireTime = new Property(24, Long.TYPE, "expireTime", false, "EXPIRE_TIME");
        public static final Property HighPriority = new Property(25, Boolean.TYPE, "highPriority", false, "HIGH_PRIORITY");
        public static final Property ImpressionUrl = new Property(26, String.class, "impressionUrl", false, "IMPRESSION_URL");
        public static final Property TrackingUrls = new Property(27, String.class, "trackingUrls", false, "TRACKING_URLS");
        public static final Property CountdownTime = new Property(28, Integer.TYPE, "countdownTime", false, "COUNTDOWN_TIME");
        public static final Property ColoredIcon = new Property(29, Boolean.TYPE, "coloredIcon", false, "COLORED_ICON");
        public static final Property LastShow = new Property(30, Long.TYPE, "lastShow", false, "LAST_SHOW");
    }

    public EvlaZoFullScreenAdDao(DaoConfig config, VidofilmDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // AD_ID has no AUTOINCREMENT, so every row needs an id taken from the entity. With
        // ifNotExists false, execSQL throws if the table already exists.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"AD_BOZOR_FULL_SCREEN_AD\" (\"AD_ID\" TEXT PRIMARY KEY NOT NULL ,\"ICON_URL\" TEXT,\"VIDEO_URL\" TEXT,\"VIDEO_HASH\" TEXT,\"IMAGE_URL\" TEXT,\"IMAGE_HASH\" TEXT,\"TITLE\" TEXT,\"DESCRIPTION\" TEXT,\"ACTION_BUTTON\" TEXT,\"CANCEL_BUTTON\" TEXT,\"NOTE\" TEXT,\"TYPE\" INTEGER NOT NULL ,\"SUBTYPE\" INTEGER NOT NULL ,\"VARIATION\" INTEGER NOT NULL ,\"SHOW_COUNT\" INTEGER NOT NULL ,\"SHOW_PERIOD\" INTEGER NOT NULL ,\"SHOW_TYPE\" INTEGER NOT NULL ,\"LINK\" TEXT,\"VOD_ID\" INTEGER NOT NULL ,\"PACKAGE_NAME\" TEXT,\"SMS_NUMBER\" TEXT,\"SMS_BODY\" TEXT,\"FORCE\" INTEGER NOT NULL ,\"POPUP_ID\" INTEGER NOT NULL ,\"EXPIRE_TIME\" INTEGER NOT NULL ,\"HIGH_PRIORITY\" INTEGER NOT NULL ,\"IMPRESSION_URL\" TEXT,\"TRACKING_URLS\" TEXT,\"COUNTDOWN_TIME\" INTEGER NOT NULL ,\"COLORED_ICON\" INTEGER NOT NULL ,\"LAST_SHOW\" INTEGER NOT NULL );");
    }

    @Override
    public String getKey(FullScreenAd entity) {
        if (entity != null) {
            return entity.getAdId();
        }
        return null;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FullScreenAd entity) {
        // The statement is reused and null strings are skipped, so clearing first keeps a skipped
        // position NULL instead of holding the previous row's text.
        stmt.clearBindings();
        String adId = entity.getAdId();
        // A null adId leaves the key unbound, and because AD_ID is NOT NULL the insert then fails,
        // so an id must be set before saving. A second plain insert with the same id fails on the
        // primary key.
        if (adId != null) {
            stmt.bindString(1, adId);
        }
        // Position 2 is ICON_URL and takes getFooterText(). readEntity passes column offset + 1
        // back as the constructor's second argument. Only this order decides which getter feeds
        // which column.
        String iconUrl = entity.getFooterText();
        if (iconUrl != null) {
            stmt.bindString(2, iconUrl);
        }
        String videoUrl = entity.getBackgroundUrl();
        if (videoUrl != null) {
            stmt.bindString(3, videoUrl);
        }
        // VIDEO_HASH at 4 takes getPrimaryButton(), and IMAGE_HASH at 6 below takes
        // getSecondaryButton().
        String videoHash = entity.getPrimaryButton();
        if (videoHash != null) {
            stmt.bindString(4, videoHash);
        }
        // IMAGE_URL, TITLE and DESCRIPTION, at 5, 7 and 8, take the getters with matching names.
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
        // ACTION_BUTTON, CANCEL_BUTTON and NOTE, at 9 to 11, take getPackageId(), getStoreUrl()
        // and getLink().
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
        // int getters widen to long here. TYPE at 12 is Property 11 and is read back with
        // getInt(offset + 11).
        stmt.bindLong(12, entity.getType());
        // SUBTYPE at 13 takes getShowType(), while SHOW_TYPE at 17 takes getShowType2(). VARIATION
        // at 14 takes getDisplayPriority().
        stmt.bindLong(13, entity.getShowType());
        stmt.bindLong(14, entity.getDisplayPriority());
        stmt.bindLong(15, entity.getShowCount());
        // SHOW_PERIOD is a long column and is read back with getLong(offset + 15).
        stmt.bindLong(16, entity.getShowPeriod());
        stmt.bindLong(17, entity.getShowType2());
        // LINK at 18 takes getIconUrl(), and VOD_ID at 19 takes getExpireTime().
        String vodId = entity.getIconUrl();
        if (vodId != null) {
            stmt.bindString(18, vodId);
        }
        stmt.bindLong(19, entity.getExpireTime());
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(20, packageName);
        }
        // SMS_NUMBER and SMS_BODY, at 21 and 22, take getLabel() and getAppName().
        String smsNumber = entity.getLabel();
        if (smsNumber != null) {
            stmt.bindString(21, smsNumber);
        }
        String smsBody = entity.getAppName();
        if (smsBody != null) {
            stmt.bindString(22, smsBody);
        }
        // Booleans are stored as 1 or 0. readEntity reads any nonzero value as true.
        stmt.bindLong(23, entity.isForce() ? 1L : 0L);
        // POPUP_ID at 24 takes getAdType(), and EXPIRE_TIME at 25 takes getExpireTime3().
        stmt.bindLong(24, entity.getAdType());
        stmt.bindLong(25, entity.getExpireTime3());
        stmt.bindLong(26, entity.isHighPriority() ? 1L : 0L);
        String impressionUrl = entity.getImpressionUrl();
        if (impressionUrl != null) {
            stmt.bindString(27, impressionUrl);
        }
        // TRACKING_URLS at 28 takes getAdUnit(). COUNTDOWN_TIME and COLORED_ICON, at 29 and 30,
        // take getLayoutType() and isDismissable().
        String trackingUrls = entity.getAdUnit();
        if (trackingUrls != null) {
            stmt.bindString(28, trackingUrls);
        }
        stmt.bindLong(29, entity.getLayoutType());
        stmt.bindLong(30, entity.isDismissable() ? 1L : 0L);
        // This is the last bind, at position 31. A new column has to go after it here, after
        // LAST_SHOW in createTable, and at the same position in readEntity.
        stmt.bindLong(31, entity.getLastShowTime());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FullScreenAd entity) {
        // This overload makes the same 31 bindings as the SQLiteStatement overload. A change to
        // one must be repeated in the other, or the two statement kinds would write different
        // rows.
        stmt.clearBindings();
        String adId = entity.getAdId();
        if (adId != null) {
            stmt.bindString(1, adId);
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
        stmt.bindLong(15, entity.getShowCount());
        stmt.bindLong(16, entity.getShowPeriod());
        stmt.bindLong(17, entity.getShowType2());
        String vodId = entity.getIconUrl();
        if (vodId != null) {
            stmt.bindString(18, vodId);
        }
        stmt.bindLong(19, entity.getExpireTime());
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(20, packageName);
        }
        String smsNumber = entity.getLabel();
        if (smsNumber != null) {
            stmt.bindString(21, smsNumber);
        }
        String smsBody = entity.getAppName();
        if (smsBody != null) {
            stmt.bindString(22, smsBody);
        }
        stmt.bindLong(23, entity.isForce() ? 1L : 0L);
        stmt.bindLong(24, entity.getAdType());
        stmt.bindLong(25, entity.getExpireTime3());
        stmt.bindLong(26, entity.isHighPriority() ? 1L : 0L);
        String impressionUrl = entity.getImpressionUrl();
        if (impressionUrl != null) {
            stmt.bindString(27, impressionUrl);
        }
        String trackingUrls = entity.getAdUnit();
        if (trackingUrls != null) {
            stmt.bindString(28, trackingUrls);
        }
        stmt.bindLong(29, entity.getLayoutType());
        stmt.bindLong(30, entity.isDismissable() ? 1L : 0L);
        stmt.bindLong(31, entity.getLastShowTime());
    }

    @Override
    protected final String updateKeyAfterInsert(FullScreenAd entity, long rowId) {
        return entity.getAdId();
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text in the first column, or null if that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public FullScreenAd readEntity(Cursor cursor, int offset) {
        // Passes columns offset + 0 to offset + 30 as 31 constructor arguments in table order.
        // Nullable text columns become null, NOT NULL integers are read directly, and the three
        // boolean columns FORCE, HIGH_PRIORITY and COLORED_ICON are true for any nonzero value.
        // The offset lets the entity's columns start anywhere in a wider cursor.
        return new FullScreenAd(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), cursor.getInt(offset + 11), cursor.getInt(offset + 12), cursor.getInt(offset + 13), cursor.getInt(offset + 14), cursor.getLong(offset + 15), cursor.getInt(offset + 16), cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), cursor.getLong(offset + 18), cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), cursor.getShort(offset + 22) != 0, cursor.getInt(offset + 23), cursor.getLong(offset + 24), cursor.getShort(offset + 25) != 0, cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), cursor.getInt(offset + 28), cursor.getShort(offset + 29) != 0, cursor.getLong(offset + 30));
    }

    @Override
    protected final void attachEntity(FullScreenAd entity) {
        super.attachEntity(entity);
        // Runs after the base behaviour, and then the entity receives the session given to this
        // DAO's constructor.
        entity.attachSession(this.daoSession);
    }

    /**
     * Only the overload above, which builds a new instance, can load this type.
     */
    @Override
    public void readEntity(Cursor cursor, FullScreenAd entity, int offset) {
        // Most fields of this entity have no setter, so refresh() is not supported.
        throw new UnsupportedOperationException("Unsupported for FullScreenAd, whose fields have no setters");
    }

    @Override
    public boolean hasKey(FullScreenAd entity) {
        // An entity without an adId counts as unsaved, and inserting it fails on the NOT NULL
        // AD_ID column.
        return entity.getAdId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
