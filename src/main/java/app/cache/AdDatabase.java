/*
 * Gives each account slot its own store, created on first use and bound to that slot's DAO
 * session. Later calls to getInstance with the same slot return the same object. Every read and
 * write goes straight to the DAO, and nothing is cached here.
 */
package app.cache;

import java.util.List;

import evvator.Vidofilm.Models.AdDialogDao;
import evvator.Vidofilm.Models.NotificationAdRecord;
import evvator.Vidofilm.TornetiaApplication;

/**
 * Per-account store of the pushed dialog ads (table AD_DIALOG), with one instance per account
 * slot 0 to 5.
 */
public class AdDatabase {
    /**
     * Indexed by account number, so a slot outside 0 to 5 throws ArrayIndexOutOfBoundsException.
     */
    private static volatile AdDatabase[] Instance = new AdDatabase[6];
    private AdDialogDao adDialogDao;

    private AdDatabase(int currentAccount) {
        adDialogDao = TornetiaApplication.getDaoSession(currentAccount).getAdDialogDao();
    }

    public static AdDatabase getInstance(int num) {
        AdDatabase localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (AdDatabase.class) {
                // The slot is read again under the lock, so two threads that both saw null create
                // only one store.
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new AdDatabase(num);
                }
            }
        }
        return localInstance;
    }

    /**
     * Replaces a stored ad with the same id.
     */
    public void insertAd(NotificationAdRecord ad) {
        adDialogDao.insertOrReplace(ad);
    }

    public void updateAd(NotificationAdRecord ad) {
        adDialogDao.update(ad);
    }

    public void deleteAd(Long id) {
        adDialogDao.deleteByKey(id);
    }

    public NotificationAdRecord getAd(long id) {
        // Returns null when no row has this id.
        return adDialogDao.load(id);
    }

    public int getAdCount() {
        // The DAO's long row count is narrowed to int.
        return (int) adDialogDao.count();
    }

    public List<NotificationAdRecord> getAds() {
        return adDialogDao.loadAll();
    }
}
