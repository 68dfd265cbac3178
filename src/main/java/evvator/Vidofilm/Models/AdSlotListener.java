package evvator.Vidofilm.Models;

/**
 * A full-screen ad slot's content (FullScreenAd, FullScreenAdModel): shown through the native ad
 * contract.
 */
public interface AdSlotListener extends NativeAd2 {
}
