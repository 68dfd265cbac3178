/*
 * Holds a native ad's image URL, title, description, colored-image flag and an extra string,
 * exposed through TitledItem. Four fields carry annotations; id and extra bind under their field
 * names, and the two DAO fields are transient and skipped. attachSession stores a session and
 * derives an EvlaZoAdFeatureDao from it.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class NativeAdItem implements TitledItem {

    /**
     * Not annotated, so Gson binds it to a key spelled "id", the same as the field name.
     */
    private Long id;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("colored_image")
    private boolean coloredImage;
    private String extra;

    private transient VidofilmDaoSession daoSession;
    private transient EvlaZoAdFeatureDao evlaZoAdFeatureDao;
    
/**
 * A null session clears the DAO reference instead of failing.
 */
public void attachSession(VidofilmDaoSession session){
        this.daoSession = session;
        evlaZoAdFeatureDao = daoSession != null ? daoSession.getEvlaZoAdFeatureDao() : null;
    }

    /**
     * Assigns every non-transient field; the session stays unset until attachSession.
     */
    public NativeAdItem(Long id, String imageUrl, String title, String description, boolean coloredImage, String extra) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.title = title;
        this.description = description;
        this.coloredImage = coloredImage;
        this.extra = extra;
    }@Override
    public String getSubtitle() {
        // getSubtitle returns the image URL and isVisible returns the colored-image flag, so the
        // TitledItem view maps these two fields to those roles.
        return imageUrl;
    }

    @Override
    public boolean isVisible() {
        return this.coloredImage;
    }

    public String getExtra() {
        return extra;
    }

    public Long getId() {
        return this.id;
    }

    public void setExtra(String extra) {
        this.extra = extra;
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

    @Override
    public String getDescription() {
        return this.description;
    }
    @Override
    public String getTitle() {
        return this.title;
    }

    public NativeAdItem() {
    }

}
