/*
 * greenDAO data-access object mapping NotificationAdRecord entities to the 37-column AD_DIALOG
 * table. createTable builds the schema; bindValues writes an entity into an insert or update
 * statement by 1-based index, readEntity builds a new entity from a cursor by 0-based position,
 * and updateKeyAfterInsert copies the new row id back. The three must agree: the column at
 * position n is bound at index n + 1 and read at offset + n, in the order of the Properties
 * constants. Which entity getter fills which column is decided only in bindValues.
 */
package evvator.Vidofilm.Models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for NotificationAdRecord rows (ads shown as dialogs) in AD_DIALOG. A null id leaves _id
 * unbound, so SQLite assigns it on insert. Column positions 0 to 36 follow the entity constructor.
 */
public class AdDialogDao extends AbstractDao<NotificationAdRecord, Long> {

    /**
     * Table name for the statements AbstractDao builds from this config; it must match the name
     * quoted in createTable.
     */
    public static final String TABLENAME = "AD_DIALOG";

    /**
     * Properties of entity NotificationAdRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first number of each Property is its column position, read at offset plus that
         * number in readEntity and bound at that number plus one in bindValues; true marks _id as
         * the primary key, and the last argument is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Message = new Property(2, String.class, "message", false, "MESSAGE");
        public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
        public final static Property ImageHash = new Property(4, String.class, "imageHash", false, "IMAGE_HASH");
        public final static Property Video = new Property(5, String.class, "video", false, "VIDEO");
        public final static Property VideoHash = new Property(6, String.class, "videoHash", false, "VIDEO_HASH");
        public final static Property UnreadCount = new Property(7, int.class, "unreadCount", false, "UNREAD_COUNT");
        public final static Property IntentUrl = new Property(8, String.class, "intentUrl", false, "INTENT_URL");
        public final static Property VodId = new Property(9, long.class, "vodId", false, "VOD_ID");
        public final static Property Time = new Property(10, long.class, "time", false, "TIME");
        public final static Property ExpireTime = new Property(11, long.class, "expireTime", false, "EXPIRE_TIME");
        public final static Property ClickCount = new Property(12, int.class, "clickCount", false, "CLICK_COUNT");
        public final static Property Position = new Property(13, int.class, "position", false, "POSITION");
        public final static Property ShowMode = new Property(14, int.class, "showMode", false, "SHOW_MODE");
        public final static Property NotificationId = new Property(15, int.class, "notificationId", false, "NOTIFICATION_ID");
        public final static Property Verify = new Property(16, boolean.class, "verify", false, "VERIFY");
        public final static Property Mute = new Property(17, boolean.class, "mute", false, "MUTE");
        public final static Property ImpressionUrl = new Property(18, String.class, "impressionUrl", false, "IMPRESSION_URL");
        public final static Property TrackingUrls = new Property(19, String.class, "trackingUrls", false, "TRACKING_URLS");
        public final static Property Cta = new Property(20, String.class, "cta", false, "CTA");
        public final static Property Pinned = new Property(21, boolean.class, "pinned", false, "PINNED");
        public final static Property PackageName = new Property(22, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property FolderId = new Property(23, int.class, "folderId", false, "FOLDER_ID");
        public final static Property Flags = new Property(24, int.class, "flags", false, "FLAGS");
        public final static Property ThreeLine = new Property(25, boolean.class, "threeLine", false, "THREE_LINE");
        public final static Property Type = new Property(26, int.class, "type", false, "TYPE");
        public final static Property Subtype = new Property(27, int.class, "subtype", false, "SUBTYPE");
        public final static Property ShowCloseIcon = new Property(28, boolean.class, "showCloseIcon", false, "SHOW_CLOSE_ICON");
        public final static Property Priority = new Property(29, int.class, "priority", false, "PRIORITY");
        public final static Property SmsNumber = new Property(30, String.class, "smsNumber", false, "SMS_NUMBER");
        public final static Property SmsBody = new Property(31, String.class, "smsBody", false, "SMS_BODY");
        public final static Property Force = new Property(32, boolean.class, "force", false, "FORCE");
        public final static Property PopupId = new Property(33, int.class, "popupId", false, "POPUP_ID");
        public final static Property ShowTime = new Property(34, long.class, "showTime", false, "SHOW_TIME");
        public final static Property BackTime = new Property(35, long.class, "backTime", false, "BACK_TIME");
        public final static Property DismissTime = new Property(36, long.class, "dismissTime", false, "DISMISS_TIME");
    }

    /**
     * All statement and cursor handling comes from AbstractDao, driven by the config passed here.
     */
    public AdDialogDao(DaoConfig config, VidofilmDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has AD_DIALOG does nothing; with false it fails in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ever-increasing _id values and never reuse the id of
        // a deleted row. Only TEXT columns accept NULL; every INTEGER column but _id is NOT NULL,
        // which bindValues meets by always binding a primitive there.
        db.execSQL("CREATE TABLE " + constraint + "\"AD_DIALOG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"MESSAGE\" TEXT," + // 2: message
                "\"IMAGE\" TEXT," + // 3: image
                "\"IMAGE_HASH\" TEXT," + // 4: imageHash
                "\"VIDEO\" TEXT," + // 5: video
                "\"VIDEO_HASH\" TEXT," + // 6: videoHash
                "\"UNREAD_COUNT\" INTEGER NOT NULL ," + // 7: unreadCount
                "\"INTENT_URL\" TEXT," + // 8: intentUrl
                "\"VOD_ID\" INTEGER NOT NULL ," + // 9: vodId
                "\"TIME\" INTEGER NOT NULL ," + // 10: time
                "\"EXPIRE_TIME\" INTEGER NOT NULL ," + // 11: expireTime
                "\"CLICK_COUNT\" INTEGER NOT NULL ," + // 12: clickCount
                "\"POSITION\" INTEGER NOT NULL ," + // 13: position
                "\"SHOW_MODE\" INTEGER NOT NULL ," + // 14: showMode
                "\"NOTIFICATION_ID\" INTEGER NOT NULL ," + // 15: notificationId
                "\"VERIFY\" INTEGER NOT NULL ," + // 16: verify
                "\"MUTE\" INTEGER NOT NULL ," + // 17: mute
                "\"IMPRESSION_URL\" TEXT," + // 18: impressionUrl
                "\"TRACKING_URLS\" TEXT," + // 19: trackingUrls
                "\"CTA\" TEXT," + // 20: cta
                "\"PINNED\" INTEGER NOT NULL ," + // 21: pinned
                "\"PACKAGE_NAME\" TEXT," + // 22: packageName
                "\"FOLDER_ID\" INTEGER NOT NULL ," + // 23: folderId
                "\"FLAGS\" INTEGER NOT NULL ," + // 24: flags
                "\"THREE_LINE\" INTEGER NOT NULL ," + // 25: threeLine
                "\"TYPE\" INTEGER NOT NULL ," + // 26: type
                "\"SUBTYPE\" INTEGER NOT NULL ," + // 27: subtype
                "\"SHOW_CLOSE_ICON\" INTEGER NOT NULL ," + // 28: showCloseIcon
                "\"PRIORITY\" INTEGER NOT NULL ," + // 29: priority
                "\"SMS_NUMBER\" TEXT," + // 30: smsNumber
                "\"SMS_BODY\" TEXT," + // 31: smsBody
                "\"FORCE\" INTEGER NOT NULL ," + // 32: force
                "\"POPUP_ID\" INTEGER NOT NULL ," + // 33: popupId
                "\"SHOW_TIME\" INTEGER NOT NULL ," + // 34: showTime
                "\"BACK_TIME\" INTEGER NOT NULL ," + // 35: backTime
                "\"DISMISS_TIME\" INTEGER NOT NULL );"); // 36: dismissTime
    }

