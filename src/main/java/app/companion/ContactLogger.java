package app.companion;

import app.cache.BannerAdLoader;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import evvator.Vidofilm.Models.ContactChangeDao;
import evvator.Vidofilm.Models.StoredItem;
import evvator.Vidofilm.TornetiaApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's log of contact changes (CONTACT_CHANGE): each entry holds the user id (createdAt),
 * the change type (title, a BannerAdLoader.AdPosition name), the time (updatedAt) and what changed
 * (body). Errors are reported to Crashlytics instead of thrown.
 */
public class ContactLogger {
    private static volatile ContactLogger[] Instance = new ContactLogger[6];
    private final ContactChangeDao contactChangeDao;

    private ContactLogger(int account) {
        contactChangeDao = TornetiaApplication.getDaoSession(account).getContactChangeDao();
    }

    public static ContactLogger getInstance(int num) {
        ContactLogger localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (ContactLogger.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new ContactLogger(num);
                }
            }
        }
        return localInstance;
    }

    /** Records a change of a user: its type and what changed. */
    public void logChange(long userId, BannerAdLoader.AdPosition type, String changes) {
        try {
            contactChangeDao.insert(new StoredItem(null, System.currentTimeMillis(), type.name(), userId, changes));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /** The entries, newest first. */
    public List<StoredItem> getLog() {
        try {
            return contactChangeDao.queryBuilder().orderDesc(ContactChangeDao.Properties.TimeStamp, ContactChangeDao.Properties.Id).list();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return new ArrayList<>();
        }
    }

    public void clearLog() {
        try {
            contactChangeDao.deleteAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /** Deletes one entry. */
    public void deleteLog(Long remoteId) {
        try {
            contactChangeDao.deleteByKey(remoteId);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /** Deletes every entry of the user. */
    public void deleteLogById(long userId) {
        try {
            contactChangeDao.queryBuilder().where(ContactChangeDao.Properties.UserId.eq(userId)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
