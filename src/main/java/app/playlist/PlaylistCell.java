/*
 * Shows a playlist as a 72dp list row with a round 56dp avatar, its name, a count of its message
 * ids and an optional bottom divider. At the end edge the row has either an options button or a
 * reorder handle. Unlike DialogPhotoCell, it loads no cover itself: bindPlaylist takes the image
 * location from the caller and shows it over a name-based placeholder. Click and touch handling
 * for the two buttons comes from outside through the setter methods, and setReorderable decides
 * which button is visible.
 */
package app.playlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import evvator.Vidofilm.Models.Playlist;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.SimpleTextView;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.LayoutHelper;

public class PlaylistCell extends FrameLayout {
    private BackupImageView avatarImage;
    private ImageView optionsButton;
    private ImageView reorderButton;
    private AvatarDrawable avatarDrawable;
    private SimpleTextView titleView;
    private Playlist playlist;
    private ImageLocation imageLocation;
    private SimpleTextView subtitleView;
    private int currentAccount = UserConfig.selectedAccount;
    /**
     * Read as 0 by the constructor's layout calls; nothing in this class assigns it.
     */
    private int indent;
    private boolean showDivider;

    protected int index;

    public PlaylistCell(Context context, int index) {
        super(context);

        this.index = index;
        showDivider = false;

        avatarDrawable = new AvatarDrawable();

        avatarImage = new BackupImageView(context);
        // A 28dp radius is half the 56dp size, so the avatar is a circle; placed 8dp from the top,
        // it ends at 64dp of the 72dp row.
        avatarImage.setRoundRadius(AndroidUtilities.dp(28));
        addView(avatarImage, LayoutHelper.createFrame(56, 56, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, (LocaleController.isRTL ? 0 : 13 + indent), 8, (LocaleController.isRTL ? 13 + indent : 0), 0));

        titleView = new SimpleTextView(context);
        titleView.setTextColor(Theme.getColor(Theme.V6));
        titleView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        titleView.setTextSize(17);
        titleView.setGravity((LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP);
        // Text starts 82dp in (13dp margin, 56dp avatar, 13dp gap) and keeps 52dp free at the end.
        // That fits either the 40dp options button with 6dp margins or the 48dp reorder handle
        // with 2dp margins.
        addView(titleView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 22, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, (LocaleController.isRTL ? 52 : 82) + indent, 12, (LocaleController.isRTL ? 82 : 52) + indent, 0));

        subtitleView = new SimpleTextView(context);
        subtitleView.setTextSize(14);
        subtitleView.setTextColor(Theme.getColor(Theme.N6));
        subtitleView.setGravity((LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP);
        addView(subtitleView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 20, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, (LocaleController.isRTL ? 52 : 82) + indent, 40, (LocaleController.isRTL ? 82 : 52) + indent, 0));

        optionsButton = new ImageView(context);
        optionsButton.setFocusable(false);
        optionsButton.setScaleType(ImageView.ScaleType.CENTER);
        optionsButton.setBackgroundDrawable(Theme.createSelectorDrawable(Theme.getColor(Theme.ji)));
        optionsButton.setColorFilter(new PorterDuffColorFilter(Theme.getColor(Theme.ii), PorterDuff.Mode.MULTIPLY));
        optionsButton.setImageResource(R.drawable.msg_actions);
        optionsButton.setContentDescription(LocaleController.getString("AccDescrMoreOptions", R.string.AccDescrMoreOptions));
        // Both buttons sit on the end edge, which is the left edge in right-to-left locales,
        // vertically centered in the slot kept free by the text margins.
        addView(optionsButton, LayoutHelper.createFrame(40, 40, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL, 6, 0, 6, 0));

        reorderButton = new ImageView(context);
        reorderButton.setFocusable(false);
        reorderButton.setScaleType(ImageView.ScaleType.CENTER);
        reorderButton.setImageResource(R.drawable.list_reorder);
        // Starts hidden while the options button starts visible; setReorderable swaps the two.
        reorderButton.setVisibility(GONE);
        reorderButton.setColorFilter(new PorterDuffColorFilter(Theme.getColor(Theme.ii), PorterDuff.Mode.MULTIPLY));
        reorderButton.setContentDescription(LocaleController.getString("FilterReorder", R.string.FilterReorder));
        reorderButton.setClickable(true);
        addView(reorderButton, LayoutHelper.createFrame(48, 48, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL, 2, 0, 2, 0));

        setBackgroundColor(Theme.getColor(Theme.w5));
        // Without this call FrameLayout would skip onDraw and the divider would not appear.
        setWillNotDraw(false);
    }

    public void bindPlaylist(Playlist playlist, ImageLocation imageLocation, final boolean divider) {
        // A null playlist returns early and keeps the previous name, count, image and divider
        // flag.
        if(playlist == null)
            return;

        showDivider = divider;

        this.playlist = playlist;
        // Stored as given, possibly null, so getImageLocation returns exactly what the last bind
        // received.
        this.imageLocation = imageLocation;

        titleView.setText(playlist.getName());
        avatarDrawable.setInfo(0, playlist.getName(), null);
        // The drawable built from the name with id 0 is passed as the placeholder for the caller's
        // location.
        avatarImage.setImage(imageLocation, "50_50", avatarDrawable, null);

        // A null id list and an empty one both show 0 through the plural string. Only a size of 1
        // uses the singular form.
        if(playlist.getMessageIds() == null || playlist.getMessageIds().size() == 0) {
            subtitleView.setText(LocaleController.formatString("MusicFiles_other", R.string.MusicFiles_other, 0), true);
        } else if(playlist.getMessageIds().size() == 1) {
            subtitleView.setText(LocaleController.formatString("MusicFiles_one", R.string.MusicFiles_one, 1), true);
        } else {
            subtitleView.setText(LocaleController.formatString("MusicFiles_other", R.string.MusicFiles_other, playlist.getMessageIds().size()), true);
        }
        // Records the theme key N6, the same key the constructor used for the subtitle's text
        // color.
        subtitleView.setTag(Theme.N6);
    }

    public ImageLocation getImageLocation() {
        return imageLocation;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showDivider) {
            int start = AndroidUtilities.dp(LocaleController.isRTL ? 0 : 82 + indent);
            // The divider begins at 82dp in left-to-right layouts, under the start of the text,
            // and ends 82dp before the right edge in right-to-left ones.
            int end = getMeasuredWidth() - AndroidUtilities.dp(LocaleController.isRTL ? 82 + indent : 0);
            canvas.drawRect(start, getMeasuredHeight() - 1, end, getMeasuredHeight(), Theme.dividerPaint);
        }
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to 72dp whatever the parent offers; width takes the offered size
        // exactly.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(72), MeasureSpec.EXACTLY));
    }

    public void setOnOptionsClick(View.OnClickListener onClickListener){
        optionsButton.setOnClickListener(onClickListener);
    }

    /**
     * Suppresses the lint check for touch listeners on views that do not also handle clicks, for
     * the reorder handle's listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setOnReorderButtonTouchListener(View.OnTouchListener onTouchListener){
        reorderButton.setOnTouchListener(onTouchListener);
    }

    /**
     * Shows exactly one of the two buttons: true shows the reorder handle and hides the options
     * button, and false does the reverse.
     */
    public void setReorderable(boolean reorderable){
        reorderButton.setVisibility(reorderable ? VISIBLE : GONE);
        optionsButton.setVisibility(reorderable ? GONE : VISIBLE);
    }
}
