package evvator.Vidofilm.Models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps FullScreenAd to AD_BOZOR_FULL_SCREEN_AD, keyed by the text column AD_ID. Column positions 0
 * to 30 must stay aligned across Properties, createTable, both bindValues methods and B.
 */
public class EvlaZoFullScreenAdDao extends U7.a_2 {
    public static final String TABLENAME = "AD_BOZOR_FULL_SCREEN_AD";
    private VidofilmDaoSession daoSession;

    /**
     * The first number of each entry is the column's position in createTable. Bind positions are
     * one higher: LastShow is 30 here and is bound at 31.
     */
    public static class Properties {
        public static final U7.f_2 AdId = new U7.f_2(0, String.class, "adId", true, "AD_ID");
        public static final U7.f_2 IconUrl = new U7.f_2(1, String.class, "iconUrl", false, "ICON_URL");
        public static final U7.f_2 VideoUrl = new U7.f_2(2, String.class, "videoUrl", false, "VIDEO_URL");
        public static final U7.f_2 VideoHash = new U7.f_2(3, String.class, "videoHash", false, "VIDEO_HASH");
        public static final U7.f_2 ImageUrl = new U7.f_2(4, String.class, "imageUrl", false, "IMAGE_URL");
        public static final U7.f_2 ImageHash = new U7.f_2(5, String.class, "imageHash", false, "IMAGE_HASH");
        public static final U7.f_2 Title = new U7.f_2(6, String.class, "title", false, "TITLE");
        public static final U7.f_2 Description = new U7.f_2(7, String.class, "description", false, "DESCRIPTION");
        public static final U7.f_2 ActionButton = new U7.f_2(8, String.class, "actionButton", false, "ACTION_BUTTON");
        public static final U7.f_2 CancelButton = new U7.f_2(9, String.class, "cancelButton", false, "CANCEL_BUTTON");
        public static final U7.f_2 Note = new U7.f_2(10, String.class, "note", false, "NOTE");
        public static final U7.f_2 Type = new U7.f_2(11, Integer.TYPE, "type", false, "TYPE");
        public static final U7.f_2 Subtype = new U7.f_2(12, Integer.TYPE, "subtype", false, "SUBTYPE");
        public static final U7.f_2 Variation = new U7.f_2(13, Integer.TYPE, "variation", false, "VARIATION");
        public static final U7.f_2 ShowCount = new U7.f_2(14, Integer.TYPE, "showCount", false, "SHOW_COUNT");
        public static final U7.f_2 ShowPeriod = new U7.f_2(15, Long.TYPE, "showPeriod", false, "SHOW_PERIOD");
        public static final U7.f_2 ShowType = new U7.f_2(16, Integer.TYPE, "showType", false, "SHOW_TYPE");
        public static final U7.f_2 Link = new U7.f_2(17, String.class, "link", false, "LINK");
        public static final U7.f_2 VodId = new U7.f_2(18, Long.TYPE, "vodId", false, "VOD_ID");
        public static final U7.f_2 PackageName = new U7.f_2(19, String.class, "packageName", false, "PACKAGE_NAME");
        public static final U7.f_2 SmsNumber = new U7.f_2(20, String.class, "smsNumber", false, "SMS_NUMBER");
        public static final U7.f_2 SmsBody = new U7.f_2(21, String.class, "smsBody", false, "SMS_BODY");
        public static final U7.f_2 Force = new U7.f_2(22, Boolean.TYPE, "force", false, "FORCE");
        public static final U7.f_2 PopupId = new U7.f_2(23, Integer.TYPE, "popupId", false, "POPUP_ID");
        public static final U7.f_2 ExpireTime = new U7.f_2(24, Long.TYPE, "expireTime", false, "EXPIRE_TIME");
        public static final U7.f_2 HighPriority = new U7.f_2(25, Boolean.TYPE, "highPriority", false, "HIGH_PRIORITY");
        public static final U7.f_2 ImpressionUrl = new U7.f_2(26, String.class, "impressionUrl", false, "IMPRESSION_URL");
        public static final U7.f_2 TrackingUrls = new U7.f_2(27, String.class, "trackingUrls", false, "TRACKING_URLS");
        public static final U7.f_2 CountdownTime = new U7.f_2(28, Integer.TYPE, "countdownTime", false, "COUNTDOWN_TIME");
        public static final U7.f_2 ColoredIcon = new U7.f_2(29, Boolean.TYPE, "coloredIcon", false, "COLORED_ICON");
        public static final U7.f_2 LastShow = new U7.f_2(30, Long.TYPE, "lastShow", false, "LAST_SHOW");
    }

