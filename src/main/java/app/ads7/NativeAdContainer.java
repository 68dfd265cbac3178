/*
 * Hosts the card for one ad row and reuses it across rebinds. The first bind of an AdItem creates
 * a NativeAdCardView and caches it on the AdItem with setCustomAdView; later binds move that
 * cached card into this container. After attaching, refreshCell binds the card again, as onLayout
 * does on a bounds change.
 */
package app.ads7;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.SharedConfig;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.DialogsActivity;

public class NativeAdContainer extends FrameLayout {
    private long dialogId;
    public boolean showDivider = false;
    private NativeAd nativeAd;
    private AdItem adItem;
    private NativeAdCardView adCell;
    private DialogsActivity parentFragment;

    public NativeAdContainer(DialogsActivity parentFragment, Context context) {
        super(context);

        setWillNotDraw(false);
        Theme.b1(context);
        this.parentFragment = parentFragment;
    }

    public void refreshCell() {
        try {
            // Does nothing until bindAdItem has stored an item, a card and an ad.
            if (adItem == null || adCell == null || nativeAd == null) return;
            adCell.bindAdViews();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * A null or empty ad list leaves the container as it was. nativeAd always holds the first
     * element, while the card chooses its own ad by index.
     */
    public void bindAdItem(AdItem ad, int index) {
        if (ad == null || ad.getNativeAds() == null || ad.getNativeAds().isEmpty()) return;

        dialogId = ad.getModel().getId();
        adItem = ad;
        nativeAd = (NativeAd) ad.getNativeAds().get(0);

        if (ad.getCustomAdView() == null) {
            // Parents are cast to FrameLayout, so the card is only ever placed in FrameLayout
            // parents.
            if (adCell != null && adCell.getParent() != null) {
                ((FrameLayout) adCell.getParent()).removeView(adCell);
            }

            // The new card is built with the application context and bound at once by setAdItem;
            // refreshCell below binds it a second time.
            adCell = new NativeAdCardView(parentFragment, ApplicationLoader.applicationContext);
            adCell.setAdItem(ad, index);
            addView(adCell, LayoutHelper.e(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

            ad.setCustomAdView(adCell);
        } else {
            // The cached card is attached only when it is not already in this container, replacing
            // any other card held here. It is detached from any previous container first, because
            // addView rejects a view that already has a parent.
            boolean needsAttach = (ad.getCustomAdView().getParent() != this);
            // The card this container held is removed only when a different card is about to take
            // its place.
            if (needsAttach && adCell != null && adCell.getParent() == this) {
                removeView(adCell);
            }
            adCell = ad.getCustomAdView();
            if (needsAttach) {
                if (adCell.getParent() != null) {
                    ((FrameLayout) adCell.getParent()).removeView(adCell);
                }
                addView(adCell, LayoutHelper.e(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
            }
        }

        refreshCell();
    }

    public long getDialogId() {
        return dialogId;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            refreshCell();
        }
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Same fixed height as NativeAdCardView.onMeasure, so container and card agree on the row
        // size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(SharedConfig.useThreeLinesLayout ? 76 : 70) + (showDivider ? 1 : 0), MeasureSpec.EXACTLY));
    }
}
