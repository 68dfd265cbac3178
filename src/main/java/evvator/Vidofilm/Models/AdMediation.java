package evvator.Vidofilm.Models;

/**
 * A notification or dialog ad (NotificationAd, NotificationAdRecord): shown through the video ad
 * contract.
 */
public interface AdMediation extends VideoAd {
}
