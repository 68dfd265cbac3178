/*
 * Sets up the greenDAO schema at version 29 for 22 DAO classes. createAllTables issues each DAO's
 * CREATE TABLE, and the nested OpenHelper runs it when the database file is first created. The
 * constructor registers the same DAO classes, in the same order, so newSession can build a
 * VidofilmDaoSession from their configs. A new entity must be added to both createAllTables and
 * the constructor. Otherwise its table exists with no DAO config in sessions, or a DAO is
 * configured for a table that is never created.
 */
package evvator.Vidofilm.Models;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 29): knows all DAOs.
 */
public class DatabaseSchema extends AbstractDaoMaster {
    /**
     * The ifNotExists flag is passed to every DAO, and true lets the call run without failing
     * against a database that already holds some of the tables. Tables are created one after
     * another, so a failure partway leaves the earlier tables in place.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        EvlaZoAdFeatureDao.createTable(db, ifNotExists);
        EvlaZoFullScreenAdDao.createTable(db, ifNotExists);
        EvlaZoNativeAdDao.createTable(db, ifNotExists);
        AdDialogDao.createTable(db, ifNotExists);
        AdFeatureDao.createTable(db, ifNotExists);
        ContactChangeDao.createTable(db, ifNotExists);
        DownloadManagerDao.createTable(db, ifNotExists);
        FolderDao.createTable(db, ifNotExists);
        FullScreenAdDao.createTable(db,ifNotExists);
        NotificaionMessageServiceDao.createTable(db, ifNotExists);
        NotificationServiceDao.createTable(db, ifNotExists);
        PhoneContactsDao.createTable(db, ifNotExists);
        PlaylistDao.createTable(db, ifNotExists);
        PlaylistChangeDao.createTable(db, ifNotExists);
        PromotionalLinkDao.createTable(db, ifNotExists);
        PromotionalVideoDao.createTable(db, ifNotExists);
        SavedMessagesDao.createTable(db, ifNotExists);
        SpecialContactDao.createTable(db, ifNotExists);
        SpecialContactActionDao.createTable(db, ifNotExists);
        SpecificContactDao.createTable(db, ifNotExists);
        UserStoryDao.createTable(db,ifNotExists);
        TornetiaContactsDao.createTable(db, ifNotExists);

    }


    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // This version and the one passed to super in the constructor below must agree.
            // SQLiteOpenHelper compares it with the version stored in the file to choose between
            // its create and upgrade callbacks.
            super(context, name, 29);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 29");
            // Passing false is enough because onCreate runs only for a database with no schema
            // yet. A table that already existed would make the CREATE TABLE throw.
            DatabaseSchema.createAllTables(db, false);
        }
    }

    public DatabaseSchema(Database db) {
        // Each registerDaoClass call builds a DaoConfig for that class and stores it in
        // daoConfigMap, which both newSession overloads hand to the session.
        super(db, 29);
        registerDaoClass(EvlaZoAdFeatureDao.class);
        registerDaoClass(EvlaZoFullScreenAdDao.class);
        registerDaoClass(EvlaZoNativeAdDao.class);
        registerDaoClass(AdDialogDao.class);
        registerDaoClass(AdFeatureDao.class);
        registerDaoClass(ContactChangeDao.class);

        registerDaoClass(DownloadManagerDao.class);
        registerDaoClass(FolderDao.class);
        registerDaoClass(FullScreenAdDao.class);
        registerDaoClass(NotificaionMessageServiceDao.class);

        registerDaoClass(NotificationServiceDao.class);
        registerDaoClass(PhoneContactsDao.class);
        registerDaoClass(PlaylistDao.class);
        registerDaoClass(PlaylistChangeDao.class);
        registerDaoClass(PromotionalLinkDao.class);
        registerDaoClass(PromotionalVideoDao.class);
        registerDaoClass(SavedMessagesDao.class);
        registerDaoClass(SpecialContactDao.class);
        registerDaoClass(SpecialContactActionDao.class);
        registerDaoClass(SpecificContactDao.class);
        registerDaoClass(UserStoryDao.class);
        registerDaoClass(TornetiaContactsDao.class);
    }

    /**
     * Creates a new database session.
     */
    public VidofilmDaoSession newSession() {
        // Session identity scope makes repeated loads of the same key within one session return
        // the same object instead of a new copy.
        return new VidofilmDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller choose the identity scope; for example, IdentityScopeType.None yields a
     * fresh object on every load.
     */
    public VidofilmDaoSession newSession(IdentityScopeType type) {
        return new VidofilmDaoSession(db, type, daoConfigMap);
    }
}
