/*
 * Stores and queries notification messages for one account through a generated DAO, with one
 * repository object per account slot. getInstance hands out the slot's object, creating it on
 * first use with the DAO from that account's session. Writes upsert or delete rows directly. Reads
 * filter by service id and the read flag, and getMessages pages through one service's messages
 * using an id bound and date order. markAsRead sets the read flag on a range of ids and saves each
 * row separately.
 */
package app.cache;

import android.content.Context;

import evvator.Vidofilm.Models.NotificaionMessageServiceDao;
import evvator.Vidofilm.Models.NotificationMessage;
import evvator.Vidofilm.TornetiaApplication;

import java.util.ArrayList;
import java.util.List;

public class NotificationMessageRepository {
    /**
     * Six slots, one per account index; an index outside 0..5 makes getInstance throw
     * ArrayIndexOutOfBoundsException.
     */
    private static volatile NotificationMessageRepository[] Instance = new NotificationMessageRepository[6];
    private NotificaionMessageServiceDao notificationMessageDao;
    private Context context;
    private int accountIndex;

    private NotificationMessageRepository(int currentAccount) {
        accountIndex = currentAccount;
        context = TornetiaApplication.getApplicationLoader();
        notificationMessageDao = TornetiaApplication.getDaoSession(accountIndex).getNotificaionMessageServiceDao();
    }

    public static NotificationMessageRepository getInstance(int num) {
        // Reads the slot without locking first. Only when it is empty does it take the class lock
        // and check again, so concurrent first callers end up sharing one object.
        NotificationMessageRepository localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (NotificationMessageRepository.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new NotificationMessageRepository(num);
                }
            }
        }
        return localInstance;
    }

    /**
     * insertOrReplace makes this an upsert: a row with the same key is overwritten, otherwise a
     * new row is added.
     */
    public void update(NotificationMessage message) {
        notificationMessageDao.insertOrReplace(message);
    }

    public void deleteById(long id) {
        notificationMessageDao.deleteByKey(id);
    }

    public void deleteByServiceId(long serviceId) {
        // Bulk delete in SQL; entities already held in the DAO session's identity scope are not
        // detached.
        notificationMessageDao.queryBuilder().where(NotificaionMessageServiceDao.Properties.ServiceId.eq(serviceId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteAll() {
        notificationMessageDao.deleteAll();
    }

    public List getUnreadMessages() {
        return notificationMessageDao.queryBuilder().where(NotificaionMessageServiceDao.Properties.Readed.eq(false)).list();
    }

    /**
     * Loads every matching unread row and counts the list, so cost grows with the number of unread
     * messages.
     */
    public int getUnreadCount(long serviceId) {
        return notificationMessageDao.queryBuilder().where(NotificaionMessageServiceDao.Properties.ServiceId.eq(serviceId), NotificaionMessageServiceDao.Properties.Readed.eq(false)).list().size();
    }

    /**
     * Orders by Date descending and keeps one row. Returns that row's timestamp value, or 0 when
     * the service has no messages.
     */
    public long getLastDate(long serviceId) {
        List<NotificationMessage> messages = notificationMessageDao.queryBuilder().where(NotificaionMessageServiceDao.Properties.ServiceId.eq(serviceId)).orderDesc(NotificaionMessageServiceDao.Properties.Date).limit(1).list();
        if (messages.size() > 0) {
            return messages.get(0).getTimestampValue();
        } else {
            return 0;
        }
    }

    public List getMessages(long serviceId, long lastId, int count, int type) {

        List<NotificationMessage> messages = new ArrayList<>();

        // types 0 and 2 read newest first, types 1, 3 and 4 oldest first; any other type gives an empty list
        if (type == 0 || type == 2) {
            // lastId 0 means the first page, with no id bound. Otherwise ids up to and including
            // lastId qualify: lastId 50 and count 20 give at most 20 rows with id ≤ 50, newest
            // date first.
            if (lastId == 0) {
                messages = notificationMessageDao.queryBuilder().where(NotificaionMessageServiceDao.Properties.ServiceId.eq(serviceId)).orderDesc(NotificaionMessageServiceDao.Properties.Date).limit(count).list();
            } else {
                messages = notificationMessageDao.queryBuilder().where(NotificaionMessageServiceDao.Properties.ServiceId.eq(serviceId), NotificaionMessageServiceDao.Properties.Id.le(lastId)).orderDesc(NotificaionMessageServiceDao.Properties.Date).limit(count).list();
            }
        } else if (type == 1) {
            // Strictly after lastId, so the row at lastId itself is excluded, unlike type 3.
            messages = notificationMessageDao.queryBuilder().where(NotificaionMessageServiceDao.Properties.ServiceId.eq(serviceId), NotificaionMessageServiceDao.Properties.Id.gt(lastId)).orderAsc(NotificaionMessageServiceDao.Properties.Date).limit(count).list();
        } else if (type == 3) {
            messages = notificationMessageDao.queryBuilder().where(NotificaionMessageServiceDao.Properties.ServiceId.eq(serviceId), NotificaionMessageServiceDao.Properties.Id.ge(lastId)).orderAsc(NotificaionMessageServiceDao.Properties.Date).limit(count).list();
        } else if (type == 4) {
            // Ignores lastId; the id ≥ 0 bound lets every non-negative id through, giving the
            // oldest count messages.
            messages = notificationMessageDao.queryBuilder().where(NotificaionMessageServiceDao.Properties.ServiceId.eq(serviceId), NotificaionMessageServiceDao.Properties.Id.ge(0)).orderAsc(NotificaionMessageServiceDao.Properties.Date).limit(count).list();
        }
        return messages;
    }

    /**
     * Selects all of the service's rows with id ≤ lastId, including ones already read. Returns how
     * many rows were written, not how many changed state.
     */
    public int markAsRead(long serviceId, long lastId) {
        List<NotificationMessage> messages = notificationMessageDao.queryBuilder().where(
                NotificaionMessageServiceDao.Properties.ServiceId.eq(serviceId),
                NotificaionMessageServiceDao.Properties.Id.le(lastId)).list();

        for (NotificationMessage m : messages) {
            m.setRead(true);
            notificationMessageDao.update(m);
        }
        return messages.size();
    }
}
