package listener;

import app.error.AdError2;

/**
 * Hears what happens to a shown EvlaZo full-screen ad (interstitial or app-open).
 */
public interface AdClickListener {
    void onAdShown();

    void onAdFailedToShow(AdError2 error);

    void onAdImpression();

    void onAdClicked();

    void onAdDismissed();
}
