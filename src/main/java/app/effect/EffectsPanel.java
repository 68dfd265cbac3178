/*
 * Builds a collapsible effects bar that lets the user pick a background, mask or filter for the
 * camera frames handled by the video capturer's SurfaceTextureHelper. A pill-shaped container
 * holds a toggle button and three mode buttons. Toggling animates `progress` between 0 and 1, and
 * onMeasure stretches the pill in proportion to it. Picking a mode fades in one EffectListView,
 * and tapping an item runs setBackground, setMask or setFilter, which push the choice into the
 * helper and broadcast effectChanged with all three ids. When a cached file is missing or its
 * digest does not match, those setters download it and re-run themselves. A ValueSlider appears
 * only for the custom-color background item.
 */
package app.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.mediapipePlus.FrameEditor;

import evvator.Vidofilm.Models.FilterItem;
import evvator.Vidofilm.Models.EffectBundle;
import evvator.Vidofilm.Models.Mask;
import evvator.Vidofilm.Models.Sticker;
import evvator.Vidofilm.SharedPreferencesManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.voip.VideoCapturerDevice;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.AdInterpolators;
import org.telegram.ui.GroupCallActivity;
import org.webrtc.SurfaceTextureHelper;

import static org.telegram.messenger.AndroidUtilities.displaySize;
import static org.telegram.messenger.AndroidUtilities.dp;
import static org.telegram.messenger.AndroidUtilities.px2dp;

public class EffectsPanel extends FrameLayout implements NotificationCenter.NotificationCenterDelegate {
    /**
     * Passed to setVideoToBackground by setBackground. It is assigned in the constructor after
     * backgroundList exists, so the callback always has a list to reset.
     */
    private FrameEditor.VideoLoader videoLoader;
    private EffectListView backgroundList, maskList, filterList;
    private ValueSlider colorPicker;
    private ImageView toggleButton;
    private ImageButton backgroundButton, maskButton, filterButton;
    private TextView label;
    private View gradientView;
    private Paint paint;
    private LinearLayout buttonRow;
    private RectF rect;
    private FrameLayout container;
    private HorizontalScrollView scrollView;
    private LinearLayout optionsRow;
    private LinearGradient gradient;
    /**
     * Each slot is cancelled, with its listeners removed first, before a new set replaces it. So
     * at most one animation of each kind runs, and a stale end listener cannot change visibility
     * afterwards. hideAnimator and showAnimator are separate slots, so a list can fade out while
     * another fades in.
     */
    private AnimatorSet progressAnimator, showAnimator, hideAnimator, fadeAnimator, showPanelAnimator, hidePanelAnimator;
    /**
     * Tracks which list is open; None means no list. setMode compares the requested mode against
     * this value and assigns it only at the end, so the old value can drive the transition.
     */
    private EffectsManager.EffectType mode = EffectsManager.EffectType.None;
    private List<EffectBundle> backgroundItems, maskItems, filterItems;
    /**
     * clickable gates togglePanel. expanded flips once at the end of each progress animation, and
     * animating is true while one runs. panelShown records whether the color slider is meant to be
     * visible, and the slider's animator listeners check it.
     */
    private boolean clickable = true, expanded, animating, panelShown;
    /**
     * 0 means collapsed and 1 means expanded; values in between occur only while animateProgress
     * runs. onMeasure turns this value into the pill's length.
     */
    private float progress;
    private Mask selectedMask;
    private Sticker selectedBackground;
    private FilterItem selectedFilter;
    private EffectsListener listener;
    /**
     * An id of -1 means nothing is selected until the helper supplies a value. offset is the pixel
     * inset of the pill and lists from the panel edge and is recomputed in every onMeasure.
     * visibleCount (default 4) is used only in the type 2 spacing math.
     */
    private int maskId = -1, backgroundId = -1, filterId = -1, type, offset, visibleCount = 4;
    /**
     * Both are in pixels. itemSize is the side of the toggle button and of the collapsed pill, and
     * labelSize is the width of the caption under it.
     */
    private final int itemSize, labelSize;
    private boolean isCall;

