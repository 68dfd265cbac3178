/*
 * Keeps per-account specific-contact rows, tagged FAVORITE or SECRET, in the database and mirrors
 * them in an in-memory HashMap. loadAll or clearAll must run before the other methods. Until then
 * the map is null, so removeUser, addSecret and deleteSecrets would throw NullPointerException and
 * getMap returns null. Each write updates the table first, then the map.
 */
package app.cache;

import evvator.Vidofilm.Models.SpecificContactDao;
import evvator.Vidofilm.Models.BaseRecord;
import evvator.Vidofilm.TornetiaApplication;

import java.util.HashMap;
import java.util.List;

public class SpecificContactRepository {
    private static volatile SpecificContactRepository[] Instance = new SpecificContactRepository[6];
    private SpecificContactDao specificContactDao;
    /**
     * Starts null; getMap hands out this map itself, so callers see later changes and can modify
     * it.
     */
    private HashMap cache;

    public enum SpecificContactType {
        FAVORITE, SECRET
    }

    private SpecificContactRepository(int currentAccount) {
        specificContactDao = TornetiaApplication.getDaoSession(currentAccount).getSpecificContactDao();

    }

    public static SpecificContactRepository getInstance(int num) {
        SpecificContactRepository localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (SpecificContactRepository.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new SpecificContactRepository(num);
                }
            }
        }
        return localInstance;
    }

    public void clearAll() {
        specificContactDao.deleteAll();
        cache = new HashMap();
    }

    public HashMap getMap() {
        return cache;
    }

    public void loadAll() {
        cache = new HashMap();
        List<BaseRecord> l = specificContactDao.loadAll();
        for (BaseRecord c : l) {
            // Keys the map by getId with getIdObject as the value; a repeated key keeps the last
            // row read.
            cache.put(c.getId(), c.getIdObject());
        }
    }

    public void deleteSecrets() {
        specificContactDao.queryBuilder().where(SpecificContactDao.Properties.Type.eq(SpecificContactRepository.SpecificContactType.SECRET.name())).buildDelete().executeDeleteWithoutDetachingEntities();
        // Empties the whole map after removing the SECRET rows from the table.
        cache.clear();
    }

    public void removeUser(long userId) {
        specificContactDao.queryBuilder().where(SpecificContactDao.Properties.UserId.eq(userId)).buildDelete().executeDeleteWithoutDetachingEntities();
        cache.remove(userId);
    }

    public void addSecret(long userId) {
        BaseRecord c = new BaseRecord(userId, SpecificContactType.SECRET.name(), null);
        long id = specificContactDao.insert(c);
        // Maps the user id to the row id returned by insert.
        cache.put(userId, id);
    }

}
