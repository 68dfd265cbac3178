/*
 * Records, per account, which message id belongs to which saved message for a user. Message ids
 * arrive as two long parts and are packed into one long before storing or lookup, with the same
 * rule in insertMessage and getMessage. Insert, lookup and per-message delete pass errors to
 * NoOpTracker.trackEvent, while deleteAll reports to FirebaseCrashlytics. No call throws to its
 * caller.
 */
package app.cache;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import evvator.Vidofilm.Models.SavedMessage;
import evvator.Vidofilm.Models.SavedMessagesDao;
import evvator.Vidofilm.NoOpTracker;
import evvator.Vidofilm.TornetiaApplication;

import java.util.List;

public class SavedMessagesRepository {
    private static volatile SavedMessagesRepository[] Instance = new SavedMessagesRepository[6];
    private SavedMessagesDao savedMessagesDao;
    private Context context;
    private int accountIndex;

    private SavedMessagesRepository(int currentAccount) {
        accountIndex = currentAccount;
        context = TornetiaApplication.getApplicationLoader();
        savedMessagesDao = TornetiaApplication.getDaoSession(accountIndex).getSavedMessagesDao();
    }

    public static SavedMessagesRepository getInstance(int num) {
        SavedMessagesRepository localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (SavedMessagesRepository.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new SavedMessagesRepository(num);
                }
            }
        }
        return localInstance;
    }

    /**
     * Uses insert rather than insertOrReplace. getMessage handles several rows for one message id
     * by taking the last one.
     */
    public void insertMessage(long selfUserId, long savedMessageId, long messageIdParam, long messageIdLongParam) {
        try {
            // a non-zero second part fills the upper 32 bits of the id
            long messageId = messageIdLongParam != 0 ? (messageIdParam | (messageIdLongParam << 32)) : messageIdParam;
            SavedMessage savedMessage = new SavedMessage();
            savedMessage.setSelfUserId(selfUserId);
            savedMessage.setSavedMessageId(savedMessageId);
            savedMessage.setMessageId(messageId);
            savedMessagesDao.insert(savedMessage);
        } catch (Exception e) {
            // The failure is reported as an event with the exception text, and the row is not
            // saved.
            NoOpTracker.trackEvent("SavedMessagesException", e.toString());
        }
    }

    public void deleteAll() {
        try {
            savedMessagesDao.deleteAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public SavedMessage getMessage(long selfUserId, long messageIdParam, long messageIdLongParam) {
        try {
            // Same packing as insertMessage: parts 5 and 2 give 5 | (2 << 32) = 8589934597, while
            // a second part of 0 leaves the id as 5.
            long messageId = messageIdLongParam != 0 ? (messageIdParam | (messageIdLongParam << 32)) : messageIdParam;
            List<SavedMessage> savedMessages = savedMessagesDao.queryBuilder().where(SavedMessagesDao.Properties.SelfUserId.eq(selfUserId), SavedMessagesDao.Properties.MessageId.eq(messageId)).list();
            if (savedMessages != null && savedMessages.size() > 0) {
                // No sort is applied, so the last element is whichever row the query lists last.
                return savedMessages.get(savedMessages.size() - 1);
            }
        } catch (Exception e) {
            NoOpTracker.trackEvent("SavedMessagesException", e.toString());
        }
        // null covers both no match and a caught failure.
        return null;
    }

    public void deleteMessage(long selfUserId, long savedMessageId) {
        try {
            // Deletes by saved message id, not by message id, and only for this user.
            savedMessagesDao.queryBuilder().where(SavedMessagesDao.Properties.SelfUserId.eq(selfUserId), SavedMessagesDao.Properties.SavedMessageId.eq(savedMessageId)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            NoOpTracker.trackEvent("SavedMessagesException", e.toString());
        }
    }
}
