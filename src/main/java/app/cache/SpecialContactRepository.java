/*
 * Keeps a per-account store of NotificationSettings rows for special contacts, looked up by user
 * id or listed by id. Writes upsert one record, or delete by id or all. Every operation catches
 * exceptions and reports them to FirebaseCrashlytics, and reads return null on failure.
 */
package app.cache;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import evvator.Vidofilm.Models.SpecialContactDao;
import evvator.Vidofilm.Models.NotificationSettings;
import evvator.Vidofilm.TornetiaApplication;

import java.util.List;

public class SpecialContactRepository {
    private static volatile SpecialContactRepository[] Instance = new SpecialContactRepository[6];
    private SpecialContactDao specialContactDao;

    private SpecialContactRepository(int currentAccount) {
        specialContactDao = TornetiaApplication.getDaoSession(currentAccount).getSpecialContactDao();
    }

    public static SpecialContactRepository getInstance(int num) {
        SpecialContactRepository localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (SpecialContactRepository.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new SpecialContactRepository(num);
                }
            }
        }
        return localInstance;
    }

    /**
     * Null is skipped; a record with the same key replaces the stored one.
     */
    public void update(NotificationSettings message) {
        if (message != null) {
            try {
                specialContactDao.insertOrReplace(message);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }


    public void deleteAll() {
        try {
            specialContactDao.deleteAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public NotificationSettings getByUserId(long userId) {
        try {
            // Takes at most one row for the user; if several rows share the user id, the database
            // decides which one comes back.
            List<NotificationSettings> l = specialContactDao.queryBuilder().where(SpecialContactDao.Properties.UserId.eq(userId)).limit(1).list();
            // The size check turns zero rows into null, the same result as a failed query.
            if (l == null || l.size() != 1) {
                return null;
            } else {
                return l.get(0);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }

    public List getAll() {
        try {
            // Any row with an id, ascending by id.
            return specialContactDao.queryBuilder().where(SpecialContactDao.Properties.Id.isNotNull()).orderAsc(SpecialContactDao.Properties.Id).list();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            // null marks a failed query, so callers need to check for it before iterating.
            return null;
        }
    }

    public void deleteById(long id) {
        try {
            // Deletes by primary id, not user id, without detaching cached entities.
            specialContactDao.queryBuilder().where(SpecialContactDao.Properties.Id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
