/*
 * Stores playlists per account, with upsert, lookup by id, ordered listing and deletes. Each call
 * catches exceptions and reports them to FirebaseCrashlytics. Reads then return null, so getById
 * gives null both when no playlist matches and when the query fails.
 */
package app.cache;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import evvator.Vidofilm.Models.PlaylistDao;
import evvator.Vidofilm.Models.Playlist;
import evvator.Vidofilm.TornetiaApplication;

import java.util.List;

public class PlaylistRepository {
    private static volatile PlaylistRepository[] Instance = new PlaylistRepository[6];
    private PlaylistDao playlistDao;

    private PlaylistRepository(int currentAccount) {
        playlistDao = TornetiaApplication.getDaoSession(currentAccount).getPlaylistDao();
    }

    /**
     * Six account slots; each slot is filled once under the class lock and reused afterwards.
     */
    public static PlaylistRepository getInstance(int num) {
        PlaylistRepository localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (PlaylistRepository.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new PlaylistRepository(num);
                }
            }
        }
        return localInstance;
    }

    /**
     * Null input is skipped; otherwise a playlist with the same key is replaced.
     */
    public void update(Playlist message) {
        if (message != null) {
            try {
                playlistDao.insertOrReplace(message);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }


    public void deleteAll() {
        try {
            playlistDao.deleteAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public Playlist getById(long id) {
        try {
            // limit(1) caps the result, so the size check only tells zero rows from one.
            List<Playlist> l = playlistDao.queryBuilder().where(PlaylistDao.Properties.Id.eq(id)).limit(1).list();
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
            // Sorted by the Order column ascending, so the list follows the stored playlist order
            // rather than ids.
            return playlistDao.queryBuilder().where(PlaylistDao.Properties.Id.isNotNull()).orderAsc(PlaylistDao.Properties.Order).list();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            // null rather than an empty list marks a failed query.
            return null;
        }
    }

    public void deleteById(long id) {
        try {
            // SQL delete; entities already held in the DAO session stay attached.
            playlistDao.queryBuilder().where(PlaylistDao.Properties.Id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
