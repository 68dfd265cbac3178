/*
 * Gives per-account access to notification service records by key: upsert, delete by id or all,
 * and load by id. Instances come from a six-slot array indexed by account and are created on first
 * use under the class lock.
 */
package app.cache;

import evvator.Vidofilm.Models.NotificationServiceDao;
import evvator.Vidofilm.Models.NotificationService;
import evvator.Vidofilm.TornetiaApplication;

public class NotificationServiceRepository {
    private static volatile NotificationServiceRepository[] Instance = new NotificationServiceRepository[6];
    private NotificationServiceDao notificationServiceDao;
    private int accountIndex;

    private NotificationServiceRepository(int currentAccount) {
        accountIndex = currentAccount;
        notificationServiceDao = TornetiaApplication.getDaoSession(accountIndex).getNotificationServiceDao();
    }

    /**
     * num must be 0..5; the slot is checked again under the lock, so this path creates only one
     * instance per slot.
     */
    public static NotificationServiceRepository getInstance(int num) {
        NotificationServiceRepository localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (NotificationServiceRepository.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new NotificationServiceRepository(num);
                }
            }
        }
        return localInstance;
    }

    /**
     * Overwrites any stored service with the same key.
     */
    public void update(NotificationService service) {
        notificationServiceDao.insertOrReplace(service);
    }

    public void deleteById(long id) {
        notificationServiceDao.deleteByKey(id);
    }

    public void deleteAll() {
        notificationServiceDao.deleteAll();
    }

    /**
     * load looks up by primary key and returns null when no row has that id.
     */
    public NotificationService getById(long id) {
        return notificationServiceDao.load(id);
    }
}
