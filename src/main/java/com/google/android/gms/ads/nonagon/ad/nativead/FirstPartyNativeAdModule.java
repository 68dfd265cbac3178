/*
 * Supplies the objects a first-party native ad needs. Each instance keeps the ad JSON and
 * NativeJavascriptExecutor given to its constructor and returns them unchanged. Its other instance
 * methods read a value from their argument or return the argument as a wider type. The static
 * methods build fresh active-view and measurement objects for native video from their arguments
 * and share no state with any instance.
 */
package com.google.android.gms.ads.nonagon.ad.nativead;

import android.content.Context;

import com.google.android.gms.ads.internal.activeview.ActiveViewInfo;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.ads.internal.util.future.zzy;
import com.google.android.gms.ads.internal.util.zzm;
import com.google.android.gms.ads.internal.zzbt;
import com.google.android.gms.ads.nonagon.ad.activeview.ActiveViewJsonRenderer;
import com.google.android.gms.ads.nonagon.ad.activeview.NativeVideoActiveViewListener;
import com.google.android.gms.ads.nonagon.ad.event.AdImpressionListener;
import com.google.android.gms.ads.nonagon.ad.event.ListenerPair;
import com.google.android.gms.ads.nonagon.ad.event.MeasurementEventEmitter;
import com.google.android.gms.ads.nonagon.ad.nativead.util.NativeJavascriptExecutor;
import com.google.android.gms.common.util.Clock;

import java.util.HashSet;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public class FirstPartyNativeAdModule {

  private final NativeJavascriptExecutor javascriptExecutor;

  private final JSONObject adJson;

  public FirstPartyNativeAdModule(JSONObject json, NativeJavascriptExecutor javascriptExecutor) {
    this.adJson = json;
    this.javascriptExecutor = javascriptExecutor;
  }

  /**
   * Reads the JSON from the configuration on every call; nothing is cached here.
   */
  public JSONObject activeViewJson(NativeAdConfiguration configuration) {
    return configuration.getActiveViewJson();
  }

  public JSONObject adJson() {
    return adJson;
  }

  public NativeJavascriptExecutor nativeJavascriptExecutor() {
    return javascriptExecutor;
  }

  /**
   * Each call builds a new renderer from the context and ActiveViewInfo, then a new listener that
   * holds the renderer with the executor and clock.
   */
  public static NativeVideoActiveViewListener provideVideoActiveViewListener(
      ActiveViewInfo activeViewInfo,
      Executor executor,
      Context context,
      Clock clock) {
    return new NativeVideoActiveViewListener(
        executor, new ActiveViewJsonRenderer(context, activeViewInfo), clock);
  }

  public static ActiveViewInfo provideNativeVideoActiveViewInfo(VersionInfoParcel versioninfoparcel, String adUnitID) {
    // Called before the user agent is read; its return value is not kept.
    zzbt.zzll();
    String userAgent = zzm.zzxz();
    // The last three arguments are an empty JSON object and the flags false then true.
    return new ActiveViewInfo(
        userAgent,
        versioninfoparcel,
        adUnitID,
        new JSONObject(),
        false,
        true);
  }

  public ListenerPair<AdImpressionListener> provideOmidNativeMonitorAsAdImpressionListener(
      OmidNativeMonitor omidNativeMonitor) {
    return new ListenerPair<>(omidNativeMonitor, zzy.zzelv);
  }

  public NativeAdConfiguration nativeAdConfiguration(NativeAdConfiguration.NativeAdJsonConfiguration configuration) {
    return configuration;
  }

  public NativeAdCore nativeAdCore(FirstPartyNativeAdCore nativeAdCore) {
    return nativeAdCore;
  }

  public static MeasurementEventEmitter provideActiveViewVideoEmitter(
      Context context) {
    // Each emitter starts with its own new, empty set.
    return new MeasurementEventEmitter(context, new HashSet<>());
  }
}
