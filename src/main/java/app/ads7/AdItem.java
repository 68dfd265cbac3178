/*
 * Holds one ad placement together with whichever ad object a loader attached to it: Google native
 * ads, a banner view, or an ad from another network. Loaders fill it through the setters and views
 * read it through the getters. Fields left unset stay null, or 0 for the timestamps and index.
 * Only the network lookup does any work: it is derived from the first native ad and cached.
 */
package app.ads7;

import app.banner.BannerLoader;


import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.facebook.ads.NativeBannerAd;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.yandex.mobile.ads.nativeads.NativeAd;

import ads.nativebanner.NativeBannerAd2;
import ads.pangle.NativeAdHolder;

import evvator.Vidofilm.Models.AdPlacement;

import java.util.List;

import org.telegram.ui.ActionBar.Theme;

public class AdItem {
    private AdPlacement model;
    private List<com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd> nativeAds;
    private NativeAdHolder adContent;
    private NativeAd yandexNativeAd;
    private NativeAdCardView customAdView;
    private AdView bannerView;
    private NativeBannerAd2 adMetadata;
    private com.facebook.ads.NativeBannerAd facebookBannerAd;
    private long shownAt;
    private long loadedAt;
    /**
     * Only assigned for ChatSponsoredNative placements, where it is an index into
     * Theme.sponsoredColors; other placements keep 0.
     */
    private int randomIndex;
    private MaxNativeAdView maxAdView;
    private BannerLoader adData;
    private sg.bigo.ads.api.NativeAd bigoNativeAd;
    private app.nativead.NativeAd adSourceType;
    private AdSdkHelper.AdNetwork adNetwork;

    public AdItem(AdPlacement model) {
        this.model = model;
        // Math.random() is in [0, 1), so truncating the product gives 0 to length-1. For example,
        // with 4 colours a draw of 0.8 gives 3.2 and then 3.
        if (model.getType() == NativeAdManager.PlacementType.ChatSponsoredNative.ordinal())
            randomIndex = (int) (Math.random() * Theme.sponsoredColors.length);
    }

    public void setNativeAds(List<com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd> nativeAds) {
        this.nativeAds = nativeAds;
    }

    public void setAdContent(NativeAdHolder nativeAdHolder) {
        this.adContent = nativeAdHolder;
    }

    public void setYandexNativeAd(NativeAd yandexNativeAd) {
        this.yandexNativeAd = yandexNativeAd;
    }

    public BannerLoader getAdData() {
        return adData;
    }

    public app.nativead.NativeAd getAdSourceType() {
        return adSourceType;
    }

    public NativeBannerAd2 getAdMetadata() {
        return adMetadata;
    }

    public AdView getBannerView() {
        return bannerView;
    }

    public sg.bigo.ads.api.NativeAd getBigoNativeAd() {
        return bigoNativeAd;
    }

    public long getShownAt() {
        return shownAt;
    }

    public int getRandomIndex() {
        return randomIndex;
    }

    public com.facebook.ads.NativeBannerAd getFacebookBannerAd() {
        return facebookBannerAd;
    }

    public long getLoadedAt() {
        return loadedAt;
    }

    public MaxNativeAdView getMaxAdView() {
        return maxAdView;
    }

    public AdSdkHelper.AdNetwork getAdNetwork() {
        // Computed lazily from the first native ad's response and then cached.
        // getAdNetworkFromResponse never returns null, so after one successful lookup the value is
        // fixed. Without native ads this returns null, because nothing else assigns the field.
        if (nativeAds != null && !nativeAds.isEmpty() && adNetwork == null)
            adNetwork = AdSdkHelper.getAdNetworkFromResponse(nativeAds.get(0).getResponseInfo());
        return adNetwork;
    }

    public AdPlacement getModel() {
        return model;
    }

    public List<com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd> getNativeAds() {
        return nativeAds;
    }

    public NativeAdHolder getAdContent() {
        return adContent;
    }

    public NativeAd getYandexNativeAd() {
        return yandexNativeAd;
    }

    public NativeAdCardView getCustomAdView() {
        return customAdView;
    }

    public void setAdData(BannerLoader adData) {
        this.adData = adData;
    }

    public void setAdSourceType(app.nativead.NativeAd adSourceType) {
        this.adSourceType = adSourceType;
    }

    public void setAdMetadata(NativeBannerAd2 adMetadata) {
        this.adMetadata = adMetadata;
    }

    public void setCustomAdView(NativeAdCardView customAdView) {
        this.customAdView = customAdView;
    }

    public void setBannerView(AdView bannerView) {
        this.bannerView = bannerView;
    }

    public void setBigoNativeAd(sg.bigo.ads.api.NativeAd bigoNativeAd) {
        this.bigoNativeAd = bigoNativeAd;
    }

    public void setShownAt(long shownAt) {
        this.shownAt = shownAt;
    }

    public void setFacebookBannerAd(com.facebook.ads.NativeBannerAd facebookBannerAd) {
        this.facebookBannerAd = facebookBannerAd;
    }

    public void setLoadedAt(long loadedAt) {
        this.loadedAt = loadedAt;
    }

    public void setMaxAdView(MaxNativeAdView maxAdView) {
        this.maxAdView = maxAdView;
    }
}
