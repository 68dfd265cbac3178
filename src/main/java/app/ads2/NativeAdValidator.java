/*
 * Checks whether a bound set of native ad views can carry an impression, and returns the first
 * problem as an AdSlotListener of asset name and code, or null when there is none. Structural
 * checks run first. Each required view must exist (code 1) and sit inside the native view (code
 * 2), with icon, image and video required according to the ad type and whether the ad has video.
 * Unless closePopup is set, each view must then be usable according to viewProblemCode, and its
 * text or bitmap hash must match the wrapper's content (codes 3 and 4).
 */
package app.ads2;

import app.nativead.NativeAdViews;
import app.ads.AdManager;
import app.ads4.AdUtils;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evlazo.ads.model.AdSlotListener;
import com.evlazo.ads.model.AdType;

public abstract class NativeAdValidator {

    /**
     * The first failure wins, so an earlier problem hides later ones. For example, with a null
     * description view and a wrong title text the result is description with code 1, since
     * presence checks come before text checks.
     */
    public static AdSlotListener validateAd(NativeAdViews viewSet, NativeAdWrapper nativeHandler, boolean closePopup) {
        if (viewSet == null) {
            return new AdSlotListener("binder", 1);
        }
        if (viewSet.getNativeView() == null) {
            return new AdSlotListener("native view", 1);
        }
        if (nativeHandler == null) {
            return new AdSlotListener("native ad", 1);
        }
        // === View presence checks ===
        if (viewSet.getTitleView() == null) {
            return new AdSlotListener("title", 1);
        }
        if (!containsView(viewSet.getNativeView(), viewSet.getTitleView())) {
            return new AdSlotListener("title", 2);
        }
        if (viewSet.getDescriptionView() == null) {
            return new AdSlotListener("description", 1);
        }
        if (!containsView(viewSet.getNativeView(), viewSet.getDescriptionView())) {
            return new AdSlotListener("description", 2);
        }
        if (viewSet.getCallToActionView() == null) {
            return new AdSlotListener("cta", 1);
        }
        if (!containsView(viewSet.getNativeView(), viewSet.getCallToActionView())) {
            return new AdSlotListener("cta", 2);
        }
        // Brand is optional; only a brand view placed outside the native view fails.
        if (viewSet.getBrandView() != null && !containsView(viewSet.getNativeView(), viewSet.getBrandView())) {
            return new AdSlotListener("brand", 2);
        }
        // The icon view is required only for NativeBanner ads; for other types only a present icon
        // view must be inside the native view.
        if (viewSet.getIconView() == null) {
            if (nativeHandler.adModel == AdType.NativeBanner) {
                return new AdSlotListener("icon", 1);
            }
        } else if (!containsView(viewSet.getNativeView(), viewSet.getIconView())) {
            return new AdSlotListener("icon", 2);
        }

        // The image view is required only for a Native ad without video.
        if (viewSet.getImageView() == null) {
            if (nativeHandler.adModel == AdType.Native && !nativeHandler.hasVideo()) {
                return new AdSlotListener("image", 1);
            }
        } else if (!containsView(viewSet.getNativeView(), viewSet.getImageView())) {
            return new AdSlotListener("image", 2);
        }

        // The video view is required only for a Native ad with video.
        if (viewSet.getVideoView() == null) {
            if (nativeHandler.adModel == AdType.Native && nativeHandler.hasVideo()) {
                return new AdSlotListener("video", 1);
            }
        } else if (!containsView(viewSet.getNativeView(), viewSet.getVideoView())) {
            return new AdSlotListener("video", 2);
        }

        // Skips all content checks. Every call in NativeAdLayout passes false.
        if (closePopup) return null;

        // === View usability and content checks ===

        if (!TextUtils.isEmpty(nativeHandler.getTitle()) && !isViewUsable(viewSet.getTitleView())) {
            return new AdSlotListener("title", viewProblemCode(viewSet.getTitleView()));
        }
        if (textDiffers(viewSet.getTitleView().getText().toString(), nativeHandler.getTitle())) {
            return new AdSlotListener("title", 3);
        }

        if (!TextUtils.isEmpty(nativeHandler.getDescription()) && !isViewUsable(viewSet.getDescriptionView())) {
            return new AdSlotListener("description", viewProblemCode(viewSet.getDescriptionView()));
        }
        if (textDiffers(viewSet.getDescriptionView().getText().toString(), nativeHandler.getDescription())) {
            return new AdSlotListener("description", 3);
        }

        if (!TextUtils.isEmpty(nativeHandler.getCallToAction()) && !isViewUsable(viewSet.getCallToActionView())) {
            return new AdSlotListener("cta", viewProblemCode(viewSet.getCallToActionView()));
        }
        if (textDiffers(viewSet.getCallToActionView().getText().toString(), nativeHandler.getCallToAction())) {
            return new AdSlotListener("cta", 3);
        }

        // A brand view holding text fails with 3 when the ad has no brand.
        if (viewSet.getBrandView() != null &&
                textDiffers(viewSet.getBrandView().getText().toString(), nativeHandler.getBrand())) {
            return new AdSlotListener("brand", 3);
        }

        // Icon
        if (viewSet.getIconView() != null) {
            if (nativeHandler.adModel == AdType.NativeBanner && nativeHandler.hasIcon() && !isViewUsable(viewSet.getIconView())) {
                return new AdSlotListener("icon", viewProblemCode(viewSet.getIconView()));
            }

            // Bitmaps are compared by AdManager.hashBitmap. A drawable that is not a
            // BitmapDrawable gives a null hash, which matches only an empty or null hash from the
            // handler.
            String iconViewHash = viewSet.getIconView().getDrawable() != null &&
                    viewSet.getIconView().getDrawable() instanceof BitmapDrawable
                    ? AdManager.hashBitmap(((BitmapDrawable) viewSet.getIconView().getDrawable()).getBitmap())
                    : null;
            String iconHandlerHash = AdManager.hashBitmap(nativeHandler.getIcon());

            if (textDiffers(iconViewHash, iconHandlerHash)) {
                return new AdSlotListener("icon", 4);
            }
        }

        // Image
        if (viewSet.getImageView() != null) {
            // Usability is enforced only for a Native ad without video that has a cover image;
            // otherwise only the hash is compared.
            if (nativeHandler.adModel == AdType.Native && !nativeHandler.hasVideo() && nativeHandler.hasCoverImage() && !isViewUsable(viewSet.getImageView())) {
                return new AdSlotListener("image", viewProblemCode(viewSet.getImageView()));
            }

            String imgViewHash = viewSet.getImageView().getDrawable() != null &&
                    viewSet.getImageView().getDrawable() instanceof BitmapDrawable
                    ? AdManager.hashBitmap(((BitmapDrawable) viewSet.getImageView().getDrawable()).getBitmap())
                    : null;
            String imgHandlerHash = AdManager.hashBitmap(nativeHandler.getMainImage());

            if (textDiffers(imgViewHash, imgHandlerHash)) {
                return new AdSlotListener("image", 4);
            }
        }

        // The video view is checked only for usability, never for content.
        if (viewSet.getVideoView() != null && nativeHandler.adModel == AdType.Native && nativeHandler.hasVideo() && !isViewUsable(viewSet.getVideoView())) {
            return new AdSlotListener("video", viewProblemCode(viewSet.getVideoView()));
        }
        return null;
    }

