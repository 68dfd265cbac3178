/*
 * Stand-in for the messenger core's AvatarImageView: a rounded image view that shows a resource, a
 * bitmap or an image loaded from a URL (through Picasso).
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class AvatarImageView extends BackupImageView {

    // Picasso keeps targets weakly, so the view holds its own.
    private Target target;

    public AvatarImageView(Context context) {
        super(context);
    }

    /** The image at the URL; the drawable shows until it arrives. The filter names a size and is not used here. */
    public void setImage(String url, String filter, Drawable placeholder) {
        setImageDrawable(placeholder);
        target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                setImageBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        Picasso.get().load(url).into(target);
    }

    public void setImageBitmap(Bitmap bitmap) {
        setImageDrawable(new BitmapDrawable(getResources(), bitmap));
        invalidate();
    }
}
