/*
 * Links a record to a NotificationSettings entry by notificationSettingsId, with a link time and a
 * type code. getNotificationSettings resolves that id lazily through the greenDAO session set by
 * attachSession. It caches the result together with the key it was loaded for, so changing
 * notificationSettingsId makes the next call reload, while an unchanged id reuses the cache.
 */
package evvator.Vidofilm.Models;

import org.greenrobot.greendao.DaoException;

public class SettingsLink {

    private long linkTime;
    private Long id;
    private long notificationSettingsId;
    private int linkType;
    private transient NotificationSettings notificationSettings;
private transient VidofilmDaoSession daoSession;

    private transient SpecialContactActionDao specialContactActionDao;
/**
 * Key of the cached notificationSettings, null until the first load.
 */
private transient Long notificationSettings__resolvedKey;
public void attachSession(VidofilmDaoSession session){
this.daoSession = session;
// A null session clears the DAO, and getNotificationSettings then throws DaoException when it
// needs to load.
specialContactActionDao = daoSession != null ? daoSession.getSpecialContactActionDao() : null;
    }
public NotificationSettings getNotificationSettings() {
        long __key = this.notificationSettingsId;
        // Reloads when nothing is cached or the id has changed. For example, after a load for 5,
        // setNotificationSettingsId(7) makes the next call load again because 7 differs from 5.
        if (notificationSettings__resolvedKey == null || !notificationSettings__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Uses the session's SpecialContactDao, whose load result is taken as
            // NotificationSettings. The load runs outside the lock, and whatever it returns,
            // including null, is cached for this key.
            NotificationSettings notificationSettingsNew = daoSession.getSpecialContactDao().load(__key);
            synchronized (this) {
                notificationSettings = notificationSettingsNew;
            	notificationSettings__resolvedKey = __key;
            }
        }
        return notificationSettings;
    }public long getLinkTime() {
        return linkTime;
    }
public Long getId() {
        return this.id;
    }
public long getNotificationSettingsId() {
        return notificationSettingsId;
    }
public int getLinkType() {
        return linkType;
    }
public void setLinkTime(long linkTime) {
        this.linkTime = linkTime;
    }
public void setId(Long id) {
        this.id = id;
    }
public void setNotificationSettingsId(long notificationSettingsId) {
        this.notificationSettingsId = notificationSettingsId;
    }
public void setLinkType(int linkType) {
        this.linkType = linkType;
    }
/**
 * Leaves the cache empty, so the first getNotificationSettings call loads.
 */
public SettingsLink(Long id, long linkTime, int linkType,
        long notificationSettingsId) {
    this.id = id;
    this.linkTime = linkTime;
    this.linkType = linkType;
    this.notificationSettingsId = notificationSettingsId;
}
public SettingsLink() {
}
}
