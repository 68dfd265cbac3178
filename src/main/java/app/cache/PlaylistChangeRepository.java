/*
 * Holds a per-account queue of playlist change records. Every operation catches its exception and
 * records it with FirebaseCrashlytics instead of throwing. getAll signals a failure by returning
 * null.
 */
package app.cache;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import evvator.Vidofilm.Models.PlaylistChangeDao;
import evvator.Vidofilm.Models.PlaylistChange;
import evvator.Vidofilm.TornetiaApplication;

import java.util.List;

public class PlaylistChangeRepository {
    private static volatile PlaylistChangeRepository[] Instance = new PlaylistChangeRepository[6];
    private PlaylistChangeDao playlistChangeDao;

    private PlaylistChangeRepository(int currentAccount) {
        playlistChangeDao = TornetiaApplication.getDaoSession(currentAccount).getPlaylistChangeDao();
    }

    /**
     * One instance per account slot 0..5, built on first request under the class lock.
     */
    public static PlaylistChangeRepository getInstance(int num) {
        PlaylistChangeRepository localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (PlaylistChangeRepository.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new PlaylistChangeRepository(num);
                }
            }
        }
        return localInstance;
    }

    /**
     * A null record is ignored; otherwise it is upserted by key.
     */
    public void update(PlaylistChange message) {
        if (message != null) {
            try {
                playlistChangeDao.insertOrReplace(message);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }


    public void deleteAll() {
        try {
            playlistChangeDao.deleteAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    public List getAll() {
        try {
            // The isNotNull condition keeps any row with an id. Results come in ascending id
            // order, lowest id first.
            return playlistChangeDao.queryBuilder().where(PlaylistChangeDao.Properties.Id.isNotNull()).orderAsc(PlaylistChangeDao.Properties.Id).list();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            // null, unlike an empty list, means the query failed.
            return null;
        }
    }

    public void deleteById(long id) {
        try {
            // Deletes in SQL without detaching entities already cached in the DAO session.
            playlistChangeDao.queryBuilder().where(PlaylistChangeDao.Properties.Id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
