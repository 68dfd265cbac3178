/*
 * greenDAO mapper that stores NotificationSettings rows in the SPECIAL_CONTACT table. The
 * Properties ordinals, the CREATE TABLE column order, the 1-based bind positions and the cursor
 * offsets all follow one layout, where the bind position is the ordinal plus one, so changing a
 * column means changing all four together. On insert a null _id is left unbound so SQLite assigns
 * it, and updateKeyAfterInsert copies the new row id back into the entity. Entities this DAO
 * attaches get its session through attachEntity. Column names differ from the entity's accessor
 * names: USER_ID holds getTimestamp() and VIBRATE holds getRepeatCount(), for example.
 */
package evvator.Vidofilm.Models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SpecialContactDao extends AbstractDao<NotificationSettings, Long> {

    public static final String TABLENAME = "SPECIAL_CONTACT";

    public static class Properties {
        /**
         * For each Property, the ordinal is the column index within the entity's row slice, the
         * third argument is the Java property name and the last is the SQL column. The flag true
         * marks the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property UnreadActionCount = new Property(2, int.class, "unreadActionCount", false, "UNREAD_ACTION_COUNT");
        public final static Property OnlineAction = new Property(3, boolean.class, "onlineAction", false, "ONLINE_ACTION");
        public final static Property OfflineAction = new Property(4, boolean.class, "offlineAction", false, "OFFLINE_ACTION");
        public final static Property ReadAction = new Property(5, boolean.class, "readAction", false, "READ_ACTION");
        public final static Property SendAction = new Property(6, boolean.class, "sendAction", false, "SEND_ACTION");
        public final static Property ChangePictureAction = new Property(7, boolean.class, "changePictureAction", false, "CHANGE_PICTURE_ACTION");
        public final static Property ChangeUsernameAction = new Property(8, boolean.class, "changeUsernameAction", false, "CHANGE_USERNAME_ACTION");
        public final static Property NotificationEnable = new Property(9, boolean.class, "notificationEnable", false, "NOTIFICATION_ENABLE");
        public final static Property ChannelId = new Property(10, String.class, "channelId", false, "CHANNEL_ID");
        public final static Property Sound = new Property(11, String.class, "sound", false, "SOUND");
        public final static Property SoundPath = new Property(12, String.class, "soundPath", false, "SOUND_PATH");
        public final static Property Vibrate = new Property(13, int.class, "vibrate", false, "VIBRATE");
        public final static Property Priority = new Property(14, int.class, "priority", false, "PRIORITY");
        public final static Property Led = new Property(15, int.class, "led", false, "LED");
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement skips a table that already exists; with false, an
        // existing table makes the SQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SPECIAL_CONTACT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"UNREAD_ACTION_COUNT\" INTEGER NOT NULL ," + // 2: unreadActionCount
                "\"ONLINE_ACTION\" INTEGER NOT NULL ," + // 3: onlineAction
                "\"OFFLINE_ACTION\" INTEGER NOT NULL ," + // 4: offlineAction
                "\"READ_ACTION\" INTEGER NOT NULL ," + // 5: readAction
                "\"SEND_ACTION\" INTEGER NOT NULL ," + // 6: sendAction
                "\"CHANGE_PICTURE_ACTION\" INTEGER NOT NULL ," + // 7: changePictureAction
                "\"CHANGE_USERNAME_ACTION\" INTEGER NOT NULL ," + // 8: changeUsernameAction
                "\"NOTIFICATION_ENABLE\" INTEGER NOT NULL ," + // 9: notificationEnable
                "\"CHANNEL_ID\" TEXT," + // 10: channelId
                "\"SOUND\" TEXT," + // 11: sound
                "\"SOUND_PATH\" TEXT," + // 12: soundPath
                "\"VIBRATE\" INTEGER NOT NULL ," + // 13: vibrate
                "\"PRIORITY\" INTEGER NOT NULL ," + // 14: priority
                "\"LED\" INTEGER NOT NULL );"); // 15: led
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPECIAL_CONTACT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NotificationSettings entity) {
        // Clears the previous entity's values first, so any position left unbound below is NULL in
        // the statement.
        stmt.clearBindings();
 
        Long id = entity.getIdObject();
        // A null id stays unbound, so the AUTOINCREMENT _id column gets a fresh row id from
        // SQLite.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTimestamp());
        stmt.bindLong(3, entity.getPriority());
        // Positions 4 to 10 store booleans as 1 or 0 in NOT NULL integer columns.
        stmt.bindLong(4, entity.isEnabledVibrate() ? 1L: 0L);
        stmt.bindLong(5, entity.isEnabledSound() ? 1L: 0L);
        stmt.bindLong(6, entity.isEnabledFlash() ? 1L: 0L);
        stmt.bindLong(7, entity.isEnabledPopup() ? 1L: 0L);
        stmt.bindLong(8, entity.isBannerEnabled() ? 1L: 0L);
        stmt.bindLong(9, entity.isLockEnabled() ? 1L: 0L);
        stmt.bindLong(10, entity.isHeadsUpEnabled() ? 1L: 0L);
 
        // The three text columns are nullable, so a null value is not bound and is stored as NULL;
        // readEntity turns that NULL back into null.
        String channelId = entity.getRingtoneName();
        if (channelId != null) {
            stmt.bindString(11, channelId);
        }
 
        String sound = entity.getVibrationPattern();
        if (sound != null) {
            stmt.bindString(12, sound);
        }
 
        String soundPath = entity.getSoundPath();
        if (soundPath != null) {
            stmt.bindString(13, soundPath);
        }
        // Positions 14 to 16 are VIBRATE, PRIORITY and LED, filled from the repeat count, the
        // importance and the LED colour.
        stmt.bindLong(14, entity.getRepeatCount());
        stmt.bindLong(15, entity.getImportance());
        stmt.bindLong(16, entity.getLedColor());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NotificationSettings entity) {
        // Uses the same 1-based positions and null skipping as the SQLiteStatement bindValues, so the two methods
        // must be kept in step.
        stmt.clearBindings();
 
        Long id = entity.getIdObject();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTimestamp());
        stmt.bindLong(3, entity.getPriority());
        stmt.bindLong(4, entity.isEnabledVibrate() ? 1L: 0L);
        stmt.bindLong(5, entity.isEnabledSound() ? 1L: 0L);
        stmt.bindLong(6, entity.isEnabledFlash() ? 1L: 0L);
        stmt.bindLong(7, entity.isEnabledPopup() ? 1L: 0L);
        stmt.bindLong(8, entity.isBannerEnabled() ? 1L: 0L);
        stmt.bindLong(9, entity.isLockEnabled() ? 1L: 0L);
        stmt.bindLong(10, entity.isHeadsUpEnabled() ? 1L: 0L);
 
        String channelId = entity.getRingtoneName();
        if (channelId != null) {
            stmt.bindString(11, channelId);
        }
 
        String sound = entity.getVibrationPattern();
        if (sound != null) {
            stmt.bindString(12, sound);
        }
 
        String soundPath = entity.getSoundPath();
        if (soundPath != null) {
            stmt.bindString(13, soundPath);
        }
        stmt.bindLong(14, entity.getRepeatCount());
        stmt.bindLong(15, entity.getImportance());
        stmt.bindLong(16, entity.getLedColor());
    }

    @Override
    public Long getKey(NotificationSettings entity) {
        // Returns null for a null entity, or for one whose id is not yet set.
        if(entity != null) {
            return entity.getIdObject();
        } else {
            return null;
        }
    }

    @Override
    public NotificationSettings readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so each value is read at
        // offset plus its ordinal. For example SOUND, ordinal 11, is read at offset+11 and was
        // bound at position 12. A boolean comes back true for any non-zero stored value.
        NotificationSettings entity = new NotificationSettings( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.getInt(offset + 2), // unreadActionCount
            cursor.getShort(offset + 3) != 0, // onlineAction
            cursor.getShort(offset + 4) != 0, // offlineAction
            cursor.getShort(offset + 5) != 0, // readAction
            cursor.getShort(offset + 6) != 0, // sendAction
            cursor.getShort(offset + 7) != 0, // changePictureAction
            cursor.getShort(offset + 8) != 0, // changeUsernameAction
            cursor.getShort(offset + 9) != 0, // notificationEnable
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // channelId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // sound
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // soundPath
            cursor.getInt(offset + 13), // vibrate
            cursor.getInt(offset + 14), // priority
            cursor.getInt(offset + 15) // led
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NotificationSettings entity, int offset) {
        // Refills an existing entity in place, in the same column order as the constructor form,
        // and resets its id as well.
        entity.setIdObject(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimestamp(cursor.getLong(offset + 1));
        entity.setPriority(cursor.getInt(offset + 2));
        entity.setEnabledVibrate(cursor.getShort(offset + 3) != 0);
        entity.setEnabledSound(cursor.getShort(offset + 4) != 0);
        entity.setEnabledFlash(cursor.getShort(offset + 5) != 0);
        entity.setEnabledPopup(cursor.getShort(offset + 6) != 0);
        entity.setBannerEnabled(cursor.getShort(offset + 7) != 0);
        entity.setLockEnabled(cursor.getShort(offset + 8) != 0);
        entity.setHeadsUpEnabled(cursor.getShort(offset + 9) != 0);
        entity.setRingtoneName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVibrationPattern(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSoundPath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRepeatCount(cursor.getInt(offset + 13));
        entity.setImportance(cursor.getInt(offset + 14));
        entity.setLedColor(cursor.getInt(offset + 15));
    }

    @Override
    public boolean hasKey(NotificationSettings entity) {
        // Unlike getKey, this expects a non-null entity; it returns true when an id is set, which
        // greenDAO treats as the row key.
        return entity.getIdObject() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO that stored entities of this type can be updated.
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of the slice; a NULL there maps to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(NotificationSettings entity, long rowId) {
        // Called after an insert with SQLite's new row id, which is written into the entity so
        // later updates and deletes can find the row.
        entity.setIdObject(rowId);
        return rowId;
    }

    /**
     * Set once in the constructor and handed to each entity this DAO attaches.
     */
    private VidofilmDaoSession daoSession;

    public SpecialContactDao(DaoConfig config,
                             VidofilmDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected final void attachEntity(NotificationSettings e) {
        // The base class runs first, then the entity receives this DAO's session.
        super.attachEntity(e);
        e.attachSession(daoSession);
    }
}