    public static boolean isViewUsable(View view) {
        return viewProblemCode(view) == 0;
    }

    /**
     * Searches root's descendants for target by identity; root itself is never matched. A
     * ViewGroup child is searched but never matched, except a VideoAdView, which is matched but
     * not searched. So a target that is a plain ViewGroup is never found.
     */
    public static boolean containsView(ViewGroup root, View target) {
        if (root == null || target == null) return false;

        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup && !(child instanceof VideoAdView)) {
                if (containsView((ViewGroup) child, target)) {
                    return true;
                }
            } else if (child == target) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null and empty count as equal: (null, "") gives false, ("", "x") gives true, ("x", null)
     * gives true.
     */
    public static boolean textDiffers(String a, String b) {
        if (TextUtils.isEmpty(a)) {
            return !TextUtils.isEmpty(b);
        }
        return !a.equals(b);
    }

    /**
     * Checked in this order: 1 for null, 7 when the view or an ancestor is not shown, 6 for any
     * transparency, 5 when either side is under 10 dp at its current laid-out size, and 0 when the
     * view is usable.
     */
    public static int viewProblemCode(View v) {
        if (v == null) return 1;
        if (!v.isShown()) return 7;
        if (v.getAlpha() < 1f) return 6;
        if (v.getHeight() < AdUtils.dpToPx(10f) || v.getWidth() < AdUtils.dpToPx(10f)) return 5;
        return 0;
    }
}
