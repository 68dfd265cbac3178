/*
 * A list row that shows an AdItem's banner AdView inside two nested rounded cards. setNativeAdItem
 * chooses between two states. With an enabled banner, the row records the placement id and binds
 * the view at full width and wrapped height. Otherwise it empties the inner card and shrinks to
 * 0x0. Both paths cast the layout params to RecyclerView.LayoutParams, so the view must be a
 * RecyclerView item.
 */
package app.ads7;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

public class NativeAdContainer2 extends FrameLayout {
    private CardView innerCard;
    private AdItem nativeAdItem;
    private long dialogId; // Store the associated dialog ID

    public NativeAdContainer2(Context context) {
        super(context);

        // Create outer card
        CardView outerCard = new CardView(context);
        outerCard.setCardBackgroundColor(Theme.getColor(Theme.key_cardBackground));
        outerCard.setRadius(AndroidUtilities.dp(8)); // rounded corners
        addView(outerCard, LayoutHelper.createFrame(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL, 10, 0, 0, 0));

        // Create native ad card
        innerCard = new CardView(context);
        innerCard.setCardBackgroundColor(Theme.getColor(Theme.key_cardBackground));
        innerCard.setRadius(AndroidUtilities.dp(8));
        // The 1dp margins on every side inset the inner card inside the outer one.
        outerCard.addView(innerCard, LayoutHelper.createFrame(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER, 1, 1, 1, 1));
    }

    /**
     * Requires nativeAdItem to be set first. Errors while moving the AdView are sent to
     * Crashlytics, and the row is still resized afterwards.
     */
    public void bindAdView() {
        try {
            AdView adView = this.nativeAdItem.getBannerView();

            AdBannerLoader.removeOtherAdViews(innerCard, adView);

            innerCard.removeAllViews();
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            innerCard.addView(adView, LayoutHelper.createFrameWithSize(-2, -2));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) getLayoutParams();
        // -2 is WRAP_CONTENT and -1 is MATCH_PARENT.
        lp.height = -2;
        lp.width = -1;
        setLayoutParams(lp);
    }

    // Get the dialog ID associated with this container
    public long getDialogId() {
        return dialogId;
    }

    public void setNativeAdItem(AdItem adItem) {
        // Only an enabled banner view is shown. In the else branch dialogId keeps its previous
        // value.
        if (adItem != null && adItem.getBannerView() != null && adItem.getBannerView().isEnabled()) {
            dialogId = adItem.getModel().getId();
            this.nativeAdItem = adItem;
            bindAdView();
        } else {
            this.nativeAdItem = null;
            this.innerCard.removeAllViews();
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) getLayoutParams();
            lp.height = 0;
            lp.width = 0;
            setLayoutParams(lp);
        }
    }
}
