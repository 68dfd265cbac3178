/*
 * Models a promotional video entry: priority, frequency, play and finish counts, deleted flag,
 * link and type, read from JSON through Gson names. Its links form a to-many relation:
 * getPromotionalLinks returns a list supplied by JSON, or otherwise loads one once through a
 * VidofilmDaoSession, which attach must supply first. The fields name and enabled have no
 * SerializedName, so Gson matches them by their Java field names.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class PromotionalVideo {
    @SerializedName("id")
    protected long id;
    protected boolean enabled;
    @SerializedName("priority")
    protected int priority;
    protected String name;
    @SerializedName("frequency")
    protected int frequency;
    @SerializedName("play_count")
    protected int playCount;
    @SerializedName("finish_count")
    protected int finishCount;
    @SerializedName("deleted")
    protected boolean deleted;
    @SerializedName("link")
    protected String link;
    @SerializedName("type")
    protected int type;

    /**
     * When the JSON contains promotional_links, this list is already set and getPromotionalLinks
     * returns it without a database query.
     */
    @SerializedName("promotional_links")
    protected List<PromotionalLink> PromotionalLinks;

    /**
     * The links list is not a constructor argument, so an entity built here starts with null links
     * and loads them on the first call to getPromotionalLinks.
     */
    public PromotionalVideo(long id, int priority, String name, boolean enabled, int playCount, int finishCount, int frequency,
                            boolean deleted, String link, int type) {
        this.id = id;
        this.priority = priority;
        this.name = name;
        this.enabled = enabled;
        this.playCount = playCount;
        this.finishCount = finishCount;
        this.frequency = frequency;
        this.deleted = deleted;
        this.link = link;
        this.type = type;
    }

    public PromotionalVideo() {
    }

    public boolean isDeleted() {
        return deleted;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public int getFrequency() {
        return frequency;
    }

    public long getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getPriority() {
        return priority;
    }


    /**
     * To-many relationship, resolved on first access.
     */
    public List<PromotionalLink> getPromotionalLinks() {
        // Only a null list triggers a load. An empty list is non-null, so it is returned as is and
        // never reloaded.
        if (PromotionalLinks == null) {
            final VidofilmDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Thrown when the list still needs loading but no session was attached.
                throw new DaoException("Entity is detached from DAO context");
            }
            PromotionalLinkDao targetDao = daoSession.getPromotionalLinkDao();
            // Queries the link rows whose video key equals this entity's id.
            List<PromotionalLink> PromotionalLinksNew = targetDao
                    .findByVideoId(id);
            synchronized (this) {
                // Checked again under the lock, so if two threads load at the same time, the list
                // stored first is kept and both threads return that same list.
                if (PromotionalLinks == null) {
                    PromotionalLinks = PromotionalLinksNew;
                }
            }
        }
        return PromotionalLinks;
    }

    public int getType() {
        return type;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** Used to resolve relations */
    transient private VidofilmDaoSession daoSession;

    /** Used for active entity operations. */
    transient private PromotionalVideoDao myDao;

    /**
     * Passing null detaches the entity. A later links lookup that needs the database then throws
     * DaoException.
     */
    public void attach(VidofilmDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPromotionalVideoDao() : null;
    }



}
