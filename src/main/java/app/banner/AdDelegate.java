package app.banner;

/**
 * What a banner view reports its impressions and clicks to: the load that created it
 * (BannerEventDelegate hands on to its BannerLoadCallback).
 */
public interface AdDelegate {
}
