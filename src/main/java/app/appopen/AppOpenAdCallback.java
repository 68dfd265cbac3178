/*
 * Load listener that also receives the loaded app-open ad through setAppOpenAd.
 */
package app.appopen;

import com.evlazo.ads.model.AdLoadListener;

public interface AppOpenAdCallback extends AdLoadListener {

    void setAppOpenAd(AppOpenAd2 ad);

}
