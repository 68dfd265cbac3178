/*
 * Shows a VodItem as a grid cell: an image centered in a padded FrameLayout, with a two-line
 * caption at the bottom left. bind recomputes the image size, the corner radius and this view's
 * own layout params from the item and the column count, with 54 dp defaults. The color argument,
 * which the item's raw color can replace, fills a RoundedBackground behind the image.
 */
package app.ui.cards;

import app.sticker.RoundedBackground;
import app.vod2.VodItem;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.LayoutHelper;

public class VodGridItemView extends FrameLayout {
    private BackupImageView imageView;
    private TextView captionView;
    private VodItem vodObject;
    private int imageHeight = 54;
    private int imageWidth = 54;
    private int cornerRadius = 27;

    public VodGridItemView(Context context) {
        super(context);

        imageView = new BackupImageView(context);
        addView(imageView);

        captionView = new TextView(context);
        captionView.setTextColor(Theme.Y1(Theme.m9));

        captionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        captionView.setMaxLines(2);
        captionView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        captionView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        captionView.setLines(2);
        captionView.setEllipsize(TextUtils.TruncateAt.END);

        addView(captionView);
    }

    public void bind(VodItem object, long color, int column) {
        vodObject = object;

        if (object.getTextColor() > -1) {
            captionView.setTextColor((int) object.getTextColor());
        }

        if (object.getTextSize() > 0) {
            captionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, object.getTextSize());
        }

        // A raw color of 0 or more replaces the caller's color, and -1 keeps the caller's color.
        // Below -1, the check further down gives the image no background.
        if (object.getRawColor() > -1) {
            color = object.getRawColor();
        }

        int padding = AndroidUtilities.dp(4);

        if (object.getHeight() != 0) {
            imageHeight = object.getHeight();
        } else imageHeight = 54;

        if (object.getWidth() != 0) {
            imageWidth = object.getWidth();
        } else imageWidth = 54;

        // Without an item radius, the corner is half the image height in dp, so 54 gives 27.
        // Integer division turns a height of -1 into 0.
        if (object.getRadius() > -1) {
            cornerRadius = object.getRadius();
        } else cornerRadius = imageHeight / 2;

        // getLayoutParams() must be non-null, so bind only works once the view has layout params.
        ViewGroup.LayoutParams param = getLayoutParams();

        // In column 0 the cell fills the parent's height, and its width is the image width plus 8
        // dp. A -1 width becomes the screen width minus four paddings, in dp: (1080 − 48) / 3 =
        // 344 at density 3.
        if (column == 0) {
            param.height = LayoutParams.MATCH_PARENT;
            if (imageWidth >= 0) {
                param.width = AndroidUtilities.dp(imageWidth) + padding * 2;
            }
            if (imageWidth == -1) {
                imageWidth = (int) (((AndroidUtilities.displaySize.x - padding * 2) - padding * 2) / AndroidUtilities.density);
            }
        } else {
            // In other columns the height is the image height plus 40 dp, or the raw negative
            // value. A -1 width is a column share minus four paddings: 1080 / 3 = 360, then (360 −
            // 24 − 24) / 3 = 104 dp.
            if (imageHeight >= 0) {
                param.height = AndroidUtilities.dp(imageHeight + 40);
            } else {
                param.height = imageHeight;
            }
            if (imageWidth == -1) {
                imageWidth = (int) (((AndroidUtilities.displaySize.x / column - padding * 2) - padding * 2) / AndroidUtilities.density);
            }
        }

        setPadding(padding, padding, padding, padding);
        setLayoutParams(param);

        // Fitted images get square corners.
        if (!object.isFit()) {
            imageView.setRoundRadius(AndroidUtilities.dp(cornerRadius));
        } else {
            imageView.setRoundRadius(0);
        }

        imageView.setAspectFit(object.isFit());
        imageView.setLayoutParams(LayoutHelper.f(imageWidth, imageHeight, Gravity.CENTER, 0, 0, 0, imageHeight > 0 ? 15 : 0));
        captionView.setLayoutParams(LayoutHelper.f(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT, 5, 0, 5, 0));

        if (object.getTitle() != null && object.getTitle().length() > 0) {
            captionView.setText(object.getTitle());
            captionView.setVisibility(View.VISIBLE);
        } else {
            captionView.setVisibility(View.GONE);
        }

        // A new shape is built on every bind, so the color and radius always come from the current
        // item.
        RoundedBackground bg = new RoundedBackground();
        bg.setColor((int) color);
        bg.setRadius(AndroidUtilities.dp(cornerRadius));

        if (object.getRawColor() > -2) {
            imageView.setBackground(bg);
        } else {
            imageView.setBackgroundResource(0);
        }

        // A null image clears the image view.
        if (object.getImage() != null) {
            imageView.getImageReceiver().setImage(ImageLocation.getForPath(object.getImage()), null, null, null, ApplicationLoader.applicationContext.getResources().getDrawable(R.drawable.photo_placeholder_in), 0, null, null, 1);
        } else {
            imageView.getImageReceiver().setImageBitmap(null);
        }
    }

    /**
     * Returns the item from the latest bind, or null before the first bind.
     */
    public VodItem getVODObject() {
        return vodObject;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
