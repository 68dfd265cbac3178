package evvator.Vidofilm.Models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import daoconfig.TableConfig;
import daocore.EntityDao;
import daocore.EntityProperty;

/**
 * Maps NotificationSettings to table SPECIAL_CONTACT. Column order, Properties ordinals, bind
 * positions and cursor offsets must all agree: the column at ordinal n is bound at position n + 1
 * and read at offset + n.
 */
public class SpecialContactDao extends EntityDao<NotificationSettings, Long> {

    public static final String TABLENAME = "SPECIAL_CONTACT";

    /**
     * The first argument is the ordinal. Changing one without also changing the table, bind and
     * read code shifts every later column.
     */
    public static class Properties {
        public final static EntityProperty Id = new EntityProperty(0, Long.class, "id", true, "_id");
        public final static EntityProperty UserId = new EntityProperty(1, long.class, "userId", false, "USER_ID");
        public final static EntityProperty UnreadActionCount = new EntityProperty(2, int.class, "unreadActionCount", false, "UNREAD_ACTION_COUNT");
        public final static EntityProperty OnlineAction = new EntityProperty(3, boolean.class, "onlineAction", false, "ONLINE_ACTION");
        public final static EntityProperty OfflineAction = new EntityProperty(4, boolean.class, "offlineAction", false, "OFFLINE_ACTION");
        public final static EntityProperty ReadAction = new EntityProperty(5, boolean.class, "readAction", false, "READ_ACTION");
        public final static EntityProperty SendAction = new EntityProperty(6, boolean.class, "sendAction", false, "SEND_ACTION");
        public final static EntityProperty ChangePictureAction = new EntityProperty(7, boolean.class, "changePictureAction", false, "CHANGE_PICTURE_ACTION");
        public final static EntityProperty ChangeUsernameAction = new EntityProperty(8, boolean.class, "changeUsernameAction", false, "CHANGE_USERNAME_ACTION");
        public final static EntityProperty NotificationEnable = new EntityProperty(9, boolean.class, "notificationEnable", false, "NOTIFICATION_ENABLE");
        public final static EntityProperty ChannelId = new EntityProperty(10, String.class, "channelId", false, "CHANNEL_ID");
        public final static EntityProperty Sound = new EntityProperty(11, String.class, "sound", false, "SOUND");
        public final static EntityProperty SoundPath = new EntityProperty(12, String.class, "soundPath", false, "SOUND_PATH");
        public final static EntityProperty Vibrate = new EntityProperty(13, int.class, "vibrate", false, "VIBRATE");
        public final static EntityProperty Priority = new EntityProperty(14, int.class, "priority", false, "PRIORITY");
        public final static EntityProperty Led = new EntityProperty(15, int.class, "led", false, "LED");
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.a_2 db, boolean ifNotExists) {
        // With true the SQL reads CREATE TABLE IF NOT EXISTS, so a second call leaves an existing
        // table as it is instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields map to NOT NULL columns. Only _id and the three TEXT columns accept
        // NULL.
        db.j("CREATE TABLE " + constraint + "\"SPECIAL_CONTACT\" (" +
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
    public static void dropTable(org.greenrobot.greendao.database.a_2 db, boolean ifExists) {
        // Without IF EXISTS, SQLite rejects dropping a table that is not there.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPECIAL_CONTACT\"";
        db.j(sql);
    }

    @Override
    protected final void bindStatement(SQLiteStatement stmt, NotificationSettings entity) {
        // Bindings are cleared first so a field skipped below for being null goes in as NULL
        // rather than keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, and SQLite then assigns a fresh rowid for the INTEGER
        // PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getUnreadActionCount());
        // Booleans are stored as 1 or 0. readEntity treats any nonzero value as true.
        stmt.bindLong(4, entity.getOnlineAction() ? 1L: 0L);
        stmt.bindLong(5, entity.getOfflineAction() ? 1L: 0L);
        stmt.bindLong(6, entity.getReadAction() ? 1L: 0L);
        stmt.bindLong(7, entity.getSendAction() ? 1L: 0L);
        stmt.bindLong(8, entity.getChangePictureAction() ? 1L: 0L);
        stmt.bindLong(9, entity.getChangeUsernameAction() ? 1L: 0L);
        stmt.bindLong(10, entity.getNotificationEnable() ? 1L: 0L);
 
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(11, channelId);
        }
 
        String sound = entity.getSound();
        if (sound != null) {
            stmt.bindString(12, sound);
        }
 
        String soundPath = entity.getSoundPath();
        if (soundPath != null) {
            stmt.bindString(13, soundPath);
        }
        stmt.bindLong(14, entity.getVibrate());
        stmt.bindLong(15, entity.getPriority());
        stmt.bindLong(16, entity.getLed());
    }

    @Override
    protected final void bindDatabaseStatement(org.greenrobot.greendao.database.c_2 stmt, NotificationSettings entity) {
        // Uses the same 1-based positions and null skipping as bindStatement, so the two methods
        // must be kept in step.
        stmt.e();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.c(1, id);
        }
        stmt.c(2, entity.getUserId());
        stmt.c(3, entity.getUnreadActionCount());
        stmt.c(4, entity.getOnlineAction() ? 1L: 0L);
        stmt.c(5, entity.getOfflineAction() ? 1L: 0L);
        stmt.c(6, entity.getReadAction() ? 1L: 0L);
        stmt.c(7, entity.getSendAction() ? 1L: 0L);
        stmt.c(8, entity.getChangePictureAction() ? 1L: 0L);
        stmt.c(9, entity.getChangeUsernameAction() ? 1L: 0L);
        stmt.c(10, entity.getNotificationEnable() ? 1L: 0L);
 
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.b(11, channelId);
        }
 
        String sound = entity.getSound();
        if (sound != null) {
            stmt.b(12, sound);
        }
 
        String soundPath = entity.getSoundPath();
        if (soundPath != null) {
            stmt.b(13, soundPath);
        }
        stmt.c(14, entity.getVibrate());
        stmt.c(15, entity.getPriority());
        stmt.c(16, entity.getLed());
    }

    @Override
    public Long getKey(NotificationSettings entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public NotificationSettings readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset. With offset 3, id comes from column 3 and led from
        // column 18.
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
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(NotificationSettings entity, long rowId) {
        // _id is the INTEGER PRIMARY KEY, so the rowid SQLite returns is the new _id. It is
        // written back so the entity can later be found by its key.
        entity.setId(rowId);
        return rowId;
    }

    private VidofilmDaoSession daoSession;

    public SpecialContactDao(TableConfig config,
                             VidofilmDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    protected final void attachEntity(NotificationSettings e) {
        super.attachEntity(e);
        // Runs after super.attachEntity, so every entity attached here carries the session this
        // DAO was constructed with.
        e.setDaoSession(daoSession);
    }
}
