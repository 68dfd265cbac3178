package app.cache;

import java.util.List;

import evvator.Vidofilm.Models.EvlaZoAdFeatureDao;
import evvator.Vidofilm.Models.EvlaZoFullScreenAdDao;
import evvator.Vidofilm.Models.FullScreenAd;
import evvator.Vidofilm.Models.NativeAdItem;
import evvator.Vidofilm.TornetiaApplication;

/**
 * Per-account store of the EvlaZo full-screen ads (table AD_BOZOR_FULL_SCREEN_AD) and their
 * features (AD_BOZOR_AD_FEATURE), with one instance per account slot 0 to 5.
 */
public class ItemRepository {
    private static volatile ItemRepository[] Instance = new ItemRepository[6];
    private EvlaZoFullScreenAdDao fullScreenAdDao;
    private EvlaZoAdFeatureDao featureDao;

    private ItemRepository(int currentAccount) {
        fullScreenAdDao = TornetiaApplication.getDaoSession(currentAccount).getEvlaZoFullScreenAdDao();
        featureDao = TornetiaApplication.getDaoSession(currentAccount).getEvlaZoAdFeatureDao();
    }

    public static ItemRepository getInstance(int num) {
        ItemRepository localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (ItemRepository.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new ItemRepository(num);
                }
            }
        }
        return localInstance;
    }

    /**
     * Stores the ad and the features it came with, each tied to the ad id. A second insert of the
     * same ad id throws.
     */
    public void insert(FullScreenAd ad) {
        fullScreenAdDao.insert(ad);
        List<NativeAdItem> features = ad.getFeatures();
        if (features != null) {
            for (NativeAdItem feature : features) {
                feature.setExtra(ad.getAdId());
                featureDao.insert(feature);
            }
        }
    }

    public void update(FullScreenAd ad) {
        fullScreenAdDao.update(ad);
    }

    public void deleteById(String adId) {
        featureDao.deleteInTx(featureDao.queryByFullScreenAdId(adId));
        fullScreenAdDao.deleteByKey(adId);
    }

    public FullScreenAd getById(String adId) {
        return fullScreenAdDao.load(adId);
    }

    public List<FullScreenAd> getAll() {
        return fullScreenAdDao.loadAll();
    }

    public List getItems() {
        return getAll();
    }
}
