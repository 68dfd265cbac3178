/*
 * Screen that asks VodApi for a home layout and builds a tabbed ViewPager of VodListView pages
 * under a collapsing slider header, with a TabStrip that slides up as the header scrolls away.
 * Data arrives through NotificationCenter: mainFormatLoaded feeds applyPageData, which sizes the
 * page array, fills the slider and calls setupViewPager; pages are then created on demand by
 * getPageView. Scrolling of the selected list is summed into scrollX/scrollY, turned into
 * headerOffset by updateHeaderOffset, and applied to the tab strip and view pager margin by
 * onListUpdated. onFragmentCreate must run before createView, because it reads the arguments and
 * registers the observers that onFragmentDestroy removes.
 */
package app.sticker;

import app.actions.ActionListener;
import app.ui.cards.ListItemCell;
import app.ui.cards.ItemRowView;
import app.ui.cards.SeeMoreView;
import app.ui.cards.VodGridCell;
import app.ui.cards.VodGridItemView;
import app.ui.cards.VodItemView;
import app.ui.media.MediaViewBinder;
import app.ui.media.TextMediaCell;
import app.ui.slider.PageIndicator;
import app.ui.tabs.TabStrip;
import app.vod.VodMessagingClient;
import app.vod2.HomeLayout;
import app.vod2.VodItem;
import app.vod2.VodPage;
import ads4.InterstitialManager;
import app.ads5.AppOpenManager;
import app.ads5.ConsentManager;
import app.ads7.NativeAdManager;
import chat.media.ContentSource;
import chat.media.ItemKind;
import chat.media.PromptAction;
import vod.api.VodApi;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BackDrawable;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.EmptyTextProgressView;
import org.telegram.ui.Components.RadialProgressView;
import org.telegram.ui.Components.StickersAlert;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.ShareAlert;
import org.telegram.ui.StickersActivity;
import org.telegram.ui.ThemeActivity;

public class VodFragment  extends BaseFragment implements ActionListener, MediaViewBinder.ClickListener, NotificationCenter.NotificationCenterDelegate {

    /**
     * Copied from the layout's isShowSearch flag and passed into each VodListView when it is
     * created.
     */
    private boolean fullscreenMode;

    private RadialProgressView progressView;
    private FrameLayout loadingContainer;
    /**
     * Tab entries of the current layout, each cast to VodItem; there is one page and one tab title
     * per entry.
     */
    private ArrayList items;
    private PageIndicator indicatorView;
    /**
     * Bottom navigation-bar inset in pixels; applied as bottom padding to the empty view and to
     * every page list that has an adapter.
     */
    private int navBarHeight;
    /**
     * Copied from the layout's isRtl flag; passed to each page and to every VodItem.open call.
     */
    private boolean showThumbnails;
    /**
     * Item to open once the screen exists, read from the item_id argument; it is reset to 0 right
     * after its fetch so the item is requested only once per load.
     */
    private int itemId;
    /**
     * A ContentSource ordinal from the page_type argument, defaulting to VOD; it picks the VOD
     * paddings and the Vidotheme menu and is passed to fetchMainFormat. It is package-visible so
     * VodActionCallback can reload with it.
     */
    int pageType;
    /**
     * Selected tab: seeded from the tab_id argument, replaced by the layout's tab id on load, and
     * written back into the layout whenever a page is selected.
     */
    private int tabIndex;

    /**
     * Token returned by setAnimationInProgress when an opening transition starts and handed back
     * to onAnimationFinish when it ends.
     */
    private int animationToken;
    private boolean transitionDone;

    private View placeholderView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Held as a long and cast to int at every use; replaced by the layout's colour in
     * applyPageData.
     */
    private long backgroundColor = AvatarDrawable.k(5L, null);
    private String title;
    private ActionBarMenuItem actionMenuItem;
    private TabBackgroundLayout backgroundLayout;
    /**
     * Last layout applied; null while nothing has loaded or after a refresh clears it. createView
     * reapplies a non-null value instead of fetching again.
     */
    HomeLayout pageData;

    /**
     * While true, updateHeaderOffset returns early and onListUpdated leaves the view pager margin
     * as it is.
     */
    private boolean layoutFrozen;
    private int indicatorColor = Theme.Z8;
    private int selectedTextColor = Theme.X8;
    private int unselectedTextColor = Theme.Y8;
    private FrameLayout rootLayout;
    private FrameLayout viewPagerContainer;
    /**
     * One slot per tab, filled lazily by getPageView; replaced with a new array each time a
     * non-empty layout is applied.
     */
    private VodListView[] pageViews;
    /**
     * List of the selected page; onListScrolled ignores scroll events from any other list so only
     * this one moves the header.
     */
    private RecyclerListView listView;
    private EmptyTextProgressView emptyTextView;
    /**
     * Set once a layout with more than one tab arrives; it adds the tab strip height to the header
     * band and to the view pager's top margin.
     */
    private boolean hasMultipleTabs;
    private boolean showHeader = true;

    private int initialOffset;
    /**
     * Pixels of the slider header still visible, from dp(tabHeightDp) when fully shown down to 0
     * when scrolled away; it drives the band height, slider alpha and tab strip position.
     */
    private int headerOffset;
    /**
     * Running scroll totals of the selected list, summed by onListScrolled and used by
     * syncPageScroll to align other pages.
     */
    private int scrollX;
    private int scrollY;

    /**
     * Slider header height in dp; stays 0 until a layout with sliders is applied.
     */
    private int tabHeightDp = 0;
    /**
     * Status bar height in pixels when the action bar draws under the status bar, otherwise 0.
     */
    private int statusBarOffset;
    /**
     * Tab strip height in dp; also used to place the pull-to-refresh spinner below it.
     */
    private int tabStripHeight = 44;
    private ViewPager viewPager;
    private TabStrip tabStrip;

