/*
 * Holds the settings for one ad request as public final fields, which are filled through the
 * nested Builder. Callers set values with chained setters and then call build(). build() rejects a
 * missing ad unit, ad size or publisher request before the private constructor copies the
 * builder's state. The constructor also derives some values: it rebuilds the publisher request as
 * a new parcel, falls back to the native options' video settings, and adds default native options
 * when native template ids are present. The template id lists and the newFeatures set are passed
 * by reference, so the built object and its builder share them.
 */
package com.google.android.gms.ads.nonagon.transaction;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.PublisherAdViewOptions;
import com.google.android.gms.ads.internal.client.AdRequestParcel;
import com.google.android.gms.ads.internal.client.AdSizeParcel;
import com.google.android.gms.ads.internal.client.IAppEventListener;
import com.google.android.gms.ads.internal.client.ICorrelationIdProvider;
import com.google.android.gms.ads.internal.client.VideoOptionsParcel;
import com.google.android.gms.ads.internal.formats.NativeAdOptionsParcel;
import com.google.android.gms.ads.internal.instream.InstreamAdConfigurationParcel;
import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class Targeting {
  public final AdSizeParcel adSize;

  public final String adUnit;

  public final int maxAdsRequested;
  public final ArrayList<String> nativeAdTemplateIds;
  public final ArrayList<String> nativeCustomTemplateIds;
  public final PublisherAdViewOptions publisherAdViewOptions;
  public final AdRequestParcel publisherRequest;
  public final ICorrelationIdProvider correlationIdProvider;
  public final NativeAdOptionsParcel nativeAdOptions;

  public final IAppEventListener iAppEventListener;

  public final InstreamAdConfigurationParcel instreamAdConfiguration;
  public final String rewardedUserId;
  public final String rewardedCustomData;
  public final VideoOptionsParcel videoOptions;

  public final Set<String> newFeatures;

  private Targeting(Builder builder) {
    this.adSize = builder.adSize;
    this.adUnit = builder.adUnit;
    this.correlationIdProvider = builder.correlationIdProvider;
    // A fresh AdRequestParcel is built from each field of the builder's request, so this object
    // does not hold the builder's parcel instance. The arguments must stay in the order of that
    // constructor. The builder's request must be non-null here, which build() enforces.
    this.publisherRequest = new AdRequestParcel(builder.publisherRequest.versionCode,
        builder.publisherRequest.birthday, builder.publisherRequest.extras,
        builder.publisherRequest.gender, builder.publisherRequest.keywords,
        builder.publisherRequest.isTestDevice,
        builder.publisherRequest.tagForChildDirectedTreatment,
        builder.publisherRequest.manualImpressionsEnabled,
        builder.publisherRequest.publisherProvidedId, builder.publisherRequest.searchAdRequestParcel,
        builder.publisherRequest.location, builder.publisherRequest.contentUrl,
        builder.publisherRequest.networkExtras, builder.publisherRequest.customTargeting,
        builder.publisherRequest.categoryExclusions, builder.publisherRequest.requestAgent,
        builder.publisherRequest.requestPackage, builder.publisherRequest.isDesignedForFamilies,
        builder.publisherRequest.adDataParcel, builder.publisherRequest.tagForUnderAgeOfConsent,
        builder.publisherRequest.maxAdContentRating);
    // Explicit video options win; otherwise they come from the native options, and if neither is
    // set the value is null. Example: with no setVideoOptions call but native options carrying
    // parcel V, the result is V; with neither set, the result is null.
    this.videoOptions = (builder.videoOptions != null) ? builder.videoOptions
        : (builder.nativeAdOptions != null) ? builder.nativeAdOptions.videoOptionsParcel : null;
    this.nativeAdTemplateIds = builder.nativeAdTemplateIds;
    this.nativeCustomTemplateIds = builder.nativeCustomTemplateIds;
    // Native options exist only when template ids were set. Ids set without options yield a
    // default NativeAdOptions parcel, while options set without ids are dropped and the field is
    // null.
    this.nativeAdOptions = (builder.nativeAdTemplateIds != null) ?
        ((builder.nativeAdOptions != null) ? builder.nativeAdOptions
                : new NativeAdOptionsParcel(new NativeAdOptions.Builder().build()))
        : null;

    this.rewardedUserId = builder.rewardedUserId;
    this.rewardedCustomData = builder.rewardedCustomData;

    this.maxAdsRequested = builder.maxAdsRequested;

    // These three fields are set to null here, and the builder has nothing that fills them.
    this.publisherAdViewOptions = null;
    this.iAppEventListener = null;
    this.instreamAdConfiguration = null;
    // This is the same set object as the builder's, so features added to builder.newFeatures after
    // build() also appear here.
    this.newFeatures = builder.newFeatures;
  }

  public static final class Builder {
    private String adUnit;
    private AdSizeParcel adSize;
    private ArrayList<String> nativeAdTemplateIds;
    private ArrayList<String> nativeCustomTemplateIds;
    private NativeAdOptionsParcel nativeAdOptions;
    private String rewardedUserId;
    private String rewardedCustomData;
    private VideoOptionsParcel videoOptions;
    private AdRequestParcel publisherRequest;
    /**
     * Defaults to 1, and no setter in this builder changes it.
     */
    private int maxAdsRequested = 1;
    private ICorrelationIdProvider correlationIdProvider;
    public final Set<String> newFeatures = new HashSet<>();

    public Builder() {
    }

    public final Builder setAdSize(AdSizeParcel adSize) {
      this.adSize = adSize;
      return this;
    }

    /**
     * A builder may call build() more than once. Each result gets a new request parcel but shares
     * the builder's lists and feature set.
     */
    public final Targeting build() {
      Preconditions.checkNotNull(this.adUnit, "ad unit must not be null");
      Preconditions.checkNotNull(this.adSize, "ad size must not be null");
      Preconditions.checkNotNull(this.publisherRequest, "ad request must not be null");
      return new Targeting(this);
    }

    public final Builder setNativeAdTemplateIds(ArrayList<String> nativeAdTemplateIds) {
      this.nativeAdTemplateIds = nativeAdTemplateIds;
      return this;
    }

    public final Builder setCorrelationIdProvider(ICorrelationIdProvider correlationIdProvider) {
      this.correlationIdProvider = correlationIdProvider;
      return this;
    }

    public final Builder setAdUnit(String adUnit) {
      this.adUnit = adUnit;
      return this;
    }

    public final Builder setRewardedUserId(String rewardedUserId) {
      this.rewardedUserId = rewardedUserId;
      return this;
    }

    public final Builder setRewardedCustomData(String rewardedCustomData) {
      this.rewardedCustomData = rewardedCustomData;
      return this;
    }

    public final Builder setPublisherRequest(AdRequestParcel publisherRequest) {
      this.publisherRequest = publisherRequest;
      return this;
    }

    public final Builder setVideoOptions(VideoOptionsParcel videoOptions) {
      this.videoOptions = videoOptions;
      return this;
    }

    public final Builder setNativeAdOptions(NativeAdOptionsParcel nativeAdOptions) {
      this.nativeAdOptions = nativeAdOptions;
      return this;
    }

    public final Builder setNativeCustomTemplateIds(ArrayList<String> nativeCustomTemplateIds) {
      this.nativeCustomTemplateIds = nativeCustomTemplateIds;
      return this;
    }
  }
}
