/*
 * Declares the accessors shared by ad item types, which NativeAd2 and VideoAd extend.
 */
package evvator.Vidofilm.Models;

public interface BaseAdItem {
    String getPackageName();

    int getType();

    String getAppName();

    String getIconUrl();

    int getAdType();

    int getShowType();

    String getAdUnit();

    String getLabel();

    long getExpireTime();
}
