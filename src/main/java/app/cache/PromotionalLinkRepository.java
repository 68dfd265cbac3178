/*
 * Writes promotional links per account: upsert one, delete one or clear all.
 * PromotionalVideoRepository.saveAll passes each link here after setting the owning video id.
 */
package app.cache;

import android.content.Context;

import evvator.Vidofilm.Models.PromotionalLink;
import evvator.Vidofilm.Models.PromotionalLinkDao;
import evvator.Vidofilm.TornetiaApplication;

public class PromotionalLinkRepository {
    private static volatile PromotionalLinkRepository[] Instance = new PromotionalLinkRepository[6];
    private PromotionalLinkDao promotionalLinkDao;
    private Context context;
    private int accountIndex;

    private PromotionalLinkRepository(int currentAccount) {
        accountIndex = currentAccount;
        context = TornetiaApplication.getApplicationLoader();
        promotionalLinkDao = TornetiaApplication.getDaoSession(accountIndex).getPromotionalLinkDao();
    }

    public static PromotionalLinkRepository getInstance(int num) {
        PromotionalLinkRepository localInstance = Instance[num];
        if (localInstance == null) {
            // Creation locks on PhoneContactsRepository's class, the same lock that contact sync
            // and contact reads hold, so a first call here waits while those run.
            synchronized (PhoneContactsRepository.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new PromotionalLinkRepository(num);
                }
            }
        }
        return localInstance;
    }

    public void deleteAll() {
        promotionalLinkDao.deleteAll();
    }

    public void delete(PromotionalLink link) {
        promotionalLinkDao.delete(link);
    }

    /**
     * Replaces a link with the same key or inserts a new one.
     */
    public void update(PromotionalLink link) {
        promotionalLinkDao.insertOrReplace(link);
    }

}
