/*
 * Keeps a per-account map from a long key to an int count, filled from every stored TimedEntry
 * when the cache is created, and writes each change through to the DAO. Reads come only from the
 * map, so getValue() never queries the database.
 */
package app.cache;

import evvator.Vidofilm.Models.TimedEntry;
import evvator.Vidofilm.Models.UserStoryDao;
import evvator.Vidofilm.TornetiaApplication;

import java.util.HashMap;
import java.util.List;

public class UserStoryCache {

    private static volatile UserStoryCache[] instances = new UserStoryCache[6];

    public static UserStoryCache getInstance(int currentAccount) {
        UserStoryCache localInstance = instances[currentAccount];
        if (localInstance == null) {
            synchronized (UserStoryCache.class) {
                localInstance = instances[currentAccount];
                if (localInstance == null) {
                    instances[currentAccount] = localInstance = new UserStoryCache(currentAccount);

                }
            }
        }
        return localInstance;
    }

    private HashMap<Long, Integer> values;

    private UserStoryDao dao;

    @SuppressWarnings("unchecked")
    private UserStoryCache(int accountNum) {
        values = new HashMap<>();
        dao = TornetiaApplication.getDaoSession(accountNum).getUserStoryDao();
        List<TimedEntry> list = dao.loadAll();
        if ( null != list )
            for ( TimedEntry item : list ) {
                // Entries are keyed by their timestamp field; a later row with the same timestamp
                // replaces an earlier one in the map.
                values.put(item.getTimestamp() , item.getCount() );
            }
    }

    private TimedEntry findByUserId(long id) {
        List<TimedEntry> items = dao.queryBuilder().where(UserStoryDao.Properties.UserId.eq(id)).list();
        return items.size() > 0 ? items.get(0) : null;
    }

    public void clear() {
        dao.deleteAll();
        // Empties both the table and the map, so later reads match storage.
        values = new HashMap<>();
    }

    public int getValue(long key) {
        // Returns -1 for a key with no stored count.
        if ( null != values.get(key) )
            return values.get(key);
        return -1;
    }

    public void setValue(long key , int value) {
        values.put(key , value);
        // Reuses an existing row so its count is updated in place; otherwise it creates a new
        // entry with the key as its timestamp.
        TimedEntry entry = findByUserId(key);
        if ( null == entry ) {
            entry = new TimedEntry();
            entry.setTimestamp(key);
        }
        entry.setCount(value);
        dao.insertOrReplace(entry);
    }
}
