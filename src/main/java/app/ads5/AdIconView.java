/*
 * A frame holding one aspect-fitted image, 26 high and centered, whose picture comes from a file
 * path or a resource id and can be tinted with a multiply filter.
 */
package app.ads5;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.Gravity;
import android.widget.FrameLayout;

import org.telegram.messenger.ImageLocation;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.LayoutHelper;

public class AdIconView extends FrameLayout {
    private BackupImageView image;

    public AdIconView(Context context) {
        super(context);
        image = new BackupImageView(context);
        image.setAspectFit(true);
        addView(image, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 26, Gravity.CENTER));
    }

    public void setColor(int color) {
        // A color of 0 means no tint and leaves any earlier filter in place.
        if (color != 0) {
            image.getImageReceiver().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
            image.requestLayout();
        }
    }

    public void setIcon(String value) {
        // The image is loaded through the image receiver from a local file path.
        image.getImageReceiver().setImage(ImageLocation.getForPath(value), null, null, null, null, 0, null, null, 1);
    }

    public void setIcon(int resId) {
        image.setImageResource(resId);
    }
}
