/*
 * Shows one native ad as a row in the dialog list, sized like a chat row, with an optional close
 * icon. setDialog() moves the ad's MaxAdView into this layout, detaching it from any earlier
 * parent and replacing the view shown before. It also binds the ad to its NativeAdItemView main
 * view. updateVisibility() refreshes that view and shows or hides the close icon from the ad
 * model. It runs after binding and whenever a layout pass reports changed bounds.
 */
package ads2;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.ads7.AdItem;
import app.ads7.NativeAdManager;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.SharedConfig;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.DialogsActivity;

public class DialogNativeAdView extends android.widget.FrameLayout {
    public boolean showDivider;
    private AdItem dialog;
    private NativeAdItemView adContainer;
    private long dialogId;
    private ImageView hideButton;
    private DialogsActivity parentFragment;

    public DialogNativeAdView(DialogsActivity fragment, Context context) {
        super(context);

        showDivider = false;
        setWillNotDraw(false);
        Theme.b1(context);
        parentFragment = fragment;

        hideButton = new ImageView(context);
        hideButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        hideButton.setVisibility(View.GONE);
        hideButton.setImageDrawable(Theme.F1);
        // Uses the ad bound when the icon is clicked, not when the view was built.
        hideButton.setOnClickListener(view -> NativeAdManager.getInstance().onAdLoadStateChanged(dialog.getModel(), false));
        int dp = AndroidUtilities.dp(14);
        // Gravity 48 is top, combined with right (5) in right-to-left locales or left (3)
        // otherwise, which places the 14 dp icon in a top corner.
        addView(hideButton, LayoutHelper.h(dp, dp, 48 | (LocaleController.isRTL ? 5 : 3), 0.0F, 0.0F, 0.0F, 0.0F));
    }

    public void updateVisibility() {
        try {
            // Nothing to refresh until setDialog has bound an ad whose main view is present.
            if (dialog == null || adContainer == null)
                return;

            adContainer.updateViews();

            if (dialog.getModel().isShowCloseIcon()) {
                // The ad view is added after the close icon, so ImageView children are raised to
                // draw above it; this raises any other ImageView that is a direct child as well.
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAt(i) instanceof ImageView) {
                        getChildAt(i).bringToFront();

                    }
                }
                hideButton.setVisibility(View.VISIBLE);
            } else {
                hideButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Errors are sent to Crashlytics rather than thrown out of layout.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public long getDialogId() {
        return dialogId;
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Refreshes only when the bounds changed, and before the children are positioned.
        if (changed)
            updateVisibility();
        super.onLayout(changed, left, top, right, bottom);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent exactly. Height is 70 dp, or 76 dp with the three-line layout,
        // plus one pixel when a divider is shown, e.g. dp(76) + 1 with both enabled.
        super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(AndroidUtilities.dp((!SharedConfig.useThreeLinesLayout ? 70 : 76)) + (showDivider ? 1 : 0), View.MeasureSpec.EXACTLY)
        );
    }

    public void setDialog(AdItem ad) {
        // Ads without a MaxAdView are ignored, and the current ad stays bound.
        if (ad == null || ad.getMaxAdView() == null)
            return;

        // The previous ad's view is removed only when the new ad uses a different one; the same
        // view is detached and re-added below.
        if (dialog != null && dialog.getMaxAdView() != null && dialog.getMaxAdView() != ad.getMaxAdView())
            removeView(dialog.getMaxAdView());

        dialogId = ad.getModel().getId();
        dialog = ad;

        adContainer = (NativeAdItemView) ad.getMaxAdView().getMainView();
        // If the main view is missing, dialog and dialogId already refer to the new ad but
        // adContainer is null, so updateVisibility does nothing.
        if (adContainer == null)
            return;
        adContainer.setNativeAd(ad);
        // A view can have only one parent, so it is removed from wherever it is attached,
        // including this layout, before addView.
        if (ad.getMaxAdView().getParent() != null)
            ((FrameLayout) ad.getMaxAdView().getParent()).removeView(ad.getMaxAdView());
        addView(ad.getMaxAdView(), LayoutHelper.e(-1, -2));
        updateVisibility();
    }
}
