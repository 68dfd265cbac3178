/*
 * Stores promotional videos per account, and stores their links through PromotionalLinkRepository
 * for the same account. saveAll applies a batch: an optional wipe, then a delete or upsert for
 * each video. Reads return all videos by priority, the ones flagged for update, or the ones whose
 * TYPE bits overlap a mask.
 */
package app.cache;

import android.content.Context;

import evvator.Vidofilm.Models.PromotionalLink;
import evvator.Vidofilm.Models.PromotionalVideo;
import evvator.Vidofilm.Models.PromotionalVideoDao;
import evvator.Vidofilm.TornetiaApplication;

import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class PromotionalVideoRepository {
    private static volatile PromotionalVideoRepository[] Instance = new PromotionalVideoRepository[6];
    private PromotionalVideoDao promotionalVideoDao;
    private Context context;
    private int accountIndex;

    private PromotionalVideoRepository(int currentAccount) {
        accountIndex = currentAccount;
        context = TornetiaApplication.getApplicationLoader();
        promotionalVideoDao = TornetiaApplication.getDaoSession(accountIndex).getPromotionalVideoDao();
    }

    public static PromotionalVideoRepository getInstance(int num) {
        PromotionalVideoRepository localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (PromotionalVideoRepository.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new PromotionalVideoRepository(num);
                }
            }
        }
        return localInstance;
    }

    public void saveAll(ArrayList<PromotionalVideo> videos, boolean delete) {

        // Clears only the video table; links saved earlier remain.
        if (delete) {
            deleteAll();
        }
        for (PromotionalVideo v : videos) {
            // A video flagged deleted is removed by key, and its links are not touched.
            if (v.isDeleted()) {
                promotionalVideoDao.deleteByKey(v.getId());
            } else {
                promotionalVideoDao.insertOrReplace(v);
                for (PromotionalLink link : v.getPromotionalLinks()) {
                    // Stamps each link with its video's id before saving, so the links point at
                    // the video just stored.
                    link.setPromotionalVideoId(v.getId());
                    PromotionalLinkRepository.getInstance(accountIndex).update(link);
                }
            }
        }
    }

    /**
     * Highest priority first, with no filter.
     */
    public List getAllSorted() {
        return promotionalVideoDao.queryBuilder().orderDesc(PromotionalVideoDao.Properties.Priority).list();
    }

    public List getNeedUpdate() {
        return promotionalVideoDao.queryBuilder().where(PromotionalVideoDao.Properties.NeedUpdate.eq(true)).list();
    }

    /**
     * For example, ptype 5 (binary 101) matches TYPE 1, 4, 5 or 7 but not 2. Rows with a null Name
     * are skipped, and results come highest priority first.
     */
    public List getByType(int ptype) {
        // TYPE holds bit flags; match rows sharing any bit with ptype
        return promotionalVideoDao.queryBuilder().where(PromotionalVideoDao.Properties.Name.isNotNull(), new WhereCondition.StringCondition("(TYPE & ?) != 0", ptype)).orderDesc(PromotionalVideoDao.Properties.Priority).list();
    }

    public void deleteVideo(PromotionalVideo v) {
        promotionalVideoDao.delete(v);
    }

    public void deleteAll() {
        promotionalVideoDao.deleteAll();
    }

    /**
     * Clears the enabled flag on each given video and writes the videos back one update at a time.
     */
    public void resetUpdateFlags(List<PromotionalVideo> videos) {
        for (PromotionalVideo v : videos) {
            v.setEnabled(false);
            promotionalVideoDao.update(v);
        }
    }

    public void removeVideo(PromotionalVideo v) {
        promotionalVideoDao.delete(v);
    }
}
