package evvator.Vidofilm.Models;

import java.io.File;

/**
 * Holds a file together with the promotional video it belongs to. All fields start null.
 */
public class PromotionalVideoDownload {

    protected File file;

    protected PromotionalVideo promotionalVideo;

    /**
     * The path is set separately from file, and setting one does not change the other.
     */
    protected String path;

    public PromotionalVideoDownload() {
    }

    public File getFile() {
        return file;
    }

    public PromotionalVideo getPromotionalVideo() {
        return promotionalVideo;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPromotionalVideo(PromotionalVideo promotionalVideo) {
        this.promotionalVideo = promotionalVideo;
    }

}
