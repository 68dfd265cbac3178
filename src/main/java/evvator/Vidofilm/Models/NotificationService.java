/*
 * Stores a notification source with id, title, description and photo, mapped from JSON by Gson and
 * bindable to a VidofilmDaoSession through attach. NotificationMessage.getService loads instances
 * of this class by id.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class NotificationService {

    /**
     * Transient, so Gson neither reads nor writes the session or DAO; they are set only through
     * attach.
     */
    private transient VidofilmDaoSession daoSession;
    private transient NotificationServiceDao dao;
    @SerializedName("id")
    protected long id;
    @SerializedName("title")
    protected String title;
    @SerializedName("description")
    protected String description;
    @SerializedName("photo")
    protected String photo;

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoto() {
        return photo;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Sets every mapped field at once; the session stays null until attach is called.
     */
    public NotificationService(long id, String title, String description, String photo) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.photo = photo;
    }

    public NotificationService() {
    }

    /**
     * Binds this entity to a DAO session.
     */
    public void attach(VidofilmDaoSession daoSession) {
        // A null session clears the DAO reference as well.
        this.daoSession = daoSession;
        dao = daoSession!=null?daoSession.getNotificationServiceDao():null;
    }
}
