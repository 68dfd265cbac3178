package evvator.Vidofilm.Models;

/**
 * A full-screen ad slot's content (FullScreenAd, FullScreenAdModel): shown through the native ad
 * contract. The full-screen view reads the fields below, which the models hand out under their
 * native ad getters.
 */
public interface AdSlotListener extends NativeAd2 {

    /** action_button: the call-to-action text. */
    default String getActionText() {
        return getPackageId();
    }

    /** cancel_button: the close button's text. */
    default String getCloseText() {
        return getStoreUrl();
    }

    /** countdown_time: how long the close button waits, in ms. */
    default long getCloseDelay() {
        return getLayoutType();
    }

    /** colored_icon: whether the icon is tinted in the text colour. */
    default boolean isIconTinted() {
        return isDismissable();
    }

    /** video_url */
    default String getVideoUrl() {
        return getBackgroundUrl();
    }

    /** icon_url */
    default String getIconImageUrl() {
        return getFooterText();
    }

    /** note: the footer text. */
    default String getNote() {
        return getLink();
    }

    /** variation: which of the layouts shows the ad. */
    default int getVariation() {
        return getDisplayPriority();
    }
}
