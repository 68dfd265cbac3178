package app.cache;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import evvator.Vidofilm.Models.SpecialContactDao;
import evvator.Vidofilm.Models.NotificationSettings;
import evvator.Vidofilm.TornetiaApplication;

import java.util.List;

/**
 * Per-account special contact settings. Errors are reported to Crashlytics instead of thrown.
 */
public class SpecialContactRepository {
    private static volatile SpecialContactRepository[] Instance = new SpecialContactRepository[6];
    private SpecialContactDao specialContactDao;

    private SpecialContactRepository(int currentAccount) {
        specialContactDao = TornetiaApplication.getDaoSession(currentAccount).s();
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
     * A null entry is ignored.
     */
    public void delete(NotificationSettings message) {
        if (message != null) {
            try {
                specialContactDao.q(message);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }


    public void deleteAll() {
        try {
            specialContactDao.f();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public NotificationSettings getByUserId(long userId) {
        try {
            List<NotificationSettings> l = specialContactDao.A().p(SpecialContactDao.Properties.UserId.a(userId)).k(1).l();
            // No row, or anything but exactly one, gives null, as does a failure.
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

    /**
     * Sorted by Id. Returns null on failure.
     */
    public List getAll() {
        try {
            return specialContactDao.A().p(SpecialContactDao.Properties.Id.d()).m(SpecialContactDao.Properties.Id).l();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }

    public void deleteById(long id) {
        try {
            specialContactDao.A().p(SpecialContactDao.Properties.Id.a(id)).d().e();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
