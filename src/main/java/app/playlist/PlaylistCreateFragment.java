/*
 * Builds the screen that creates a new playlist or edits an existing one: a name field, a round
 * cover picker with a camera animation and a progress ring, and a done item that is shown only
 * while hasChanges is true. A save starts in trySave, which checks the name and waits for any
 * running photo upload. For a new playlist it then finds or creates a channel through
 * ChannelCreateCallback, showCreateChannelAlert and the chatDidCreated notification. If a photo
 * was uploaded, uploadAvatar sets it on the channel before savePlaylist either submits the
 * playlist to VodApi or edits it locally. The saving flag, the progress dialog and pendingCreate
 * are shared by these steps and by the two callback classes.
 */
package app.playlist;

import vod.api.VodApi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import evvator.Vidofilm.Models.Playlist;
import evvator.Vidofilm.SharedPreferencesManager;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.EditTextEmoji;
import org.telegram.ui.Components.ImageUpdater;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RLottieDrawable;
import org.telegram.ui.Components.RLottieImageView;
import org.telegram.ui.Components.RadialProgressView;
import org.telegram.ui.Components.SizeNotifierFrameLayout;
import org.telegram.ui.kj;

/**
 * NotificationCenter delivers the chat creation results to didReceivedNotification, and
 * ImageUpdater reports cover upload progress and results through o0, d0 and e0.
 */
public class PlaylistCreateFragment extends BaseFragment implements NotificationCenter.NotificationCenterDelegate, ImageUpdater.ImageUpdaterDelegate {
    private BackupImageView coverImage;
    private RLottieImageView cameraView;
    private View coverOverlay;
    private RadialProgressView progressView;
    private AnimatorSet animatorSet;
    private AvatarDrawable placeholderDrawable;
    private RLottieDrawable cameraAnimation;
    private ImageUpdater photoPicker;
    /**
     * Live text of nameField, updated on every keystroke; hasChanges compares it with the stored
     * playlist name.
     */
    private String title;
    /**
     * Starts as the stored cover photo id, becomes 0 when the cover is deleted, takes the id
     * returned by uploadAvatar, and is written back by savePlaylist.
     */
    private long playlistId;
    private EditTextEmoji nameField;
    /**
     * Package-visible so the callback classes can test it: when it is non-null, uploadAvatar runs
     * before the playlist is saved. It is set in e0 and cleared when the cover is removed or
     * deleted.
     */
    TLRPC.k0_2 uploadedPhoto;
    /**
     * Local locations reported by e0 and passed on to changeChatAvatar; whether smallLocation is
     * non-null is also the first argument handed to photoPicker.y on a cover tap.
     */
    private TLRPC.U_2 smallLocation;
    private TLRPC.U_2 bigLocation;
    private View doneButton;
    private ImageLocation coverLocation;
    private LinearLayout container;
    private TextView addMusicButton;
    /**
     * Re-entry guard for trySave: set when a save starts, cleared on every failure or cancel path,
     * so done cannot start a second save in parallel.
     */
    boolean saving;
    /**
     * True from a finished photo upload until uploadAvatar gets the new photo back, or until the
     * cover is deleted; it counts as an unsaved change.
     */
    private boolean hasPendingAvatar;
    Playlist playlist;
    /**
     * True only when the playlist was created by the constructor, which decides the channel
     * lookup, the submit path and which controls are built.
     */
    private boolean creatingNew;
    /**
     * Set when trySave finds an upload still running; e0 then presses done again once the photo
     * arrives.
     */
    private boolean pendingCreate;
    private AlertDialog progressDialog;
    /**
     * Only set by the one-argument constructor; PlaylistSaveCallback hands the new playlist id to
     * it and closes, instead of opening PlaylistFragment.
     */
    kj.P1_2 resultCallback;

    /**
     * Delegates with a null playlist, so the screen always starts a new empty playlist.
     */
    public PlaylistCreateFragment(kj.P1_2 resultCallback) {
        this(null, null);
        this.resultCallback = resultCallback;
    }

