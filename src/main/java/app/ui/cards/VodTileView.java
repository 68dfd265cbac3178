/*
 * Tile for a VodItem built on ConstraintLayout: an image on top, a two-line title under it, and a
 * live viewer badge tied to the image's right edge just above the title. The constructor gives
 * every child a generated id and wires their constraints to each other and to the parent. bind
 * picks default image size and text size from the span, then applies the item's size, title, text
 * color, badge, tile background, corner radius and image. Colors, sizes and radii use 0 and -1 as
 * reserved values, each handled in its own branch.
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
import android.view.View;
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

public class VodTileView extends ConstraintLayout {

    private BackupImageView imageView;
    private int defaultWidth;
    private int defaultHeight;
    private int textSize;
    /**
     * Background radius used whenever the item does not give a positive radius.
     */
    private int cornerRadius = 16;
    private VodItem vodObject;

    private TextView titleText;
    private TextView badgeText;

    public VodTileView(Context context) {
        super(context);

        imageView = new BackupImageView(context);
        // Constraints refer to views by id, so each child needs a unique id before the constraint
        // links below are set.
        imageView.setId(View.generateViewId());
        addView(imageView, LayoutHelper.b(-2, -2, 8, 8, 8, 0));


        titleText = new TextView(context);
        titleText.setId(View.generateViewId());
        titleText.setTypeface(AndroidUtilities.bold());
        titleText.setMaxLines(2);
        titleText.setGravity(Gravity.CENTER);
        titleText.setLines(2);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleText, LayoutHelper.b(-1, -2, 8, 0, 8, 8));

        badgeText = new TextView(context);
        badgeText.setId(View.generateViewId());
        badgeText.setBackgroundResource(R.drawable.system);
        badgeText.getBackground().setColorFilter(new PorterDuffColorFilter(Theme.y0.getColor(), PorterDuff.Mode.MULTIPLY));
        badgeText.setTextColor(Theme.N0.getColor());
        badgeText.setTypeface(AndroidUtilities.getTypeface());
        badgeText.setPadding(AndroidUtilities.dp(4), AndroidUtilities.dp(2), AndroidUtilities.dp(4), AndroidUtilities.dp(2));
        badgeText.setVisibility(GONE);
        badgeText.setSingleLine(true);
        badgeText.setEllipsize(TextUtils.TruncateAt.END);
        badgeText.setGravity(Gravity.CENTER);
        addView(badgeText, LayoutHelper.a(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT));

        // attach the image to the parent and to the title
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        // Zero is ConstraintLayout's parent id, so the image is pinned to the parent's top, left
        // and right and its bottom meets the title.
        params.topToTop = 0;
        params.bottomToTop = titleText.getId();
        params.leftToLeft = 0;
        params.rightToRight = 0;
        imageView.setLayoutParams(params);

        // attach the title to the image and to the parent
        ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) titleText.getLayoutParams();
        // The title hangs below the image and is pinned to the parent's bottom, so the two form a
        // vertical chain.
        params1.topToBottom = imageView.getId();
        params1.bottomToBottom = 0;
        params1.leftToLeft = 0;
        params1.rightToRight = 0;
        titleText.setLayoutParams(params1);

        // attach the badge to the title and to the image
        ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) badgeText.getLayoutParams();
        // With both horizontal sides tied to the image's right edge, the badge is centered on that
        // edge, and its bottom rests on the title's top.
        params2.bottomToTop = titleText.getId();
        params2.rightToRight = imageView.getId();
        params2.leftToRight = imageView.getId();
        badgeText.setLayoutParams(params2);
    }

    public void bind(VodItem vodObject, long color, int span) {
        this.vodObject = vodObject;
        // Three or fewer columns, including 0 or negative spans, get a 72 image with 15 text;
        // wider grids get 54 with 13.
        if (span <= 3) {
            defaultHeight = 72;
            defaultWidth = 72;
            textSize = 15;
        } else {
            defaultHeight = 54;
            defaultWidth = 54;
            textSize = 13;
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int imageWidth = vodObject.getWidth();
        int imageHeight = vodObject.getHeight();
        boolean fit = vodObject.isFit();
        // Positive sizes pass through AndroidUtilities.dp, 0 picks the span default, and negative
        // values go in raw as layout constants; e.g. span 4 with width 0 gives dp(54).
        if (imageWidth > 0)
            params.width = AndroidUtilities.dp(imageWidth);
        else if (imageWidth == 0)
            params.width = AndroidUtilities.dp(defaultWidth);
        else
            params.width = imageWidth;
        if (imageHeight > 0)
            params.height = AndroidUtilities.dp(imageHeight);
        else if(imageHeight == 0)
            params.height = AndroidUtilities.dp(defaultHeight);
        else
            params.height = imageHeight;
        imageView.setLayoutParams(params);

        if(!TextUtils.isEmpty(vodObject.getTitle())) {
            titleText.setText(vodObject.getTitle());
            titleText.setVisibility(VISIBLE);
        }  else
            titleText.setVisibility(GONE);
        // -1 and 0 are reserved for two different theme colors; any other value, including ones
        // below -1, is cast and used as the text color.
        if (vodObject.getTextColor() == -1)
            titleText.setTextColor(Theme.Y1(Theme.P8));
        else if (vodObject.getTextColor() == 0)
            titleText.setTextColor(Theme.Y1(Theme.V6));
        else
            titleText.setTextColor((int) vodObject.getTextColor());
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

        // A count of 0 still shows the badge; negative counts or no live object hide it.
        if(vodObject.getLive() != null && vodObject.getLive().getOnlineViewers() >= 0) {
            badgeText.setText(String.valueOf(vodObject.getLive().getOnlineViewers()));
            badgeText.setVisibility(VISIBLE);
        }
        else
            badgeText.setVisibility(GONE);
        // The badge text is three units smaller than the title, so 12 or 10.
        badgeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize - 3);

        RoundedBackground background = new RoundedBackground();
        // Tile background: -1 gives the theme color, 0 removes the background, and anything else
        // is used as an explicit color.
        if (vodObject.getColor() == -1) {
            background.setColor(Theme.Y1(Theme.H8));
            setBackground(background);
        } else {
            if (vodObject.getColor() == 0) {
                setBackground(null);
            } else {
                background.setColor((int) vodObject.getColor());
                setBackground(background);
            }
        }

        // A positive radius rounds both image and background; 0 makes the image square but keeps
        // 16 on the background; a negative radius rounds the image by half the default height, 36
        // or 27, for a circular look.
        if (vodObject.getRadius() > 0) {
            imageView.setRoundRadius(AndroidUtilities.dp(vodObject.getRadius()));
            background.setRadius(AndroidUtilities.dp(vodObject.getRadius()));
        } else if (vodObject.getRadius() == 0){
            imageView.setRoundRadius(0);
            background.setRadius(AndroidUtilities.dp(cornerRadius));
        }else {
            imageView.setRoundRadius(AndroidUtilities.dp(defaultHeight / 2f));
            background.setRadius(AndroidUtilities.dp(cornerRadius));
        }

        imageView.setAspectFit(fit);

        // A null image clears the receiver's bitmap so a reused tile shows no stale picture.
        if (vodObject.getImage() != null) {
            imageView
                .getImageReceiver()
                .setImage(
                    ImageLocation.getForPath(vodObject.getImage()),
                    null,
                    null,
                    null,
                    ApplicationLoader.applicationContext.getDrawable(R.drawable.photo_placeholder_in),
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
     * Holds the item from the most recent bind, or null before any bind.
     */
    public VodItem getVODObject() {
        return vodObject;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
