/*
 * Shows an image above a two-line centered title inside a ConstraintLayout. The constructor gives
 * both children generated ids and links them vertically. bind then sizes the image, picks the
 * title color and size, and builds a RoundedBackground for this view, all from one VodItem. The
 * column count only chooses between two default sizes. Item values are used directly when
 * positive, while 0 or -1 select fallbacks that differ per property.
 */
package app.ui.cards;

import app.sticker.RoundedBackground;
import app.vod2.VodItem;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.LayoutHelper;

public class VodConstraintItemView extends ConstraintLayout {
    private BackupImageView imageView;
    private TextView titleView;
    private VodItem vodObject;
    private int textSizeSp;
    private int defaultHeight;
    private int defaultWidth;
    private int cornerRadius = 16;

    public VodConstraintItemView(Context context) {
        super(context);

        imageView = new BackupImageView(context);
        // The constraints below point at these ids, so each child needs its own id.
        imageView.setId(generateViewId());
        addView(imageView, LayoutHelper.b(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 16 / 2, 16 / 2, 16 / 2, 0));

        titleView = new TextView(context);
        titleView.setId(generateViewId());
        titleView.setTypeface(AndroidUtilities.bold());
        titleView.setMaxLines(2);
        titleView.setGravity(Gravity.CENTER);
        titleView.setLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView, LayoutHelper.b(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 16 / 2, 0, 16 / 2, 16 / 2));

        // image sits above the title, both centered horizontally in the parent
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.topToTop = LayoutParams.PARENT_ID;
        // Image-bottom-to-title-top and title-top-to-image-bottom link the two views both ways, so
        // they form a vertical chain between the parent's top and bottom.
        layoutParams.bottomToTop = titleView.getId();
        layoutParams.leftToLeft = LayoutParams.PARENT_ID;
        layoutParams.rightToRight = LayoutParams.PARENT_ID;
        
        imageView.setLayoutParams(layoutParams);

        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams2.topToBottom = imageView.getId();
        layoutParams2.bottomToBottom = LayoutParams.PARENT_ID;
        layoutParams2.leftToLeft = LayoutParams.PARENT_ID;
        layoutParams2.rightToRight = LayoutParams.PARENT_ID;

        titleView.setLayoutParams(layoutParams2);
    }

    public void bind(VodItem object, long color, int column) {
        this.vodObject = object;

        // Up to three columns, column 0 included, use a 72 dp image and 15 text size. Wider grids
        // use 54 dp and 13.
        if (column <= 3) {
            defaultHeight = 72;
            defaultWidth = 72;
            textSizeSp = 15;
        } else {
            defaultHeight = 54;
            defaultWidth = 54;
            textSizeSp = 13;
        }

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

        // A positive width is in dp, so 40 becomes 120 px at density 3. A width of 0 uses the
        // column default, and negatives such as MATCH_PARENT (-1) or WRAP_CONTENT (-2) are copied
        // raw. The height follows the same rule.
        int width = object.getWidth();
        if (width > 0) {
           layoutParams.width = AndroidUtilities.dp(width);
        } else if (width == 0) {
           layoutParams.width = AndroidUtilities.dp(defaultWidth);
        } else {
           layoutParams.width = width;
        }

        int height = object.getHeight();
        if (height > 0) {
            layoutParams.height = AndroidUtilities.dp(height);
        } else if (height == 0) {
            layoutParams.height = AndroidUtilities.dp(defaultHeight);
        } else {
            layoutParams.height = height;
        }

        imageView.setLayoutParams(layoutParams);

        if (!TextUtils.isEmpty(object.getTitle())) {
            titleView.setText(object.getTitle());
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }

        // A text color of -1 or 0 selects one of two theme colors. Any other value is cast to an
        // int ARGB color.
        if (object.getTextColor() == -1L) {
            titleView.setTextColor(Theme.Y1(Theme.P8));
        } else if (object.getTextColor() == 0) {
            titleView.setTextColor(Theme.Y1(Theme.V6));
        } else {
            titleView.setTextColor((int) object.getTextColor());
        }

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeSp);

        // A color of -1 uses a theme color and 0 removes the background entirely. Any other value
        // fills the rounded shape.
        RoundedBackground bg = new RoundedBackground();
        if (object.getColor() == -1L) {
            bg.setColor(Theme.Y1(Theme.H8));
            setBackground(bg);
        } else if (object.getColor() == 0) {
            setBackground(null);
        } else {
            bg.setColor((int) object.getColor());
            setBackground(bg);
        }

        // A positive radius rounds both the image and the background by that many dp. With 0 the
        // image is square and the background keeps 16 dp. A negative radius rounds the image by
        // half the column's default height, 36 or 27 dp, whatever the image's actual size.
        int radius = object.getRadius();
        if (radius > 0) {
            imageView.setRoundRadius(AndroidUtilities.dp(radius));
            bg.setRadius(AndroidUtilities.dp(radius));
        } else if (radius == 0) {
            imageView.setRoundRadius(0);
            bg.setRadius(AndroidUtilities.dp(cornerRadius));
        } else {
            imageView.setRoundRadius(AndroidUtilities.dp((float) defaultHeight / 2));
            bg.setRadius(AndroidUtilities.dp(cornerRadius));
        }

        imageView.setAspectFit(object.isFit());

        // A placeholder drawable shows until the path loads. A null path clears the bitmap.
        if (object.getImage() != null) {
            imageView.getImageReceiver().setImage(ImageLocation.getForPath(object.getImage()), null, null, null, ApplicationLoader.applicationContext.getDrawable(R.drawable.photo_placeholder_in), 0, null, null, 1);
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
