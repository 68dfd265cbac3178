/*
 * Extends BaseAdItem with the texts, images, links, buttons and layout settings of a native ad;
 * the interface only declares accessors and holds no state.
 */
package evvator.Vidofilm.Models;

public interface NativeAd2 extends BaseAdItem {
    String getImageUrl();

    String getBackgroundUrl();

    String getLink();

    String getTitle();

    String getDescription();

    String getPrimaryButton();

    String getSecondaryButton();

    int getDisplayPriority();

    boolean isDismissable();

    String getStoreUrl();

    int getLayoutType();

    String getFooterText();

    String getPackageId();
}
