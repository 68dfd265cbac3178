/*
 * Keeps full-screen ads and their features in per-account database tables, using DAOs from that
 * account's DAO session. getInstance lazily builds one repository per account slot. add replaces
 * an ad and rewrites its feature rows, delete removes the features before the ad, and the getters
 * read straight from the ad DAO.
 */
package adcache;

import java.util.List;

import evvator.Vidofilm.Models.AdFeature;
import evvator.Vidofilm.Models.AdFeatureDao;
import evvator.Vidofilm.Models.FullScreenAdDao;
import evvator.Vidofilm.Models.FullScreenAdModel;
import evvator.Vidofilm.TornetiaApplication;

/**
 * Per-account store of the pushed full-screen ads (table FULL_SCREEN_AD) and their features
 * (AD_FEATURE), with one instance per account slot 0 to 5.
 */
public class FullScreenAdRepository {
    /**
     * Indexed by account number, so getInstance with a num outside 0 to 5 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static volatile FullScreenAdRepository[] Instance = new FullScreenAdRepository[6];
    private FullScreenAdDao fullScreenAdDao;
    private AdFeatureDao featureDao;

    private FullScreenAdRepository(int currentAccount) {
        fullScreenAdDao = TornetiaApplication.getDaoSession(currentAccount).getFullScreenAdDao();
        featureDao = TornetiaApplication.getDaoSession(currentAccount).getAdFeatureDao();
    }

    /**
     * The unlocked read serves the common case; the second read under the class lock stops two
     * threads from each building a repository for the same slot.
     */
    public static FullScreenAdRepository getInstance(int num) {
        FullScreenAdRepository localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (FullScreenAdRepository.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new FullScreenAdRepository(num);
                }
            }
        }
        return localInstance;
    }

    /**
     * Stores the ad, replacing one with the same id, and the features it came with, each tied to
     * the ad id.
     */
    public void add(FullScreenAdModel ad) {
        fullScreenAdDao.insertOrReplace(ad);
        List<AdFeature> features = ad.getFeatures();
        // A null feature list leaves the stored features untouched, while an empty list clears
        // them, since the old rows are deleted before zero inserts.
        if (features != null) {
            featureDao.deleteInTx(featureDao._queryFullScreenAdModel_Features(ad.getId()));
            for (AdFeature feature : features) {
                // Each feature gets the ad id as its link, so _queryFullScreenAdModel_Features
                // finds it again for update or delete.
                feature.setFullScreenAdModelId(ad.getId());
                featureDao.insert(feature);
            }
        }
    }

    /**
     * Only the ad row changes; its feature rows stay as they were.
     */
    public void update(FullScreenAdModel ad) {
        fullScreenAdDao.update(ad);
    }

    public void delete(Long id) {
        // Features go first, so no feature row is left pointing at an ad that no longer exists.
        featureDao.deleteInTx(featureDao._queryFullScreenAdModel_Features(id));
        fullScreenAdDao.deleteByKey(id);
    }

    public FullScreenAdModel getById(long id) {
        return fullScreenAdDao.load(id);
    }

    public List<FullScreenAdModel> getAll() {
        return fullScreenAdDao.loadAll();
    }
}