    /**
     * title and playlistId are taken from the playlist itself, so hasChanges starts out false.
     * Editing a playlist named "Road" with cover id 7 gives title "Road" and playlistId 7, and
     * done stays hidden until one of them changes. A null playlist becomes a new one with an empty
     * name and an empty message list.
     */
    public PlaylistCreateFragment(Playlist playlist, ImageLocation coverLocation) {
        super();
        this.playlist = playlist;
        if (playlist == null) {
            this.playlist = new Playlist();
            this.playlist.setName("");
            this.playlist.setMessageIds(new ArrayList<>());
            creatingNew = true;
        }
        this.coverLocation = coverLocation;
        placeholderDrawable = new AvatarDrawable();
        photoPicker = new ImageUpdater(true, 1, false);
        title = this.playlist.getName();
        playlistId = this.playlist.getCoverPhotoId();
    }

    @SuppressWarnings("deprecation")
    @Override
    public View createView(Context context) {
        if (nameField != null) {
            nameField.S();
        }

        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void b(int id) {
                // Id 1 is the done item added below; -1 leaves only when confirmDiscard reports
                // that nothing would be lost, otherwise its dialog decides.
                if (id == -1) {
                    if (confirmDiscard()) {
                        finishFragment();
                    }
                } else if (id == 1) {
                    trySave();
                }
            }
        });

        doneButton = actionBar.Q()
                .o(1, R.drawable.ic_ab_done, AndroidUtilities.dp(56), LocaleController.getString("Done", R.string.Done));
        // Hidden at first; the text watcher and the cover delete action make it visible.
        doneButton.setVisibility(View.GONE);

        actionBar.setTitle(LocaleController.getString("NewPlaylist", R.string.NewPlaylist));

        SizeNotifierFrameLayout editorContainer = new SizeNotifierFrameLayout(context) {
            private boolean measuring;

            @SuppressWarnings("SuspiciousNameCombination")
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
                int heightSize = MeasureSpec.getSize(heightMeasureSpec);
                setMeasuredDimension(widthSize, heightSize);
                heightSize -= getPaddingTop();

                measureChildWithMargins(actionBar, widthMeasureSpec, 0, heightMeasureSpec, 0);
                if (m0() > AndroidUtilities.dp(20)) {
                    // While measuring is true, the requestLayout override below returns at once,
                    // so the call between the two assignments cannot start a nested layout pass.
                    measuring = true;
                    nameField.J();
                    measuring = false;
                }

                final int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = getChildAt(i);
                    if (child == null || child.getVisibility() == GONE || child == actionBar) {
                        continue;
                    }

                    // Children for which nameField.O returns true get an exact height. On a tablet
                    // the branch always picks 200, so with density 2, a 1100 px spec, 50 px top
                    // padding and a 50 px status bar the height is min(400, 1050 - 50 + 50) = 400.
                    // In multiwindow on a phone it is the full 1050, and otherwise the child's own
                    // layout height.
                    if (nameField != null && nameField.O(child)) {
                        if (AndroidUtilities.isInMultiwindow || AndroidUtilities.isTablet()) {
                            if (AndroidUtilities.isTablet()) {
                                child.measure(
                                        MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                                        MeasureSpec.makeMeasureSpec(
                                                Math.min(AndroidUtilities.dp(
                                                        AndroidUtilities.isTablet() ? 200
                                                                : 320), heightSize -
                                                                AndroidUtilities.statusBarHeight + getPaddingTop()),
                                                MeasureSpec.EXACTLY));
                            } else {
                                child.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                                        heightSize - AndroidUtilities.statusBarHeight + getPaddingTop(), MeasureSpec.EXACTLY));
                            }
                        } else {
                            child.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                                    child.getLayoutParams().height, MeasureSpec.EXACTLY));
                        }
                    } else {
                        measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                    }
                }
            }

            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                final int count = getChildCount();
                int keyboardSize = m0();
                // On a phone outside multiwindow, with m0 at most dp(20), the emoji padding of
                // nameField is reserved at the bottom; centered and bottom-aligned children are
                // placed above it and the drawing is clipped by it.
                int paddingBottom =
                        (keyboardSize <= AndroidUtilities.dp(20) && !AndroidUtilities.isInMultiwindow && !AndroidUtilities.isTablet()) ? nameField
                                .getEmojiPadding() : 0;
                setBottomClip(paddingBottom);
                for (int i = 0; i < count; i++) {
                    final View child = getChildAt(i);
                    if (child.getVisibility() == GONE) {
                        continue;
                    }
                    final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();

                    final int width = child.getMeasuredWidth();
                    final int height = child.getMeasuredHeight();
                    int childLeft;
                    int childTop;

                    int gravity = lp.gravity;
                    // No gravity set means top left.
                    if (gravity == -1) {
                        gravity = Gravity.TOP | Gravity.LEFT;
                    }

                    final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
                    final int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;

                    switch (horizontalGravity) {
                        case Gravity.CENTER_HORIZONTAL:
                            // Example: a 1080 px wide container, a 200 px child, a left margin of
                            // 16 and no right margin give (1080 - 200) / 2 + 16 = 456.
                            childLeft = (r - l - width) / 2 + lp.leftMargin - lp.rightMargin;
                            break;
                        case Gravity.RIGHT:
                            childLeft = r - width - lp.rightMargin;
                            break;
                        case Gravity.LEFT:
                        default:
                            childLeft = lp.leftMargin;
                    }

                    switch (verticalGravity) {
                        case Gravity.TOP:
                            // Only TOP adds the top padding; the default branch uses the bare top
                            // margin.
                            childTop = lp.topMargin + getPaddingTop();
                            break;
                        case Gravity.CENTER_VERTICAL:
                            childTop = (b - paddingBottom - t - height) / 2 + lp.topMargin - lp.bottomMargin;
                            break;
                        case Gravity.BOTTOM:
                            childTop = (b - paddingBottom - t) - height - lp.bottomMargin;
                            break;
                        default:
                            childTop = lp.topMargin;
                    }

                    // the emoji panel is pinned to the bottom edge
                    if (nameField != null && nameField.O(child)) {
                        if (AndroidUtilities.isTablet()) {
                            childTop = getMeasuredHeight() - child.getMeasuredHeight();
                        } else {
                            // On a phone the child is pushed down by keyboardSize. With a measured
                            // height of 1800, a 600 px child and a keyboard size of 0, it sits at
                            // 1200.
                            childTop = getMeasuredHeight() + keyboardSize - child.getMeasuredHeight();
                        }
                    }
                    child.layout(childLeft, childTop, childLeft + width, childTop + height);
                }
                n0();
            }

            @Override
            public void requestLayout() {
                // Blocks the layout requests made during the guarded call in onMeasure.
                if (measuring) {
                    return;
                }
                super.requestLayout();
            }
        };
        // Returning true consumes every touch that reaches the container itself.
        editorContainer.setOnTouchListener((v, event) -> true);
        fragmentView = editorContainer;
        fragmentView.setTag(Theme.s6);
        editorContainer.setBackgroundColor(Theme.Y1(Theme.s6));

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        editorContainer.addView(container, new FrameLayout.LayoutParams(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

        FrameLayout frameLayout = new FrameLayout(context);
        container.addView(frameLayout, LayoutHelper.q(-1, -2));

        // The overlay's circle follows the image's current alpha, so each redraw of the image also
        // redraws the overlay.
        coverImage = new BackupImageView(context) {
            @Override
            public void invalidate() {
                if (coverOverlay != null) {
                    coverOverlay.invalidate();
                }
                super.invalidate();
            }

            @Override
            public void invalidate(int l, int t, int r, int b) {
                if (coverOverlay != null) {
                    coverOverlay.invalidate();
                }
                super.invalidate(l, t, r, b);
            }
        };

        coverImage.setRoundRadius(AndroidUtilities.dp(32));
        placeholderDrawable.z(5L, null, null);
        coverImage.setImageDrawable(placeholderDrawable);
        frameLayout.addView(coverImage, LayoutHelper
                .f(64, 64, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? 0 : 16, 12,
                        LocaleController.isRTL ? 16 : 0, 12));

        final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The alpha byte 0x55 is the maximum; onDraw scales it by the image alpha, so at alpha 0.5
        // the circle is drawn with alpha 42.
        overlayPaint.setColor(0x55000000);

        coverOverlay = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                // The circle is drawn only while the image receiver reports hasNotThumb, and its
                // radius is half the 64 dp width, which matches the dp(32) round radius of the
                // cover.
                if (coverImage != null && coverImage.getImageReceiver().hasNotThumb()) {
                    overlayPaint.setAlpha((int) (0x55 * coverImage.getImageReceiver().getCurrentAlpha()));
                    canvas.drawCircle(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f, getMeasuredWidth() / 2f, overlayPaint);
                }
            }
        };

        frameLayout.addView(coverOverlay, LayoutHelper
                .f(64, 64, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? 0 : 16, 12,
                        LocaleController.isRTL ? 16 : 0, 12));

        // The second lambda passed to photoPicker.y drops the cover: it clears both locations and
        // uploadedPhoto and brings back the placeholder and the camera animation.
        coverOverlay.setOnClickListener(view -> {
            photoPicker
                    .y(smallLocation != null, () -> {
                        smallLocation = null;
                        bigLocation = null;
                        uploadedPhoto = null;
                        setLoadingState(false, true);
                        coverImage.n(null, null, placeholderDrawable, null);
                        cameraView.setAnimation(cameraAnimation);
                        cameraAnimation.p0(0);
                    }, dialog -> {
                        cameraAnimation.t0(86);
                        cameraView.f();
                    }, 0);
            cameraAnimation.p0(0);
            cameraAnimation.t0(43);
            cameraView.f();
        });

        coverOverlay.setOnLongClickListener(view -> {
            // There is nothing to delete when neither a stored cover id nor an uploaded photo
            // exists; returning false leaves the long press unhandled.
            if (playlist.getCoverPhotoId() == 0 && uploadedPhoto == null) {
                return false;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
            builder.u(LocaleController.getString("DeleteCoverPhoto", R.string.DeleteCoverPhoto));
            builder.C(LocaleController.getString("Delete", R.string.Delete), (dialogInterface, i) -> {
                coverImage.n(null, null, placeholderDrawable, null);
                // Setting playlistId to 0 makes it differ from any non-zero stored id, so
                // hasChanges turns true; the save then writes 0 as the cover id.
                playlistId = 0L;
                uploadedPhoto = null;
                coverLocation = null;
                hasPendingAvatar = false;
                doneButton.setVisibility(View.VISIBLE);
            });
            builder.w(LocaleController.getString("Cancel", R.string.Cancel), (dialogInterface, i) -> dismissCurrentDialog());

            showDialog(builder.c());

            return true;
        });

        cameraAnimation = new RLottieDrawable(R.raw.camera, "" + R.raw.camera, AndroidUtilities.dp(60), AndroidUtilities.dp(60), false, null);
        // The camera icon is drawn over the overlay, so its redraws also redraw the overlay.
        cameraView = new RLottieImageView(context) {
            @Override
            public void invalidate(int l, int t, int r, int b) {
                super.invalidate(l, t, r, b);
                coverOverlay.invalidate();
            }

            @Override
            public void invalidate() {
                super.invalidate();
                coverOverlay.invalidate();
            }
        };
        cameraView.setScaleType(ImageView.ScaleType.CENTER);
        cameraView.setAnimation(cameraAnimation);
        // The camera view is added after the overlay and lies on top of it; because it is neither
        // enabled nor clickable, taps fall through to the overlay's listeners.
        cameraView.setEnabled(false);
        cameraView.setClickable(false);
        cameraView.setPadding(AndroidUtilities.dp(2), 0, 0, AndroidUtilities.dp(1));
        frameLayout.addView(cameraView, LayoutHelper
                .f(64, 64, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? 0 : 16, 12,
                        LocaleController.isRTL ? 16 : 0, 12));

        progressView = new RadialProgressView(context);
        progressView.setSize(AndroidUtilities.dp(30));
        progressView.setProgressColor(0xffffffff);
        progressView.setNoProgress(false);
        frameLayout.addView(progressView, LayoutHelper
                .f(64, 64, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? 0 : 16, 12,
                        LocaleController.isRTL ? 16 : 0, 12));

        // Start with the camera shown and the progress ring hidden, without animation.
        setLoadingState(false, false);

        nameField = new EditTextEmoji(context, editorContainer, this, 0, true);
        nameField.getEditText().setTypeface(AndroidUtilities.getTypeface());
        nameField.setHint(LocaleController.getString("EnterPlaylistName", R.string.EnterPlaylistName));
        InputFilter[] inputFilters = new InputFilter[1];
        // Names are capped at 100 characters.
        inputFilters[0] = new InputFilter.LengthFilter(100);
        nameField.setFilters(inputFilters);
        nameField.getEditText().setSingleLine(true);
        nameField.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);

        // The 96 dp side margin clears the cover: a 16 dp margin plus the 64 dp image plus a 16 dp
        // gap.
        frameLayout.addView(nameField, LayoutHelper
                .f(-1, -2.0f, Gravity.CENTER_VERTICAL, LocaleController.isRTL ? 5 : 96, 0, LocaleController.isRTL ? 96 : 5, 0));

        nameField.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: for a playlist named "Road", typing "Roads" shows done, and erasing
                // back to "Road" hides it again unless the cover changed.
                title = s.toString();
                if (hasChanges()) {
                    doneButton.setVisibility(View.VISIBLE);
                } else {
                    doneButton.setVisibility(View.GONE);
                }
            }
        });

        // Existing playlists only: a 48 dp add-music button at the bottom, with a 1 px shadow line
        // placed 48 dp above the bottom so that it sits on the button's top edge.
        if (!creatingNew) {
            View shadow = new View(context);
            shadow.setBackgroundColor(Theme.Y1(Theme.k6));
            editorContainer.addView(shadow, LayoutHelper.f(-1, 1f, Gravity.LEFT | Gravity.BOTTOM, 0, 0, 0, 48));

            addMusicButton = new TextView(context);
            Drawable background = Theme.x1(Theme.Y1(Theme.w5), Theme.Y1(Theme.x6));

            addMusicButton.setBackgroundDrawable(background);
            addMusicButton.setTextColor(Theme.Y1(Theme.C5));
            addMusicButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            addMusicButton.setPadding(AndroidUtilities.dp(18), 0, AndroidUtilities.dp(18), 0);
            addMusicButton.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
            addMusicButton.setGravity(Gravity.CENTER);
            addMusicButton.setText(LocaleController.getString("AddMusics", R.string.AddMusics).toUpperCase());

            addMusicButton.setOnClickListener(view -> {
                Bundle args = new Bundle();
                args.putLong("playlist_id", playlist.getId());
                args.putBoolean("only_select", true);
                presentFragment(new PlaylistFragment(args));
            });
            editorContainer.addView(addMusicButton, LayoutHelper.g(-1, 48, Gravity.LEFT | Gravity.BOTTOM));
        }

        // setText fires onTextChanged, which sets title to the same value, so done stays hidden.
        if (!TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
            nameField.setText(title);
            nameField.setSelection(title.length());
        }

        if (coverLocation != null) {
            // An existing cover is shown through the "50_50" filter, with the placeholder while it
            // loads.
            coverImage.n(coverLocation, "50_50", placeholderDrawable, null);
        }

        return fragmentView;
    }

    @Override
    public void saveSelfArgs(Bundle args) {
        // Stores photoPicker.g under "path" when it is non-null, and the name under "nameTextView"
        // only when it is non-empty.
        if (photoPicker != null) {
            String path = photoPicker.g;
            if (path != null) {
                args.putString("path", path);
            }
        }
        if (nameField != null) {
            String text = nameField.getText().toString();
            if (text.length() != 0) {
                args.putString("nameTextView", text);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (nameField != null) {
            nameField.V();
        }

        if (photoPicker != null) {
            photoPicker.s();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (nameField != null) {
            nameField.W();
        }

        // Paired with removeAdjustResize in onFragmentDestroy, both keyed by classGuid.
        AndroidUtilities.requestAdjustResize(getParentActivity(), classGuid);

        if (photoPicker != null) {
            photoPicker.u();
        }
    }

    @Override
    public void onTransitionAnimationEnd(boolean isOpen, boolean backward) {
        // Only a new playlist gets the name focused, and only after the forward opening animation.
        if (isOpen && !backward && creatingNew) {
            nameField.requestFocus();
            nameField.a0();
        }
    }

    @Override
    public boolean dismissDialogOnPause(Dialog dialog) {
        // A dialog is dismissed on pause only when photoPicker.m and the base class both agree;
        // without a picker, the base class alone decides.
        return (photoPicker == null || photoPicker.m(dialog)) && super.dismissDialogOnPause(dialog);
    }

    @Override
    public void dismissCurrentDialog() {
        // When photoPicker.l returns true for the visible dialog, the base dismissal is skipped.
        if (photoPicker != null && photoPicker.l(visibleDialog)) {
            return;
        }
        super.dismissCurrentDialog();
    }

    @Override
    public String getInitialSearchString() {
        return nameField.getText().toString();
    }

    @Override
    public void onActivityResultFragment(int requestCode, int resultCode, Intent data) {
        if (photoPicker != null) {
            photoPicker.r(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResultFragment(int requestCode, String[] permissions, int[] grantResults) {
        if (photoPicker != null) {
            photoPicker.t(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        // A failed channel creation only ends the save, so the user can press done again.
        if (id == NotificationCenter.chatDidFailCreate) {
            dismissProgressDialog();
            saving = false;
        } else if (id == NotificationCenter.chatDidCreated) {
            dismissProgressDialog();
            // args[0] is the new chat id. It becomes the playlist's channel id and is also stored
            // per account in SharedPreferencesManager, and then the same avatar-or-save branch as
            // in ChannelCreateCallback follows. The folder move passes the negated id.
            long chat_id = (long) args[0];
            playlist.setChannelId(chat_id);
            SharedPreferencesManager.getInstance(currentAccount).setPlaylistChannelId(chat_id);

            if (uploadedPhoto != null) {
                uploadAvatar();
            } else {
                savePlaylist();
            }

            // move the new channel into folder 1 a second later
            new Handler().postDelayed(() -> getMessagesController().addDialogToFolder(-chat_id, 1, -1, 0), 1000);
        }
    }

    @Override
    public void o0(float progress) {
        // Upload callbacks can arrive before createView has built the progress ring.
        if (progressView == null) {
            return;
        }
        progressView.setProgress(progress);
    }

    @Override
    public void d0(boolean cancel, boolean small) {
        if (progressView == null) {
            return;
        }

        // Both flags are ignored: the ring always returns to 0.
        progressView.setProgress(0);
    }

    @Override
    public void e0(TLRPC.k0_2 photo, TLRPC.k0_2 bigPhoto,
            double progress,
            String videoPath,
            TLRPC.k1_2 bigSize,
            TLRPC.k1_2 smallSize,
            boolean last,
            TLRPC.xD videoSize) {
        // All state changes run on the UI thread. Non-null photos mean the upload has finished,
        // and only the small one is kept. Null photos mean the local sizes are ready: their
        // locations are kept, the small one is shown at once, and the progress ring replaces the
        // camera.
        AndroidUtilities.runOnUIThread(() -> {
            if (photo != null || bigPhoto != null) {
                uploadedPhoto = photo;

                // saving is cleared before performClick so that trySave passes its guard and
                // repeats the save that was waiting for this upload.
                if (pendingCreate) {
                    dismissProgressDialog();
                    saving = false;
                    doneButton.performClick();
                }

                if (photo != null) {
                    // Only a finished small photo counts as a pending change that shows done.
                    hasPendingAvatar = true;
                    doneButton.setVisibility(View.VISIBLE);
                }

                setLoadingState(false, true);
            } else {
                TLRPC.U_2 sizeSmall = smallLocation = smallSize.location;
                bigLocation = bigSize.location;
                coverImage.n(ImageLocation.getForLocal(sizeSmall), "50_50", placeholderDrawable, null);
                setLoadingState(true, false);
            }
        });
    }

    @Override
    public ArrayList getThemeDescriptions() {
        ArrayList<ThemeDescription> themeDescriptions = new ArrayList<>();

        // Maps the views to theme keys for background, action bar and name field colors, so that a
        // theme change recolors them.
        themeDescriptions.add(new ThemeDescription(fragmentView, ThemeDescription.q | ThemeDescription.I, null, null, null, null, Theme.s6));
        themeDescriptions.add(new ThemeDescription(fragmentView, ThemeDescription.q | ThemeDescription.I, null, null, null, null, Theme.p7));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.q, null, null, null, null, Theme.H8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.w, null, null, null, null, Theme.K8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.x, null, null, null, null, Theme.P8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.y, null, null, null, null, Theme.I8));

        themeDescriptions.add(new ThemeDescription(nameField, ThemeDescription.s, null, null, null, null, Theme.V6));
        themeDescriptions.add(new ThemeDescription(nameField, ThemeDescription.N, null, null, null, null, Theme.W6));
        themeDescriptions.add(new ThemeDescription(nameField, ThemeDescription.v, null, null, null, null, Theme.z6));

        themeDescriptions.add(new ThemeDescription(nameField, ThemeDescription.v | ThemeDescription.G, null, null, null, null, Theme.A6));

        return themeDescriptions;
    }

    @Override
    public boolean onFragmentCreate() {
        // Creation results reach didReceivedNotification only while these observers are
        // registered; onFragmentDestroy removes the same two.
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.chatDidCreated);
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.chatDidFailCreate);

        if (photoPicker != null) {
            // The picker gets this fragment both as photoPicker.b and through F, before the base
            // class finishes creation.
            photoPicker.b = this;
            photoPicker.F(this);
        }

        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.chatDidCreated);
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.chatDidFailCreate);
        if (photoPicker != null) {
            photoPicker.i();
        }
        AndroidUtilities.removeAdjustResize(getParentActivity(), classGuid);
        if (nameField != null) {
            nameField.S();
        }
    }

    @Override
    public boolean onBackPressed(boolean invoked) {
        // When nameField.N is true, back only calls K(true) and the screen stays; otherwise
        // leaving depends on confirmDiscard.
        if (nameField != null && nameField.N()) {
            nameField.K(true);
            return false;
        }
        return confirmDiscard();
    }

    /**
     * Crossfades between the camera and the progress ring. It returns early before createView has
     * built the views, and cancels any running fade first.
     */
    private void setLoadingState(boolean loading, boolean animated) {
        if (cameraView == null) {
            return;
        }
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (animated) {
            if (loading) {
                progressView.setVisibility(View.VISIBLE);
            } else {
                cameraView.setVisibility(View.VISIBLE);
            }
            animatorSet = new AnimatorSet();
            if (loading) {
                animatorSet.playTogether(ObjectAnimator.ofFloat(cameraView, View.ALPHA, 0.0f), ObjectAnimator.ofFloat(progressView, View.ALPHA, 1.0f));
            } else {
                animatorSet.playTogether(ObjectAnimator.ofFloat(cameraView, View.ALPHA, 1.0f), ObjectAnimator.ofFloat(progressView, View.ALPHA, 0.0f));
            }
            animatorSet.setDuration(180);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    // cancel() also triggers onAnimationEnd; with the field already null, the end
                    // handler returns, so a cancelled fade cannot hide a view that the next fade
                    // shows.
                    animatorSet = null;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (animatorSet == null || cameraView == null) {
                        return;
                    }
                    if (loading) {
                        cameraView.setVisibility(View.INVISIBLE);
                    } else {
                        progressView.setVisibility(View.INVISIBLE);
                    }
                    animatorSet = null;
                }
            });
            animatorSet.start();
        } else {
            // Without animation both views get full alpha at once, except the hidden ring, whose
            // alpha is 0 so that a later fade-in starts from transparent.
            if (loading) {
                cameraView.setAlpha(1.0f);
                cameraView.setVisibility(View.INVISIBLE);
                progressView.setAlpha(1.0f);
                progressView.setVisibility(View.VISIBLE);
            } else {
                cameraView.setAlpha(1.0f);
                cameraView.setVisibility(View.VISIBLE);
                progressView.setAlpha(0.0f);
                progressView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shown by ChannelCreateCallback on error -100. Cancel only closes the alert, and the lambda
     * given to builder.z clears saving.
     */
    final void showCreateChannelAlert() {
        dismissProgressDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
        builder.E(LocaleController.getString("TornetiaPlaylist", R.string.TornetiaPlaylist));
        builder.u(LocaleController.getString("PlaylistCreateChannelAlert", R.string.PlaylistCreateChannelAlert));
        builder.w(LocaleController.getString("Cancel", R.string.Cancel), null);
        builder.z(dialog -> saving = false);
        builder.C(LocaleController.getString("Agree", R.string.Agree), (dialog, which) -> {
            String title = LocaleController.getString("TornetiaPlaylist", R.string.TornetiaPlaylist);
            // The outcome is not returned here; it arrives later as chatDidCreated or
            // chatDidFailCreate in didReceivedNotification.
            int reqId = MessagesController.getInstance(currentAccount)
                    .createChat(title, new ArrayList<>(), "", 2, false, null, null, 0, this);
            progressDialog = new AlertDialog(getParentActivity(), 3);
            // Cancelling the wait cancels the create request by reqId and ends the save.
            progressDialog.setOnCancelListener(dialog1 -> {
                ConnectionsManager.getInstance(currentAccount).cancelRequest(reqId, true);
                saving = false;
            });
            progressDialog.show();
        });
        AlertDialog alertDialog = builder.c();
        showDialog(alertDialog);
        TextView button = (TextView) alertDialog.a1(DialogInterface.BUTTON_POSITIVE);
        if (button != null) {
            // The positive button is recolored after showDialog, because the dialog's buttons are
            // only looked up once it is shown.
            button.setTextColor(Theme.Y1(Theme.E7));
        }
    }

    /**
     * Package-visible for the callbacks; the field is cleared only when a showing dialog was
     * dismissed, and dismissal errors are only logged.
     */
    final void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
    }

    private void showProgressDialog() {
        progressDialog = new AlertDialog(getParentActivity(), 3);
        // Cancelling drops a waiting save: pendingCreate is cleared, so the end of the upload no
        // longer presses done.
        progressDialog.setOnCancelListener(dialog -> {
            pendingCreate = false;
            progressDialog = null;
            saving = false;
        });
        progressDialog.show();
    }

    private boolean hasChanges() {
        // Example: a rename, a cover id changed from 7 to 0, or a finished upload that
        // uploadAvatar has not yet applied each count as a change.
        return !title.equals(playlist.getName()) || playlistId != playlist.getCoverPhotoId() || hasPendingAvatar;
    }

    private boolean confirmDiscard() {
        // true means nothing would be lost and the caller may close; false means the dialog was
        // shown, and its buttons either retry the save or finish.
        if (!hasChanges()) {
            return true;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
        if (creatingNew) {
            builder.E(LocaleController.getString("PlaylistDiscardNewTitle", R.string.PlaylistDiscardNewTitle));
            builder.u(LocaleController.getString("PlaylistDiscardNewAlert", R.string.PlaylistDiscardNewAlert));
            builder.C(LocaleController.getString("Create", R.string.Create), (dialog, which) -> trySave());
        } else {
            builder.E(LocaleController.getString("PlaylistDiscardTitle", R.string.PlaylistDiscardTitle));
            builder.u(LocaleController.getString("PlaylistDiscardAlert", R.string.PlaylistDiscardAlert));
            builder.C(LocaleController.getString("ApplyTheme", R.string.ApplyTheme), (dialog, which) -> trySave());
        }

        builder.w(LocaleController.getString("PassportDiscard", R.string.PassportDiscard), (dialog, which) -> finishFragment());
        showDialog(builder.c());

        return false;
    }

    private void trySave() {
        if (saving || getParentActivity() == null) {
            return;
        }

        // When nameField.R returns 0, the save is refused with a 200 ms vibration and a shake of
        // the field.
        if (nameField.R() == 0) {
            Vibrator vibrator = (Vibrator) getParentActivity().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(200);
            }

            AndroidUtilities.shakeView(nameField);
            return;
        }

        saving = true;
        // wait for the running photo upload, it clicks done again when finished
        if (photoPicker.q()) {
            pendingCreate = true;
            showProgressDialog();
            return;
        }

        // A new playlist first needs a channel, so the lookup result continues in
        // ChannelCreateCallback. An edit goes through uploadAvatar when a new photo is waiting,
        // otherwise straight to savePlaylist without a progress dialog.
        if (creatingNew) {
            showProgressDialog();
            PlaylistManager.getInstance(currentAccount).loadSavedChannel(new ChannelCreateCallback(this));
        } else {
            if (uploadedPhoto != null) {
                showProgressDialog();
                uploadAvatar();
            } else {
                savePlaylist();
            }
        }
    }

    final void savePlaylist() {
        // The edited title and cover id reach the model only here, after any channel or avatar
        // step has finished.
        playlist.setName(title);
        playlist.setCoverPhotoId(playlistId);
        // Set while the submit runs, even after the channel alert's dismissal cleared it; the
        // submit's failure clears it.
        saving = true;
        if (creatingNew) {
            // New playlists are submitted to the server, and PlaylistSaveCallback decides what
            // follows.
            VodApi.getInstance().submitItem(currentAccount, playlist, new PlaylistSaveCallback(this));
        } else {
            // Edits are stored through PlaylistManager and synced with no callback; the screen
            // closes on the UI thread.
            PlaylistManager.getInstance(currentAccount).editPlaylist(playlist);
            VodApi.getInstance().syncPlaylists(currentAccount, null);
            AndroidUtilities.runOnUIThread(() -> {
                dismissProgressDialog();
                finishFragment();
            });
        }
    }

    /**
     * Needs the playlist's channel id, which for a new playlist is set by ChannelCreateCallback or
     * by chatDidCreated before this runs. The field d of the returned photo becomes playlistId,
     * and the save then continues.
     */
    public void uploadAvatar() {
        MessagesController.getInstance(currentAccount)
                .changeChatAvatar(playlist.getChannelId(), null, uploadedPhoto, null, null, 0.0, null, smallLocation, bigLocation, null,
                        new MessagesController.PhotoLoadedCallback() {
                            @Override
                            public void onPhotoLoaded(TLRPC.j1_2 photo) {
                                playlistId = photo.d;
                                hasPendingAvatar = false;
                                savePlaylist();
                            }
                        });
    }
}
