/*
 * Grid tile for a VodItem: an image with a colored rounded background, a two-line title and a
 * badge showing the live online viewer count. The constructor creates the three children once, and
 * bind, called for each item, resets the title color and size, the badge, the image size and
 * radius, the background and the image. The height, width and cornerRadius fields keep the last
 * item's values, with 54 as the size default. The span argument chooses between a cell that fills
 * its parent's height with its width set from the image (span 0) and a cell whose height is the
 * image height plus 40.
 */
package app.ui.cards;

import app.sticker.RoundedBackground;
import app.vod2.VodItem;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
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

public class VodGridCell extends FrameLayout {

    private BackupImageView imageView;
    /**
     * Image size values taken from the item on each bind; 0 from the item selects 54, and negative
     * values are kept as layout constants.
     */
    private int height = 54;
    private int width = 54;
    /**
     * Starts at half of the default height; bind replaces it with the item's radius or half the
     * current height.
     */
    private int cornerRadius = 27;
    private VodItem vodObject;

    private TextView titleText;
    private TextView badgeText;

    public VodGridCell(Context context) {
        super(context);

        imageView = new BackupImageView(context);
        addView(imageView);
        titleText = new TextView(context);
        titleText.setTextColor(Theme.Y1(Theme.m9));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        titleText.setMaxLines(2);
        titleText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        titleText.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        titleText.setLines(2);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleText);

        badgeText = new TextView(context);
        badgeText.setBackgroundResource(R.drawable.system);
        badgeText.getBackground().setColorFilter(new PorterDuffColorFilter(Theme.y0.getColor(), PorterDuff.Mode.MULTIPLY));
        badgeText.setTextColor(Theme.N0.getColor());
        badgeText.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        badgeText.setPadding(AndroidUtilities.dp(4), AndroidUtilities.dp(2), AndroidUtilities.dp(4), AndroidUtilities.dp(2));
        badgeText.setVisibility(GONE);
        badgeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        badgeText.setSingleLine(true);
        badgeText.setEllipsize(TextUtils.TruncateAt.END);
        badgeText.setGravity(Gravity.CENTER);
        addView(badgeText);
    }

    public void bind(VodItem vodObject, long color, int span) {
        this.vodObject = vodObject;

        // The color is stored as a long, so an opaque color such as 0xFF000000L is 4278190080,
        // passes the check, and becomes opaque black after the int cast; -1 and below select the
        // theme color.
        if (vodObject.getTextColor() > -1)
            titleText.setTextColor((int) vodObject.getTextColor());
        else
            titleText.setTextColor(Theme.Y1(Theme.m9));
        if(vodObject.getTextSize() > 0)
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, vodObject.getTextSize());
        else
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        // Zero viewers still shows a "0" badge; only negative counts or a missing live object hide
        // it.
        if(vodObject.getLive() != null && vodObject.getLive().getOnlineViewers() > -1) {
            badgeText.setText(vodObject.getLive().getOnlineViewers() + "");
            badgeText.setVisibility(VISIBLE);
        }
        else
            badgeText.setVisibility(GONE);

        // A raw color of 0 or more replaces the color passed by the caller for the image
        // background.
        if (vodObject.getRawColor() > -1)
            color = vodObject.getRawColor();

        int padding = AndroidUtilities.dp(8 / 2f);

        // An item height of 0 means unset and falls back to 54; the width below follows the same
        // rule.
        if (vodObject.getHeight() != 0)
            height = vodObject.getHeight();
        else
            height = 54;
        if (vodObject.getWidth() != 0)
            width = vodObject.getWidth();
        else
            width = 54;

        // With no radius given the corner is half the height, so a 54 by 54 image gets 27 and is
        // drawn as a circle.
        if (vodObject.getRadius() > -1)
            cornerRadius = vodObject.getRadius();
        else
            cornerRadius = height / 2;


        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        // Span 0 lays the cell out in one row: it takes the parent's height and, for a
        // non-negative image width, is that width plus padding on both sides, e.g. 54 plus two
        // paddings.
        if (span == 0) {
            layoutParams.height = LayoutHelper.MATCH_PARENT;
            if (width >= 0)
                layoutParams.width = AndroidUtilities.dp(width) + 2 * padding;
            // Screen width minus four paddings, converted back to dp using the density. For
            // example, 1080px at density 2 gives (1080 - 32) / 2 = 524.
            if (width == LayoutHelper.MATCH_PARENT)
                width = (int) ((AndroidUtilities.displaySize.x - 2 * padding - 2 * padding) / AndroidUtilities.density);
        } else {
            // Forty extra units are added for the title, so an image height of 54 gives a cell
            // height of dp(94); negative heights go through raw as layout constants.
            if (height >= 0)
                layoutParams.height = AndroidUtilities.dp(height + 40);
            else
                layoutParams.height = height;
            // Each column gets the screen width divided by span, with integer division; at 1080px,
            // span 3, padding 8px and density 2 this is (360 - 32) / 2 = 164.
            if (width == LayoutHelper.MATCH_PARENT)
                width = (int) ((AndroidUtilities.displaySize.x / span - 2 * padding - 2 * padding) / AndroidUtilities.density);
        }

        setPadding(padding, padding, padding, padding);

        setLayoutParams(layoutParams);


        // Fitted images are left unrounded; otherwise the image corners match the background
        // radius.
        if(!vodObject.isFit())
            imageView.setRoundRadius(AndroidUtilities.dp(cornerRadius));
        else
            imageView.setRoundRadius(0);

        imageView.setAspectFit(vodObject.isFit());

        // The last offset is 15 only for a positive height, and 0 when height is a negative layout
        // constant.
        imageView.setLayoutParams(LayoutHelper.f(width, height, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,
            0, 0, 0, height > 0 ? 15 : 0));


        titleText.setLayoutParams(LayoutHelper.f(-1, -2, 83,
            5, 0, 5, 0));

        // The badge offset follows the image height, so a height of 54 gives 39.
        badgeText.setLayoutParams(LayoutHelper.f(-2, -2, 53,
            5, height - 15, 5, 0));



        // A null or empty title hides the title view entirely.
        if(vodObject.getTitle() != null && vodObject.getTitle().length() > 0) {
            titleText.setText(vodObject.getTitle());
            titleText.setVisibility(VISIBLE);
        } else {
            titleText.setVisibility(GONE);
        }

        RoundedBackground background = new RoundedBackground();
        background.setColor((int) color);
        background.setRadius(AndroidUtilities.dp(cornerRadius));
        // Only raw colors of -2 or below remove the background; -1 still draws one, using the
        // color passed in by the caller.
        if (vodObject.getRawColor() > -2)
            imageView.setBackground(background);
        else
            imageView.setBackgroundResource(0);

        // A missing image clears the bitmap, so a reused cell does not keep the previous item's
        // picture.
        if (vodObject.getImage() != null) {
            imageView
                .getImageReceiver()
                .setImage(
                    ImageLocation.getForPath(vodObject.getImage()),
                    null,
                    null,
                    null,
                    ApplicationLoader.applicationContext.getResources().getDrawable(R.drawable.photo_placeholder_in),
                    0,
                    null,
                    null,
                    1
                );
        } else {
            imageView.getImageReceiver().setImageBitmap(null);
        }
    }

    /**
     * Returns the item from the last bind call, or null before the first one.
     */
    public VodItem getVODObject() {
        return vodObject;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
