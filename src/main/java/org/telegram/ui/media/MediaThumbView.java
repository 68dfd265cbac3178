/*
 * Draws one media thumbnail into a rectangle of a host view, with an optional blurred, dimmed
 * backdrop and a progress ring for placeholder items. setMedia and attach both go through
 * updateImage, which skips the request when a key built from the item and the display size matches
 * the previous one. The main receiver holds the loaded picture, and prepareBlur lazily derives a
 * blurred copy of its bitmap into the second receiver. drawBlur and drawWithOverlay paint that
 * copy at the main image's current alpha. attach and detach bracket drawing so both receivers
 * follow the window lifecycle.
 */
package org.telegram.ui.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import overlay.OverlayDrawer;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLoader;
import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.ImageReceiver;
import org.telegram.messenger.Utilities;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.RadialProgress2;

public class MediaThumbView {

    private final View parentView;
    private final ImageReceiver imageReceiver;
    private final ImageReceiver blurReceiver;
    private final RadialProgress2 progress;

    private ContentItem media;
    private String lastKey;
    private boolean attached;
    private Bitmap blurSource;

    /**
     * Shared by all instances and built on the first blur, so every backdrop gets the same
     * brightness 0.9 and saturation 0.6 adjustment.
     */
    private static ColorMatrixColorFilter blurColorFilter;

    public MediaThumbView(View parentView, Theme.ResourcesProvider resourcesProvider) {
        this.parentView = parentView;
        this.imageReceiver = new ImageReceiver(parentView);
        this.blurReceiver = new ImageReceiver(parentView);
        this.progress = new RadialProgress2(parentView, resourcesProvider);

        progress.setProgressColor(Color.WHITE);
        progress.setColors(0x66000000, 0x7f000000, Color.WHITE, 0xffd9d9d9);
        progress.setIcon(3, false, false);
    }

    public void attach() {
        attached = true;
        imageReceiver.onAttachedToWindow();
        blurReceiver.onAttachedToWindow();
        // Clearing the key stops updateImage from returning early, so the image is requested again
        // after re-attaching even if the item is unchanged.
        lastKey = null;
        updateImage();
    }

    public void detach() {
        attached = false;
        imageReceiver.onDetachedFromWindow();
        blurReceiver.onDetachedFromWindow();
        // With blurSource null, any source bitmap differs from it, so the next prepareBlur that
        // reaches the inner check blurs again.
        blurSource = null;
    }

    public void draw(Canvas canvas, RectF itemRect) {
        int left = Math.round(itemRect.left);
        int top = Math.round(itemRect.top);
        int width = Math.round(itemRect.width());
        int height = Math.round(itemRect.height());
        // Coordinates are set on every draw, even without an image, so the receiver always tracks
        // the current rect.
        imageReceiver.setImageCoords(left, top, width, height);
        if (hasImage()) {
            imageReceiver.draw(canvas);
        }
        // Drawn after the image so the ring sits on top; drawProgress returns at once unless the
        // item is a placeholder.
        drawProgress(canvas, itemRect);
    }

    public void drawBlur(Canvas canvas, RectF itemRect) {
        if (!prepareBlur()) {
            return;
        }
        blurReceiver.setImageCoords(itemRect);
        // Copying the main receiver's alpha keeps the backdrop fading in step with the thumbnail.
        blurReceiver.setAlpha(imageReceiver.getCurrentAlpha());
        blurReceiver.draw(canvas);
    }

    public void drawWithOverlay(Canvas canvas, RectF itemRect, OverlayDrawer overlayDrawer, View parent) {
        canvas.save();
        // The clip keeps blur and overlay inside the item, and restore removes both clip and
        // translation.
        canvas.clipRect(itemRect);
        if (prepareBlur()) {
            blurReceiver.setImageCoords(itemRect);
            blurReceiver.setAlpha(imageReceiver.getCurrentAlpha());
            blurReceiver.draw(canvas);
        }
        if (overlayDrawer != null) {
            // After translating, the overlay draws in item-local coordinates from 0,0 to the
            // rounded width and height.
            canvas.translate(itemRect.left, itemRect.top);
            overlayDrawer.drawOverlay(canvas, parent, Math.round(itemRect.width()), Math.round(itemRect.height()), imageReceiver.getCurrentAlpha());
        }
        canvas.restore();
    }