    /**
     * Routing through the DatabaseStatement overload keeps the column-to-index mapping written in
     * one place.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NotificationAdRecord entity) {
        // The same binding as for a DatabaseStatement, through greenDAO's wrapper of the statement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * Fills one insert or update statement from the entity; a null String or id is left unbound
     * and so written as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NotificationAdRecord entity) {
        // A statement can be reused across rows, so this reset is what makes a skipped null bind
        // NULL; without it a null field would keep the previous entity's value.
        stmt.clearBindings();
 
        // With no id, _id stays NULL and SQLite assigns the next row id on insert, which
        // updateKeyAfterInsert then copies into the entity; a set id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The column comes from the bound index, not the getter's name: getName() fills TITLE and
        // getDescription() fills MESSAGE.
        String title = entity.getName();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String message = entity.getDescription();
        if (message != null) {
            stmt.bindString(3, message);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
 
        // Index 5 is IMAGE_HASH, filled from getClickUrl(); likewise index 7, VIDEO_HASH, takes
        // getLandingUrl().
        String imageHash = entity.getClickUrl();
        if (imageHash != null) {
            stmt.bindString(5, imageHash);
        }
 
        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(6, video);
        }
 
        String videoHash = entity.getLandingUrl();
        if (videoHash != null) {
            stmt.bindString(7, videoHash);
        }
        // UNREAD_COUNT, index 8, takes getPriority(); the PRIORITY column itself, index 30, takes
        // getPriority3() further down.
        stmt.bindLong(8, entity.getPriority());
 
        String intentUrl = entity.getIconUrl();
        if (intentUrl != null) {
            stmt.bindString(9, intentUrl);
        }
        // Indices 10 to 12 are VOD_ID, TIME and EXPIRE_TIME, filled from getExpireTime(),
        // getDuration() and getExpireTime5() in that order.
        stmt.bindLong(10, entity.getExpireTime());
        stmt.bindLong(11, entity.getDuration());
        stmt.bindLong(12, entity.getExpireTime5());
        stmt.bindLong(13, entity.getClickCount());
        stmt.bindLong(14, entity.getPosition());
        stmt.bindLong(15, entity.getShowMode());
        stmt.bindLong(16, entity.getNotificationId());
        // Booleans become 1 or 0; readEntity turns them back with getShort != 0, so any non-zero
        // value reads as true.
        stmt.bindLong(17, entity.isAutoPlay() ? 1L: 0L);
        stmt.bindLong(18, entity.isSkippable() ? 1L: 0L);
 
        String impressionUrl = entity.getImpressionUrl();
        if (impressionUrl != null) {
            stmt.bindString(19, impressionUrl);
        }
 
        // TRACKING_URLS and CTA take getAdUnit() and getPlacement(), each left NULL when null.
        String trackingUrls = entity.getAdUnit();
        if (trackingUrls != null) {
            stmt.bindString(20, trackingUrls);
        }
 
        String cta = entity.getPlacement();
        if (cta != null) {
            stmt.bindString(21, cta);
        }
        // PINNED, index 22, stores isMuted(); MUTE at index 18 above stores isSkippable() and
        // VERIFY at index 17 isAutoPlay().
        stmt.bindLong(22, entity.isMuted() ? 1L: 0L);
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(23, packageName);
        }
        stmt.bindLong(24, entity.getFolderId());
        stmt.bindLong(25, entity.getFlags());
        // THREE_LINE takes isFullscreen(), SUBTYPE getShowType() and SHOW_CLOSE_ICON
        // isClickable().
        stmt.bindLong(26, entity.isFullscreen() ? 1L: 0L);
        stmt.bindLong(27, entity.getType());
        stmt.bindLong(28, entity.getShowType());
        stmt.bindLong(29, entity.isClickable() ? 1L: 0L);
        stmt.bindLong(30, entity.getPriority3());
 
        // SMS_NUMBER and SMS_BODY take getLabel() and getAppName().
        String smsNumber = entity.getLabel();
        if (smsNumber != null) {
            stmt.bindString(31, smsNumber);
        }
 
        String smsBody = entity.getAppName();
        if (smsBody != null) {
            stmt.bindString(32, smsBody);
        }
        stmt.bindLong(33, entity.isForce() ? 1L: 0L);
        // POPUP_ID takes getAdType(); the last three bind the show, back and dismiss times to
        // indices 35 to 37, index 37 being column position 36, the last one.
        stmt.bindLong(34, entity.getAdType());
        stmt.bindLong(35, entity.getShowTime());
        stmt.bindLong(36, entity.getBackTime());
        stmt.bindLong(37, entity.getDismissTime());
    }

    /**
     * Reads only the primary key at the row's offset; a NULL _id gives null rather than a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NotificationAdRecord readEntity(Cursor cursor, int offset) {
        // Builds the entity through its 37-argument constructor in column order; offset is where
        // this entity's columns start in the row, nonzero when the row holds other columns first.
        // Nullable TEXT columns and _id are checked with isNull, while NOT NULL INTEGER columns
        // are read directly.
        NotificationAdRecord entity = new NotificationAdRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // message
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imageHash
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // video
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // videoHash
            cursor.getInt(offset + 7), // unreadCount
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // intentUrl
            cursor.getLong(offset + 9), // vodId
            cursor.getLong(offset + 10), // time
            cursor.getLong(offset + 11), // expireTime
            cursor.getInt(offset + 12), // clickCount
            cursor.getInt(offset + 13), // position
            cursor.getInt(offset + 14), // showMode
            cursor.getInt(offset + 15), // notificationId
            cursor.getShort(offset + 16) != 0, // verify
            cursor.getShort(offset + 17) != 0, // mute
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // impressionUrl
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // trackingUrls
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // cta
            cursor.getShort(offset + 21) != 0, // pinned
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // packageName
            cursor.getInt(offset + 23), // folderId
            cursor.getInt(offset + 24), // flags
            cursor.getShort(offset + 25) != 0, // threeLine
            cursor.getInt(offset + 26), // type
            cursor.getInt(offset + 27), // subtype
            cursor.getShort(offset + 28) != 0, // showCloseIcon
            cursor.getInt(offset + 29), // priority
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // smsNumber
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // smsBody
            cursor.getShort(offset + 32) != 0, // force
            cursor.getInt(offset + 33), // popupId
            cursor.getLong(offset + 34), // showTime
            cursor.getLong(offset + 35), // backTime
            cursor.getLong(offset + 36) // dismissTime
        );
        return entity;
    }

    /**
     * Any greenDAO path that fills an existing object from a cursor ends in this exception, so
     * entities must be read back as new objects.
     */
    @Override
    public void readEntity(Cursor cursor, NotificationAdRecord entity, int offset) {
        // Most fields of this entity have no setter, so refresh() is not supported.
        throw new UnsupportedOperationException("Unsupported for NotificationAdRecord, whose fields have no setters");
    }

    /**
     * Called after an insert with SQLite's row id; storing it on the entity lets later update or
     * delete calls find the row, and the same value is returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(NotificationAdRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity gives null instead of throwing; a non-null entity gives its id, which is null
     * before its first insert.
     */
    @Override
    public Long getKey(NotificationAdRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences the entity, so it expects a non-null argument; an unsaved
     * entity with no id gives false.
     */
    @Override
    public boolean hasKey(NotificationAdRecord entity) {
        return entity.getId() != null;
    }

    /**
     * True allows update calls on this DAO, which bind through bindValues and locate the row by
     * its _id key.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