    public EffectsPanel(Context context, int type, boolean isCall) {
        super(context);
        setClickable(false);
        setFocusable(false);
        this.type = type;
        this.isCall = isCall;
        // Type 2 gets slightly smaller items and a wider label than the other types; type 1 gets
        // no label at all.
        if (type == 2) {
            itemSize = dp(50);
            labelSize = dp(76);
        } else {
            itemSize = dp(53.5f);
            labelSize = dp(68);
        }
        // Seeds the selected ids from a running helper, so each list opens on the effect already
        // applied. With no helper, all three stay -1.
        SurfaceTextureHelper surfaceTextureHelper = VideoCapturerDevice.getSurfaceTextureHelper();
        if (surfaceTextureHelper != null) {
            backgroundId = surfaceTextureHelper.getBackgroundId();
            filterId = surfaceTextureHelper.getFilterId();
            maskId = surfaceTextureHelper.getMaskId();
        }
        // Centers one item inside a quarter of the screen width. For example, on a 1080 px display
        // with itemSize 160 px: (270 - 160) / 2 = 55 px. This is only a first guess for the
        // margins below; onMeasure recalculates it from the real width.
        offset = (displaySize.x / 4 - itemSize) / 2;

        backgroundItems = EffectsManager.getInstance().getBackgroundItems();
        // The slider reports a color v and a position value. The color is applied at once, but the
        // position is saved only when the third argument is true. setBackground later turns the
        // saved position back into a color with ValueSlider.colorForValue.
        colorPicker = new ValueSlider(context, type, (v, value, showToast) -> {
            SurfaceTextureHelper surfaceTextureHelper1 = VideoCapturerDevice.getSurfaceTextureHelper();
            if (surfaceTextureHelper1 != null) {
                surfaceTextureHelper1.setColorToBackground(v);
                if (showToast) {
                    SharedPreferencesManager.getDefaultInstance().setEffectBackgroundColorLocation(value);
                }
            }
        });
        colorPicker.setVisibility(GONE);
        // LayoutHelper takes dp, so the pixel offset is converted back with px2dp. All of these
        // margins are overwritten in onMeasure anyway.
        addView(colorPicker, LayoutHelper.createFrame(-1, 60, Gravity.LEFT | Gravity.BOTTOM, px2dp(offset) + 8, 0, px2dp(offset) + 8, 146f));

        backgroundList = new EffectListView(context, type);
        // Every list starts transparent and gone; showView makes it visible and fades it in.
        backgroundList.setAlpha(0f);
        backgroundList.setVisibility(GONE);
        backgroundList.setEffects(backgroundItems, backgroundId);
        addView(backgroundList, LayoutHelper.createFrame(-1, 94, Gravity.LEFT | Gravity.BOTTOM, px2dp(offset) + 8, 16, px2dp(offset) + 8, 52));
        // Clears the loading state once the background video is ready
        videoLoader = () -> AndroidUtilities.runOnUIThread(() -> {
            if (backgroundList != null) {
                backgroundList.setAdapterLoading(false);
                backgroundList.setLoading(false);
            }
        });
        // p is the adapter position, and the click is turned into a background id. forRestore is
        // false, so a custom-color item may open the slider. The logged id is backgroundId after
        // the call, which setBackground changes only when the item is found and a helper exists.
        backgroundList.setOnItemClickListener((v, p) -> {
            setBackground(backgroundItems.get(p).getBackground().getId(), false);
            if (backgroundId >= 0 && isCall) {
                Bundle params = new Bundle();
                params.putString("item_id", String.valueOf(backgroundId));
                FirebaseAnalytics.getInstance(context).logEvent("OnBackgroundItemClicked", params);
            }
        });

        maskItems = EffectsManager.getInstance().getMaskItems();
        maskList = new EffectListView(context, type);
        maskList.setAlpha(0f);
        maskList.setVisibility(GONE);
        maskList.setEffects(maskItems, maskId);
        addView(maskList, LayoutHelper.createFrame(-1, 94, Gravity.LEFT | Gravity.BOTTOM, px2dp(offset) + 8, 16, px2dp(offset) + 8, 52));
        // Same pattern as backgrounds. The context is passed along so that a mask download can
        // re-run setMask when it finishes.
        maskList.setOnItemClickListener((v, p) -> {
            setMask(context, maskItems.get(p).getMask().getId());
            if (maskId >= 0 && isCall) {
                Bundle params = new Bundle();
                params.putString("item_id", String.valueOf(maskId));
                FirebaseAnalytics.getInstance(context).logEvent("OnMaskItemClicked", params);
            }
        });

        filterItems = EffectsManager.getInstance().getFilterItems();
        filterList = new EffectListView(context, type);
        filterList.setAlpha(0f);
        filterList.setVisibility(GONE);
        filterList.setEffects(filterItems, filterId);
        addView(filterList, LayoutHelper.createFrame(-1, 94, Gravity.LEFT | Gravity.BOTTOM, px2dp(offset) + 8, 16, px2dp(offset) + 8, 52));
        // Same pattern for filters. setFilter needs no download path because filters come from
        // values stored on the item itself.
        filterList.setOnItemClickListener((v, p) -> {
            setFilter(filterItems.get(p).getFilter().getId());
            if (filterId >= 0 && isCall) {
                Bundle params = new Bundle();
                params.putString("item_id", String.valueOf(filterId));
                FirebaseAnalytics.getInstance(context).logEvent("OnFilterItemClicked", params);
            }
        });

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rect = new RectF();
        container = new FrameLayout(context);
        // The pill starts as an itemSize square at the bottom-left. onMeasure later moves it and
        // sets its length from progress.
        addView(container, LayoutHelper.createFrame(px2dp(itemSize), px2dp(itemSize), Gravity.LEFT | Gravity.BOTTOM, px2dp(offset), 0, px2dp(offset), 26));

        if (type != 1) {
            label = new TextView(context);
            label.setTypeface(AndroidUtilities.getTypeface());
            label.setGravity(Gravity.CENTER_HORIZONTAL);
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            label.setTextColor(Color.WHITE);
            label.setText(LocaleController.getString("Effects", R.string.Effects));
            label.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            // Placed below the pill. It is faded out whenever the bar opens and faded back in when
            // it closes.
            addView(label, LayoutHelper.createFrame(px2dp(labelSize), -2, Gravity.LEFT | Gravity.TOP, px2dp(offset) - 7, px2dp(itemSize) + (type == 2 ? 177 : 170), 0, 0));
        }

        // The shader is rebuilt on every draw because the pill's width changes on every animation
        // frame. A gradient made once would keep the old width. The corner radius is dp(28) so the
        // square collapsed state reads as a circle.
        gradientView = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                gradient = new LinearGradient(0, 0, getMeasuredWidth(), 0, new int[]{0xff8f00d2, 0xff6952ff}, null, Shader.TileMode.CLAMP);
                paint.setShader(gradient);
                rect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
                canvas.drawRoundRect(rect, dp(28), dp(28), paint);
            }
        };
        container.addView(gradientView, LayoutHelper.createFrame(-1, -1));

        buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        // Forced left-to-right so the toggle stays at the start of the pill and the options unroll
        // after it, whatever the locale.
        buttonRow.setLayoutDirection(LAYOUT_DIRECTION_LTR);
        container.addView(buttonRow, LayoutHelper.createFrame(-1, -1));

        toggleButton = new ImageView(context);
        toggleButton.setScaleType(ImageView.ScaleType.CENTER);
        toggleButton.setImageResource(R.drawable.ic_effect);
        toggleButton.setBackground(Theme.createSelectorDrawable(0x20ffffff, 7, dp(27)));
        buttonRow.addView(toggleButton, LayoutHelper.createLinear(px2dp(itemSize), px2dp(itemSize), Gravity.LEFT));
        // The toggle is the only control that opens or closes the bar. callOnClick also routes
        // here.
        toggleButton.setOnClickListener(v -> togglePanel());

        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);
        // Filling the viewport lets the three weight-1 buttons split the visible width evenly
        // instead of wrapping their content.
        scrollView.setFillViewport(true);
        scrollView.setClipToPadding(false);
        scrollView.setOverScrollMode(OVER_SCROLL_NEVER);

        optionsRow = new LinearLayout(getContext());
        optionsRow.setOrientation(LinearLayout.HORIZONTAL);

        backgroundButton = new ImageButton(context);
        backgroundButton.setImageResource(R.drawable.ic_effect_background);
        backgroundButton.setBackground(Theme.createSelectorDrawable(0x20ffffff, 7, dp(27)));
        optionsRow.addView(backgroundButton, LayoutHelper.createLinear(-1, -1, 1f, Gravity.CENTER, 0, 0, 0, 0));
        backgroundButton.setOnClickListener(v -> {
            setMode(EffectsManager.EffectType.Background);
            if (isCall) {
                FirebaseAnalytics.getInstance(context).logEvent("OnBackgroundButtonClicked", null);
            }
        });

        maskButton = new ImageButton(context);
        maskButton.setImageResource(R.drawable.ic_effect_mask);
        maskButton.setBackground(Theme.createSelectorDrawable(0x20ffffff, 7, dp(27)));
        optionsRow.addView(maskButton, LayoutHelper.createLinear(-1, -1, 1f, Gravity.CENTER, 0, 0, 0, 0));
        maskButton.setOnClickListener(v -> {
            setMode(EffectsManager.EffectType.Mask);
            if (isCall) {
                FirebaseAnalytics.getInstance(context).logEvent("OnMaskButtonClicked", null);
            }
        });
        // The mask button is hidden when EffectsManager.hasConfig() is false. The remaining
        // buttons then share the width between them.
        maskButton.setVisibility(!EffectsManager.hasConfig() ? GONE : VISIBLE);

        filterButton = new ImageButton(context);
        filterButton.setImageResource(R.drawable.ic_effect_filter);
        filterButton.setBackground(Theme.createSelectorDrawable(0x20ffffff, 7, dp(27)));
        optionsRow.addView(filterButton, LayoutHelper.createLinear(-1, -1, 1f, Gravity.CENTER, 0, 0, 0, 0));
        filterButton.setOnClickListener(v -> {
            setMode(EffectsManager.EffectType.Filter);
            if (isCall) {
                FirebaseAnalytics.getInstance(context).logEvent("OnFilterButtonClicked", null);
            }
        });

        scrollView.addView(optionsRow);
        buttonRow.addView(scrollView, LayoutHelper.createLinear(-1, -1));
    }

    private void togglePanel() {
        // Ignored while the pill is partway through animating or while setCanClick(false) is in
        // effect. This prevents a second tap from reversing a half-finished animation.
        if (progress > 0 && progress < 1 || !clickable) return;
        // The call opens the bar only from the fully collapsed state, where progress is exactly 0;
        // from 1 it closes the bar.
        boolean open = progress == 0;
        toggleButton.setImageResource(open ? R.drawable.ic_close_white : R.drawable.ic_effect);
        if (type != 1) {
            // show is the opposite of open: the caption fades out as the bar opens and back in as
            // it closes.
            fadeView(!open, label);
        }
        animateProgress();
        // Resetting to None closes any open list and the slider, and restores full alpha on all
        // mode buttons. Closing the bar therefore never leaves a list floating.
        setMode(EffectsManager.EffectType.None);
        if (listener != null) {
            listener.onEffectsToggled(open);
        }
        if (open) {
            // Type 0, or type 1 during a call, logs the call event. Type 1 outside a call, or type
            // 2, logs the live event.
            if (type == 0 || (type == 1 && isCall)) {
                FirebaseAnalytics.getInstance(ApplicationLoader.applicationContext).logEvent("OnCallEffectButtonClicked", null);
            } else if (type == 1 || type == 2) {
                FirebaseAnalytics.getInstance(ApplicationLoader.applicationContext).logEvent("OnLiveEffectButtonClicked", null);
            }
        }
    }

    // Base64 of the file's MD5 digest, or null if the file is missing or unreadable
    private String fileMd5(File file) {
        if (file == null || !file.exists()) return null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The file is read in 1 KB chunks, so large video files are hashed without being
            // loaded whole.
            try (InputStream is = new FileInputStream(file.getPath())) {
                byte[] buf = new byte[1024];
                int len;
                while ((len = is.read(buf)) != -1) {
                    md.update(buf, 0, len);
                }
            }
            // Base64.DEFAULT ends the text with a line break. Callers therefore compare a stored
            // hash with startsWith instead of equals.
            return Base64.encodeToString(md.digest(), Base64.DEFAULT);
        } catch (Exception ignored) {
            return null;
        }
    }

    private void hidePanel(boolean animated) {
        // Clearing the flag before animating lets the end listener check it. If showPanel runs
        // during the fade-out, the slider is not hidden at the end.
        if (!panelShown) return;
        panelShown = false;
        if (listener != null) {
            // The listener hears about the slider's state before the animation starts, along with
            // whether it will be animated.
            listener.onPanelAnimated(false, animated);
        }
        if (hidePanelAnimator != null) {
            hidePanelAnimator.removeAllListeners();
            hidePanelAnimator.cancel();
        }
        hidePanelAnimator = new AnimatorSet();
        if (type == 2 && GroupCallActivity.isLandscapeMode) {
            hidePanelAnimator.playTogether(ObjectAnimator.ofFloat(colorPicker, View.ALPHA, 0f),
                    ObjectAnimator.ofFloat(colorPicker, View.TRANSLATION_X, 0f),
                    ObjectAnimator.ofFloat(colorPicker, View.TRANSLATION_Y, 0f));
        } else {
            hidePanelAnimator.playTogether(ObjectAnimator.ofFloat(colorPicker, View.ALPHA, 0f),
                    ObjectAnimator.ofFloat(colorPicker, View.TRANSLATION_X, 0f),
                    ObjectAnimator.ofFloat(colorPicker, View.TRANSLATION_Y, 0f));
        }
        hidePanelAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The slider is set to GONE only if nothing reopened it while it was fading.
                if (!panelShown) {
                    colorPicker.setVisibility(GONE);
                }
            }
        });
        hidePanelAnimator.setDuration(300);
        hidePanelAnimator.setInterpolator(AdInterpolators.DEFAULT);
        hidePanelAnimator.start();
    }

    /**
     * Shows the list's loading state and fetches one file for mask mId. Each callback acts only if
     * maskId still equals that id, so a later pick is not overridden by an older download. On
     * success, setMask runs again and re-checks both files, which may start the second file's
     * download.
     */
    private void downloadMask(Context context, String file, int mId) {
        maskList.setAdapterLoading(true);
        EffectsManager.getInstance().downloadFile(file, mId, new EffectsManager.DownloadCallback() {
            @Override
            public void onDownloaded(int id) {
                if (maskId == id) {
                    setMask(context, id);
                }
            }

            @Override
            public void onFailed(int id) {
                if (maskId == id) {
                    maskList.setAdapterLoading(false);
                }
            }
        });
    }

    private void setBackground(int id, boolean forRestore) {
        // Any loading state left from an earlier pick is cleared first, even if the id turns out
        // to be unknown.
        backgroundList.setAdapterLoading(false);
        selectedBackground = null;
        for (EffectBundle item : backgroundItems) {
            if (item.getBackground().getId() == id) {
                selectedBackground = item.getBackground();
                break;
            }
        }
        // An id missing from backgroundItems changes nothing else; backgroundId keeps its old
        // value.
        if (selectedBackground == null) {
            return;
        }
        SurfaceTextureHelper surfaceTextureHelper = VideoCapturerDevice.getSurfaceTextureHelper();
        // Without a helper, nothing is applied and backgroundId is not updated.
        if (surfaceTextureHelper != null) {
            backgroundId = id;
            surfaceTextureHelper.setBackgroundId(id);
            // Other panels listening for effectChanged update their ids. This panel also receives
            // the event, with the same values it just set.
            NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.effectChanged, backgroundId, filterId, maskId);
            // The slider is hidden for every background except a Color item with color 0, which is
            // the custom color chosen with the slider.
            if (selectedBackground.getType() != EffectsManager.SourceType.Color.ordinal() || selectedBackground.getColor() != 0) {
                hidePanel(true);
            }
            // getType() is stored as a SourceType ordinal and must be a valid index into values().
            switch (EffectsManager.SourceType.values()[selectedBackground.getType()]) {
                case None:
                    surfaceTextureHelper.setBackground(null);
                    break;
                case Color:
                    if (selectedBackground.getColor() != 0) {
                        surfaceTextureHelper.setColorToBackground(selectedBackground.getColor());
                    } else {
                        // The custom color comes from the saved slider position. When this call
                        // comes from restoreEffects, the slider stays closed.
                        surfaceTextureHelper.setColorToBackground(ValueSlider.colorForValue(SharedPreferencesManager.getDefaultInstance().getEffectBackgroundColorLocation()));
                        if (!forRestore) {
                            showPanel(true);
                        }
                    }
                    break;
                case Image:
                    String fileName = selectedBackground.getFile();
                    File image = EffectsManager.getCacheFile(fileName);
                    if (image == null) {
                        return;
                    }
                    Bitmap bitmap = EffectsManager.loadCachedBitmap(fileName);
                    String hash = selectedBackground.getFileHash();
                    // The file is downloaded again if the cached bitmap cannot be loaded, or if a
                    // hash is set and the file's digest does not start with it. With an empty
                    // hash, only the bitmap check decides.
                    if (bitmap == null || !TextUtils.isEmpty(hash) && !fileMd5(image).startsWith(hash)) {
                        backgroundList.setAdapterLoading(true);
                        // Once downloaded, setBackground runs again with the same forRestore flag,
                        // but only if the user has not picked another background meanwhile.
                        EffectsManager.getInstance().downloadFile(fileName, selectedBackground.getId(), new EffectsManager.DownloadCallback() {
                            @Override
                            public void onDownloaded(int id) {
                                if (backgroundId == id) {
                                    setBackground(id, forRestore);
                                }
                            }

                            @Override
                            public void onFailed(int id) {
                                if (backgroundId == id) {
                                    backgroundList.setAdapterLoading(false);
                                }
                            }
                        });
                    } else {
                        surfaceTextureHelper.setImageToBackground(bitmap, true);
                    }
                    break;
                case Video:
                    fileName = selectedBackground.getFile();
                    File video = EffectsManager.getCacheFile(fileName);
                    if (video == null) {
                        return;
                    }
                    // The loading state is set before the check. It is cleared by videoLoader once
                    // playback is ready, or by onFailed.
                    backgroundList.setAdapterLoading(true);
                    hash = selectedBackground.getFileHash();
                    // The file is downloaded again if it is missing, or if a hash is set and the
                    // digest does not start with it. An empty hash accepts any existing file.
                    if (!video.exists() || !(TextUtils.isEmpty(hash) || fileMd5(video).startsWith(hash))) {
                        EffectsManager.getInstance().downloadFile(fileName, selectedBackground.getId(), new EffectsManager.DownloadCallback() {
                            @Override
                            public void onDownloaded(int id) {
                                if (backgroundId == id) {
                                    setBackground(id, forRestore);
                                }
                            }

                            @Override
                            public void onFailed(int id) {
                                if (backgroundId == id) {
                                    backgroundList.setAdapterLoading(false);
                                }
                            }
                        });
                    } else {
                        surfaceTextureHelper.setVideoToBackground(video.getPath(), selectedBackground.isLoop(), true, videoLoader);
                        // Marks the list as loading while the video starts. videoLoader later
                        // clears both this flag and the adapter's loading flag.
                        backgroundList.setLoading(true);
                    }
                    break;
                case Filter:
                    surfaceTextureHelper.setFilterToBackground(selectedBackground.getFilter());
                    break;
                case Party:
                    surfaceTextureHelper.setPartyToBackground();
                    break;
            }
        }
    }

    /**
     * Applies a mask that may need two cached files: getFile() and getMaskFile(). Each is usable
     * if it exists and either has no hash or its digest starts with the stored hash. At most one
     * download starts per call, and a successful download re-enters this method. So a mask needing
     * both files is fetched over two rounds before setMask(true, ...) is reached.
     */
    private void setMask(Context context, int id) {
        maskList.setAdapterLoading(false);
        selectedMask = null;
        for (EffectBundle item : maskItems) {
            if (item.getMask().getId() == id) {
                selectedMask = item.getMask();
                break;
            }
        }
        if (selectedMask == null) {
            return;
        }
        SurfaceTextureHelper surfaceTextureHelper = VideoCapturerDevice.getSurfaceTextureHelper();
        if (surfaceTextureHelper != null) {
            maskId = id;
            surfaceTextureHelper.setMaskId(id);
            NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.effectChanged, backgroundId, filterId, maskId);
            File mask = EffectsManager.getCacheFile(selectedMask.getFile());
            File bg = EffectsManager.getCacheFile(selectedMask.getMaskFile());
            // Both digests are computed up front; fileMd5 returns null for a missing or absent
            // file.
            String f1h = fileMd5(mask), f2h = fileMd5(bg);
            if (mask != null) {
                // The first file is checked first. If it needs downloading, the second file is
                // left for the re-run after that download.
                if (!mask.exists() || !(TextUtils.isEmpty(selectedMask.getFileHash()) || f1h.startsWith(selectedMask.getFileHash()))) {
                    downloadMask(context, selectedMask.getFile(), selectedMask.getId());
                } else if (bg != null) {
                    if (bg.exists() && (TextUtils.isEmpty(selectedMask.getMaskFileHash()) || f2h.startsWith(selectedMask.getMaskFileHash()))) {
                        surfaceTextureHelper.setMask(true, mask.getPath(), bg.getPath());
                    } else {
                        downloadMask(context, selectedMask.getMaskFile(), selectedMask.getId());
                    }
                } else {
                    // No second file path exists, so the mask is applied from the first file
                    // alone.
                    surfaceTextureHelper.setMask(true, mask.getPath(), null);
                }
            } else if (bg != null) {
                if (bg.exists() && (TextUtils.isEmpty(selectedMask.getMaskFileHash()) || f2h.startsWith(selectedMask.getMaskFileHash()))) {
                    surfaceTextureHelper.setMask(true, null, bg.getPath());
                } else {
                    downloadMask(context, selectedMask.getMaskFile(), selectedMask.getId());
                }
            } else {
                // Neither file path resolves, so masking is turned off in the helper even though
                // the id was recorded.
                surfaceTextureHelper.setMask(false, null, null);
            }
        }
    }

    private void showPanel(boolean animated) {
        // The call does nothing if the slider is already shown. The flag is set before animating
        // so that hidePanel can see it.
        if (panelShown) return;
        panelShown = true;
        // The slider is refreshed before it becomes visible, so it does not show an old position
        // while fading in.
        colorPicker.refreshValue();
        if (listener != null) {
            listener.onPanelAnimated(true, animated);
        }
        if (showPanelAnimator != null) {
            showPanelAnimator.removeAllListeners();
            showPanelAnimator.cancel();
        }
        showPanelAnimator = new AnimatorSet();
        // In landscape group-call layout the slider slides 40 dp left; otherwise it rises 40 dp.
        // The other axis is reset to 0 in case the orientation changed.
        if (type == 2 && GroupCallActivity.isLandscapeMode) {
            showPanelAnimator.playTogether(ObjectAnimator.ofFloat(colorPicker, View.ALPHA, 1f),
                    ObjectAnimator.ofFloat(colorPicker, View.TRANSLATION_X, -dp(40)),
                    ObjectAnimator.ofFloat(colorPicker, View.TRANSLATION_Y, 0f));
        } else {
            showPanelAnimator.playTogether(ObjectAnimator.ofFloat(colorPicker, View.ALPHA, 1f),
                    ObjectAnimator.ofFloat(colorPicker, View.TRANSLATION_Y, -dp(40)),
                    ObjectAnimator.ofFloat(colorPicker, View.TRANSLATION_X, 0f));
        }
        showPanelAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (panelShown) {
                    // Visibility is set at animation start, and only if hidePanel has not run
                    // meanwhile.
                    colorPicker.setVisibility(VISIBLE);
                }
            }
        });
        showPanelAnimator.setDuration(300);
        showPanelAnimator.setInterpolator(AdInterpolators.DEFAULT);
        showPanelAnimator.start();
    }

    /**
     * Runs in three phases: undo the old mode, apply the new one, then notify the listener. For
     * example, going from None to Mask dims the background and filter buttons to 0.65 and fades in
     * maskList. Going from Mask to Filter dims the mask button, hides maskList and brightens the
     * filter button. Going back to None restores full alpha on all three buttons.
     */
    private void setMode(EffectsManager.EffectType mode) {
        if (mode == this.mode) return;
        if (this.mode == EffectsManager.EffectType.Background) {
            hideView(backgroundList);
            backgroundButton.animate().alpha(0.65f).setDuration(300).setInterpolator(AdInterpolators.DEFAULT).start();
            // The slider is closed whenever the background list is left. It is animated only when
            // switching to another list, not when closing everything.
            hidePanel(mode != EffectsManager.EffectType.None);
        } else if (this.mode == EffectsManager.EffectType.Mask) {
            hideView(maskList);
            maskButton.animate().alpha(0.65f).setDuration(300).setInterpolator(AdInterpolators.DEFAULT).start();
        } else if (this.mode == EffectsManager.EffectType.Filter) {
            hideView(filterList);
            filterButton.animate().alpha(0.65f).setDuration(300).setInterpolator(AdInterpolators.DEFAULT).start();
        } else if (this.mode == EffectsManager.EffectType.None) {
            if (mode == EffectsManager.EffectType.Background) {
                maskButton.animate().alpha(0.65f).setDuration(300).setInterpolator(AdInterpolators.DEFAULT).start();
                filterButton.animate().alpha(0.65f).setDuration(300).setInterpolator(AdInterpolators.DEFAULT).start();
            } else if (mode == EffectsManager.EffectType.Mask) {
                backgroundButton.animate().alpha(0.65f).setDuration(300).setInterpolator(AdInterpolators.DEFAULT).start();
                filterButton.animate().alpha(0.65f).setDuration(300).setInterpolator(AdInterpolators.DEFAULT).start();
            } else if (mode == EffectsManager.EffectType.Filter) {
                backgroundButton.animate().alpha(0.65f).setDuration(300).setInterpolator(AdInterpolators.DEFAULT).start();
                maskButton.animate().alpha(0.65f).setDuration(300).setInterpolator(AdInterpolators.DEFAULT).start();
            }
        }

        if (mode == EffectsManager.EffectType.Background) {
            // The current id is selected before the list fades in, so it opens on the active
            // effect.
            backgroundList.selectByValue(backgroundId);
            showView(backgroundList);
            backgroundButton.animate().alpha(1f).setDuration(300).setInterpolator(AdInterpolators.DEFAULT).start();
            if (backgroundList.getLastSelectedEffect() != null) {
                Sticker sticker = backgroundList.getLastSelectedEffect().getBackground();
                // The slider reopens when the last chosen background is the custom color. It is
                // animated only when coming from another list.
                if (sticker != null && sticker.getType() == EffectsManager.SourceType.Color.ordinal() && sticker.getColor() == 0) {
                    showPanel(this.mode != EffectsManager.EffectType.None);
                }
            }
        } else if (mode == EffectsManager.EffectType.Mask) {
            maskList.selectByValue(maskId);
            showView(maskList);
            maskButton.animate().alpha(1f).setDuration(300).setInterpolator(AdInterpolators.DEFAULT).start();
        } else if (mode == EffectsManager.EffectType.Filter) {
            filterList.selectByValue(filterId);
            showView(filterList);
            filterButton.animate().alpha(1f).setDuration(300).setInterpolator(AdInterpolators.DEFAULT).start();
        } else if (mode == EffectsManager.EffectType.None) {
            backgroundButton.animate().alpha(1f).setDuration(300).setInterpolator(AdInterpolators.DEFAULT).start();
            maskButton.animate().alpha(1f).setDuration(300).setInterpolator(AdInterpolators.DEFAULT).start();
            filterButton.animate().alpha(1f).setDuration(300).setInterpolator(AdInterpolators.DEFAULT).start();
        }

        if (listener != null) {
            // The listener hears only about entering a list from None, with (true, true), or
            // returning to None, with (false, false). Switching between two lists sends nothing.
            if (this.mode == EffectsManager.EffectType.None) {
                listener.onModeChanged(true, true);
            } else if (mode == EffectsManager.EffectType.None) {
                listener.onModeChanged(false, false);
            }
        }
        this.mode = mode;
    }

    private void animateProgress() {
        if (progressAnimator != null) {
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
        }
        // The target is 1 only when progress is exactly 0; otherwise it is 0. Each frame stores
        // the value and requests layout, so onMeasure resizes the pill from it.
        ValueAnimator animator = ValueAnimator.ofFloat(progress, progress == 0 ? 1 : 0);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            container.requestLayout();
        });
        animator.setDuration(300);
        progressAnimator = new AnimatorSet();

        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimator.play(animator);
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // expanded is flipped rather than derived from progress. onMeasure reads it
                // together with animating.
                expanded = !expanded;
                animating = false;
            }
        });
        progressAnimator.start();
    }

    /**
     * Fades the view to alpha 1 or 0. It becomes VISIBLE at the start of a fade-in and GONE at the
     * end of a fade-out, so it takes no space or touches once hidden.
     */
    private void fadeView(Boolean show, View view) {
        if (fadeAnimator != null) {
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
        }
        float fOut;
        fadeAnimator = new AnimatorSet();
        fOut = show ? 1f : 0f;
        fadeAnimator.play(ObjectAnimator.ofFloat(view, View.ALPHA, fOut));
        fadeAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (show) {
                    view.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    view.setVisibility(GONE);
                }
            }
        });
        fadeAnimator.setDuration(300);
        fadeAnimator.setInterpolator(AdInterpolators.DEFAULT);
        fadeAnimator.start();
    }

    /**
     * Returns the view's translation to 0 while fading it out, undoing the 40 dp shift from
     * showView.
     */
    private void hideView(View view) {
        if (hideAnimator != null) {
            hideAnimator.removeAllListeners();
            hideAnimator.cancel();
        }
        hideAnimator = new AnimatorSet();
        if (type == 2 && GroupCallActivity.isLandscapeMode) {
            hideAnimator.playTogether(ObjectAnimator.ofFloat(view, View.ALPHA, 0f),
                    ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f),
                    ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f));
        } else {
            hideAnimator.playTogether(ObjectAnimator.ofFloat(view, View.ALPHA, 0f),
                    ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f),
                    ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f));
        }
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This listener is removed whenever the next hideView replaces the animator. A
                // list whose fade-out is cut short that way stays VISIBLE at its current alpha.
                view.setVisibility(GONE);
            }
        });
        hideAnimator.setDuration(300);
        hideAnimator.setInterpolator(AdInterpolators.DEFAULT);
        hideAnimator.start();
    }

    /**
     * Fades the view in and lifts it 40 dp, or moves it 40 dp left in landscape group-call layout.
     * It is made VISIBLE as soon as the animation starts.
     */
    private void showView(View view) {
        if (showAnimator != null) {
            showAnimator.removeAllListeners();
            showAnimator.cancel();
        }
        showAnimator = new AnimatorSet();
        if (type == 2 && GroupCallActivity.isLandscapeMode) {
            showAnimator.playTogether(ObjectAnimator.ofFloat(view, View.ALPHA, 1f),
                    ObjectAnimator.ofFloat(view, View.TRANSLATION_X, -dp(40)),
                    ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f));
        } else {
            showAnimator.playTogether(ObjectAnimator.ofFloat(view, View.ALPHA, 1f),
                    ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, -dp(40)),
                    ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f));
        }
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(VISIBLE);
            }
        });
        showAnimator.setDuration(300);
        showAnimator.setInterpolator(AdInterpolators.DEFAULT);
        showAnimator.start();
    }

    /**
     * Applies a filter along one of two paths: a string on the helper, or a camera filter value.
     * Each case resets the path it does not use, so only one is active. Unlike the other setters,
     * this one sets no loading state and never downloads.
     */
    private void setFilter(int id) {
        selectedFilter = null;
        for (EffectBundle item : filterItems) {
            if (item.getFilter().getId() == id) {
                selectedFilter = item.getFilter();
                break;
            }
        }
        if (selectedFilter == null) {
            return;
        }
        SurfaceTextureHelper surfaceTextureHelper = VideoCapturerDevice.getSurfaceTextureHelper();
        if (surfaceTextureHelper != null) {
            filterId = id;
            surfaceTextureHelper.setFilterId(id);
            NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.effectChanged, backgroundId, filterId, maskId);
            // getPosition() is read as a PitchSource ordinal and must be a valid index.
            switch (EffectsManager.PitchSource.values()[selectedFilter.getPosition()]) {
                case None:
                    VideoCapturerDevice.setCameraFilters(0);
                    surfaceTextureHelper.setFilter("");
                    break;
                case Sdk:
                    VideoCapturerDevice.setCameraFilters(0);
                    surfaceTextureHelper.setFilter(selectedFilter.getSdkValue());
                    break;
                case Android:
                    surfaceTextureHelper.setFilter("");
                    VideoCapturerDevice.setCameraFilters(selectedFilter.getAndroidValue());
                    break;
            }
        }
    }

    /**
     * Closes the bar only when it is fully expanded. At partway values of progress, togglePanel
     * would refuse anyway.
     */
    public void collapseIfOpen() {
        if (progress == 1) {
            togglePanel();
        }
    }

    /**
     * Reapplies saved ids only when at least one differs from the helper's and restartFrameEditor
     * returns true. Each id is then compared again and only the differing ones are set. forRestore
     * is true so a custom-color background does not open the slider.
     */
    public void restoreEffects(Context context, int backgroundId, int filterId, int maskId) {
        SurfaceTextureHelper surfaceTextureHelper = VideoCapturerDevice.getSurfaceTextureHelper();
        if (surfaceTextureHelper != null) {
            if (surfaceTextureHelper.getBackgroundId() != backgroundId || surfaceTextureHelper.getFilterId() != filterId || surfaceTextureHelper.getMaskId() != maskId) {
                if (surfaceTextureHelper.restartFrameEditor()) {
                    if (surfaceTextureHelper.getBackgroundId() != backgroundId) {
                        setBackground(backgroundId, true);
                    }
                    if (surfaceTextureHelper.getFilterId() != filterId) {
                        setFilter(filterId);
                    }
                    if (surfaceTextureHelper.getMaskId() != maskId) {
                        setMask(context, maskId);
                    }
                }
            }
        }
    }

    @Override
    public boolean callOnClick() {
        // A programmatic click on the panel acts like tapping the toggle, with the same guards in
        // togglePanel.
        return toggleButton.callOnClick();
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        // The arguments arrive in the order the setters post them: background, filter, mask. Only
        // the ids are synced; the lists and slider are not redrawn here.
        if (id == NotificationCenter.effectChanged) {
            backgroundId = (int) args[0];
            filterId = (int) args[1];
            maskId = (int) args[2];
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The panel listens only while attached. Ids changed elsewhere while it is detached are
        // picked up from the helper only at construction.
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.effectChanged);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.effectChanged);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child's layout parameters are rewritten here before the superclass measures them.
        // This runs on each frame of the progress animation because of requestLayout.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (expanded && !animating) {
            ((FrameLayout.LayoutParams) container.getLayoutParams()).width = LayoutParams.MATCH_PARENT;
        }
        // Vertical layout along the right edge for live streams in tablet layout
        if (type == 2 && GroupCallActivity.isLandscapeMode) {
            // Orientation is changed only when it differs, so the lists are not re-laid out on
            // every frame.
            if (((LinearLayoutManager) backgroundList.getLayoutManager()).getOrientation() != LinearLayout.VERTICAL) {
                ((LinearLayoutManager) backgroundList.getLayoutManager()).setOrientation(LinearLayout.VERTICAL);
            }
            if (((LinearLayoutManager) maskList.getLayoutManager()).getOrientation() != LinearLayout.VERTICAL) {
                ((LinearLayoutManager) maskList.getLayoutManager()).setOrientation(LinearLayout.VERTICAL);
            }
            if (((LinearLayoutManager) filterList.getLayoutManager()).getOrientation() != LinearLayout.VERTICAL) {
                ((LinearLayoutManager) filterList.getLayoutManager()).setOrientation(LinearLayout.VERTICAL);
            }
            if (buttonRow.getOrientation() != LinearLayout.VERTICAL) {
                buttonRow.setOrientation(LinearLayout.VERTICAL);
            }
            if (optionsRow.getOrientation() != LinearLayout.VERTICAL) {
                optionsRow.setOrientation(LinearLayout.VERTICAL);
            }
            int enabledItemCount = visibleCount;
            // Spaces visibleCount items down the height. For example, with height 1000 and
            // itemSize 150: spacing = (1000 - 600) / 4.333 = 92. The local item size is min(242,
            // 250) = 242, and offset = (1000 - 968) / 2 = 16.
            int spacing = Math.max((int) ((height - enabledItemCount * itemSize) / (enabledItemCount + 0.333f)), 0);
            int itemSize = Math.min(this.itemSize + spacing, height / visibleCount);
            offset = (height - (visibleCount * itemSize)) / 2;
            // Uses the field itemSize, not the local one. With the numbers above, the pill can
            // grow by 1000 - 32 - 150 = 818 px, so its height runs from 150 to 968.
            int itemsWidth = height - offset * 2 - this.itemSize;
            LayoutParams params = ((LayoutParams) container.getLayoutParams());
            params.width = this.itemSize;
            params.height = this.itemSize + (int) (progress * itemsWidth);
            params.gravity = Gravity.TOP | Gravity.RIGHT;
            // The pill hugs the right edge and grows downward from offset, so the toggle stays at
            // the top.
            params.leftMargin = params.rightMargin = dp(20);
            params.topMargin = offset;
            params.bottomMargin = 0;

            if (label != null) {
                params = ((LayoutParams) label.getLayoutParams());
                params.width = labelSize;
                params.height = -2;
                params.gravity = Gravity.TOP | Gravity.RIGHT;
                params.leftMargin = params.rightMargin = dp(7);
                // The caption sits 8 dp below the collapsed pill.
                params.topMargin = offset + this.itemSize + dp(8);
                params.bottomMargin = 0;
            }

            params = ((LayoutParams) backgroundList.getLayoutParams());
            params.width = dp(94);
            params.height = LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.TOP | Gravity.RIGHT;
            params.leftMargin = dp(16);
            // The lists sit left of the pill column and span the same vertical band as the items.
            params.rightMargin = dp(52);
            params.topMargin = offset + dp(8);
            params.bottomMargin = offset + dp(8);

            params = ((LayoutParams) maskList.getLayoutParams());
            params.width = dp(94);
            params.height = LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.TOP | Gravity.RIGHT;
            params.leftMargin = dp(16);
            params.rightMargin = dp(52);
            params.topMargin = offset + dp(8);
            params.bottomMargin = offset + dp(8);

            params = ((LayoutParams) filterList.getLayoutParams());
            params.width = dp(94);
            params.height = LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.TOP | Gravity.RIGHT;
            params.leftMargin = dp(16);
            params.rightMargin = dp(52);
            params.topMargin = offset + dp(8);
            params.bottomMargin = offset + dp(8);

            params = ((LayoutParams) colorPicker.getLayoutParams());
            params.width = dp(60);
            params.height = LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.TOP | Gravity.RIGHT;
            params.leftMargin = dp(0);
            // The slider sits further left than the lists, so both can be shown side by side.
            params.rightMargin = dp(146);
            params.topMargin = offset + dp(8);
            params.bottomMargin = offset + dp(8);
        } else {
            if (((LinearLayoutManager) backgroundList.getLayoutManager()).getOrientation() != LinearLayout.HORIZONTAL) {
                ((LinearLayoutManager) backgroundList.getLayoutManager()).setOrientation(LinearLayout.HORIZONTAL);
            }
            if (((LinearLayoutManager) maskList.getLayoutManager()).getOrientation() != LinearLayout.HORIZONTAL) {
                ((LinearLayoutManager) maskList.getLayoutManager()).setOrientation(LinearLayout.HORIZONTAL);
            }
            if (((LinearLayoutManager) filterList.getLayoutManager()).getOrientation() != LinearLayout.HORIZONTAL) {
                ((LinearLayoutManager) filterList.getLayoutManager()).setOrientation(LinearLayout.HORIZONTAL);
            }
            if (buttonRow.getOrientation() != LinearLayout.HORIZONTAL) {
                buttonRow.setOrientation(LinearLayout.HORIZONTAL);
            }
            if (optionsRow.getOrientation() != LinearLayout.HORIZONTAL) {
                optionsRow.setOrientation(LinearLayout.HORIZONTAL);
            }
            if (type == 2) {
                int enabledItemCount = visibleCount;
                // Same spacing rule along the width. For example, with width 1080 and itemSize
                // 150: spacing = 480 / 4.333 = 110 and the local size is min(260, 270) = 260.
                // offset = (1080 - 1040) / 2 + (260 - 150) / 2 = 75.
                int spacing = Math.max((int) ((width - enabledItemCount * itemSize) / (enabledItemCount + 0.333f)), 0);
                int itemSize = Math.min(this.itemSize + spacing, width / visibleCount);
                offset = (width - visibleCount * itemSize) / 2 + (itemSize - dp(50)) / 2;
            } else {
                // Same quarter-width centering as in the constructor, now using the measured
                // width.
                offset = (width / 4 - itemSize) / 2;
            }
            // This runs after the local item size is out of scope, so the field is used. With
            // width 1080, offset 75 and itemSize 150: itemsWidth = 780, and at progress 0.5 the
            // pill is 150 + 390 = 540 px wide.
            int itemsWidth = width - offset * 2 - itemSize;
            LayoutParams params = ((LayoutParams) container.getLayoutParams());
            params.width = this.itemSize + (int) (progress * itemsWidth);
            params.height = this.itemSize;
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.topMargin = dp(type == 2 ? 170 : 166);
            params.leftMargin = params.rightMargin = offset;
            params.bottomMargin = 0;

            if (label != null) {
                params = ((LayoutParams) label.getLayoutParams());
                params.width = labelSize;
                params.height = -2;
                params.gravity = Gravity.LEFT | Gravity.TOP;
                // Centers the wider caption under the toggle by pulling it back by half the extra
                // width. For example, with labelSize 204 and itemSize 160, the shift is 22 px.
                params.leftMargin = params.rightMargin = offset - (labelSize - itemSize) / 2;
                params.topMargin = itemSize + dp(type == 2 ? 177 : 170);
                params.bottomMargin = 0;
            }

            params = ((LayoutParams) backgroundList.getLayoutParams());
            params.width = LayoutParams.MATCH_PARENT;
            params.height = dp(94);
            // The lists are anchored to the bottom, 52 dp up, with the same inset as the pill plus
            // 8 dp.
            params.gravity = Gravity.LEFT | Gravity.BOTTOM;
            params.topMargin = dp(16);
            params.bottomMargin = dp(52);
            params.leftMargin = dp(8) + offset;
            params.rightMargin = dp(8) + offset;

            params = ((LayoutParams) maskList.getLayoutParams());
            params.width = LayoutParams.MATCH_PARENT;
            params.height = dp(94);
            params.gravity = Gravity.LEFT | Gravity.BOTTOM;
            params.topMargin = dp(16);
            params.bottomMargin = dp(52);
            params.leftMargin = dp(8) + offset;
            params.rightMargin = dp(8) + offset;

            params = ((LayoutParams) filterList.getLayoutParams());
            params.width = LayoutParams.MATCH_PARENT;
            params.height = dp(94);
            params.gravity = Gravity.LEFT | Gravity.BOTTOM;
            params.topMargin = dp(16);
            params.bottomMargin = dp(52);
            params.leftMargin = dp(8) + offset;
            params.rightMargin = dp(8) + offset;

            params = ((LayoutParams) colorPicker.getLayoutParams());
            params.width = LayoutParams.MATCH_PARENT;
            params.height = dp(60);
            params.gravity = Gravity.LEFT | Gravity.BOTTOM;
            params.leftMargin = dp(8) + offset;
            params.rightMargin = dp(8) + offset;
            params.topMargin = dp(0);
            // The slider is anchored 146 dp above the bottom, which places it above the lists.
            params.bottomMargin = dp(146);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCanClick(boolean is) {
        // Only togglePanel checks this flag. Mode buttons and list items stay active.
        clickable = is;
    }

    public void setGroupCallVisibleCount(int count) {
        // Only the type 2 spacing math in onMeasure uses this count. It takes effect on the next
        // layout pass, and 0 would divide by zero there.
        visibleCount = count;
    }

    public void setListener(EffectsListener listener) {
        // A null listener is allowed; every call site checks for it.
        this.listener = listener;
    }

    public interface EffectsListener {
        /**
         * toggled is true when the bar opens.
         */
        void onEffectsToggled(boolean toggled);

        /**
         * shown tells whether the color slider is appearing or going away. animated is false when
         * the change comes from closing the whole bar.
         */
        void onPanelAnimated(boolean shown, boolean animated);

        /**
         * Called with (true, true) when a list opens from the None state, and (false, false) when
         * the last list closes.
         */
        void onModeChanged(boolean none, boolean fromDefault);
    }
}
