/*
 * Stores one notification message read from JSON and linked to a NotificationService through
 * serviceId. After attach gives it a VidofilmDaoSession, getService loads the matching service
 * from NotificationServiceDao and caches it, reloading only when serviceId changes; calling
 * getService before attach with an unresolved id throws DaoException. The transient session and
 * cache fields are skipped by Gson.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.DaoException;

public class NotificationMessage {
    @SerializedName("id")
    protected long id;

    @SerializedName("text")
    protected String text;

    @SerializedName("photo")
    protected String photo;

    @SerializedName("width")
    protected int width;

    @SerializedName("height")
    protected int height;

    @SerializedName("timestamp_value")
    protected long timestampValue;

    protected boolean read;

    /**
     * Set by getService, not by the JSON mapping.
     */
    protected NotificationService service;

    @SerializedName("service_id")
    protected long serviceId;

    private transient VidofilmDaoSession daoSession;

    /**
     * Remembers which serviceId the cached service belongs to; null means nothing has been loaded
     * yet.
     */
    private transient Long resolvedServiceId;

    private transient NotificaionMessageServiceDao dao;

    public long getTimestampValue() {
        return timestampValue;
    }

    public int getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getPhoto() {
        return photo;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public NotificationService getService() {
        long __key = this.serviceId;
        // Reload when nothing is cached or serviceId changed: with a service cached for id 5,
        // setServiceId(7) makes the next call load id 7, while repeated calls with id 5 return the
        // cache without touching the DAO.
        if (resolvedServiceId == null || !resolvedServiceId.equals(__key)) {
            final VidofilmDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NotificationServiceDao targetDao = daoSession.getNotificationServiceDao();
            NotificationService serviceNew = targetDao.load(__key);
            // The cached object and its id are written together under the instance lock; the load
            // itself runs unlocked, so two threads may both load before either writes.
            synchronized (this) {
                service = serviceNew;
                resolvedServiceId = __key;
            }
        }
        return service;
    }

    public long getServiceId() {
        return serviceId;
    }

    public int getWidth() {
        return width;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTimestampValue(long timestampValue) {
        this.timestampValue = timestampValue;
    }

    /**
     * Argument order differs from field order: serviceId comes second, right after id.
     */
    public NotificationMessage(long id, long serviceId, String text, String photo, int width, int height, long timestampValue, boolean read) {
        this.id = id;
        this.serviceId = serviceId;
        this.text = text;
        this.photo = photo;
        this.width = width;
        this.height = height;
        this.timestampValue = timestampValue;
        this.read = read;
    }

    public NotificationMessage() {
    }

    /**
     * Binds this entity to a DAO session.
     */
    public void attach(VidofilmDaoSession daoSession) {
        // Passing null detaches the entity by clearing both the session and its DAO.
        this.daoSession = daoSession;
        dao = daoSession!=null?daoSession.getNotificaionMessageServiceDao():null;
    }
}
