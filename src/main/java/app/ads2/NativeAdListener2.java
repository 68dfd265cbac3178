package app.ads2;

/**
 * NativeAdEventForwarder calls onReturnToApplication and onLeaveApplication only while the ad is not expired.
 */
public interface NativeAdListener2 {
    void onAdClicked();
    void onAdImpression();
    void onLeaveApplication();
    void onReturnToApplication();
}