    public EvlaZoFullScreenAdDao(W7.a_2 config, VidofilmDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(org.greenrobot.greendao.database.a_2 db, boolean ifNotExists) {
        // Every int, long and boolean column is NOT NULL, so bindValues always binds it. Only the
        // TEXT columns other than AD_ID may hold NULL.
        db.j("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"AD_BOZOR_FULL_SCREEN_AD\" (\"AD_ID\" TEXT PRIMARY KEY NOT NULL ,\"ICON_URL\" TEXT,\"VIDEO_URL\" TEXT,\"VIDEO_HASH\" TEXT,\"IMAGE_URL\" TEXT,\"IMAGE_HASH\" TEXT,\"TITLE\" TEXT,\"DESCRIPTION\" TEXT,\"ACTION_BUTTON\" TEXT,\"CANCEL_BUTTON\" TEXT,\"NOTE\" TEXT,\"TYPE\" INTEGER NOT NULL ,\"SUBTYPE\" INTEGER NOT NULL ,\"VARIATION\" INTEGER NOT NULL ,\"SHOW_COUNT\" INTEGER NOT NULL ,\"SHOW_PERIOD\" INTEGER NOT NULL ,\"SHOW_TYPE\" INTEGER NOT NULL ,\"LINK\" TEXT,\"VOD_ID\" INTEGER NOT NULL ,\"PACKAGE_NAME\" TEXT,\"SMS_NUMBER\" TEXT,\"SMS_BODY\" TEXT,\"FORCE\" INTEGER NOT NULL ,\"POPUP_ID\" INTEGER NOT NULL ,\"EXPIRE_TIME\" INTEGER NOT NULL ,\"HIGH_PRIORITY\" INTEGER NOT NULL ,\"IMPRESSION_URL\" TEXT,\"TRACKING_URLS\" TEXT,\"COUNTDOWN_TIME\" INTEGER NOT NULL ,\"COLORED_ICON\" INTEGER NOT NULL ,\"LAST_SHOW\" INTEGER NOT NULL );");
    }

    /**
     * Returns null for a null entity; otherwise returns its AD_ID.
     */
    public String getKey(FullScreenAd entity) {
        if (entity != null) {
            return entity.getAdId();
        }
        return null;
    }

    protected final void bindValues(SQLiteStatement stmt, FullScreenAd entity) {
        // Clearing first means a null text field becomes NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
        String adId = entity.getAdId();
        // AD_ID is TEXT PRIMARY KEY NOT NULL. Leaving it unbound when adId is null makes the
        // insert fail on that constraint.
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
        // Positions 12 to 17 are INTEGER NOT NULL and are bound without any null check.
        stmt.bindLong(12, entity.getType());
        stmt.bindLong(13, entity.getShowType());
        stmt.bindLong(14, entity.getDisplayPriority());
        stmt.bindLong(15, entity.getShowCount());
        // SHOW_PERIOD is bound at 16 and read back with getLong at offset + 15, because its column
        // is declared long.
        stmt.bindLong(16, entity.getShowPeriod());
        stmt.bindLong(17, entity.getShowType3());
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
        // Booleans are stored as 1 or 0. B reads any nonzero value as true.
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
        // This is the last bind, at position 31. A new column has to go after it here, after
        // LAST_SHOW in createTable, and at the same position in B.
        stmt.bindLong(31, entity.getLastShowTime());
    }

    /**
     * Uses the same positions and null rules as the SQLiteStatement overload above.
     */
    protected final void bindValues(org.greenrobot.greendao.database.c_2 stmt, FullScreenAd entity) {
        stmt.e();
        String adId = entity.getAdId();
        if (adId != null) {
            stmt.b(1, adId);
        }
        String iconUrl = entity.getFooterText();
        if (iconUrl != null) {
            stmt.b(2, iconUrl);
        }
        String videoUrl = entity.getBackgroundUrl();
        if (videoUrl != null) {
            stmt.b(3, videoUrl);
        }
        String videoHash = entity.getPrimaryButton();
        if (videoHash != null) {
            stmt.b(4, videoHash);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.b(5, imageUrl);
        }
        String imageHash = entity.getSecondaryButton();
        if (imageHash != null) {
            stmt.b(6, imageHash);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.b(7, title);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.b(8, description);
        }
        String actionButton = entity.getPackageId();
        if (actionButton != null) {
            stmt.b(9, actionButton);
        }
        String cancelButton = entity.getStoreUrl();
        if (cancelButton != null) {
            stmt.b(10, cancelButton);
        }
        String note = entity.getLink();
        if (note != null) {
            stmt.b(11, note);
        }
        stmt.c(12, entity.getType());
        stmt.c(13, entity.getShowType());
        stmt.c(14, entity.getDisplayPriority());
        stmt.c(15, entity.getShowCount());
        stmt.c(16, entity.getShowPeriod());
        stmt.c(17, entity.getShowType3());
        String vodId = entity.getIconUrl();
        if (vodId != null) {
            stmt.b(18, vodId);
        }
        stmt.c(19, entity.getExpireTime());
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.b(20, packageName);
        }
        String smsNumber = entity.getLabel();
        if (smsNumber != null) {
            stmt.b(21, smsNumber);
        }
        String smsBody = entity.getAppName();
        if (smsBody != null) {
            stmt.b(22, smsBody);
        }
        stmt.c(23, entity.isForce() ? 1L : 0L);
        stmt.c(24, entity.getAdType());
        stmt.c(25, entity.getExpireTime3());
        stmt.c(26, entity.isHighPriority() ? 1L : 0L);
        String impressionUrl = entity.getImpressionUrl();
        if (impressionUrl != null) {
            stmt.b(27, impressionUrl);
        }
        String trackingUrls = entity.getAdUnit();
        if (trackingUrls != null) {
            stmt.b(28, trackingUrls);
        }
        stmt.c(29, entity.getLayoutType());
        stmt.c(30, entity.isDismissable() ? 1L : 0L);
        stmt.c(31, entity.getLastShowTime());
    }

