/* Stand-in for the Bigo Ads SDK (an ad service, not rebuilt): a blank native ad: its title names the slot; registering its views counts one impression and their clicks. */
package sg.bigo.ads.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class NativeAd extends Ad<AdInteractionListener> {
    private boolean impressed;

    NativeAd(String slotId) {
        super(slotId);
    }

    public String getTitle() {
        return "Ad " + slotId;
    }

    public String getDescription() {
        return "";
    }

    public String getCallToAction() {
        return "Open";
    }

    public boolean hasIcon() {
        return false;
    }

    public void registerViewForInteraction(ViewGroup container, MediaView mediaView, ImageView iconView, AdOptionsView adOptionsView, List<View> clickableViews) {
        for (View v : clickableViews) {
            v.setOnClickListener(x -> {
                if (listener != null) listener.onAdClicked();
            });
        }
        if (!impressed && listener != null) {
            impressed = true;
            listener.onAdImpression();
        }
    }
}
