package app.appopen;

import com.evlazo.ads.model.d_2;

public interface AppOpenAdCallback extends d_2 {

    /**
     * Receives the AppOpenAd2 instance that this callback should hold.
     */
    void setAppOpenAd(AppOpenAd2 ad);

}
