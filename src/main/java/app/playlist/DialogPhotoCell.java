/*
 * Shows a playlist as a 58dp list row with a name-based avatar, its name, a count of its message
 * ids and an optional bottom divider. bindPlaylist fills the text and, when the playlist has a
 * channel id, fetches that channel's dialog photos object from MessagesController. While the cell
 * is attached to a window it listens for dialogPhotosUpdate. When an update carries that same
 * photos object, it looks for the photo matching the playlist's cover id and hands a location for
 * it to setImage. setImage remembers the location, so binding the same playlist object again shows
 * the cover at once.
 */
package app.playlist;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.widget.FrameLayout;

import evvator.Vidofilm.Models.Playlist;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLoader;
import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.SimpleTextView;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.LayoutHelper;

public class DialogPhotoCell extends FrameLayout implements NotificationCenter.NotificationCenterDelegate {
    private BackupImageView avatarImage;
    private AvatarDrawable avatarDrawable;
    private SimpleTextView titleView;
    private Playlist playlist;
    /**
     * Set in bindPlaylist only when the playlist has a channel id, and didReceivedNotification
     * accepts an update only if it carries this very object; binding a playlist without a channel
     * leaves the previous value in place.
     */
    private MessagesController.DialogPhotos dialogPhotos;
    private SimpleTextView subtitleView;
    /**
     * Switches title color, subtitle color and divider paint; the title color is chosen only once,
     * in the constructor, while the subtitle color is reapplied on each bind.
     */
    private boolean selected;
    private int currentAccount = UserConfig.selectedAccount;
    private int indent;
    private boolean showDivider;
    /**
     * Last location accepted by setImage; cleared when a different playlist object is bound.
     */
    private ImageLocation imageLocation;

    protected int index;

    public DialogPhotoCell(Context context, int index) {
        super(context);

        this.index = index;
        showDivider = false;

        avatarDrawable = new AvatarDrawable();

        avatarImage = new BackupImageView(context);
        avatarImage.setRoundRadius(AndroidUtilities.dp(24));
        addView(avatarImage, LayoutHelper.createFrame(46, 46, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, (LocaleController.isRTL ? 0 : 13 + indent), 6, (LocaleController.isRTL ? 13 + indent : 0), 0));

        titleView = new SimpleTextView(context);
        titleView.setTextColor(Theme.getColor(selected ? Theme.Bg : Theme.V6));
        titleView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        titleView.setTextSize(16);
        titleView.setGravity((LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP);
        // Text starts 72dp in, past the 13dp margin, the 46dp avatar and a 13dp gap.
        addView(titleView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 20, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, (LocaleController.isRTL ? 28 : 72) + indent, 10, (LocaleController.isRTL ? 72 : 28) + indent, 0));

        subtitleView = new SimpleTextView(context);
        subtitleView.setTextSize(14);
        subtitleView.setGravity((LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP);
        addView(subtitleView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 20, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, (LocaleController.isRTL ? 28 : 72) + indent, 32, (LocaleController.isRTL ? 72 : 28) + indent, 0));

        setWillNotDraw(false);
    }

    public void bindPlaylist(Playlist playlist, final boolean divider) {
        // A null playlist returns early, so the cell keeps whatever it was last bound to, divider
        // flag included.
        if(playlist == null)
            return;

        showDivider = divider;

        // Compared by reference: rebinding the same object keeps the stored cover location, while
        // any other object, even one with equal contents, clears it.
        if (this.playlist != playlist)
            imageLocation = null;
        this.playlist = playlist;
        // Chats are looked up with a negative dialog id, so channel 42 is requested as -42.
        if(playlist.getChannelId() != 0)
            dialogPhotos = MessagesController.getInstance(currentAccount).getDialogPhotos(-this.playlist.getChannelId());

        titleView.setText(playlist.getName());
        // The avatar is generated from the playlist name with id 0.
        avatarDrawable.setInfo(0, playlist.getName(), null);
        avatarImage.k(null, "50_50", avatarDrawable);

        // Null or empty id lists show 0 with the plural string, exactly one id uses the singular,
        // and e.g. 5 ids show 5 with the plural.
        if(playlist.getMessageIds() == null || playlist.getMessageIds().size() == 0)
            subtitleView.setText(LocaleController.formatString("MusicFiles_other", R.string.MusicFiles_other, 0), true);
        else if(playlist.getMessageIds().size() == 1)
            this.subtitleView.setText(LocaleController.formatString("MusicFiles_one", R.string.MusicFiles_one, 1), true);
        else
        this.subtitleView.setText(LocaleController.formatString("MusicFiles_other", R.string.MusicFiles_other, playlist.getMessageIds().size()), true);

        subtitleView.setTag(Theme.N6);
        subtitleView.setTextColor(Theme.getColor(selected ? Theme.Cg : Theme.N6));

        // Reapplies the location last stored by setImage. The field is cleared when a different playlist is bound, and
        // nothing happens before a location has been stored.
        setImage(imageLocation);
    }

