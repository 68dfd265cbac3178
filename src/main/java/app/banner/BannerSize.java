/*
 * Holds a banner's width, height and sizing mode, all fixed at construction.
 */
package app.banner;

import com.evlazo.ads.model.AdSizeMode;

public abstract class BannerSize {

    /**
     * A requested height of 250 is stored as 100. A height of 30 stays 30 and later fails the
     * container's 50 minimum.
     */
    public BannerSize(int width, int height, AdSizeMode adSize) {
        this.width = width;
        // Height is capped at 100.
        this.height = Math.min(100, height);
        this.adSize = adSize;
    }

    private AdSizeMode adSize;
    private int height;
    private int width;

    public AdSizeMode getAdSize() {
        return adSize;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
