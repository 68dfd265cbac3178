/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): the banner's view: a load (once the SDK has started, MobileAds.whenStarted) shows a blank banner at its size (a plain shape; a tap is a click), which counts one impression once the view is attached, or the mediation adapter's view. */
package com.google.android.libraries.ads.mobile.sdk.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.Mediation;

public class AdView extends FrameLayout {
    private BannerAd bannerAd;
    private boolean impressed;

    public AdView(Context context) {
        super(context);
    }

    public void loadAd(BannerAdRequest request, AdLoadCallback<BannerAd> callback) {
        com.google.android.libraries.ads.mobile.sdk.MobileAds.whenStarted(() -> {
            Mediation.Group group = Mediation.groupFor(request.getAdUnitId());
            if (group != null) {
                loadMediated(group, request, callback);
                return;
            }
            bannerAd = new BannerAd(request);
            impressed = false;
            showBlank(bannerAd);
            callback.onAdLoaded(bannerAd);
        });
    }

    /** The blank ad's view at the banner's size (a zero width fills the row); a tap on it is a click. */
    private void showBlank(BannerAd banner) {
        View blank = new View(getContext());
        blank.setBackgroundColor(0xffe0e0e0);
        blank.setOnClickListener(v -> {
            if (banner.eventCallback != null) banner.eventCallback.onAdClicked();
        });
        float density = getResources().getDisplayMetrics().density;
        AdSize size = banner.getAdSize();
        removeAllViews();
        addView(blank, new LayoutParams(size.getWidth() > 0 ? (int) (size.getWidth() * density) : LayoutParams.MATCH_PARENT, (int) (size.getHeight() * density)));
    }

    /** The mediation group's adapter loads the banner (on this view's activity, else the one on screen): its view is shown here and reports its own events. */
    private void loadMediated(Mediation.Group group, BannerAdRequest request, AdLoadCallback<BannerAd> callback) {
        AdSize size = request.getAdSize();
        group.adapter().loadBannerAd(new MediationBannerAdConfiguration(getContext() instanceof Activity ? getContext() : Mediation.getContext(), group.serverParameters,
                        new com.google.android.gms.ads.AdSize(size.getWidth(), size.getHeight())),
                new MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>() {
                    @Override
                    public MediationBannerAdCallback onSuccess(MediationBannerAd loaded) {
                        BannerAd banner = new BannerAd(request, group.adapterClassName);
                        bannerAd = banner;
                        impressed = true;
                        removeAllViews();
                        addView(loaded.getView());
                        callback.onAdLoaded(banner);
                        return new MediationBannerAdCallback() {
                            @Override
                            public void reportAdImpression() {
                                if (banner.eventCallback != null) banner.eventCallback.onAdImpression();
                            }

                            @Override
                            public void reportAdClicked() {
                                if (banner.eventCallback != null) banner.eventCallback.onAdClicked();
                            }

                            @Override
                            public void onAdOpened() {
                                if (banner.eventCallback != null) banner.eventCallback.onAdShowedFullScreenContent();
                            }

                            @Override
                            public void onAdClosed() {
                                if (banner.eventCallback != null) banner.eventCallback.onAdDismissedFullScreenContent();
                            }
                        };
                    }

                    @Override
                    public void onFailure(AdError error) {
                        callback.onAdFailedToLoad(Mediation.loadError(error));
                    }
                });
    }

    public BannerAd getBannerAd() {
        return bannerAd;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (bannerAd != null && !impressed && bannerAd.eventCallback != null) {
            impressed = true;
            bannerAd.eventCallback.onAdImpression();
        }
    }

    public void destroy() {
        bannerAd = null;
        removeAllViews();
    }
}
