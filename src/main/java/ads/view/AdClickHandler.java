/*
 * Handles a click on an ad view. Clicks are dropped when there is no ad, or when the config
 * requires an impression and none has been recorded yet. Otherwise it scans viewMap to find the
 * name under which the clicked child was registered and passes that name to AdManager.handleClick.
 * If the click was handled, a delegate is set and the ad has not expired, it notifies the
 * fullscreen activity's event callback.
 */
package ads.view;

import app.ads.AdManager;
import app.ads.AppPreferences;

import com.evlazo.ads.fullscreenads.view.FullscreenAdActivity;
import com.evlazo.ads.model.VideoAd;

import java.util.Map;

import android.view.View;

public final class AdClickHandler implements View.OnClickListener {
    public final BaseAdView adBaseView;

    public AdClickHandler(BaseAdView adBaseView) {
        this.adBaseView = adBaseView;
    }

    @Override
    public final void onClick(View v) {
        if (adBaseView.ad == null) {
            return;
        }
        // Ignore clicks before the impression when the config requires one
        if (!AdManager.isImpressionRecorded(adBaseView.ad) && AppPreferences.getInstance().getAdConfig().isImpressionRequiredForClick()) {
            return;
        }

        boolean handled;
        {
            BaseAdView view = adBaseView;
            VideoAd ad = view.ad;
            String name = null;
            // Matches by identity against the registered views. A child that was never put in
            // viewMap leaves name null, and null is still passed to handleClick.
            for (Map.Entry<String, View> stringViewEntry : view.viewMap.entrySet()) {
                if (v == stringViewEntry.getValue()) {
                    name = stringViewEntry.getKey();
                    break;
                }
            }
            handled = AdManager.handleClick(ad, name, null);
        }
        if (adBaseView.delegate != null && handled) {
            // The expiry check comes after handleClick, so an expired ad's click is still passed
            // to AdManager but the activity callback is skipped.
            if (AdManager.isExpired(adBaseView.ad)) {
                return;
            }
            // The delegate must be an ActivityHolder; any other AdClickListener2 implementation
            // would throw ClassCastException here.
            FullscreenAdActivity activity = ((ActivityHolder) adBaseView.delegate).fullScreenAdView;
            if (activity.adEventCallback != null) {
                activity.adEventCallback.onAdClicked();
            }
        }
    }
}
