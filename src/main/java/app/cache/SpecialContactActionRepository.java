/*
 * Keeps a per-account log of actions for special contacts, stored as SettingsLink rows keyed to a
 * contact id. Writes upsert one entry, or delete by contact or all; getActions reads a contact's
 * history. Every call records its exceptions with FirebaseCrashlytics and does not throw them.
 */
package app.cache;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import evvator.Vidofilm.Models.SpecialContactActionDao;
import evvator.Vidofilm.Models.SettingsLink;
import evvator.Vidofilm.TornetiaApplication;

import java.util.List;

public class SpecialContactActionRepository {
    private static volatile SpecialContactActionRepository[] Instance = new SpecialContactActionRepository[6];
    private SpecialContactActionDao specialContactActionDao;

    private SpecialContactActionRepository(int currentAccount) {
        specialContactActionDao = TornetiaApplication.getDaoSession(currentAccount).getSpecialContactActionDao();
    }

    /**
     * The account index picks one of six slots; the instance is created once under the class lock.
     */
    public static SpecialContactActionRepository getInstance(int num) {
        SpecialContactActionRepository localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (SpecialContactActionRepository.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new SpecialContactActionRepository(num);
                }
            }
        }
        return localInstance;
    }

    /**
     * Null is ignored; an entry with an existing key replaces the stored one.
     */
    public void update(SettingsLink message) {
        if (message != null) {
            try {
                specialContactActionDao.insertOrReplace(message);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }


    public void deleteAll() {
        try {
            specialContactActionDao.deleteAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    public List<SettingsLink> getActions(long userId) {
        try {
            // Newest Date first and capped at 1000 rows, so older actions beyond that are left
            // out.
            return specialContactActionDao.queryBuilder().where(SpecialContactActionDao.Properties.SpecialContactId.eq(userId)).orderDesc(SpecialContactActionDao.Properties.Date).limit(1000).list();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            // Returns null on failure; an empty list means the contact has no actions.
            return null;
        }
    }

    public void deleteByContactId(long specialContactId) {
        try {
            // Removes the contact's whole history in one SQL delete; cached entities in the DAO
            // session are not detached.
            specialContactActionDao.queryBuilder().where(SpecialContactActionDao.Properties.SpecialContactId.eq(specialContactId)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
