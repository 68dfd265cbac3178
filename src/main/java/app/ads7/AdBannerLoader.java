/*
 * Builds and loads an inline adaptive banner for one ad placement, and offers static helpers that
 * tear down banner views. The constructor copies the placement's ad units into unitId. loadAd
 * creates an AdView, sizes it from the placement type, and starts the load on the UI thread. A
 * BannerLoadCallback then reports the result through BannerListener. impressionRecorded is shared
 * with that callback.
 */
package app.ads7;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

import app.ads5.AdRequest2;

import evvator.Vidofilm.Models.AdPlacement;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.SharedConfig;
import org.telegram.ui.Cells.x0_2;

public class AdBannerLoader extends AdRequest2 {

    private final AdPlacement config;

    /**
     * Set by BannerLoadCallback after the first impression and not reset in this class, so each
     * loader passes at most one impression to its listener.
     */
    boolean impressionRecorded;

    public AdBannerLoader(AdPlacement config) {
        this.config = config;

        // With a null placement, unitId keeps whatever AdRequest2 gives it; createAdSize reads
        // config, so loadAd needs a non-null placement.
        if (config != null)
            unitId = config.getAdUnits();
    }

    public static void destroyAdView(AdView adView){
        if(adView == null) return;
        // Detaching and destroying are posted to the UI thread, where view hierarchy changes
        // belong; the view is removed from its parent before it is destroyed.
        AndroidUtilities.runOnUIThread(()->{
            if(adView.getParent() instanceof ViewGroup)
                ((ViewGroup) adView.getParent()).removeView(adView);
            adView.destroy();
        });
    }

    public static void removeOtherAdViews(ViewGroup parent, AdView keep) {
        if (parent == null) return;
        // Destroys every AdView child except keep and leaves other children alone; a null keep
        // destroys all AdView children.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child instanceof AdView && child != keep) {
                destroyAdView((AdView) child);
            }
        }
    }

    private AdSize createAdSize() {
        var width = 0;
        var height = 0;
        // Dialog placements get a width in dp from dialogWith divided by density, for example 1080
        // px at density 3 gives 360; the height is 78 or 72. Any other type passes 0 by 0.
        if(config.getType() == NativeAdManager.PlacementType.DialogAdaptive.ordinal()){

            width = (int) (AndroidUtilities.dialogWith / AndroidUtilities.density);
            height = SharedConfig.useThreeLinesLayout ? 78 : 72;
        }
        else if(config.getType() == NativeAdManager.PlacementType.ChatAdaptive.ordinal()){
            var size = x0_2.m5(600, 500);

            // The returned pixel size is converted to dp and each side is reduced by 2; for
            // example 900 by 750 px at density 3 gives 298 by 248.
            width = (int) (size.x / AndroidUtilities.density) - 2;
            height = (int) (size.y / AndroidUtilities.density) - 2;
        }
        return AdSize.getInlineAdaptiveBannerAdSize(width, height);
    }

    public void loadAd(BannerListener listener){

        var adView = new AdView(ApplicationLoader.applicationContext);
        var adSize = createAdSize();

        var adRequest = new BannerAdRequest.Builder(unitId, adSize).build();

        // Only the load call is posted; the AdView and the request are built on the calling
        // thread.
        AndroidUtilities.runOnUIThread(() -> adView.loadAd(adRequest, new BannerLoadCallback(this, listener, adView)));
    }

    public interface BannerListener {
        void onBannerReady(AdView adView);
        void onAdFailedToLoad(LoadAdError error);
        void onAdClicked();
        void onAdImpression();
    }
}
