/*
 * Builds a settings screen with a collapsing header: a RecyclerListView of rows, a 42dp icon
 * container and a title that scale and move with the scroll position, and a background view
 * painted behind them. onFragmentCreate runs updateItemPositions to number the rows. The adapter,
 * the click listener and the row binding all read those numbered fields, so the fields must be
 * assigned before the list is shown. Layout, scroll and pre-draw events recompute the shared
 * scrollOffset in updateScrollOffset, and applyHeaderTransforms, the root view's onDraw and
 * BottomBackgroundView all read it. An optional custom transition animates the animationProgress
 * property, whose setter sets scrollOffset directly while the transitioning flag stops the normal
 * recomputation.
 */
package org.telegram.VidofilmPackages.Setting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evvator.Vidofilm.Models.PrivacyConfig;
import evvator.Vidofilm.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.Locale;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Cells.HeaderCell;
import org.telegram.ui.Cells.ShadowSectionCell;
import org.telegram.ui.Cells.TextCell;
import org.telegram.ui.Cells.TextInfoPrivacyCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Cells.k1_2;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.CombinedDrawable;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RadialProgressView;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.jm;
import org.telegram.ui.Components.la_2;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.FiltersSetupActivity;
import app.ralnedor.SettingsCategoryFragment;
import evvator.Vidofilm.UpdateChecker;
import app.sync.MessageSyncManager;
import browser.IntentLauncher;

/**
 * The row index fields are the one source of truth shared by the click listener, getItemViewType,
 * onBindViewHolder and the clickable check; a row field set to -1 means that row is absent this
 * time.
 */
@SuppressWarnings({"FieldCanBeLocal", "deprecation"})
public class TornetiaSettingsActivity extends BaseFragment {

    // Adapter positions handed out in display order by updateItemPositions; they are only valid
    // after it has run, and only filtersRow and notificationsRow can be -1.
    private int settingsHeaderRow;
    private int privacyRow;
    private int messagingRow;
    private int displayRow;
    private int notificationsRow;

    private int helpHeaderRow;
    private int filtersRow;

    private int resetRow;
    private int faqRow;
    private int policyRow;
    private int updateRow;
    private int versionRow;
    // Total row count returned by getItemCount, always the last assigned index plus one; with both
    // optional rows present the positions run from 0 to 12, giving 13.
    private int itemCount;

    private RecyclerListView listView;
    private LinearLayoutManager layoutManager;
    private SettingsAdapter adapter;
    // True while a custom open transition runs (or a backward close starts); updateScrollOffset
    // and the list margin update in applyHeaderTransforms hold still meanwhile, so the offset set
    // by setAnimationProgress is not overwritten by the list's geometry.
    private boolean transitioning;

    // Token returned by NotificationCenter.setAnimationInProgress when opening and handed back to
    // onAnimationFinish when the open transition ends.
    private int notificationToken;
    // Position of the second HeaderCell; helpHeaderRow, placed just before it, is the shadow
    // divider of view type 1.
    private int helpRow;


    private FrameLayout profileContainer;
    private AnimatorSet animatorSet;
    private BackupImageView avatarImageView;
    private TextView titleView;
    // Transition progress from 0 to 1, written by the animator through setAnimationProgress.
    private float animationProgress;
    private BottomBackgroundView bottomView;

    // Pixel distance of row 0's top below the list's top while row 0 is attached, otherwise 0; it
    // is not clamped, so with the 96dp list padding the resting value is about 96/88 of the
    // collapse range.
    private int scrollOffset;


    // Both this flag and useCustomTransition must be true before any custom transition code runs.
    private boolean allowCustomTransition = true;
    // custom open/close animation, off unless enabled
    private boolean useCustomTransition;
    // Target for scrollOffset during a transition, scaled by progress in setAnimationProgress:
    // dp(88) when opening, the current scrollOffset when closing.
    private int transitionTopOffset;

    // Derives scrollOffset from the first attached child: if it is adapter position 0 with a
    // non-negative top, that top is used, otherwise 0. Example: row 0 sitting 40 px below the list
    // top gives 40; once row 0 scrolls out, 0. Only a change triggers a bottomView redraw and new
    // header transforms.
    private void updateScrollOffset() {
        // Returns early when the list is hidden, empty or mid-transition, leaving scrollOffset as
        // it is.
        if (listView.getVisibility() != View.VISIBLE || listView.getChildCount() <= 0 || transitioning) {
            return;
        }

        View view = listView.getChildAt(0);
        RecyclerListView.Holder holder = (RecyclerListView.Holder) listView.findContainingViewHolder(view);
        int scrollYOffset = 0;
        int top = view.getTop();
        if (top >= 0 && holder != null && holder.getAdapterPosition() == 0) {
            scrollYOffset = top;
        }
        if (scrollOffset != scrollYOffset) {
            scrollOffset = scrollYOffset;
            bottomView.invalidate();
            applyHeaderTransforms();
        }
    }