    /**
     * Ignores a null location and any call made before a playlist is bound. Otherwise it stores
     * the location and loads it over the name-based drawable. The parent object is the chat found
     * under the playlist's positive channel id, not the negative id used for dialog photos.
     */
    public void setImage(ImageLocation imageLocation) {
        if (imageLocation == null || playlist == null) {
            return;
        }
        this.imageLocation = imageLocation;

        avatarImage.setImage(imageLocation, "50_50", avatarDrawable, MessagesController.getInstance(currentAccount).getChat(playlist.getChannelId()));
    }

    public ImageLocation getImageLocation() {
        return imageLocation;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach with the same captured account, so cover
        // updates are only received while the cell is on screen.
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.dialogPhotosUpdate);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.dialogPhotosUpdate);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showDivider) {
            int start = AndroidUtilities.dp(LocaleController.isRTL ? 0 : 72 + indent);
            int end = getMeasuredWidth() - AndroidUtilities.dp(LocaleController.isRTL ? 72 + indent : 0);
            // Selected rows draw the divider in a different color from the regular divider paint.
            if (selected) {
                Theme.n0.setColor(Theme.getColor(Theme.ug));
                canvas.drawRect(start, getMeasuredHeight() - 1, end, getMeasuredHeight(), Theme.n0);
            } else {
                canvas.drawRect(start, getMeasuredHeight() - 1, end, getMeasuredHeight(), Theme.dividerPaint);
            }
        }
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken exactly from the parent's offered size and height is forced to 58dp.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(58), MeasureSpec.EXACTLY));
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.dialogPhotosUpdate) {
            MessagesController.DialogPhotos photos = (MessagesController.DialogPhotos) args[0];
            // The identity check drops updates for every other dialog, so only the photos object
            // fetched for this playlist's channel gets through.
            if (photos == dialogPhotos) {
                // The loop works on a snapshot of photos.photos taken when the update arrives.
                ArrayList<TLRPC.Photo> dialogPhotos = new ArrayList<>(photos.photos);
                for (int i = 0; i < dialogPhotos.size(); i++) {
                    TLRPC.Photo closestPhotoSizeWithSize = dialogPhotos.get(i);
                    // Only the entry matching playlist.getCoverPhotoId() is used. Null entries,
                    // TLRPC.tv_2 entries and entries without sizes are skipped.
                    if(closestPhotoSizeWithSize == null || closestPhotoSizeWithSize instanceof TLRPC.tv_2 || closestPhotoSizeWithSize.sizes == null || playlist == null || playlist.getCoverPhotoId() != closestPhotoSizeWithSize.d)
                        continue;

                    // Takes the stored size closest to 640 from the photo's sizes; a null result
                    // skips this photo.
                    TLRPC.PhotoSize closestPhotoSizeWithSize1 = FileLoader.getClosestPhotoSizeWithSize(closestPhotoSizeWithSize.sizes, 640);
                    if (closestPhotoSizeWithSize1 != null) {
                        if (closestPhotoSizeWithSize.k != 0) {
                            closestPhotoSizeWithSize1.location.b = closestPhotoSizeWithSize.k;
                            closestPhotoSizeWithSize1.location.f = closestPhotoSizeWithSize.f;
                        }
                        // Every matching photo calls setImage, so if several share the cover id,
                        // the last one in the list is what stays shown.
                        ImageLocation videoLocation = ImageLocation.getForPhoto(closestPhotoSizeWithSize1, closestPhotoSizeWithSize);
                        if (videoLocation != null) {
                            setImage(videoLocation);
                        }
                    }
                }
            }
        }
    }
}
