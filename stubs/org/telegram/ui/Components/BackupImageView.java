/*
 * Stand-in for the messenger core's BackupImageView: a view that draws its ImageReceiver's image.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import org.telegram.messenger.ImageReceiver;

public class BackupImageView extends View {

    protected final ImageReceiver imageReceiver;

    public BackupImageView(Context context) {
        super(context);
        imageReceiver = new ImageReceiver(this);
    }

    public void setImageResource(int resId) {
        // 0 clears the image, as ImageView does
        imageReceiver.setImageBitmap(resId == 0 ? null : getResources().getDrawable(resId).mutate());
    }

    public void setImageDrawable(Drawable drawable) {
        imageReceiver.setImageBitmap(drawable);
    }

    private int roundRadius;

    /** Corners rounded by the radius (a radius of half the size draws a circle). */
    public void setRoundRadius(int radius) {
        roundRadius = radius;
        setClipToOutline(radius > 0);
        setOutlineProvider(new android.view.ViewOutlineProvider() {
            @Override
            public void getOutline(View view, android.graphics.Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), roundRadius);
            }
        });
    }

    /** The user's or chat's photo; with no photos here, the avatar drawable (letters on colour). */
    public void setForUserOrChat(org.telegram.tgnet.TLObject object, Drawable avatarDrawable) {
        setImageDrawable(avatarDrawable);
        invalidate();
    }

    /** The image at the location (none are loaded here), with the placeholder drawable until then. */
    public void setImage(org.telegram.messenger.ImageLocation location, String filter, Drawable thumb, Object parentObject) {
        setImageDrawable(thumb);
        invalidate();
    }

    public ImageReceiver getImageReceiver() {
        return imageReceiver;
    }

    private boolean aspectFit;

    /** Keeps the image's aspect ratio inside the view instead of filling it. */
    public void setAspectFit(boolean value) {
        aspectFit = value;
        invalidate();
    }

    public void n(org.telegram.messenger.ImageLocation location, String filter, Drawable thumb, Object parentObject) {
        setImage(location, filter, thumb, parentObject);
    }

    /** The image at a URL or path, with the thumb drawable shown meanwhile. */
    public void k(String path, String filter, Drawable thumb) {
        setImage(org.telegram.messenger.ImageLocation.getForPath(path), filter, thumb, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = imageReceiver.getDrawable();
        if (aspectFit && drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float scale = Math.min(getWidth() / (float) drawable.getIntrinsicWidth(), getHeight() / (float) drawable.getIntrinsicHeight());
            int w = (int) (drawable.getIntrinsicWidth() * scale);
            int h = (int) (drawable.getIntrinsicHeight() * scale);
            imageReceiver.draw(canvas, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h);
            return;
        }
        imageReceiver.draw(canvas, 0, 0, getWidth(), getHeight());
    }
}