    /**
     * The key is the text AD_ID the entity already holds. The rowId is not written back; the
     * existing adId is returned.
     */
    protected final String updateKeyAfterInsert(FullScreenAd entity, long rowId) {
        return entity.getAdId();
    }

    /**
     * Reads the AD_ID key at offset, or null when that column is NULL.
     */
    @Override
    public String C(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public FullScreenAd B(Cursor cursor, int offset) {
        // Argument n comes from cursor column offset + n, in createTable order. Text columns turn
        // NULL into null. Numeric columns are read without a null check because they are NOT NULL.
        // The long columns at 15, 18, 24 and 30 use getLong; the booleans at 22, 25 and 29 treat
        // any nonzero value as true.
        return new FullScreenAd(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), cursor.getInt(offset + 11), cursor.getInt(offset + 12), cursor.getInt(offset + 13), cursor.getInt(offset + 14), cursor.getLong(offset + 15), cursor.getInt(offset + 16), cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), cursor.getLong(offset + 18), cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), cursor.getShort(offset + 22) != 0, cursor.getInt(offset + 23), cursor.getLong(offset + 24), cursor.getShort(offset + 25) != 0, cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), cursor.getInt(offset + 28), cursor.getShort(offset + 29) != 0, cursor.getLong(offset + 30));
    }

    protected final void attachEntity(FullScreenAd entity) {
        super.b(entity);
        entity.attachSession(this.daoSession);
    }

    @Override
    protected Object G(Object entity, long rowId) {
        return updateKeyAfterInsert((FullScreenAd) entity, rowId);
    }

    @Override
    protected void b(Object entity) {
        attachEntity((FullScreenAd) entity);
    }

    @Override
    public Object l(Object entity) {
        return getKey((FullScreenAd) entity);
    }

    @Override
    protected void d(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (FullScreenAd) entity);
    }

    @Override
    protected void e(org.greenrobot.greendao.database.c_2 stmt, Object entity) {
        bindValues(stmt, (FullScreenAd) entity);
    }
}