    // One-shot listener that recomputes the offset and header transforms just before the next
    // frame, then removes itself so it does not run every frame; onResume and
    // onConfigurationChanged call it.
    private void attachPreDrawListener() {
        if (fragmentView == null) {
            return;
        }

        fragmentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The null check covers the fragment losing its view between registration and the
                // next draw.
                if (fragmentView != null) {
                    updateScrollOffset();
                    applyHeaderTransforms();
                    fragmentView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
        });
    }

    // Keeps the list's top margin equal to status bar (when occupied) plus action bar height, then
    // maps scrollOffset to a progress against dp(88). At progress 0 the icon container is 42dp; at
    // 1 it is scaled to 60/42, moved left by dp(47) and 27dp down. Example: progress 0.5 gives
    // container scale 51/42 ≈ 1.21 and title scale 1.06.
    private void applyHeaderTransforms() {
        int height = (actionBar.getOccupyStatusBar() ? AndroidUtilities.statusBarHeight : 0) + ActionBar.getCurrentActionBarHeight();

        // The margin is changed only outside transitions and only when it differs, so a steady
        // header does not request a new layout on each call.
        if (listView != null && !transitioning) {
            ViewGroup.MarginLayoutParams layoutParams = (FrameLayout.LayoutParams) listView.getLayoutParams();
            if (layoutParams.topMargin != height) {
                layoutParams.topMargin = height;
                listView.setLayoutParams(layoutParams);
            }
        }

        if (profileContainer != null) {
            // Not clamped: offsets above dp(88) push the scale and shifts past their progress-1
            // values.
            float progress = (float) scrollOffset / AndroidUtilities.dp(88);

            listView.setTopGlowOffset(scrollOffset);

            // Status bar height plus half the action bar height times (1 + progress): the action
            // bar's vertical centre at progress 0 and its bottom edge at progress 1.
            float visibleHeight = (actionBar.getOccupyStatusBar() ? AndroidUtilities.statusBarHeight : 0) + ActionBar.getCurrentActionBarHeight() / 2.0f * (1.0f + progress);

            profileContainer.setScaleX((42 + 18 * progress) / 42);
            profileContainer.setScaleY((42 + 18 * progress) / 42);
            profileContainer.setTranslationX(-AndroidUtilities.dp(47) * progress);
            // The container's top sits 21dp, half its 42dp size, above that line and moves 27dp
            // lower as progress reaches 1; ceil here and floor for the title keep both on whole
            // pixels.
            profileContainer.setTranslationY((float) Math.ceil(visibleHeight - (21 * AndroidUtilities.density) + 27 * AndroidUtilities.density * progress));
            if (titleView != null) {
                titleView.setTranslationX(-21 * AndroidUtilities.density * progress);
                // The title follows the container's base line plus dp(8) and a further 11dp at
                // full progress, while growing to 1.12 scale from its top-left pivot.
                titleView.setTranslationY((float) Math.floor(visibleHeight - (21 * AndroidUtilities.density) + 27 * AndroidUtilities.density * progress) + AndroidUtilities.dp(8) + (float) Math.floor(11 * AndroidUtilities.density) * progress);
                titleView.setScaleX(1.0f + 0.12f * progress);
                titleView.setScaleY(1.0f + 0.12f * progress);
            }
        }
    }

    private RadialProgressView progressView;

    // Shows or hides the spinner over the icon, either at once or with a 180 ms alpha fade; a
    // running fade is cancelled first so two animators never drive the alpha together.
    private void setProgressVisible(boolean value, boolean animate) {
        if (progressView == null) {
            return;
        }
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        // Copy of the requested state read by the end listener to decide whether to hide the view.
        boolean visible = value;
        if (animate) {
            animatorSet = new AnimatorSet();
            if (value) {
                // Made visible before fading in so the fade can be seen; a fade-out hides the view
                // only when it finishes.
                progressView.setVisibility(View.VISIBLE);
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(progressView, View.ALPHA, 1.0f));
            } else {
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(progressView, View.ALPHA, 0.0f));
            }
            animatorSet.setDuration(180);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animator) {
                    // Clearing the field here marks the run as cancelled for onAnimationEnd, which
                    // Android still calls after a cancel.
                    animatorSet = null;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // After a cancel the field is already null, so this step is skipped; only a
                    // completed fade-out sets INVISIBLE, and a newer animator started by a later
                    // call is the one that clears the field.
                    if (animatorSet != null && progressView != null) {
                        if (!visible) {
                            progressView.setVisibility(View.INVISIBLE);
                        }
                        animatorSet = null;
                    }
                }
            });
            animatorSet.start();
        } else {
            if (value) {
                progressView.setAlpha(1.0f);
                progressView.setVisibility(View.VISIBLE);
            } else {
                progressView.setAlpha(0.0f);
                progressView.setVisibility(View.INVISIBLE);
            }
        }
    }


    // Numbers the rows in display order; the filters row exists only when filters are enabled or
    // folders exist, and the notifications row only when the sync manager reports a support user.
    // Example: with neither, there are 11 rows, helpHeaderRow is 4, helpRow 5 and versionRow 10.
    private void updateItemPositions() {
        itemCount = 0;

        settingsHeaderRow = itemCount++;
        privacyRow = itemCount++;
        displayRow = itemCount++;
        messagingRow = itemCount++;
        filtersRow = -1;
        if (getMessagesController().filtersEnabled || !getMessagesController().dialogFilters.isEmpty()) {
            filtersRow = itemCount++;
        }
        helpHeaderRow = itemCount++;

        helpRow = itemCount++;
        resetRow = itemCount++;
        updateRow = itemCount++;

        if (MessageSyncManager.getInstance(UserConfig.selectedAccount).hasSupportUser()) {
            notificationsRow = itemCount++;
        } else {
            notificationsRow = -1;
        }

        faqRow = itemCount++;
        policyRow = itemCount++;
        versionRow = itemCount++;

        // On the first call, from onFragmentCreate, the adapter is still null because createView
        // has not built it yet.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // The bar is not added to the container for the fragment; createView adds it itself after
    // bottomView so it draws above the painted background, and it occupies the status bar only on
    // non-tablets.
    @Override
    public ActionBar createActionBar(Context context) {
        ActionBar actionBar = new ActionBar(context);
        actionBar.l0(Theme.Y1(Theme.u8), false);
        actionBar.m0(Theme.Y1(Theme.v8), false);
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setCastShadows(false);
        actionBar.setAddToContainer(false);
        actionBar.setOccupyStatusBar(!AndroidUtilities.isTablet());
        return actionBar;
    }

    @Override
    public View createView(Context context) {
        // Starts at the expanded offset dp(88) until the first layout reports the real value.
        scrollOffset = AndroidUtilities.dp(88);
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void b(int id) {
                // Only menu id -1 closes the fragment; other ids are ignored.
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        // When the view is rebuilt while a list already exists, the first visible row and its
        // pixel top are saved so scrolling can be restored near the end of createView; -1 means
        // there is nothing to restore.
        int topPosition = -1, topOffset = 0;
        if (listView != null) {
            topPosition = layoutManager.findFirstVisibleItemPosition();
            View firstVisView = layoutManager.findViewByPosition(topPosition);
            if (firstVisView != null) {
                topOffset = firstVisView.getTop();
            } else {
                topPosition = -1;
            }
        }
        adapter = new SettingsAdapter(context);

        // Root layout that re-derives scrollOffset after each layout pass and paints a rectangle
        // from the list's top plus scrollOffset down to its bottom, so the coloured sheet follows
        // the first row.
        fragmentView = new FrameLayout(context) {

            private Paint paint = new Paint();

            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                super.onLayout(changed, l, t, r, b);
                updateScrollOffset();
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

            @Override
            public void onDraw(Canvas canvas) {
                paint.setColor(Theme.Y1(Theme.p7));
                View listView = TornetiaSettingsActivity.this.listView;
                canvas.drawRect(listView.getLeft(), listView.getTop() + scrollOffset, listView.getRight(), listView.getBottom(), paint);
            }

            @Override
            public boolean hasOverlappingRendering() {
                return false;
            }
        };
        FrameLayout frameLayout = (FrameLayout) fragmentView;
        // FrameLayout skips onDraw unless this flag is cleared, and the rectangle above would
        // never be painted.
        frameLayout.setWillNotDraw(false);
        frameLayout.setBackgroundColor(Theme.Y1(Theme.p7));

        listView = new RecyclerListView(context) {
            @Override
            public boolean hasOverlappingRendering() {
                return false;
            }
        };
        listView.i1();
        listView.setHideIfEmpty(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setLayoutManager(layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {

            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        });

        listView.setGlowColor(Theme.Y1(Theme.p7));
        // 96dp of top padding, together with setClipToPadding(false) below, leaves room for the
        // expanded header while rows still scroll through that space.
        listView.setPadding(0, AndroidUtilities.dp(96), 0, 0);
        frameLayout.addView(listView, LayoutHelper.g(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.TOP | Gravity.LEFT));
        listView.setAdapter(adapter);
        // With no item or layout animations, notifyDataSetChanged redraws rows in place.
        listView.setItemAnimator(null);
        listView.setLayoutAnimation(null);
        listView.setClipToPadding(false);
        // Dispatches by comparing the position with the row fields; an absent row holds -1, which
        // no clicked position equals.
        listView.setOnItemClickListener((view, position) -> {
            if (position == privacyRow) {
                presentFragment(new SettingsCategoryFragment(0));
            } else if (position == displayRow) {
                presentFragment(new SettingsCategoryFragment(1));
            } else if (position == messagingRow) {
                presentFragment(new SettingsCategoryFragment(2));
            } else if (position == filtersRow) {
                presentFragment(new FiltersSetupActivity());
            } else if (position == resetRow) {
                // Reset path: restores stored preferences to defaults, reloads the typeface, runs
                // Theme.x3, then posts rebuildAllFragments so that screens listening for it
                // rebuild with the defaults.
                SharedPreferencesManager.getGlobalInstance().resetToDefaults();
                AndroidUtilities.refreshTypeface();
                Theme.x3();
                NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.rebuildAllFragments);
                if (parentLayout != null) {
                    parentLayout.K(1);
                }
                la_2.Y0(this).e0().Y();
            } else if (position == faqRow) {
                IntentLauncher.openUrl(getParentActivity(), LocaleController.getString("TornetiaFAQUrl", R.string.TornetiaFAQUrl));
            } else if (position == updateRow) {
                UpdateChecker.getInstance().checkForUpdate(getParentActivity());
            } else if (position == notificationsRow) {
                Bundle args = new Bundle();
                // Opens a chat with the support user id from the sync manager, plus a flag that
                // the chat screen can read as the notifications view.
                args.putLong("chat_id", MessageSyncManager.getInstance(this.currentAccount).getSupportUserId());
                args.putBoolean("tornetia_notification", true);
                presentFragment(new ChatActivity(args));
            } else if (position == policyRow) {
                // Uses the stored privacy config's URL when the config exists and the URL is
                // non-empty, otherwise the string resource TornetiaPrivacyPolicy.
                PrivacyConfig privacyConfig = SharedPreferencesManager.getInstance(currentAccount).getPrivacyConfig();
                boolean isPolicyNotNull = privacyConfig != null && !(TextUtils.isEmpty(privacyConfig.getPolicyUrl()));
                String privacyPolicyUrl = isPolicyNotNull ? privacyConfig.getPolicyUrl() : LocaleController.getString("TornetiaPrivacyPolicy", R.string.TornetiaPrivacyPolicy);

                IntentLauncher.openUrl(getParentActivity(), privacyPolicyUrl);
            }
        });

        bottomView = new BottomBackgroundView(context);
        bottomView.setBackgroundColor(Theme.Y1(Theme.p7));
        // Children added later draw on top, so the order bottomView, actionBar, profileContainer,
        // titleView layers the header over its background.
        frameLayout.addView(bottomView);
        frameLayout.addView(actionBar);

        profileContainer = new FrameLayout(context);
        // A top-left pivot makes scaling grow right and down from the spot set by the translations
        // in applyHeaderTransforms.
        profileContainer.setPivotX(0);
        profileContainer.setPivotY(0);
        frameLayout.addView(profileContainer, LayoutHelper.f(42, 42, Gravity.TOP | Gravity.LEFT, 64, 0, 0, 0));

        avatarImageView = new BackupImageView(context);

        avatarImageView.setContentDescription(LocaleController.getString("AccDescrProfilePicture", R.string.AccDescrProfilePicture));
        avatarImageView.setImageResource(R.drawable.tornetia_settings);
        // MULTIPLY tints the icon image with the theme value for K8.
        avatarImageView.getImageReceiver().setColorFilter(new PorterDuffColorFilter(Theme.Y1(Theme.K8), PorterDuff.Mode.MULTIPLY));
        profileContainer.addView(avatarImageView, LayoutHelper.g(32, 32, Gravity.CENTER));

        Paint w = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Translucent black used for the dim circle behind the spinner.
        w.setColor(0x55000000);

        progressView = new RadialProgressView(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                // The 21dp dim circle is drawn only when the image receiver reports hasNotThumb,
                // and its alpha follows the image's current alpha: at 0.5 the paint alpha is 0x55
                // * 0.5, truncated to 42.
                if (avatarImageView != null && avatarImageView.getImageReceiver().hasNotThumb()) {
                    w.setAlpha((int) (0x55 * avatarImageView.getImageReceiver().getCurrentAlpha()));
                    canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, AndroidUtilities.dp(21), w);
                }
                super.onDraw(canvas);
            }
        };
        progressView.setSize(AndroidUtilities.dp(26));
        progressView.setProgressColor(0xffffffff);
        profileContainer.addView(progressView, LayoutHelper.e(42, 42));
        // Starts hidden without animation, so nothing fades on first show.
        setProgressVisible(false, false);

        titleView = new TextView(context);
        titleView.setTextColor(Theme.Y1(Theme.Jh));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setLines(1);
        titleView.setMaxLines(1);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.LEFT);
        titleView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        titleView.setPivotX(0);
        titleView.setPivotY(0);
        titleView.setText(LocaleController.getString("TornetiaSetting", R.string.TornetiaSetting));
        frameLayout.addView(titleView, LayoutHelper.f(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT, 118, 0, 36, 0));

        // Restores the scroll position saved above, using the offset within the row.
        if (topPosition != -1) {
            layoutManager.scrollToPositionWithOffset(topPosition, topOffset);
        }

        // Applied once right away so the header has its expanded layout before any layout or
        // scroll callback arrives.
        applyHeaderTransforms();

        // Each scroll recomputes the offset, which in turn moves the header only when the value
        // changes.
        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateScrollOffset();
            }
        });

        return fragmentView;
    }

    // Keep guards the getter and setter against removal or renaming by shrinking tools, since
    // ObjectAnimator finds them only by the property name animationProgress through reflection.
    @Keep
    public float getAnimationProgress() {
        return animationProgress;
    }

    // Drives the whole screen during a custom transition: the list fades in and slides from 48dp
    // right to 0, bottomView's colour moves from H8 to p7, the actionBar.m0 colour from K8 to v8,
    // and scrollOffset from 0 to transitionTopOffset. Example: value 0.25 with dp(88) gives
    // scrollOffset dp(22) and a list shift of about 36dp.
    @Keep
    public void setAnimationProgress(float value) {
        animationProgress = value;
        listView.setAlpha(value);
        listView.setTranslationX(AndroidUtilities.dp(48) - AndroidUtilities.dp(48) * value);

        int color1 = Theme.Y1(Theme.p7);
        int color2 = Theme.Y1(Theme.H8);
        // Each channel is color2 plus a fraction of the difference, so 0 yields color2 and 1
        // yields color1; Color.rgb drops alpha, so the result is always opaque.
        int red = Color.red(color2) + (int) ((Color.red(color1) - Color.red(color2)) * value);
        int green = Color.green(color2) + (int) ((Color.green(color1) - Color.green(color2)) * value);
        int blue = Color.blue(color2) + (int) ((Color.blue(color1) - Color.blue(color2)) * value);
        bottomView.setBackgroundColor(Color.rgb(red, green, blue));
        color1 = Theme.Y1(Theme.v8);
        color2 = Theme.Y1(Theme.K8);
        red = Color.red(color2) + (int) ((Color.red(color1) - Color.red(color2)) * value);
        green = Color.green(color2) + (int) ((Color.green(color1) - Color.green(color2)) * value);
        blue = Color.blue(color2) + (int) ((Color.blue(color1) - Color.blue(color2)) * value);
        actionBar.m0(Color.rgb(red, green, blue), false);

        titleView.setAlpha(value);
        // Set directly rather than through updateScrollOffset, which stays idle while
        // transitioning is true.
        scrollOffset = (int) (transitionTopOffset * value);
        profileContainer.setAlpha(value);

        applyHeaderTransforms();
    }

    // Lists which views, cell classes and named cell fields take which theme keys, so that a theme
    // change can recolour the action bar, title, list and each cell type.
    @Override
    public ArrayList<ThemeDescription> getThemeDescriptions() {
        ArrayList<ThemeDescription> themeDescriptions = new ArrayList<>();

        themeDescriptions.add(new ThemeDescription(fragmentView, 0, null, null, null, null, Theme.s6));
        themeDescriptions.add(new ThemeDescription(fragmentView, 0, null, null, null, null, Theme.p7));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.F, null, null, null, null, Theme.p7));
        themeDescriptions.add(new ThemeDescription(bottomView, ThemeDescription.q, null, null, null, null, Theme.p7));

        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.w, null, null, null, null, Theme.v8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.x, null, null, null, null, Theme.P8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.y, null, null, null, null, Theme.u8));
        themeDescriptions.add(new ThemeDescription(titleView, ThemeDescription.s, null, null, null, null, Theme.Jh));


        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.V, null, null, null, null, Theme.V8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.U, null, null, null, null, Theme.T8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.U | ThemeDescription.t, null, null, null, null, Theme.U8));

        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.C, null, null, null, null, Theme.x6));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{View.class}, Theme.m0, null, null, Theme.s7));

        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.v | ThemeDescription.u, new Class[]{ShadowSectionCell.class}, null, null, null, Theme.p7));

        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextCell.class}, new String[]{"textView"}, null, null, null, Theme.V6));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.X6));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextCell.class}, new String[]{"imageView"}, null, null, null, Theme.B6));

        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.v, new Class[]{TextCell.class}, null, null, null, Theme.s6));

        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{HeaderCell.class}, new String[]{"textView"}, null, null, null, Theme.a7));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.v, new Class[]{HeaderCell.class}, null, null, null, Theme.s6));

        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextSettingsCell.class}, new String[]{"textView"}, null, null, null, Theme.V6));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextSettingsCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.O6));

        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.v, new Class[]{TextInfoPrivacyCell.class}, null, null, null, Theme.q7));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.v | ThemeDescription.u, new Class[]{TextInfoPrivacyCell.class}, null, null, null, Theme.p7));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextInfoPrivacyCell.class}, new String[]{"textView"}, null, null, null, Theme.Q6));

        return themeDescriptions;
    }

    @Override
    public boolean onFragmentCreate() {
        super.onFragmentCreate();
        // Rows are numbered before createView builds the adapter that reads them.
        updateItemPositions();
        return true;
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        if (avatarImageView != null) {
            // Drops the icon drawable from the image view when the fragment is destroyed.
            avatarImageView.setImageDrawable(null);
        }
    }

    @Override
    public void onInsets(int left, int top, int right, int bottom) {
        listView.setClipToPadding(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change the header and list margin are recomputed on the next
        // pre-draw, using the sizes measured then.
        attachPreDrawListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Rebinds every row so their texts are refreshed; the set of rows is not recomputed
            // here.
            adapter.notifyDataSetChanged();
        }
        attachPreDrawListener();
        setParentActivityTitle(LocaleController.getString("Settings", R.string.Settings));

    }

    @Override
    public void onTransitionAnimationStart(boolean isOpen, boolean backward) {
        // transitioning is set for a forward open or a backward close, and only when both custom
        // transition flags are on.
        if (((!isOpen && backward) || (isOpen && !backward)) && useCustomTransition && allowCustomTransition) {
            transitioning = true;
        }
        if (isOpen) {
            // Registers the listed notifications with NotificationCenter as animation-in-progress
            // for the length of the open transition.
            notificationToken = NotificationCenter.getInstance(currentAccount).setAnimationInProgress(notificationToken, new int[]{NotificationCenter.dialogsNeedReload, NotificationCenter.closeChats, NotificationCenter.mediaCountDidLoad, NotificationCenter.mediaCountsDidLoad});
        }
    }

    @Override
    public void onTransitionAnimationEnd(boolean isOpen, boolean backward) {
        if (isOpen) {
            // Only a forward open clears transitioning; after a close it stays as set.
            if (!backward && useCustomTransition && allowCustomTransition) {
                transitioning = false;
            }
            NotificationCenter.getInstance(currentAccount).onAnimationFinish(notificationToken);
        }
    }

    @Override
    public boolean isSupportEdgeToEdge() {
        return true;
    }

    // Returns null unless both flags are set. Otherwise an open first jumps to progress 0 and
    // animates to 1 toward an offset of dp(88), and a close animates from 1 to 0 starting at the
    // current scrollOffset, so the header collapses from where the user left it. Both take 180 ms
    // and start after a 50 ms delay on the UI thread.
    @Override
    public AnimatorSet onCustomTransitionAnimation(boolean isOpen, Runnable callback) {
        if (!useCustomTransition || !allowCustomTransition) {
            return null;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(180);

        // The list is rendered on a hardware layer while its alpha and translation animate; the
        // end listener sets it back to no layer before running the callback.
        listView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // actionBar.Q runs before the animation starts.
        actionBar.Q();

        if (isOpen) {
            transitionTopOffset = AndroidUtilities.dp(88);
            setAnimationProgress(0);
            ArrayList<Animator> animators = new ArrayList<>();
            animators.add(ObjectAnimator.ofFloat(this, "animationProgress", 0.0f, 1.0f));
            animators.add(ObjectAnimator.ofFloat(titleView, View.ALPHA, 0.0f, 1.0f));
            animatorSet.playTogether(animators);
        } else {
            transitionTopOffset = scrollOffset;
            ArrayList<Animator> animators = new ArrayList<>();
            animators.add(ObjectAnimator.ofFloat(this, "animationProgress", 1.0f, 0.0f));
            animators.add(ObjectAnimator.ofFloat(titleView, View.ALPHA, 0.0f));
            animatorSet.playTogether(animators);
        }

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                listView.setLayerType(View.LAYER_TYPE_NONE, null);
                callback.run();
            }
        });
        animatorSet.setInterpolator(jm.g);
        AndroidUtilities.runOnUIThread(animatorSet::start,50);
        return animatorSet;
    }

    // Background under the action bar and header, measured as action bar plus status bar height
    // plus dp(91). It paints from the top down to that bar line plus scrollOffset, so at
    // scrollOffset dp(88) it fills all but the last 3dp.
    private class BottomBackgroundView extends View {

        private Paint paint = new Paint();
        private int backgroundColor;

        public BottomBackgroundView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = ActionBar.getCurrentActionBarHeight() + (actionBar.getOccupyStatusBar() ? AndroidUtilities.statusBarHeight : 0) + AndroidUtilities.dp(91);
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }

        /**
         * Replaces View's version: the colour goes into the paint used by onDraw instead of a
         * background drawable, and a redraw is requested.
         */
        @Override
        public void setBackgroundColor(int color) {
            if (color != backgroundColor) {
                paint.setColor(color);
                invalidate();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int startY = getMeasuredHeight() - AndroidUtilities.dp(91);
            canvas.drawRect(0, 0, getMeasuredWidth(), startY + scrollOffset, paint);
            if (parentLayout != null) {
                // parentLayout.G receives the canvas and the same bottom y as the painted
                // rectangle.
                parentLayout.G(canvas, startY + scrollOffset);
            }
        }
    }

    // Maps row fields to view types: 1 is the shadow divider, 2 a TextCell, 4 a HeaderCell and 5
    // the version footer.
    private class SettingsAdapter extends RecyclerListView.SelectionAdapter {

        private Context context;

        public SettingsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public boolean b(RecyclerView.ViewHolder holder) {
            int position = holder.getAdapterPosition();
            return position == filtersRow || position == privacyRow || position == displayRow || position == versionRow || position == messagingRow || position == updateRow || position == resetRow || position == faqRow || position == policyRow || position == notificationsRow;
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            // TextCell rows get their string and icon here; header rows pick their text by
            // comparing with settingsHeaderRow and helpRow.
            if (holder.getItemViewType() == 2) {
                TextCell textCell = (TextCell) holder.itemView;
                if (i == privacyRow) {
                    textCell.r(LocaleController.getString("PrivacyTitle", R.string.PrivacyTitle), R.drawable.privacy_settings, true);
                } else if (i == displayRow) {
                    textCell.r(LocaleController.getString("Display", R.string.Display), R.drawable.screen_settings, true);
                } else if (i == messagingRow) {
                    textCell.r(LocaleController.getString("Messaging", R.string.Messaging), R.drawable.messaging_settings, true);
                } else if (i == filtersRow) {
                    textCell.r(LocaleController.getString("Filters", R.string.Filters), R.drawable.msg_folders, false);
                } else if (i == resetRow) {
                    textCell.r(LocaleController.getString("ResetSettingDefault", R.string.ResetSettingDefault), R.drawable.reset_settings, true);
                } else if (i == faqRow) {
                    textCell.r(LocaleController.getString("TornetiaFAQ", R.string.TornetiaFAQ), R.drawable.msg_help, true);
                } else if (i == updateRow) {
                    textCell.r(LocaleController.getString("CheckForUpdate", R.string.CheckForUpdate), R.drawable.ic_update, true);
                } else if (i == notificationsRow) {
                    textCell.r(LocaleController.getString("TornetiaNotifications", R.string.TornetiaNotifications), R.drawable.menu_tornetia_notifications, true);
                } else if (i == policyRow) {
                    textCell.r(LocaleController.getString("PrivacyPolicy", R.string.PrivacyPolicy), R.drawable.msg_policy, false);
                }
            } else if (holder.getItemViewType() == 4) {
                HeaderCell headerCell = (HeaderCell) holder.itemView;
                if (i == settingsHeaderRow) {
                    headerCell.setText(LocaleController.getString("SETTINGS", R.string.SETTINGS));
                } else if (i == helpRow) {
                    headerCell.setText(LocaleController.getString("SettingsHelp", R.string.SettingsHelp));
                }
            }
        }

        @Override
        public int getItemViewType(int i) {
            // helpHeaderRow is checked first and gets the divider type; any position not matched
            // below falls back to a TextCell.
            if (i == helpHeaderRow) {
                return 1;
            } else if (i == filtersRow || i == privacyRow || i == displayRow || i == messagingRow || i == updateRow || i == resetRow || i == faqRow || i == notificationsRow || i == policyRow) {
                return 2;
            } else if (i == versionRow) {
                return 5;
            } else if (i == settingsHeaderRow || i == helpRow) {
                return 4;
            }
            return 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Stays null for a type with no case; getItemViewType returns only types 1, 2, 4 and
            // 5, and each has one.
            View view = null;
            switch (viewType) {
                case 0:
                    view = new k1_2(context, LocaleController.isRTL ? 46 : 36);
                    break;
                case 1:
                    view = new ShadowSectionCell(context);
                    Drawable drawable = Theme.T2(context, R.drawable.greydivider, Theme.q7);
                    CombinedDrawable combinedDrawable = new CombinedDrawable(new ColorDrawable(Theme.Y1(Theme.p7)), drawable);
                    combinedDrawable.g(true);
                    view.setBackgroundDrawable(combinedDrawable);
                    break;
                case 2:
                    view = new TextCell(context);
                    break;
                case 4:
                    view = new HeaderCell(context, 23);
                    break;
                case 5:
                    view = new TextInfoPrivacyCell(context, 10);
                    ((TextInfoPrivacyCell) view).getTextView().setGravity(Gravity.CENTER_HORIZONTAL);
                    ((TextInfoPrivacyCell) view).getTextView().setTextColor(Theme.Y1(Theme.P6));
                    ((TextInfoPrivacyCell) view).getTextView().setMovementMethod(null);
                    view.setBackgroundDrawable(Theme.T2(context, R.drawable.greydivider_bottom, Theme.q7));

                    try {
                        // versionCode is split in two: all but its last digit is the number shown
                        // in parentheses, and the last digit picks the label, with 1 or 2 giving
                        // "store bundled" and anything else "universal", followed by the device
                        // ABIs. Example: versionCode 12342 shows (1234) store bundled.
                        PackageInfo pInfo = ApplicationLoader.applicationContext.getPackageManager().getPackageInfo(ApplicationLoader.applicationContext.getPackageName(), 0);
                        int code = pInfo.versionCode / 10;
                        String abi = "";
                        switch (pInfo.versionCode % 10) {
                            case 1:
                            case 2:
                                abi = "store bundled " + Build.CPU_ABI + " " + Build.CPU_ABI2;
                                break;
                            default:
                                abi = "universal " + Build.CPU_ABI + " " + Build.CPU_ABI2;
                                break;
                        }
                        ((TextInfoPrivacyCell) view).setText(LocaleController.formatString("TelegramVersion", R.string.TelegramVersion, String.format(Locale.US, "v%s (%d) %s", pInfo.versionName, code, abi)));
                    } catch (Exception e) {
                        // If the package lookup fails, the error is logged and the footer keeps no
                        // version text.
                        FileLog.e(e);
                    }

                    ((TextInfoPrivacyCell) view).getTextView().setPadding(0, AndroidUtilities.dp(14), 0, AndroidUtilities.dp(14));
                    // The footer background is set again as the divider drawable over a solid p7
                    // fill, replacing the plain divider set above.
                    Drawable bottomDrawable = Theme.T2(context, R.drawable.greydivider_bottom, Theme.q7);
                    CombinedDrawable combinedDrawable2 = new CombinedDrawable(new ColorDrawable(Theme.Y1(Theme.p7)), bottomDrawable);
                    combinedDrawable2.g(true);
                    view.setBackgroundDrawable(combinedDrawable2);
                    break;
                case 6:
                    view = new TextSettingsCell(context);
                    break;
            }
            // Every row fills the list's width and wraps its own height.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }
    }
}