    public void setMedia(ContentItem media) {
        this.media = media;
        updateImage();
    }

    public void setRoundRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        imageReceiver.setRoundRadius(topLeft, topRight, bottomRight, bottomLeft);
        blurReceiver.setRoundRadius(topLeft, topRight, bottomRight, bottomLeft);
    }

    public ContentItem getMedia() {
        return media;
    }

    public int getImageWidth() {
        if (media == null) {
            return 0;
        }
        // Rotated items swap the two offsets: startOffset 1080 and endOffset 1920 give width 1080
        // when rotated, 1920 otherwise.
        return isRotated() ? media.startOffset : media.endOffset;
    }

    public int getImageHeight() {
        if (media == null) {
            return 0;
        }
        return isRotated() ? media.endOffset : media.startOffset;
    }

    public boolean hasImage() {
        // draw and prepareBlur both use this as their gate, so an item with neither a url nor
        // media shows nothing.
        return media != null && (media.url != null || media.hasMedia());
    }

    private void updateImage() {
        if (media == null) {
            lastKey = null;
            // Clearing lastKey here means setting the same item again later issues a new request.
            imageReceiver.setImageBitmap((Drawable) null);
            return;
        }
        // The string serves as the filter passed to setImage and as part of the key, so a new
        // display width yields a new key and a reload.
        String size = AndroidUtilities.displaySize.x + "_" + AndroidUtilities.displaySize.x;
        String key = buildImageKey() + "@" + size;
        if (key.equals(lastKey)) {
            return;
        }
        // The in-memory thumbnail is passed as a placeholder only by the two hasLink branches
        // below.
        Drawable thumb = media.thumbnail != null ? new BitmapDrawable(parentView.getResources(), media.thumbnail) : null;
        if (media.hasLink) {
            if (media.url != null) {
                // Each kind tries a local url first, then server media, and otherwise clears the
                // image.
                imageReceiver.setOrientation(0, 0, false);
                imageReceiver.setImage(ImageLocation.getForVideoPath(media.url), "g", null, size, null, size, thumb, 0, null, null, 0);
            } else if (media.hasMedia() && media.photo != null) {
                // The main location is the photo itself; the closest regular thumb and the first
                // path thumb fill the second and third location slots.
                TLRPC.PhotoSize thumbSize = findClosestSize(media.photo.thumbs, AndroidUtilities.getPhotoSize());
                TLRPC.PhotoSize videoSize = findVideoThumb(media.photo.thumbs);
                imageReceiver.setOrientation(0, 0, false);
                imageReceiver.setImage(ImageLocation.getForDocument(media.photo), "g", ImageLocation.getForDocument(thumbSize, media.photo), size, ImageLocation.getForDocument(videoSize, media.photo), size, thumb, 0, null, media.photo, 0);
            } else {
                imageReceiver.setImageBitmap((Drawable) null);
            }
        } else {
            if (media.url != null) {
                // media.height is passed as the orientation here, and isRotated reads the same
                // value to swap width and height.
                imageReceiver.setOrientation(media.height, media.index, true);
                imageReceiver.setImage(ImageLocation.getForPath(media.url), size, null, null, null, 0);
            } else if (media.hasMedia() && media.document != null) {
                TLRPC.PhotoSize normalSize = FileLoader.getClosestPhotoSizeWithSize(media.document.sizes, AndroidUtilities.getPhotoSize());
                // Asks for the size nearest 100, passed as the second location next to the
                // full-size one.
                TLRPC.PhotoSize smallSize = FileLoader.getClosestPhotoSizeWithSize(media.document.sizes, 100);
                imageReceiver.setOrientation(0, 0, false);
                imageReceiver.setImage(ImageLocation.getForPhoto(normalSize, media.document), size, ImageLocation.getForPhoto(smallSize, media.document), size, null, 0, null, media.document, 0);
            } else {
                imageReceiver.setImageBitmap((Drawable) null);
            }
        }
    }

    private void drawProgress(Canvas canvas, RectF itemRect) {
        if (media == null || !media.isPlaceholder()) {
            return;
        }
        // A 48dp square centred on the item: with 48dp at 144px and centre 200,300 the rect is
        // 128,228 to 272,372.
        int slotSize = AndroidUtilities.dp(48);
        int centerX = Math.round(itemRect.centerX());
        int centerY = Math.round(itemRect.centerY());
        int offsetX = centerX - slotSize / 2;
        int offsetY = centerY - slotSize / 2;
        progress.setProgressRect(offsetX, offsetY, centerX + slotSize / 2, centerY + slotSize / 2);
        progress.setProgress(media.progress, true);
        progress.draw(canvas);
    }

    private boolean prepareBlur() {
        if (!hasImage()) {
            return false;
        }
        Bitmap sourceBitmap = imageReceiver.getBitmap();
        // A missing or recycled bitmap cannot be blurred, so callers skip the backdrop.
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            return false;
        }
        // Blur again only when the source bitmap changed or no blurred copy exists yet
        if (blurReceiver.getBitmap() == null || imageReceiver.getAnimation() == null) {
            // Identity comparison: a new bitmap object from the main receiver triggers a fresh
            // blur, while the same object reuses the copy.
            if (sourceBitmap != blurSource || blurReceiver.getBitmap() == null) {
                blurSource = sourceBitmap;
                blurReceiver.setImageBitmap(Utilities.stackBlurBitmapMax(sourceBitmap, false));
                // The filter is applied after the new bitmap is set, and built only once for all
                // instances.
                if (blurColorFilter == null) {
                    ColorMatrix colorMatrix = new ColorMatrix();
                    AndroidUtilities.multiplyBrightnessColorMatrix(colorMatrix, 0.9f);
                    AndroidUtilities.adjustSaturationColorMatrix(colorMatrix, 0.6f);
                    blurColorFilter = new ColorMatrixColorFilter(colorMatrix);
                }
                blurReceiver.setColorFilter(blurColorFilter);
            }
        }
        // Tells callers whether a blurred copy exists to draw.
        return blurReceiver.getBitmap() != null;
    }

    private boolean isRotated() {
        // Only local items, without a link or server media, rotate, and only when height is 90 or
        // 270.
        return media != null && !media.hasLink && !media.hasMedia() && (media.height == 90 || media.height == 270);
    }

    private String buildImageKey() {
        if (media == null) {
            return "null";
        }
        // Prefix v, a or p by kind; local items are keyed by path, others by type and id, with id
        // 0 when no photo or document exists.
        String value = media.hasLink ? "v" : media.hasCaption ? "a" : "p";
        if (media.url != null) {
            return value + ":local:" + media.url;
        }
        long itemId = 0;
        if (media.hasMedia()) {
            if (media.photo != null) {
                itemId = media.photo.id;
            } else if (media.document != null) {
                itemId = media.document.id;
            }
        }
        return value + ":" + media.type + ":" + itemId;
    }

    private static TLRPC.PhotoSize findClosestSize(ArrayList<TLRPC.PhotoSize> thumbs, int size) {
        if (thumbs == null) {
            return null;
        }
        TLRPC.PhotoSize bestSize = null;
        // Starting at MAX_VALUE lets the first eligible entry win; strict less-than keeps the
        // earlier one on ties. Target 1280 against sides 320, 800, 1280 gives deltas 960, 480, 0
        // and picks 1280. Returns null if only path or stripped entries exist.
        int bestDelta = Integer.MAX_VALUE;
        for (int i = 0; i < thumbs.size(); i++) {
            TLRPC.PhotoSize current = thumbs.get(i);
            if (current instanceof TLRPC.TL_photoPathSize || current instanceof TLRPC.TL_photoStrippedSize) {
                continue;
            }
            int currentSize = Math.max(current.w, current.h);
            int delta = Math.abs(currentSize - size);
            if (delta < bestDelta) {
                bestDelta = delta;
                bestSize = current;
            }
        }
        return bestSize;
    }

    private static TLRPC.PhotoSize findVideoThumb(ArrayList<TLRPC.PhotoSize> thumbs) {
        if (thumbs == null) {
            return null;
        }
        // Returns the first path entry in list order, or null when none exists.
        for (int i = 0; i < thumbs.size(); i++) {
            if (thumbs.get(i) instanceof TLRPC.TL_photoPathSize) {
                return thumbs.get(i);
            }
        }
        return null;
    }
}