    /**
     * VodPage per tab item id, filled by onPageLoaded and read by getPageView when a page is
     * built; cleared on pull-to-refresh, on VODPageRefresh and after a refreshing item action.
     */
    LongSparseArray mediaCache = new LongSparseArray<>();

    /**
     * Logs an analytics event each time the fragment is constructed.
     */
    public VodFragment(Bundle bundle) {
        super(bundle);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ApplicationLoader.applicationContext);
        mFirebaseAnalytics.logEvent("VODClick", null);
    }

    /**
     * Derives the visible header height from the first child of the selected list and, on a
     * change, redraws the band and moves the tab strip.
     */
    private void updateHeaderOffset() {
        if (listView == null || listView.getChildCount() <= 0 || layoutFrozen) {
            return;
        }

        View view = listView.getChildAt(0);
        // The holder tells whether the first visible child is really adapter position 0; any later
        // row means the header has scrolled off.
        RecyclerView.ViewHolder holder = (RecyclerListView.Holder) listView.findContainingViewHolder(view);

        int spanCount = 0;
        if (listView.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) listView.getLayoutManager()).getSpanCount();
        }

        // VOD pages carry extra top spacing, 16dp with a multi-column grid and 12dp otherwise,
        // which is removed so the offset reaches 0 when the header leaves. Example: grid of 2
        // spans at density 2, child top 200 px, gives 200 - 32 = 168.
        int top = view.getTop() - (pageType == ContentSource.VOD.ordinal() ? AndroidUtilities.dp(spanCount > 1 ? 16.0F : 12.0F) : 0);
        // A negative top or a first row other than position 0 collapses the offset to 0, so the
        // value never goes below 0.
        int newOffset = (top >= 0 && holder != null && holder.getAdapterPosition() == 0) ? top : 0;

        // Work is done only when the value changes, so repeated layout passes with no scroll cost
        // nothing.
        if (headerOffset != newOffset) {
            headerOffset = newOffset;
            backgroundLayout.invalidate();

            if (initialOffset != 0) {
                showHeader = headerOffset != 0;
            }

            onListUpdated(true);
        }
    }

    private void applyBottomPadding() {
        if (emptyTextView != null) {
            emptyTextView.setPadding(0, 0, 0, navBarHeight);
        }
    }

    /**
     * Each created page gets the nav bar height; lists already holding an adapter also get bottom
     * padding with clipping off, so their last rows can scroll above the navigation bar.
     */
    private void applyListPadding() {
        if (pageViews == null) return;

        for (VodListView view : pageViews) {
            if (view == null) continue;

            view.setNavigationBarHeight(navBarHeight);

            if (view.getListView() != null && view.getListView().getAdapter() != null) {
                RecyclerListView lv = view.getListView();
                lv.setPadding(lv.getPaddingLeft(), lv.getPaddingTop(), lv.getPaddingRight(), navBarHeight);
                lv.setClipToPadding(false);
            }
        }
    }

    /**
     * Adds a one-shot pre-draw listener so the header is recomputed from the first frame after a
     * new layout, such as after resume or a configuration change.
     */
    private void registerPreDrawListener() {
        if (fragmentView == null) {
            return;
        }

        fragmentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (fragmentView != null) {
                    updateHeaderOffset();
                    onListUpdated(true);
                    // Removing itself makes the listener run once; returning true lets the frame
                    // draw.
                    fragmentView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
        });
    }

    /**
     * Returns the page view for a tab, building it on first use; an index past the array yields an
     * empty placeholder View.
     */
    private View getPageView(int index) {
        if (pageViews.length <= index) {
            return new View(getParentActivity());
        }

        if (pageViews[index] == null) {
            Activity context = getParentActivity();
            VodItem item = (VodItem)items.get(index);

            // Top padding reserves the slider height, plus 8 dp on VOD pages; example: a 110 dp
            // header gives 118 dp there.
            int vodPadding = this.tabHeightDp;
            if (pageType == ContentSource.VOD.ordinal()) {
                vodPadding += 8;
            }

            // A page stored by onPageLoaded under the item id is passed in; it may be null.
            VodPage page = (VodPage) mediaCache.get(((VodItem)items.get(index)).getId());

            VodListView view = new VodListView(context, item, vodPadding,
                    this, fullscreenMode, showThumbnails, page);

            pageViews[index] = view;

            // The first page built becomes the selected list when none is set, so scroll tracking
            // starts without waiting for a page selection.
            if (listView == null) {
                listView = view.getListView();
            }

            // Padding is reapplied after each creation because the insets may have arrived before
            // this page existed.
            applyListPadding();
        }

        return pageViews[index];
    }

    /**
     * Tells the messaging client the page is open; onFragmentDestroy reports the close.
     */
    private void initVodManager() {
        VodMessagingClient.getInstance(getParentActivity())
                .onVodPageOpen(currentAccount);
    }

    /**
     * Binds the current tab list to the pager; needs items and the views from createView to exist.
     */
    private void setupViewPager() {
        getActionBar().l0((int)backgroundColor, false);
        tabStrip.setBackgroundColor((int)backgroundColor);
        backgroundLayout.setBackgroundColor((int)backgroundColor);

        if (items.size() == 1) {
            // A single tab shows no selection indicator under its title.
            tabStrip.setIndicatorHeight(0);
        }

        // Each new layout starts with the header fully shown at its new height.
        headerOffset = AndroidUtilities.dp(tabHeightDp);
        indicatorView.setVisibility(View.VISIBLE);

        backgroundLayout.requestLayout();
        backgroundLayout.invalidate();

        // A fresh adapter every time makes the pager request all pages again from getPageView.
        viewPager.setAdapter(new VodPagerAdapter());
        // The strip reads its titles from the adapter, so it is attached only after the adapter is
        // set.
        tabStrip.setViewPager(viewPager);

        // The saved tab is restored only when there is a strip to select it.
        if (hasMultipleTabs) {
            tabStrip.setCurrentTab(tabIndex);
        }
    }

    /**
     * Runs the chosen long-press entry: 0 opens a share sheet for the item link, 1 removes the
     * item when a callback was supplied. The local pageType shadows the field and holds an
     * ItemKind ordinal, not a ContentSource one; items that are neither theme nor sticker leave
     * the link null and the id 0.
     */
    private void handleMenuAction(VodItem t, VodApi.Callback2 callback, boolean refresh, DialogInterface dialog, int which) {
        if (getParentActivity() == null) {
            return;
        }

        String id = null;
        long itemId = 0;
        int pageType = 0;

        if (t.getItemType() == ItemKind.Theme) {
            id = t.getTheme().getLink();
            itemId = t.getTheme().getId();
            pageType = ItemKind.Theme.ordinal();
        } else if (t.getItemType() == ItemKind.Sticker) {
            id = t.getSticker().getLink();
            itemId = t.getSticker().getId();
            pageType = ItemKind.Sticker.ordinal();
        }

        if (which == 0) {
            ShareAlert shareAlert = new ShareAlert(getParentActivity(), null, id, false, id, false);
            shareAlert.y4(itemId, pageType == ItemKind.Theme.ordinal());
            showDialog(shareAlert);
        } else if (which == 1 && callback != null) {
            // The progress dialog is owned by VodActionCallback, which dismisses it on both
            // success and failure.
            AlertDialog progress = new AlertDialog(getParentActivity(), 3);
            progress.q1(true);
            progress.show();

            VodApi.getInstance().updateProgress(currentAccount, itemId, pageType,
                    PromptAction.Applied, 0, new VodActionCallback(this, callback, progress, refresh));
        }
    }

    /**
     * Records the bottom navigation inset and returns CONSUMED so child views do not apply it
     * again.
     */
    private WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        navBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
        applyListPadding();
        applyBottomPadding();
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Brings a page's scroll into line with the header state before it is shown, and on selection
     * makes it the tracked list. If both the tracked scroll and the page's scroll are at or past
     * the header height, they already agree; otherwise the page is scrolled so its offset matches
     * min(scrollY, header). Example: header 220 px, scrollY 500, page dy 50: scrolled by min(500,
     * 220) - 50 = 170 to dy 220. A page not yet built or an out-of-range index ends in the catch,
     * but selection bookkeeping still runs.
     */
    private void syncPageScroll(int index, boolean selected) {
        try {
            VodListView playlistView = pageViews[index];
            RecyclerListView listView = playlistView.getListView();

            int dx = playlistView.getCurrentDX();
            int dy = playlistView.getCurrentDY();
            this.listView.clearFocus();
            listView.clearFocus();

            if (AndroidUtilities.dp(tabHeightDp) <= scrollY && dy >= AndroidUtilities.dp(tabHeightDp)) {
                // When the header is fully collapsed in both lists, selection only switches
                // tracking to the new list with its own totals.
                if (selected) {
                    this.listView = listView;
                    this.scrollX = dx;
                    this.scrollY = dy;
                }
            } else {

                int scrollDx = scrollX - dx;
                int scrollDy = Math.min(scrollY, AndroidUtilities.dp(tabHeightDp)) - dy;

                // The selected page's totals are set to where the scroll will leave it, so later
                // deltas from onListScrolled continue from the aligned point.
                if (selected) {
                    this.scrollX = dx;
                    this.scrollY = dy + scrollDy;
                    listView.scrollBy(scrollDx, scrollDy);
                    this.listView = listView;
                } else {
                    listView.scrollBy(scrollDx, scrollDy);
                }

                LinearLayoutManager layout = (LinearLayoutManager) listView.getLayoutManager();
            }
        } catch (Exception ignore) {

        }

        // Writing the tab id into the layout lets a later applyPageData of the same layout reopen
        // this tab.
        if (selected) {
            tabIndex = index;
            pageData.setTabId(index);
        }
    }

    /**
     * Coloured band behind the action bar whose visible height follows headerOffset; it also hosts
     * the slider PageIndicator and fades it against the title.
     */
    private class TabBackgroundLayout extends FrameLayout {

        private Paint backgroundPaint = new Paint();
        private int color;

        public TabBackgroundLayout(Context context) {
            super(context);
            setWillNotDraw(false);

            // Creates the fragment's indicatorView, so the slider exists only once createView has
            // built this layout; it stays hidden until setupViewPager shows it.
            indicatorView = new PageIndicator(context);
            indicatorView.setVisibility(GONE);
            indicatorView.setPresetTransformer(PageIndicator.PageTransformerType.Tablet);
            indicatorView.setPresetIndicator(PageIndicator.IndicatorPosition.Center_Bottom);
            indicatorView.setCustomAnimation(null);
            indicatorView.setDuration(5000);
            addView(indicatorView, LayoutHelper.g(-1, -1, Gravity.TOP));
        }

        /**
         * Band height is the measured height minus the full header (tabHeightDp + 3 dp) plus
         * headerOffset, so the band shrinks as the header scrolls. The ratio headerOffset /
         * dp(tabHeightDp) fades the slider and fades the title inversely; example: 110 dp at
         * density 2 is 220 px, and an offset of 110 px gives slider alpha 0.5 and title alpha 0.5.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            setPadding(0, statusBarOffset, 0, 0);
            int height = getMeasuredHeight() - AndroidUtilities.dp(tabHeightDp + 3);
            int width = rootLayout.getMeasuredWidth();

            canvas.drawRect(0, 0, width, height + headerOffset, backgroundPaint);

            if (parentLayout != null) {
                parentLayout.G(canvas, height + headerOffset);
            }

            float offset = headerOffset / (float)AndroidUtilities.dp(tabHeightDp);

            indicatorView.setAlpha(offset);
            LayoutParams layoutParams = (LayoutParams) indicatorView.getLayoutParams();
            // The slider fills the band minus the tab strip (when shown) and the status bar
            // padding.
            layoutParams.height = height + headerOffset - AndroidUtilities.dp(hasMultipleTabs ? tabStripHeight : 0)
                    - statusBarOffset;

            layoutParams.width = width;
            indicatorView.setLayoutParams(layoutParams);

            // The title keeps full alpha when there is no slider header.
            if (tabHeightDp != 0) {
                actionBar.getTitleTextView().setAlpha(1 - offset);
            }
        }

        /**
         * Height is the action bar, the status bar when it is occupied, the header plus 3 dp, and
         * the tab strip when several tabs exist; the width follows the root layout.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = rootLayout.getMeasuredWidth();
            int height = ActionBar.getCurrentActionBarHeight() +
                    (actionBar.getOccupyStatusBar() ? AndroidUtilities.statusBarHeight : 0) +
                    AndroidUtilities.dp(tabHeightDp + 3) + AndroidUtilities.dp(hasMultipleTabs ? tabStripHeight : 0);

            setMeasuredDimension(width, height);
            setLayoutParams(new LayoutParams(width, height));
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        /**
         * Stores the colour in the paint used by onDraw instead of a view background, and redraws
         * only when the colour actually changes.
         */
        @Override
        public void setBackgroundColor(int color) {
            if (color != this.color) {
                backgroundPaint.setColor(this.color = color);
                invalidate();
            }
        }
    }

    /**
     * Null pages are not stored, so an earlier cached page for the id is kept.
     */
    @Override
    public void onPageLoaded(long id, VodPage page) {
        if (page == null) {
            return;
        }

        mediaCache.put(id, page);
    }

    /**
     * Builds the overflow menu whose ids 1 to 4 are handled by the action bar listener set in
     * createView.
     */
    public void setupActionBarMenu() {
        ActionBarMenuItem item = actionBar.Q().f(0, R.drawable.ic_ab_other);
        item.setContentDescription(LocaleController.getString("AccDescrMoreOptions", R.string.AccDescrMoreOptions));
        item.c0(1, R.drawable.msg_theme, LocaleController.getString("ThemeSettings", R.string.ThemeSettings));
        item.c0(2, R.drawable.msg_sticker, LocaleController.getString("StickerSettings", R.string.StickerSettings));
        item.c0(3, R.drawable.send_theme, LocaleController.getString("SendTheme", R.string.SendTheme));
        item.c0(4, R.drawable.send_sticker, LocaleController.getString("SendStickerPreview", R.string.SendStickerPreview));

        actionMenuItem = item;
    }

    /**
     * Turns a sticker link into a short set name and opens it in a StickersAlert; the lowercased
     * scheme decides whether the URI is normalized.
     */
    @Override
    public void openSticker(VodItem item) {
        if (item == null || item.getSticker() == null) {
            return;
        }

        String stickerName = null;
        Uri data = Uri.parse(item.getSticker().getLink());
        String scheme = data.getScheme() != null ? data.getScheme().toLowerCase() : "";

        if (("http".equals(scheme) || "https".equals(scheme))) {
            try {
                data = data.normalizeScheme();
            } catch (Exception ignore) {

            }
        }

        if (scheme != null && data.getHost() != null) {
            String host = data.getHost().toLowerCase();
            // Only these three hosts are accepted; any other link leaves the name null and nothing
            // opens.
            if (host.equals("telegram.me") || host.equals("t.me") || host.equals("telegram.dog")) {
                String path = data.getPath();
                if (path != null && path.length() > 1) {
                    stickerName = path.substring(1).replace("addstickers/", "");
                }
            }
        }

        if (stickerName != null) {
            TLRPC.InputStickerSet stickerSet = new TLRPC.TL_inputStickerSetShortName();
            stickerSet.short_name = stickerName;
            StickersAlert alert = new StickersAlert(getParentActivity(), this, stickerSet, null, null, null, false, item);
            showDialog(alert);
        }
    }

    /**
     * Only the tracked list adds to the scroll totals, so neighbours moved by syncPageScroll do
     * not disturb them.
     */
    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (recyclerView != listView) {
            return;
        }

        scrollX += dx;
        scrollY += dy;

        updateHeaderOffset();
    }

    /**
     * Click from a slider cell: opens the cell's media with the current thumbnail flag.
     */
    @Override
    public void onClick2(MediaViewBinder binder) {
        VodItem media = binder.getMedia();
        media.open(getParentActivity(), this, this, showThumbnails);
    }

    /**
     * Shows a two-entry menu (share, delete) for a theme or sticker; the sync flag becomes the
     * refresh flag for the delete action. Returning true consumes the long press.
     */
    @Override
    public boolean onItemLongClick(VodItem t, boolean sync, VodApi.Callback2 callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
        CharSequence[] items;
        if (t.getItemType() == ItemKind.Theme) {
            items = new CharSequence[]{
                    LocaleController.getString("ShareTheme", R.string.ShareTheme),
                    LocaleController.getString("DeleteFromList", R.string.DeleteFromList)
            };
        } else {
            items = new CharSequence[]{
                    LocaleController.getString("ShareSticker", R.string.ShareSticker),
                    LocaleController.getString("DeleteFromList", R.string.DeleteFromList)
            };
        }

        int[] icons = {R.drawable.msg_share, R.drawable.msg_delete};

        boolean canDelete = true;
        // Items that are not applied lose the delete entry: its label is null and its icon 0, and
        // canDelete stays false so no colour is applied to it.
        if ((t.getItemType() == ItemKind.Theme && !t.getTheme().isApplied()) || (t.getItemType() == ItemKind.Sticker && !t.getSticker().isApplied())) {
            items[1] = null;
            icons[1] = 0;
            canDelete = false;
        }

        builder.t(items, icons, (dialog, which) -> handleMenuAction(t, callback, sync, dialog, which));

        AlertDialog dialog = builder.c();
        showDialog(dialog);

        // Colour the delete entry when it is offered
        if (canDelete) {
            int index = dialog.e1() - 1;
            dialog.u1(index, Theme.Y1(Theme.E7), Theme.Y1(Theme.E7));
        }

        return true;
    }

    @Override
    public boolean isSupportEdgeToEdge() {
        return true;
    }

    /**
     * The bar is not added to a container by the base class because createView adds it to the root
     * layout above the header band; it draws under the status bar except on tablets.
     */
    @Override
    public ActionBar createActionBar(Context context) {
        ActionBar actionBar = new ActionBar(context) {
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return super.onTouchEvent(ev);
            }
        };
        actionBar.l0((int)backgroundColor, false);
        actionBar.m0(Theme.Y1(Theme.K8), false);
        actionBar.m0(Theme.Y1(Theme.N8), true);
        actionBar.setBackButtonDrawable(new BackDrawable(false));
        actionBar.setCastShadows(false);
        actionBar.setAddToContainer(false);
        actionBar.setTitle(title);
        actionBar.setOccupyStatusBar(!AndroidUtilities.isTablet());
        return actionBar;
    }

    /**
     * Builds the view stack in drawing order: loading spinner, pull-to-refresh with empty text,
     * view pager, header band, action bar, then tab strip on top. It then either fetches the
     * layout or reapplies the one already held, and fetches a requested item.
     */
    @Override
    public View createView(Context context) {

        // The header starts at full height; tabHeightDp is 0 here on first creation.
        headerOffset = AndroidUtilities.dp(tabHeightDp);
        statusBarOffset = actionBar.getOccupyStatusBar() ? AndroidUtilities.statusBarHeight : 0;

        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (getParentActivity() == null) {
                    return;
                }

                // -1 is the back button; the other ids match the entries added by
                // setupActionBarMenu.
                if (id == -1) {
                    finishFragment();
                } else if (id == 1) {
                    Bundle args = new Bundle();
                    args.putString("title", LocaleController.getString("ThemeSettings", R.string.ThemeSettings));
                    args.putBoolean("from_vidotheme", true);
                    presentFragment(new ThemeActivity(0, args));
                } else if (id == 2) {
                    Bundle args = new Bundle();
                    args.putString("title", LocaleController.getString("StickerSettings", R.string.StickerSettings));
                    presentFragment(new StickersActivity(0, null, args));
                } else if (id == 3) {
                    presentFragment(new ThemeShareFragment(null));
                } else if (id == 4) {
                    presentFragment(new StickerShareFragment(null));
                }
            }
        });

        // Only the Vidotheme page gets the overflow menu.
        if (pageType == ContentSource.Vidotheme.ordinal()) {
            setupActionBarMenu();
        }

        fragmentView = rootLayout = new FrameLayout(context) {
            @Override
            public boolean hasOverlappingRendering() {
                return false;
            }

            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                super.onLayout(changed, left, top, right, bottom);
                updateHeaderOffset();
            }
        };

        loadingContainer = new FrameLayout(context);
        loadingContainer.setVisibility(View.VISIBLE);
        rootLayout.addView(loadingContainer, LayoutHelper.g(-1, -1, Gravity.LEFT | Gravity.TOP));

        placeholderView = new View(context);
        placeholderView.setBackground(Theme.y1(AndroidUtilities.dp(18.0F), placeholderView, rootLayout));
        loadingContainer.addView(placeholderView, LayoutHelper.g(36, 36, Gravity.CENTER));

        progressView = new RadialProgressView(context);
        progressView.setSize(AndroidUtilities.dp(28.0F));
        progressView.setProgressColor(Theme.Y1(Theme.xc));
        loadingContainer.addView(progressView, LayoutHelper.g(32, 32, Gravity.CENTER));

        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.setProgressViewOffset(true, AndroidUtilities.dp(tabStripHeight + 5) + ActionBar.getCurrentActionBarHeight(),
                AndroidUtilities.dp(tabStripHeight + 25) + ActionBar.getCurrentActionBarHeight());

        // Pull-to-refresh discards cached pages and the layout, refetches it, and re-reads item_id
        // from the arguments so a requested item is fetched again.
        refreshLayout.setOnRefreshListener(() -> {
            mediaCache.clear();
            pageData = null;
            VodApi.getInstance().fetchMainFormat(currentAccount, classGuid, pageType);

            itemId = arguments.getInt("item_id", 0);
            if (itemId != 0) {
                VodApi.getInstance().fetchVodItem(currentAccount, itemId, classGuid);
                itemId = 0;
            }
        });

        emptyTextView = new EmptyTextProgressView(context);
        emptyTextView.setText(LocaleController.getString("NoResult", R.string.NoResult));
        emptyTextView.f();
        emptyTextView.setShowAtCenter(true);
        emptyTextView.setVisibility(View.GONE);
        // Refresh and empty text stay hidden until applyPageData finds no data.
        refreshLayout.setVisibility(View.GONE);

        refreshLayout.addView(emptyTextView, LayoutHelper.e(-1, -1f));
        rootLayout.addView(refreshLayout, LayoutHelper.e(-1, -1f));

        viewPagerContainer = new FrameLayout(context);
        viewPagerContainer.setTag("viewPager");
        viewPager = new ViewPager(context);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While a swipe is in progress the page coming into view is aligned: at or after
                // the current item that is position + 1, before it it is position. Example:
                // current 2, dragging back reports 1 and aligns page 1; dragging forward reports 2
                // and aligns page 3.
                if (positionOffsetPixels > 0) {
                    int next = position >= viewPager.getCurrentItem() ? position + 1 : position;
                    syncPageScroll(next, false);
                }
            }

            @Override
            public void onPageSelected(int position) {
                syncPageScroll(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        rootLayout.setBackgroundColor(Theme.Y1(Theme.p7));

        viewPagerContainer.addView(viewPager, LayoutHelper.g(-1, -1, Gravity.LEFT | Gravity.TOP));
        rootLayout.addView(viewPagerContainer, LayoutHelper.g(-1, -1, Gravity.LEFT | Gravity.TOP));

        // Added after the pager so the band draws over the lists' top area.
        backgroundLayout = new TabBackgroundLayout(context);
        backgroundLayout.setBackgroundColor((int)backgroundColor);
        rootLayout.addView(backgroundLayout);
        rootLayout.addView(actionBar);

        tabStrip = new TabStrip(context);
        tabStrip.setVisibility(View.GONE);
        tabStrip.setIndicatorCornerRadius(AndroidUtilities.dpf2(3.0F));
        tabStrip.setIndicatorColor(Theme.Y1(indicatorColor));
        tabStrip.setTextSelectColor(Theme.Y1(selectedTextColor));
        tabStrip.setTextUnselectColor(Theme.Y1(unselectedTextColor));
        tabStrip.setTextsize(15);
        tabStrip.j(16, tabStripHeight - 4, 16, 0);
        tabStrip.setBackgroundColor((int)backgroundColor + 0x60000000);
        tabStrip.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        rootLayout.addView(tabStrip, LayoutHelper.g(-1, tabStripHeight, Gravity.TOP));

        disableDragging(true);

        // A held layout, as after the view is recreated, is reapplied without a network round
        // trip.
        if (pageData == null) {
            VodApi.getInstance().fetchMainFormat(currentAccount, classGuid, pageType);
        } else {
            applyPageData(pageData);
        }

        onListUpdated(true);

        // A requested item is fetched once after the view exists; the result arrives as
        // VODItemLoaded.
        if (itemId != 0) {
            VodApi.getInstance().fetchVodItem(currentAccount, itemId, classGuid);
            itemId = 0;
        }

        ViewCompat.setOnApplyWindowInsetsListener(fragmentView, this::onApplyWindowInsets);
        return fragmentView;
    }

    /**
     * Keeps the pager below the action bar and tab strip and slides the tab strip with the header;
     * the margin is left alone while the layout is frozen and reset only when it differs, avoiding
     * needless relayouts.
     */
    @Override
    public void onListUpdated(boolean force) {

        int currentActionBarHeight = actionBar.getOccupyStatusBar() ? AndroidUtilities.statusBarHeight : 0;
        currentActionBarHeight += ActionBar.getCurrentActionBarHeight() + AndroidUtilities.dp(hasMultipleTabs ? tabStripHeight : 0);

        if (viewPagerContainer != null && viewPagerContainer.getLayoutParams() != null) {
            if (!layoutFrozen) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewPagerContainer.getLayoutParams();

                if (layoutParams.topMargin != currentActionBarHeight) {
                    layoutParams.topMargin = currentActionBarHeight;
                    viewPagerContainer.setLayoutParams(layoutParams);
                }
            }
        }

        if (listView != null) {
            listView.setTopGlowOffset(headerOffset);
        }

        if (tabStrip != null) {
            // The strip sits just below the action bar plus the visible header, so it rises to the
            // bar as headerOffset reaches 0.
            tabStrip.setTranslationY((actionBar.getOccupyStatusBar() ? AndroidUtilities.statusBarHeight : 0)
                    + ActionBar.getCurrentActionBarHeight() + headerOffset);
        }
    }

    /**
     * Applies a loaded layout or the lack of one: refresh ends, then the empty view appears for a
     * null layout or an empty tab list, otherwise old pages release their observers and a new page
     * array is sized to the tabs.
     */
    private void applyPageData(HomeLayout data) {
        refreshLayout.setRefreshing(false);
        pageData = data;

        if (pageData == null) {
            loadingContainer.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
            return;
        }

        // The layout's own tab id replaces the one from the arguments.
        tabIndex = data.getTabId();
        loadingContainer.setVisibility(View.GONE);
        items = pageData.getTabList();

        if (items == null || items.size() <= 0) {
            emptyTextView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            emptyTextView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            if (pageViews != null) {
                for (VodListView view : pageViews) {
                    if (view != null) {
                        view.unregisterObservers();
                    }
                }
            }
            // Clearing the tracked list lets the first newly built page take its place.
            listView = null;
            pageViews = new VodListView[items.size()];

            if (items.size() > 1) {
                tabStrip.setVisibility(View.VISIBLE);
                hasMultipleTabs = true;
            }
        }

        ArrayList sliders = pageData.getSliderList();
        if (sliders != null && sliders.size() > 0) {
            for (Object slider : sliders) {
                VodItem media = (VodItem) slider;

                MediaViewBinder view = new TextMediaCell(getParentActivity());
                view.setMedia(media).setScaleType(media.isFit() ?
                        MediaViewBinder.ScaleType.Fit : MediaViewBinder.ScaleType.CenterCrop).setClickListener(this);

                view.setArguments(new Bundle());
                indicatorView.c(view);
            }

            // Header height: aspect ratio times screen width in pixels, capped at half the screen
            // height, minus the action bar, converted to dp. Example: ratio 0.5, width 1080,
            // height 2340, density 3, bar 168 px: 540, cap 1170, (540 - 168) / 3 = 124 dp. Without
            // a ratio it is 110 dp.
            if (pageData.getAspectRatio() != 0) {
                tabHeightDp = (int) (pageData.getAspectRatio() * AndroidUtilities.displaySize.x);
                tabHeightDp = Math.min(tabHeightDp, AndroidUtilities.displaySize.y / 2);
                tabHeightDp = (int) ((tabHeightDp - ActionBar.getCurrentActionBarHeight()) / AndroidUtilities.density);
            } else {
                tabHeightDp = 110;
            }

            // A single slider entry gets a separate call on the indicator.
            if (sliders.size() == 1) {
                indicatorView.d();
            }

            indicatorView.setPresetTransformer(pageData.getSliderAnimation());
        }

        // Flags and colour are stored before setupViewPager, which applies the colour to the bar,
        // strip and band.
        showThumbnails = pageData.isRtl();
        fullscreenMode = pageData.isShowSearch();
        backgroundColor = pageData.getColor();

        if (items != null) {
            setupViewPager();
        }
    }

    /**
     * Responses are matched on classGuid so layouts or items requested by other screens on the
     * same account are ignored; any cast or index error is swallowed.
     */
    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.mainFormatLoaded) {
            try {
                int guid = (int) args[1];
                if (guid == classGuid) {
                    HomeLayout data = (HomeLayout) args[0];
                    applyPageData(data);
                }
            } catch (Exception ex) {

            }
        } else if (id == NotificationCenter.VODItemLoaded) {
            try {
                int guid = (int) args[2];
                if (guid == classGuid) {
                    // A loaded item stops the refresh spinner and is opened straight away; a null
                    // item is ignored.
                    refreshLayout.setRefreshing(false);
                    VodItem item = (VodItem) args[1];
                    if (item != null) {
                        item.open(getParentActivity(), this, this,
                                showThumbnails);
                    }
                }
            } catch (Exception ex) {

            }
        } else if (id == NotificationCenter.VODPageRefresh) {
            // Only the cache is cleared; pages already built keep what they show.
            mediaCache.clear();
        }
    }

    /**
     * The indicator calls bracket the base handling, and a pre-draw pass then recomputes the
     * header once the new layout is measured.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (indicatorView != null) {
            indicatorView.f(false);
        }

        super.onConfigurationChanged(newConfig);
        registerPreDrawListener();

        if (indicatorView != null) {
            indicatorView.e(false);
        }
    }

    @Override
    public ArrayList getThemeDescriptions() {
        // A throwaway list stands in when no page exists yet, so the descriptions always have a
        // view.
        RecyclerListView listView = this.listView;
        if (listView == null) {
            listView = new RecyclerListView(getParentActivity());
        }

        // Rebinds every page adapter after a theme change so cells pick up the new colours.
        ThemeDescription.ThemeDescriptionDelegate delegate = () -> {
            if (pageViews != null) {
                for (VodListView view : pageViews) {
                    if (view == null || view.getListView() == null || view.getListView().getAdapter() == null) {
                        continue;
                    }

                    view.getListView().getAdapter().notifyDataSetChanged();
                }
            }
        };

        ArrayList<ThemeDescription> themeDescriptions = new ArrayList<>();
        themeDescriptions.add(new ThemeDescription(rootLayout, ThemeDescription.q, null, null, null, null, Theme.p7));
        themeDescriptions.add(new ThemeDescription(tabStrip, ThemeDescription.q, null, null, null, null, Theme.t8));

        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{VodGridItemView.class}, new String[]{"nameTextView"}, null, null, null, Theme.m9));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.q, null, null, null, null, Theme.p7));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.u, new Class[]{ItemRowView.class, SeeMoreView.class}, null, null, null, Theme.s6));

        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{ListItemCell.class}, new String[]{"titleTextView"}, null, null, null, Theme.V6));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{ListItemCell.class}, new String[]{"genreTextView"}, null, null, null, Theme.O6));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{ListItemCell.class}, new String[]{"authorTextView"}, null, null, null, Theme.O6));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{ListItemCell.class}, new String[]{"timeTextView"}, null, null, null, Theme.P6));

        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.D, new Class[]{ListItemCell.class}, new String[]{"checkBox"}, null, null, null, Theme.x7));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.E, new Class[]{ListItemCell.class}, new String[]{"checkBox"}, null, null, null, Theme.z7));

        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{VodGridCell.class}, new String[]{"nameTextView"}, null, null, null, Theme.m9));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{VodGridCell.class}, new String[]{"viewerTextView"}, null, null, null, Theme.l9));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{VodGridCell.class}, Theme.A0, null, null, Theme.k9));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{VodGridCell.class}, Theme.N0, null, null, Theme.l9));

        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{SeeMoreView.class}, new String[]{"textView"}, null, null, null, Theme.a7));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{SeeMoreView.class}, new String[]{"seeMoreTextView"}, null, null, null, Theme.a7));

        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{VodItemView.class}, null, new Paint[]{Theme.D0[0], Theme.D0[1]}, null, null, Theme.m9));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{VodItemView.class}, Theme.A0, null, null, Theme.k9));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{VodItemView.class}, Theme.N0, null, null, Theme.l9));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{VodItemView.class}, null, new Paint[]{Theme.D0[0], Theme.D0[1]}, null, null, Theme.m9));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{VodItemView.class}, null, new Paint[]{Theme.E0[0], Theme.E0[1]}, null, null, Theme.o9));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{VodItemView.class}, null, new Drawable[]{Theme.c1}, null, Theme.p9));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{VodItemView.class}, null, new Drawable[]{Theme.l1}, null, Theme.q9));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{VodItemView.class}, null, new Paint[]{Theme.H0[0], Theme.H0[1]}, null, null, Theme.v9));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{VodItemView.class}, null, new Paint[]{Theme.J0[0], Theme.J0[1]}, null, null, Theme.E9));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{VodItemView.class}, Theme.K0, null, null, Theme.F9));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{VodItemView.class}, Theme.x0, null, null, Theme.H9));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{VodItemView.class}, Theme.w0, null, null, Theme.I9));

        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{ItemRowView.class}, null, new Paint[]{Theme.D0[0], Theme.D0[1]}, null, null, Theme.m9));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{ItemRowView.class}, Theme.A0, null, null, Theme.k9));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{ItemRowView.class}, Theme.N0, null, null, Theme.l9));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{ItemRowView.class}, null, new Paint[]{Theme.E0[0], Theme.E0[1]}, null, null, Theme.o9));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{ItemRowView.class}, null, new Drawable[]{Theme.c1}, null, Theme.p9));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{ItemRowView.class}, null, new Drawable[]{Theme.l1}, null, Theme.q9));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{ItemRowView.class}, null, new Paint[]{Theme.H0[0], Theme.H0[1]}, null, null, Theme.v9));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{ItemRowView.class}, null, new Paint[]{Theme.J0[0], Theme.J0[1]}, null, null, Theme.E9));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{ItemRowView.class}, Theme.K0, null, null, Theme.F9));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{ItemRowView.class}, Theme.x0, null, null, Theme.H9));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{ItemRowView.class}, Theme.w0, null, null, Theme.I9));

        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{ItemRowView.class}, null, null, null, Theme.s6));

        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.V, null, null, null, null, Theme.V8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.U, null, null, null, null, Theme.T8));

        themeDescriptions.add(new ThemeDescription(backgroundLayout, ThemeDescription.q, null, null, null, null, Theme.t8));

        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.y, null, null, null, null, Theme.u8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.w, null, null, null, null, Theme.K8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.x, null, null, null, null, Theme.P8));

        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.y, null, null, null, null, Theme.I8));


        // The entry with no view carries the delegate that refreshes all pages.
        themeDescriptions.add(new ThemeDescription(null, 0, null, null, null, delegate, Theme.i8));
        return themeDescriptions;
    }

    /**
     * Back from any other tab first returns to tab 0 and keeps the fragment open; from tab 0 the
     * default handling runs.
     */
    @Override
    public boolean onBackPressed(boolean a) {
        if (viewPager != null && viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
            return false;
        }
        return super.onBackPressed(a);
    }

    /**
     * Reads the arguments before createView uses them and registers the three notifications that
     * onFragmentDestroy removes.
     */
    @Override
    public boolean onFragmentCreate() {
        tabIndex = arguments.getInt("tab_id", 0);
        title = arguments.getString("title", LocaleController.getString("AppName", R.string.AppName));
        itemId = arguments.getInt("item_id", 0);
        pageType = arguments.getInt("page_type", ContentSource.VOD.ordinal());

        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.mainFormatLoaded);
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.VODItemLoaded);
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.VODPageRefresh);

        initVodManager();
        return true;
    }

    /**
     * Undoes onFragmentCreate and createView: observers removed, the messaging client told of the
     * close, page observers released and dragging re-enabled.
     */
    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.mainFormatLoaded);
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.VODItemLoaded);
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.VODPageRefresh);
        VodMessagingClient.getInstance(getParentActivity()).onVodPageClosed();

        if (pageViews != null) {
            for (VodListView view : pageViews) {
                if (view != null) {
                    view.unregisterObservers();
                }
            }
        }

        disableDragging(false);
    }

    /**
     * Insets from the fragment host take the same path as window insets.
     */
    @Override
    public void onInsets(int left, int top, int right, int bottom) {
        navBarHeight = bottom;
        applyListPadding();
        applyBottomPadding();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each resume recomputes the header once the next frame is laid out.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerPreDrawListener();
    }

    /**
     * After a forward opening, the consent check runs and then native ads are queued and app-open
     * handling started; any finished opening releases the delayed notifications.
     */
    @Override
    public void onTransitionAnimationEnd(boolean isOpen, boolean backward) {
        if (isOpen) {
            if (!backward) {
                if (initialOffset != 0 && showHeader) {
                    layoutFrozen = false;
                }

                ConsentManager.getInstance().checkAndRequest(false, () -> {
                    List<NativeAdManager.PlacementType> list = new ArrayList<>();
                    list.add(NativeAdManager.PlacementType.VodNative);

                    NativeAdManager.getInstance().queueChatAds(list);
                    AppOpenManager.initWithMemoryCheck(true, false, null, true, false);
                });
            }

            NotificationCenter.getInstance(currentAccount).onAnimationFinish(animationToken);
        }
    }

    /**
     * An opening transition registers the listed notifications as delayed and stores the token
     * that onTransitionAnimationEnd releases. A backward close with pageType equal to 1 shows an
     * interstitial.
     */
    @Override
    public void onTransitionAnimationStart(boolean isOpen, boolean backward) {
        if (((!isOpen && backward) || (isOpen && !backward)) && initialOffset != 0 && showHeader && !transitionDone) {
            layoutFrozen = true;
        }

        if (isOpen) {
            animationToken = NotificationCenter.getInstance(currentAccount).setAnimationInProgress(animationToken,
                    new int[]{
                            NotificationCenter.dialogsNeedReload,
                            NotificationCenter.closeChats,
                            NotificationCenter.mediaCountDidLoad,
                            NotificationCenter.mediaCountsDidLoad,
                    });
        } else if (backward && pageType == 1) {
            InterstitialManager.getInstance().show(InterstitialManager.Placement.Menu, getParentActivity(), true);
        }
    }

    @Override
    public void presentChildFragment(BaseFragment fragment) {
        presentFragment(fragment);
    }

    /**
     * Serves one VodListView per tab from getPageView, so a page scrolled away and back is the
     * same view object.
     */
    private class VodPagerAdapter extends PagerAdapter {

        public VodPagerAdapter() {
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * The view is detached from any previous parent before being added, since a view can have
         * only one parent.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getPageView(position);
            try {
                container.removeView(view);
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeAllViews();
                }
                container.addView(view);
            } catch (Exception ex) {
            }

            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * Returns no state, so the pager restores nothing on its own and the tab comes from
         * tabIndex.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        /**
         * Null observers are ignored instead of passed to the base class.
         */
        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }

        /**
         * Tab titles for the strip come from each item's title.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            VodItem item = (VodItem)items.get(position);
            return item.getTitle();
        }
    }
}
