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

    @Override
    protected void onDraw(Canvas canvas) {
        imageReceiver.draw(canvas, 0, 0, getWidth(), getHeight());
    }
}
