/*
 * Feature entry with a title, description, image URL and a flag, read from JSON by Gson and
 * attachable to a DAO session, tied to a parent full-screen ad by a local key. The parent key and
 * both DAO references are transient, so Gson neither reads nor writes them. id and lastSeenTime
 * have no serialized name, so they travel under their field names. attachSession sets the DAO
 * references, and until it runs both are null.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class AdFeature implements TitledItem {

    transient private VidofilmDaoSession daoSession;

    transient private AdFeatureDao adFeatureDao;

    /**
     * Sets every field except the parent key, which stays null until setFullScreenAdModelId is
     * called.
     */
    public AdFeature(Long id, String imageUrl, String title, String description,
            boolean coloredImage, long lastSeenTime) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.title = title;
        this.description = description;
        this.coloredImage = coloredImage;
        this.lastSeenTime = lastSeenTime;
    }

    public AdFeature() {
    }

    /**
     * A null argument detaches the entity: both references become null instead of throwing.
     */
    public void attachSession(VidofilmDaoSession vidofilmDaoSession) {
        daoSession=vidofilmDaoSession;
        adFeatureDao = daoSession != null ? daoSession.getAdFeatureDao() : null;
    }

    @Override
    public String getDescription() {
        return description;
    }

    /**
     * The subtitle is the "image_url" value, and isVisible below returns the "colored_image" flag.
     */
    @Override
    public String getSubtitle() {
        return imageUrl;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isVisible() {
        return coloredImage;
    }

    private Long id;
    @SerializedName(value = "image_url")
    private String imageUrl;
    @SerializedName(value = "title")
    private String title;
    @SerializedName(value = "description")
    private String description;
    @SerializedName(value = "colored_image")
    private boolean coloredImage;

    private long lastSeenTime;

    /**
     * Local key of the FullScreenAdModel this feature belongs to, stored with the feature row.
     */
    private transient Long fullScreenAdModelId;


    public long getLastSeenTime() {
        return lastSeenTime;
    }

    public Long getId() {
        return id;
    }

    public void setLastSeenTime(long lastSeenTime) {
        this.lastSeenTime = lastSeenTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setColoredImage(boolean coloredImage) {
        this.coloredImage = coloredImage;
    }

    public Long getFullScreenAdModelId() {
        return fullScreenAdModelId;
    }

    public void setFullScreenAdModelId(Long fullScreenAdModelId) {
        this.fullScreenAdModelId = fullScreenAdModelId;
    }
}
