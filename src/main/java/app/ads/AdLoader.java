package app.ads;

import android.content.Context;

import com.evlazo.ads.model.AdLoadListener;
import com.evlazo.ads.model.AdType;

import app.banner.BannerAd2;
import app.banner.InlineAdaptiveSize;
import app.core.AppContext;
import request.AdRequest;

/**
 * Starts an EvlaZo ad load of any format: the request goes to the client's ad fetch, and the
 * answer reaches the listener through an AdPosition.
 */
public final class AdLoader {

    private AdLoader() {
    }

    public static void load(Context context, AdRequest request, AdType type, AdLoadListener listener) {
        if (AppContext.context == null) {
            AppContext.init(context, null, null);
        }
        InlineAdaptiveSize size = request instanceof BannerAd2 ? ((BannerAd2) request).getAdSize() : null;
        app.ads3.AdManager.getInstance().loadAd(request.getAdUnitId(), type, size, new AdPosition(type, request, listener), true);
    }
}
