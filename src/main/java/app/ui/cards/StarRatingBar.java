/*
 * Draws a row of stars whose fill follows a float rating and lets touches set a whole-number
 * rating. The constructor decodes three star drawables as alpha masks scaled by a size factor.
 * onDraw tints these masks through the paint color. Touches update the rating and notify the
 * optional listener, while setSelectedRating changes the rating without calling the listener.
 */
package app.ui.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.Theme;

public class StarRatingBar extends View {
    private OnRatingChangeListener listener;
    private Paint paint = new Paint();
    private int starCount = 5;
    private float rating = 0;
    private Bitmap filledStar, emptyStar, halfStar;
    private int starSize;
    private boolean disableRatting;

    public interface OnRatingChangeListener {
        void onRatingChanged(float rating);
    }

    public StarRatingBar(Context context) {
        this(context, 1);
    }

    public float getRating() {
        return rating;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Star i is full while i < (int) rating and half while only i < rating. A rating of 3.5
        // therefore draws three full stars, one half star and one empty star. The masks take the
        // paint color, and the first theme color is used for reached stars, or for every star
        // while rating is disabled.
        for (int i = 0; i < starCount; i++) {
            paint.setColor(Theme.Y1(i < rating || disableRatting ? Theme.B5 : Theme.I5));
            canvas.drawBitmap((i < (int)rating) ? filledStar : ((i < rating) ? halfStar : emptyStar), i * (starSize + AndroidUtilities.dp(2)), 0, paint);
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is starCount slots plus a 2 dp gap between neighbours, and the measure specs
        // are ignored. At density 3 and size 1 this is 5 × 90 + 4 × 6 = 474 px.
        setMeasuredDimension(starCount * starSize + (starCount - 1) * AndroidUtilities.dp(2), starSize);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (disableRatting) return true;
        // Hit slots start 2 dp to the left and are starSize + 2 dp wide. The action is not
        // checked, so dragging also changes the rating. Every event is consumed.
        float sx = AndroidUtilities.dp(-2);
        for (int i = 0; i < starCount; i++) {
            if (event.getX() > sx && event.getX() < sx + starSize + AndroidUtilities.dp(2)) {
                if (rating != i + 1) {
                    rating = i + 1;
                    if (listener != null) listener.onRatingChanged(rating);
                    invalidate();
                    return true;
                }
            }
            sx += starSize + AndroidUtilities.dp(2);
        }
        return true;
    }

    public void setDisableRatting(boolean disableRatting) {
        this.disableRatting = disableRatting;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public void setSelectedRating(float rating) {
        this.rating = rating;
        requestLayout();
        invalidate();
    }

    public StarRatingBar(Context context, float size) {
        super(context);
        
        Bitmap temp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_rating_star_filled).extractAlpha();
        filledStar = Bitmap.createScaledBitmap(temp, Math.round(temp.getWidth() * size), Math.round(temp.getHeight() * size), true);
        
        temp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_rating_star_semi_filled).extractAlpha();
        halfStar = Bitmap.createScaledBitmap(temp, Math.round(temp.getWidth() * size), Math.round(temp.getHeight() * size), true);
        
        temp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_rating_star).extractAlpha();
        emptyStar = Bitmap.createScaledBitmap(temp, Math.round(temp.getWidth() * size), Math.round(temp.getHeight() * size), true);
        
        // The slot size comes from 30 dp times the factor, not from the bitmap size.
        starSize = Math.round(AndroidUtilities.dp(30) * size);
    }
}
