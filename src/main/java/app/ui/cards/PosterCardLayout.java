/*
 * Renders one poster card: a CardView holding a BackupImageView, with a two-line title TextView
 * stacked in the same FrameLayout. The constructor builds this view tree once. Each bind then
 * resizes this layout, the card and the title from a VodItem, so the card can be reused for a new
 * item. Item sizes are in dp; 0 selects a default and -1 as a width derives it from the screen
 * width and the column count.
 */
package app.ui.cards;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.vod2.VodItem;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ImageLocation;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.LayoutHelper;

public class PosterCardLayout extends FrameLayout {

        private CardView cardView;
        private TextView titleView;
        private BackupImageView imageView;
        private VodItem vodObject;
        /**
         * Poster sizes and cornerRadius are in dp, except negative sizes, which are passed on
         * unchanged.
         */
        private int posterHeight, posterWidth, cornerRadius = 8;

        public PosterCardLayout(Context context) {
                super(context);

                cardView = new CardView(context);
                cardView.setCardBackgroundColor(Theme.Y1(Theme.s6));
                addView(cardView);

                imageView = new BackupImageView(context);
                cardView.addView(imageView, LayoutHelper.e(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                titleView = new TextView(context);
                titleView.setTextColor(Theme.Y1(Theme.m9));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                titleView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
                titleView.setMaxLines(2);
                titleView.setGravity(Gravity.CENTER);
                titleView.setLines(2);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                addView(titleView);
        }

        /**
         * This view must already have layout params, for example from being added to a parent,
         * because getLayoutParams() is edited in place. A null result would throw.
         */
        public void bind(VodItem object, long color, int column) {
                vodObject = object;

                // A text color of -1 or below, or a size of 0 or below, leaves the title as it is.
                // A reused card then keeps the previous item's values.
                if (object.getTextColor() > -1) {
                        titleView.setTextColor((int) object.getTextColor());
                }

                if (object.getTextSize() > 0) {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, object.getTextSize());
                }

                // the raw color is read but this layout does not use it
                if (object.getRawColor() > -1) {
                        color = object.getRawColor();
                }

                int padding = AndroidUtilities.dp(4);

                // A height or width of 0 selects the 130 × 105 dp default. Any other value,
                // negatives included, is kept.
                if (object.getHeight() != 0) {
                        posterHeight = object.getHeight();
                } else posterHeight = 130;

                if (object.getWidth() != 0) {
                        posterWidth = object.getWidth();
                } else posterWidth = 105;

                if (object.getRadius() > -1) {
                        cornerRadius = object.getRadius();
                } else cornerRadius = 8;

                ViewGroup.LayoutParams param = getLayoutParams();

                // In column 0 the card fills the parent's height and is 4 dp wider than the poster
                // on each side, so 105 dp gives 113 dp. A -1 width becomes the screen width minus
                // four paddings, in dp: 1080 px at density 3 gives (1080 − 24 − 24) / 3 = 344.
                if (column == 0) {
                        param.height = LayoutParams.MATCH_PARENT;
                        if (posterWidth >= 0) {
                                param.width = AndroidUtilities.dp(posterWidth) + padding * 2;
                        }
                        if (posterWidth == -1) {
                                posterWidth = (int) (((AndroidUtilities.displaySize.x - padding * 2) - padding * 2) / AndroidUtilities.density);
                        }
                } else {
                        // In other columns the height is the poster height plus 40 dp. A negative
                        // height is copied raw, as MATCH_PARENT (-1) or WRAP_CONTENT (-2). A -1
                        // width becomes a column share: 1080 px over 3 columns at density 3 gives
                        // (360 − 24) / 3 = 112 dp.
                        if (posterHeight >= 0) {
                                param.height = AndroidUtilities.dp(posterHeight + 40);
                        } else {
                                param.height = posterHeight;
                        }
                        if (posterWidth == -1) {
                                posterWidth = (int) ((AndroidUtilities.displaySize.x / column - padding * 2) / AndroidUtilities.density);
                        }
                }

                setPadding(0, 0, 0, padding);
                setLayoutParams(param);

                // Fitted images get square card corners.
                if (!object.isFit()) {
                	cardView.setRadius(AndroidUtilities.dp(cornerRadius));
                } else {
                	cardView.setRadius(0);
                }

                imageView.setAspectFit(object.isFit());
                // The last argument is 15 only for a positive poster height, so MATCH_PARENT and
                // WRAP_CONTENT cards pass 0.
                cardView.setLayoutParams(LayoutHelper.f(posterWidth, posterHeight, Gravity.CENTER, 0, 2, 0, posterHeight > 0 ? 15 : 0));
                titleView.setLayoutParams(LayoutHelper.f(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 4, 0, 4, 0));

                // A null or empty title sets the title to GONE, so it takes no space.
                if (object.getTitle() != null && object.getTitle().length() > 0) {
                        titleView.setText(object.getTitle());
                        titleView.setVisibility(View.VISIBLE);
                } else titleView.setVisibility(View.GONE);

                // A null image clears the image view.
                if (object.getImage() != null) {
                        imageView.getImageReceiver().setImage(ImageLocation.getForPath(object.getImage()), null, null, null, null, 0, null, null, 1);
                } else imageView.getImageReceiver().setImageBitmap(null);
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
