/*
 * Shows a native ad's headline above its body, looked up by the ad id of the item's admob
 * placement. bind sets both texts on every call, so a recycled row keeps no earlier ad's text.
 * When the item has no placement or no ad is loaded for it, the texts are cleared and the row
 * turns invisible while keeping its space.
 */
package app.ui.cards;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads7.NativeAdManager;
import app.vod2.VodItem;

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;

import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/**
 * A native-ad row of a VOD list: the loaded ad of the item's ad placement, headline over body;
 * the row stays empty while no ad has loaded for it.
 */
public class MediaCell extends FrameLayout {
    private final TextView headlineView;
    private final TextView bodyView;
    /**
     * The ad from the last bind, or null.
     */
    private NativeAd nativeAd;

    public MediaCell(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        headlineView = new TextView(context);
        headlineView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        headlineView.setTextColor(Theme.Y1(Theme.V6));
        column.addView(headlineView, new LinearLayout.LayoutParams(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
        bodyView = new TextView(context);
        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        bodyView.setTextColor(Theme.Y1(Theme.O6));
        column.addView(bodyView, new LinearLayout.LayoutParams(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
        addView(column, LayoutHelper.f(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_VERTICAL, 16, 8, 16, 8));
    }

    public void bind(VodItem item, long dialogId, int mode) {
        // With no admob placement there is nothing to look up, so the row counts as having no ad.
        nativeAd = item.getAdmob() != null ? NativeAdManager.getInstance().getNativeAd(item.getAdmob().getAdId()) : null;
        headlineView.setText(nativeAd != null ? nativeAd.getHeadline() : null);
        bodyView.setText(nativeAd != null ? nativeAd.getBody() : null);
        // INVISIBLE rather than GONE keeps the row's layout space when there is no ad.
        setVisibility(nativeAd != null ? VISIBLE : INVISIBLE);
    }
}
