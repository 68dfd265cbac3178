/*
 * Builds a card cell for a theme from the theme_big_cell layout and fills it from a VodItem's
 * theme data. The constructor inflates the card, styles its name, author, size and download texts,
 * tints the size and download icons, and puts a StarRatingBar into the top_rating frame. setDialog
 * copies the theme's image, name, author, size text, download text and rate into those views, and
 * hides the author row when it has no text. Because setDialog rewrites the cell's own layout
 * params, the cell needs params before it is bound.
 */
package app.ui.cards;

import app.vod2.ThemeInfo;
import app.vod2.VodItem;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.LayoutHelper;

public class ThemeBigCell extends FrameLayout {

    private CardView card;
    private CardView imageFrame;
    private BackupImageView imageView;
    private TextView nameText;
    private TextView authorText;
    private TextView sizeText;
    private ImageView sizeIcon;
    private TextView downloadText;
    private ImageView downloadIcon;
    private StarRatingBar ratingView;

    private VodItem vodObject;
    private ThemeInfo themeInfo;

    public ThemeBigCell(Context context) {
        super(context);

        // Inflating without a parent drops the layout root's layout attributes; addView on the
        // next line supplies the card's params instead.
        card = (CardView) LayoutInflater.from(context).inflate(R.layout.theme_big_cell, null, false);
        addView(card, LayoutHelper.f(-1, -2, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,8,8, 8, 8));
        card.setCardBackgroundColor(Theme.Y1(Theme.s6));

        imageFrame = card.findViewById(R.id.image_frame);
        imageFrame.setCardBackgroundColor(Theme.Y1(Theme.s6));
        imageView = new BackupImageView(context);
        imageFrame.addView(imageView, LayoutHelper.a(-1, -2));

        nameText = card.findViewById(R.id.name_text);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        nameText.setTextColor(Theme.Y1(Theme.U6));
        nameText.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));

        authorText = card.findViewById(R.id.author_text);
        authorText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        authorText.setTextColor(Theme.Y1(Theme.U6));
        authorText.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));

        sizeText = card.findViewById(R.id.size_text);
        sizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        sizeText.setTextColor(Theme.Y1(Theme.U6));
        sizeText.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        sizeIcon = card.findViewById(R.id.size_icon);
        sizeIcon.setImageResource(R.drawable.size);
        // The tint multiplies the icon's pixels, so the drawable's shape is kept and only its
        // color changes.
        sizeIcon.setColorFilter(new PorterDuffColorFilter(Theme.Y1(Theme.B6), PorterDuff.Mode.MULTIPLY));

        downloadText = card.findViewById(R.id.download_text);
        downloadText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        downloadText.setTextColor(Theme.Y1(Theme.U6));
        downloadText.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        downloadIcon = card.findViewById(R.id.download_icon);
        downloadIcon.setImageResource(R.drawable.download_count);
        downloadIcon.setColorFilter(new PorterDuffColorFilter(Theme.Y1(Theme.B6), PorterDuff.Mode.MULTIPLY));

        FrameLayout top = card.findViewById(R.id.top_rating);

        // The bar gets its value only from setSelectedRating in setDialog.
        ratingView = new StarRatingBar(context, 0.75f);
        ratingView.setDisableRatting(true);
        top.addView(ratingView, LayoutHelper.e(LayoutHelper.WRAP_CONTENT, LayoutHelper.MATCH_PARENT));

    }

    /**
     * Null until setDialog accepts an item; afterwards the most recent accepted item.
     */
    public VodItem getVODObject() {
        return vodObject;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Items that are null or carry no theme are ignored without changing any view, leaving the
     * previous content shown.
     */
    public void setDialog(VodItem d) {
        if (d == null || d.getTheme() == null)
            return;
        vodObject = d;
        themeInfo = vodObject.getTheme();
        imageView.k(themeInfo.getImage(), null, null);
        imageView.setAspectFit(vodObject.isFit());
        // Uses the item's radius when it is 0 or greater; any value of -1 or less gives the 12
        // fallback.
        imageFrame.setRadius(AndroidUtilities.dp(vodObject.getRadius() > -1 ? vodObject.getRadius() : 12f));
        nameText.setText(themeInfo.getName());
        // Null and empty authors both hide the row with GONE, so it takes no space in the card.
        if (!TextUtils.isEmpty(themeInfo.getAuthor())) {
            authorText.setText(themeInfo.getAuthor());
            authorText.setVisibility(VISIBLE);
        } else {
            authorText.setVisibility(GONE);
        }
        // Unlike the sticker cell, the size line shows the theme's size value as given, with no
        // plural formatting.
        sizeText.setText(themeInfo.getSize());
        downloadText.setText(themeInfo.getDownloaded());
        ratingView.setSelectedRating(themeInfo.getRate());

        // Reapplying the edited params makes the cell match its parent's width and wrap its height
        // after each bind; a cell without params would fail here.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = LayoutHelper.WRAP_CONTENT;
        params.width = LayoutHelper.MATCH_PARENT;
        setLayoutParams(params);
    }
}
