/*
 * Models a promotional link overlaid on a video: its url, gravity, margins, size and click count,
 * read from JSON through Gson names. It also holds a to-one relation to its PromotionalVideo
 * through promotionalVideoId. getPromotionalVideo loads that video lazily through a
 * VidofilmDaoSession, so attach must be called with a non-null session before that getter is used.
 * toLinkClick takes a snapshot of the id and click count as a separate LinkClick.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.DaoException;

public class PromotionalLink {
    @SerializedName("link_id")
    protected long linkId;
    @SerializedName("click_count")
    protected int clickCount;
    @SerializedName("url")
    protected String url;
    @SerializedName("gravity")
    protected int gravity;
    @SerializedName("left_link")
    protected float leftLink;
    @SerializedName("right_margin")
    protected float rightMargin;
    @SerializedName("top_margin")
    protected float topMargin;
    @SerializedName("bottom_margin")
    protected float bottomMargin;

    @SerializedName("height")
    protected float height;

    @SerializedName("width")
    protected float width;

    /**
     * Caches the related video. It is filled only by getPromotionalVideo and is checked against
     * promotionalVideo__resolvedKey before reuse.
     */
    protected PromotionalVideo promotionalVideo;
    protected long promotionalVideoId;

    /**
     * promotionalVideoId is the fourth parameter, between url and gravity, which does not follow
     * the field order, so callers must pass arguments in this order.
     */
    public PromotionalLink(long linkId, int clickCount, String url,
                           long promotionalVideoId, int gravity, float leftLink, float rightMargin,
                           float topMargin, float bottomMargin, float height, float width) {
        this.linkId = linkId;
        this.clickCount = clickCount;
        this.url = url;
        this.promotionalVideoId = promotionalVideoId;
        this.gravity = gravity;
        this.leftLink = leftLink;
        this.rightMargin = rightMargin;
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
        this.height = height;
        this.width = width;
    }
    public PromotionalLink() {
    }
    public int getClickCount() {
        return clickCount;
    }
    public String getUrl() {
        return url;
    }
    public float getBottomMargin() {
        return bottomMargin;
    }
    public int getGravity() {
        return gravity;
    }
    public float getHeight() {
        return height;
    }
    public long getLinkId() {
        return linkId;
    }
    public float getLeftLink() {
        return leftLink;
    }
    public float getRightMargin() {
        return rightMargin;
    }
    public float getTopMargin() {
        return topMargin;
    }
    public float getWidth() {
        return width;
    }
    /**
     * Copies only linkId and clickCount. Later changes to this link's click count do not reach a
     * LinkClick that was already returned.
     */
    public LinkClick toLinkClick(){
        LinkClick linkClick = new LinkClick();
        linkClick.setClickCount(clickCount);
        linkClick.setLinkId(linkId);
        return linkClick;
    }

    /** To-one relationship, resolved on first access and again whenever the key changes. */
    public PromotionalVideo getPromotionalVideo() {
        // The primitive key is boxed when compared with the cached Long, so equals compares
        // values. For example, if key 5 was resolved and setPromotionalVideoId(7) is called, the
        // next call loads video 7.
        long __key = this.promotionalVideoId;
        if (promotionalVideo__resolvedKey == null
                || !promotionalVideo__resolvedKey.equals(__key)) {
            final VidofilmDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Thrown when attach was never called or was called with null, because there is no
                // session to load from.
                throw new DaoException("Entity is detached from DAO context");
            }
            PromotionalVideoDao targetDao = daoSession.getPromotionalVideoDao();
            // load gives null when no video has this id. That null is cached along with its key,
            // so it is not queried again until the key changes.
            PromotionalVideo promotionalVideoNew = targetDao.load(__key);
            // The video and its key are written together under the lock, so a caller that holds
            // the same lock never sees one updated without the other.
            synchronized (this) {
                promotionalVideo = promotionalVideoNew;
                promotionalVideo__resolvedKey = __key;
            }
        }
        return promotionalVideo;
    }

    /**
     * Transient, like the session and DAO fields below, so Gson does not serialize it.
     */
    private transient Long promotionalVideo__resolvedKey;
    public long getPromotionalVideoId() {
        return promotionalVideoId;
    }
    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }
    public void setLinkId(long linkId) {
        this.linkId = linkId;
    }
    public void setPromotionalVideoId(long promotionalVideoId) {
        this.promotionalVideoId = promotionalVideoId;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
    public void setLeftLink(float leftLink) {
        this.leftLink = leftLink;
    }
    public void setRightMargin(float rightMargin) {
        this.rightMargin = rightMargin;
    }
    public void setTopMargin(float topMargin) {
        this.topMargin = topMargin;
    }
    public void setBottomMargin(float bottomMargin) {
        this.bottomMargin = bottomMargin;
    }
    public void setHeight(float height) {
        this.height = height;
    }
    public void setWidth(float width) {
        this.width = width;
    }
    /** Used for active entity operations. */
    transient private PromotionalLinkDao promotionalLinkDao;

    /** Used to resolve relations */
    transient private VidofilmDaoSession daoSession;

    /**
     * Passing null detaches the link, and any later call to getPromotionalVideo that needs a load
     * then throws DaoException.
     */
    public void attach(VidofilmDaoSession daoSession) {
        this.daoSession = daoSession;
        promotionalLinkDao = daoSession != null ? daoSession.getPromotionalLinkDao() : null;
    }


}
