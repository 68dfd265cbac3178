/*
 * Extends BaseAdItem with the media, links, playback options, placement and priority of a video
 * ad; it declares accessors only.
 */
package evvator.Vidofilm.Models;

public interface VideoAd extends BaseAdItem {
    String getDescription();

    String getImage();

    String getClickUrl();

    String getLandingUrl();

    String getName();

    String getVideo();

    boolean isClickable();

    boolean isSkippable();

    boolean isAutoPlay();

    long getDuration();

    boolean isMuted();

    boolean isFullscreen();

    String getPlacement();

    int getPriority();
}
