/*
 * Shows pages of VOD results from VodApi in a RecyclerListView inside pull-to-refresh, with a
 * loading spinner, an empty-result message and an optional floating search button layered over it.
 * Each constructor stores its settings and calls initViews, which registers three
 * NotificationCenter observers, builds the views and calls loadMore. loadMore replays a cached
 * first page, requests a page or search page from VodApi, or in search-only mode installs an empty
 * feed. Replies come back through didReceivedNotification, are matched by classGuid, and pass
 * through onItemsLoaded into setVODAdapter. setVODAdapter appends them to the shared loadState and
 * creates or refreshes an adapter chosen by the page's item type. Swipe-refresh, a VODPageRefresh
 * broadcast and search() all reset page and loadState before calling loadMore again.
 */
package app.sticker;

import app.adapters.DateSectionAdapter;
import app.adapters.FeedAdapter;
import app.adapters.MessageAdapter;
import app.adapters.MessageGroupAdapter;
import app.ui.cards.ListItemCell;
import app.ui.cards.ListItemCell2;
import app.ui.cards.PosterCardLayout;
import app.ui.cards.SeeMoreView;
import app.ui.cards.StickerBigCell;
import app.ui.cards.ThemeBigCell;
import app.ui.cards.VodConstraintItemView;
import app.ui.cards.VodGridCell;
import app.ui.cards.VodGridItemView;
import app.ui.cards.VodItemView;
import app.ui.cards.VodListItemView;
import app.ui.cards.VodTileView;
import app.vod2.ActionInfo;
import app.vod2.VodItem;
import app.vod2.VodPage;
import chat.media.ChatMessageGroups;
import chat.media.ItemKind;
import vod.api.VodApi;
import app.actions.ActionListener;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MediaController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.Q1_2;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RadialProgressView;
import org.telegram.ui.Components.RecyclerListView;

/**
 * Receives VODItemsLoaded, VODPageRefresh and AdVodNeedReload as a NotificationCenter delegate;
 * unregisterObservers removes these registrations.
 */
public class VodListView extends FrameLayout implements NotificationCenter.NotificationCenterDelegate {

    /**
     * Read once when the view is created, so every NotificationCenter and VodApi call stays on the
     * account that was selected at that moment.
     */
    protected int currentAccount = UserConfig.selectedAccount;
    private RecyclerListView listView;
    private GridLayoutManager layoutManager;
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Holds whichever adapter setVODAdapter created: MessageAdapter, DateSectionAdapter,
     * MessageGroupAdapter or FeedAdapter. The click handlers and VodListViewCallback cast it to
     * the type they expect. The empty FeedAdapters installed by loadMore, onItemsLoaded and search
     * are not stored here, so this can be null while the list shows an adapter.
     */
    Object adapter;
    private SwipeRefreshLayout refreshLayout;

    private LinearLayout emptyContainer;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    private RadialProgressView progressView;

    /**
     * lastFirstVisible and lastTop keep the previous scroll position, which is used to tell scroll
     * direction for the search button. hasLastScroll stays false until the first recorded event,
     * so the initial zero values never trigger an animation.
     */
    private boolean hasLastScroll;
    private int lastFirstVisible;
    private int lastTop;

    /**
     * page is the last page number requested; loadMore pre-increments it, so the first request
     * after a reset asks for page 1. classGuid tags every request so that replies meant for other
     * views are ignored.
     */
    private int page = 0, classGuid;

    /**
     * searching is passed to every openInternal call, and it also decides whether initViews
     * creates the search button.
     */
    private boolean isScrolling, searching;
    /**
     * When set and no query is active, loadMore shows an empty feed instead of fetching anything.
     */
    private boolean searchOnly;
    /**
     * A nonzero value, together with a non-null currentUser, makes each reset also seed the second
     * maxIds and loadedFlags slot.
     */
    private long pinnedId;
    protected TLRPC.q_2 currentUser = null;

    /**
     * chatId selects the feed to fetch and decides the starting maxIds value; zero starts at
     * Integer.MIN_VALUE, anything else at Integer.MAX_VALUE. color is handed to the adapters and
     * to the search fragment arguments.
     */
    private long chatId, color;
    /**
     * Non-null only after search(). It switches loadMore to searchVodItems and stops
     * cached-flagged replies from being discarded in onItemsLoaded.
     */
    private String searchQuery;

    /**
     * Collects every item loaded since the last reset, and adapters receive this same object
     * through setData. Its loaded flag marks a request in flight, and loadedFlags[0] marks that
     * the last page has arrived.
     */
    private ChatMessageGroups loadState = new ChatMessageGroups();
    private ActionListener callback;
    /**
     * The first page. If it is present while page is 0, loadMore shows it without a network call.
     * onItemsLoaded fills it from the first reply when it is null, and every reset clears it.
     */
    private VodPage cachedResult;

    private ImageView searchButton;
    /**
     * True while the button is slid off screen; animateSearchButton and onConfigurationChanged
     * read it.
     */
    private boolean searchButtonHidden;

    private final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    /**
     * scrollDX and scrollDY add up every scroll delta since the view was created, and nothing in
     * this class resets them on refresh. headerPadding is in dp and gives the top inset for the
     * list, the empty views and the refresh spinner.
     */
    private int scrollDX = 0, scrollDY = 0, headerPadding;

    private boolean rtl;

    /**
     * Records the item type of the most recent page passed to setVODAdapter.
     */
    private ItemKind itemKind;

    /**
     * Full constructor; a non-null cached page is shown by the first loadMore in place of a
     * network request.
     */
    public VodListView(Context context, long chatId, int headerPadding, ActionListener callback, long color, boolean searching, boolean rtl, boolean searchOnly, VodPage cached) {
        super(context);

        ConnectionsManager.getInstance(currentAccount);
        // Each instance gets its own guid, which is sent with its requests and compared in
        // didReceivedNotification.
        classGuid = ConnectionsManager.generateClassGuid();

        this.headerPadding = headerPadding;
        this.callback = callback;
        this.rtl = rtl;
        this.chatId = chatId;
        this.color = color;
        this.searching = searching;
        this.searchOnly = searchOnly;
        this.cachedResult = cached;

        // This must run after all fields are assigned, because initViews reads them and starts the
        // first load right away.
        initViews(context);

    }

    /**
     * Takes chatId and color from the item; searchOnly stays false, so this view always fetches or
     * replays the cached page.
     */
    public VodListView(Context context, VodItem vodItem, int headerPadding, ActionListener callback, boolean isSearching, boolean rtl, VodPage cached) {
        super(context);

        ConnectionsManager.getInstance(currentAccount);
        classGuid = ConnectionsManager.generateClassGuid();

        this.headerPadding = headerPadding;
        this.callback = callback;
        this.rtl = rtl;
        this.chatId = vodItem.getId();
        this.color = vodItem.getColor();
        this.searching = isSearching;
        this.cachedResult = cached;

        initViews(context);

    }

    /**
     * Has no cached page, so the first loadMore goes to the network.
     */
    public VodListView(Context context, long chatId, int headerPadding, ActionListener callback, long color, boolean searching, boolean rtl) {
        super(context);

        ConnectionsManager.getInstance(currentAccount);
        classGuid = ConnectionsManager.generateClassGuid();

        this.headerPadding = headerPadding;
        this.callback = callback;
        this.rtl = rtl;
        this.chatId = chatId;
        this.color = color;
        this.searching = searching;

        initViews(context);

    }

    private void initViews(Context context) {

        // These registrations last until unregisterObservers is called.
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.VODItemsLoaded);
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.VODPageRefresh);
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.AdVodNeedReload);

        loadState = new ChatMessageGroups();
        loadState.maxIds[0] = chatId == 0 ? Integer.MIN_VALUE : Integer.MAX_VALUE;
        // Marks a request as in flight before the first load, so that early scroll events in
        // onScrolled cannot start a second request; onItemsLoaded clears it.
        loadState.loaded = true;

        RecyclerListView.Holder holder = null;
        int index = -1;
        int top = 0;
        // Captures the first visible row and its top offset, unless that row is the last item, so
        // that the list can be scrolled back to it after the views are rebuilt.
        if (layoutManager != null) {
            int lastId = layoutManager.findFirstVisibleItemPosition();
            if (lastId != layoutManager.getItemCount() - 1) {
                holder = (RecyclerListView.Holder) listView.findViewHolderForAdapterPosition(lastId);
                if (holder != null) {
                    index = lastId;
                    top = holder.itemView.getTop();
                }
            }
        }

        setBackgroundColor(Theme.Y1(Theme.p7));

        refreshLayout = new SwipeRefreshLayout(context);
        listView = new RecyclerListView(context);

        // Extends the bottom padding when the loaded content is shorter than the screen
        listView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Runs only once the last page has been loaded and the list has laid out
                        // children with a nonzero height.
                        if(loadState.loadedFlags[0] && listView != null && listView.getChildAt(listView.getChildCount()-1) != null && (listView.getChildCount() >= 1) && listView.getChildAt(0) != null && listView.getChildAt(0).getHeight() != 0) {
                            int firstVisible = layoutManager.findFirstVisibleItemPosition();
                            // Counts the rows on screen; when no position is visible the count is
                            // 0.
                            int visibleItemCount = firstVisible == RecyclerView.NO_POSITION ? 0 : Math.abs(layoutManager.findLastVisibleItemPosition() - firstVisible) + 1;
                            int totalItemCount = listView.getAdapter().getItemCount();

                            // Free space is the display height minus the last child's bottom plus
                            // its height, with a floor of 0. For example, a 2000 px screen with
                            // the last child at bottom 1200 and height 300 leaves 500.
                            int height = AndroidUtilities.displaySize.y;
                            if (listView.getChildCount() != 0) {
                                height -= listView.getChildAt(listView.getChildCount() - 1).getBottom() + listView.getChildAt(listView.getChildCount() - 1).getHeight();
                            }
                            if (height < 0) {
                                height = 0;
                            }
                            // Leaves the padding alone if it is already above the navigation bar
                            // height, so it grows at most once per padding reset. It also stops if
                            // rows remain below the screen, if the header has been scrolled past,
                            // or if more pages are due.
                            if (listView.getPaddingBottom() > AndroidUtilities.navigationBarHeight || visibleItemCount + firstVisible < totalItemCount || scrollDY >= AndroidUtilities.dp(headerPadding) || !loadState.loadedFlags[0]) {
                                return true;
                            }

                            // With density 1, headerPadding 56, scrollDY 0 and 500 px free, the
                            // bottom padding becomes 12 + 56 + 500 = 568, and never less than the
                            // navigation bar height.
                            listView.setPadding(0, AndroidUtilities.dp(headerPadding), 0, Math.max(AndroidUtilities.dp(12) + AndroidUtilities.dp(headerPadding) - scrollDY + height, AndroidUtilities.navigationBarHeight));
                        }
                        // Returning true lets each frame draw whether or not the padding changed.
                        return true;
                    }
                });
        listView.setTag(13);
        // Without clipping, rows scroll through the header padding area instead of being cut at
        // its edge.
        listView.setClipToPadding(false);
        listView.setHorizontalScrollBarEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setGlowColor(Theme.Y1(Theme.P5));
        // The refresh spinner starts just below the header and travels down to 20 dp below it.
        refreshLayout.setProgressViewOffset(true, AndroidUtilities.dp(headerPadding), AndroidUtilities.dp(headerPadding + 20));
        refreshLayout.addView(listView, LayoutHelper.e(-1, -1));

        // Pull-to-refresh starts over from page 1 with an empty loadState, the same reset that
        // VODPageRefresh and search perform.
        refreshLayout.setOnRefreshListener(() -> {
            page = 0;
            loadState = new ChatMessageGroups();
            loadState.maxIds[0] = chatId == 0 ? Integer.MIN_VALUE : Integer.MAX_VALUE;
            if (pinnedId != 0 && currentUser != null) {
                loadState.maxIds[1] = currentUser.t;
                loadState.loadedFlags[1] = false;
            }
            loadState.loaded = true;
            // Clearing the cache makes the next loadMore fetch from the network instead of
            // replaying the old first page.
            cachedResult = null;
            loadMore();
        });

        // Sends each tap by card class. Most classes open the item through openInternal with the
        // current callback, rtl and searching values. Any exception, such as a failed cast, is
        // swallowed, so the tap does nothing.
        listView.setOnItemClickListener((view, position) -> {
            try {
                if (view instanceof VodItemView) {
                    ((VodItemView) view).getVODObject().openInternal(getContext(), callback, null, rtl, searching);
                } else if (view instanceof VodGridCell) {
                    ((VodGridCell) view).getVODObject().openInternal(getContext(), callback, null, rtl, searching);
                } else if (view instanceof VodGridItemView) {
                    ((VodGridItemView) view).getVODObject().openInternal(getContext(), callback, null, rtl, searching);
                } else if (view instanceof ListItemCell) {
                    VodItem vodItem = ((ListItemCell) view).getVODObject();
                    // Looks up the audio entry using the item title and this view's id.
                    MediaController.AudioEntry msg = vodItem.getAudio().getAudioEntry(vodItem.getTitle(), getId());
                    if (msg != null) {
                        // Tapping a track that is not playing, or is paused, rebuilds the playlist
                        // and plays it; tapping the track that is playing pauses it.
                        if (!MediaController.getInstance().isPlayingMessage(msg.messageObject) || MediaController.getInstance().isMessagePaused()) {
                            ArrayList<MessageObject> playlist = new ArrayList<>();
                            // Audio pages are the ones that create a MessageAdapter in
                            // setVODAdapter, so this cast matches the list shown for audio.
                            MessageAdapter m = ((MessageAdapter) adapter);
                            // Walks from the last item to the first, so the playlist runs in
                            // reverse list order. An item that throws is skipped without ending
                            // the loop.
                            for (int a = m.getDataCount() - 1; a > -1; a--) {
                                try {
                                    MediaController.AudioEntry entry = m.getItem(a).getAudio().getAudioEntry(vodItem.getTitle(), getId());
                                    if (entry != null) {
                                        playlist.add(entry.messageObject);
                                    }
                                } catch (Exception ignore) {
                                }
                            }
                            // Playback starts at the tapped message.
                            MediaController.getInstance().setPlaylist(playlist, msg.messageObject, 0);
                        } else {
                            MediaController.getInstance().pauseMessage(msg.messageObject);
                        }
                    }
                } else if (view instanceof SeeMoreView) {
                    VodItem vodItem = ((SeeMoreView) view).getVODObject();
                    // A "see more" card opens only when its item is a subset.
                    if(vodItem != null && vodItem.isSubset())
                        vodItem.openInternal(getContext(), callback, null, rtl, searching);
                } else if (view instanceof ListItemCell2) {
                    ((ListItemCell2) view).getVODObject().openInternal(getContext(), callback, null, rtl, searching);
                } else if (view instanceof VodListItemView) {
                    ((VodListItemView) view).getVODObject().openInternal(getContext(), callback, null, rtl, searching);
                } else if (view instanceof VodTileView) {
                    ((VodTileView) view).getVODObject().openInternal(getContext(), callback, null, rtl, searching);
                } else if (view instanceof  VodConstraintItemView) {
                    ((VodConstraintItemView) view).getVODObject().openInternal(getContext(), callback, null, rtl, searching);
                }
                else if(view instanceof PosterCardLayout) {
                    VodItem vodItem = ((PosterCardLayout) view).getVODObject();
                    // Poster cards open only when they carry a theme or a sticker; the two big
                    // cells below each need their own payload.
                    if(vodItem != null && (vodItem.getTheme() != null || vodItem.getSticker() != null)){
                            vodItem.openInternal(getContext(), callback, null, rtl, searching);
                    }
                } else if (view instanceof ThemeBigCell) {
                    VodItem vodItem = ((ThemeBigCell) view).getVODObject();
                        if(vodItem != null && (vodItem.getTheme() != null)){
                                vodItem.openInternal(getContext(), callback, null, rtl, searching);
                        }
                    } else if(view instanceof StickerBigCell) {
                        VodItem vodItem = ((StickerBigCell) view).getVODObject();
                            if(vodItem != null && (vodItem.getSticker() != null)){
                                    vodItem.openInternal(getContext(), callback, null, rtl, searching);
                        }
                    }

            } catch (Exception ignore) {
            }
        });
        // Long press deletes live items after a confirmation, or passes theme and sticker cards to
        // the callback. The return value tells the list whether the press was consumed.
        listView.setOnItemLongClickListener(((view, position) -> {

            try {
                if (view instanceof VodItemView) {
                    VodItem vodItem = ((VodItemView) view).getVODObject();
                    if (vodItem != null && vodItem.getActions() != null) {
                        for (int i = 0; i < vodItem.getActions().size(); i++) {
                            ActionInfo action = vodItem.getActions().get(i);

                            // Acts on the first action named "delete", and the break ensures that
                            // only one dialog is shown.
                            if (action.getAction().equals("delete")) {

                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.E(LocaleController.getString("AppName", R.string.AppName));
                                builder.u(LocaleController.getString("AreYouSureDeleteThisLive", R.string.AreYouSureDeleteThisLive));
                                builder.C(LocaleController.getString("OK", R.string.OK), (dialogInterface, i1) -> {
                                    // Sends the report with the action's URL, then removes the
                                    // item locally without waiting for the reply. The cast to
                                    // DateSectionAdapter matches the adapter created for video
                                    // pages.
                                    VodApi.getInstance().reportVod(currentAccount, vodItem.getId(), action.getUrl());

                                    if (adapter != null) {
                                        loadState.removeMessage((vodItem.getId()), 0);
                                        ((DateSectionAdapter) adapter).setData(loadState);
                                    }

                                });
                                builder.w(LocaleController.getString("Cancel", R.string.Cancel), null);
                                builder.c().show();
                                break;
                            }
                        }
                    }
                } else if(view instanceof PosterCardLayout || view instanceof ThemeBigCell || view instanceof StickerBigCell){
                    VodItem vodItem;
                    if(view instanceof PosterCardLayout){
                        vodItem = ((PosterCardLayout) view).getVODObject();
                    }else if(view instanceof ThemeBigCell){
                        vodItem = ((ThemeBigCell) view).getVODObject();
                    }else{
                        vodItem = ((StickerBigCell) view).getVODObject();
                    }
                    if(vodItem != null){
                        // The card is handed over only when its item type matches the payload it
                        // actually carries.
                        if((vodItem.getItemType() == ItemKind.Theme && vodItem.getTheme() != null) ||
                                (vodItem.getItemType() == ItemKind.Sticker && vodItem.getSticker() != null)){
                            if(callback != null) {
                                // The second argument tells whether this is the list's only item.
                                // On success the callback removes the pressed card from the
                                // adapter.
                                return callback.onItemLongClick(vodItem,((FeedAdapter)adapter).getItemCount() == 1,new VodListViewCallback(this, position));
                            }
                        }
                        // Consumes the press for any non-null card item even when nothing is
                        // passed on.
                        return true;
                    }
                }
            } catch (Exception ignore) {
            }
            // Reached for other card classes, for null items and after exceptions, so the press is
            // not consumed.
            return false;
        }));
        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any state other than idle counts as scrolling.
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // These totals are what getCurrentDX and getCurrentDY return and what the pre-draw
                // padding logic subtracts.
                scrollDX += dx;
                scrollDY += dy;
                if (callback != null) {
                    callback.onListScrolled(recyclerView, dx, dy);
                }
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = firstVisibleItem == RecyclerView.NO_POSITION ? 0 : Math.abs(layoutManager.findLastVisibleItemPosition() - firstVisibleItem) + 1;
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                // Loads more once the last visible row is within two of the end. For example, with
                // 20 items, first at 12 and 7 visible, 19 > 18 triggers a load. Setting loaded
                // before loadMore blocks repeat requests until the reply arrives.
                if (visibleItemCount != 0 && visibleItemCount + firstVisibleItem > totalItemCount - 2 && !loadState.loaded && !loadState.loadedFlags[0]) {
                    loadState.loaded = true;
                    loadMore();
                }

                // Direction is tracked only while the search button exists and is not GONE.
                if (searchButton != null && searchButton.getVisibility() != View.GONE) {
                    View topChild = recyclerView.getChildAt(0);
                    int firstViewTop = 0;
                    if (topChild != null) {
                        firstViewTop = topChild.getTop();
                    }
                    boolean goingDown;
                    boolean changed = true;
                    // When the first row is unchanged, direction comes from its top edge, and
                    // moves of 1 px or less are ignored. When the first row has changed, direction
                    // comes from comparing row indices.
                    if (lastFirstVisible == firstVisibleItem) {
                        int topDelta = lastTop - firstViewTop;
                        goingDown = firstViewTop < lastTop;
                        changed = Math.abs(topDelta) > 1;
                    } else {
                        goingDown = firstVisibleItem > lastFirstVisible;
                    }
                    if (changed && hasLastScroll) {
                        animateSearchButton(goingDown);
                    }
                    lastFirstVisible = firstVisibleItem;
                    lastTop = firstViewTop;
                    hasLastScroll = true;
                }
            }
        });

        if (index != -1) {
            layoutManager.scrollToPositionWithOffset(index, top);
        }

        // Used as the list's empty view to show the no-result text. The touch listener consumes
        // touches so they do not pass to views beneath it.
        emptyContainer = new LinearLayout(context);
        emptyContainer.setOrientation(LinearLayout.VERTICAL);
        emptyContainer.setGravity(Gravity.CENTER);
        emptyContainer.setVisibility(View.GONE);
        emptyContainer.setPadding(0, AndroidUtilities.dp(headerPadding), 0, 0);
        emptyContainer.setBackgroundColor(Theme.Y1(Theme.p7));

        addView(emptyContainer, LayoutHelper.e(-1, -1));
        emptyContainer.setOnTouchListener((v, event) -> true);

        emptyImage = new ImageView(context);

        emptyText = new TextView(context);
        emptyText.setTextColor(Theme.Y1(Theme.O6));
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        emptyText.setTypeface(AndroidUtilities.getTypeface());
        // Horizontal padding is 40 dp, and the bottom padding shrinks as headerPadding grows; with
        // headerPadding 56 it is 72 dp.
        emptyText.setPadding(AndroidUtilities.dp(40), 0, AndroidUtilities.dp(40), AndroidUtilities.dp(128 - headerPadding));
        emptyContainer.addView(emptyText, LayoutHelper.y(-2, -2, Gravity.CENTER, 0, 24, 0, 0));

        // Holds the progress spinner shown while a load runs and nothing has arrived yet.
        emptyLayout = new LinearLayout(context);
        emptyLayout.setGravity(Gravity.CENTER);
        emptyLayout.setOrientation(LinearLayout.VERTICAL);
        emptyLayout.setVisibility(View.GONE);
        emptyLayout.setBackgroundColor(Theme.Y1(Theme.p7));
        addView(emptyLayout, LayoutHelper.e(-1, -1));

        progressView = new RadialProgressView(context);
        emptyLayout.addView(progressView, LayoutHelper.q(-2, -2));
        // This call must come after the list and both empty views exist, since it touches all of
        // them.
        updateEmptyState();

        if (callback != null)
            callback.onListUpdated(true);

        Drawable buttonDrawable = Theme.B1(AndroidUtilities.dp(56), Theme.Y1(Theme.ea), Theme.Y1(Theme.fa));

        // In a FrameLayout, later children draw on top, so the refresh layout and list sit above
        // both empty views.
        addView(refreshLayout, LayoutHelper.e(-1, -1));

        // Only views created with searching set get the floating button.
        if (searching) {
            searchButton = new ImageView(context);
            searchButton.setScaleType(ImageView.ScaleType.CENTER);
            searchButton.setBackgroundDrawable(buttonDrawable);
            searchButton.setColorFilter(new PorterDuffColorFilter(Theme.Y1(Theme.da), PorterDuff.Mode.MULTIPLY));
            searchButton.setImageResource(R.drawable.outline_header_search);
            StateListAnimator animator = new StateListAnimator();
            // Pressing raises the button from 2 dp to 4 dp of elevation, and releasing lowers it
            // back.
            animator.addState(new int[]{android.R.attr.state_pressed}, ObjectAnimator.ofFloat(searchButton, View.TRANSLATION_Z, AndroidUtilities.dp(2), AndroidUtilities.dp(4)).setDuration(200));
            animator.addState(new int[]{}, ObjectAnimator.ofFloat(searchButton, View.TRANSLATION_Z, AndroidUtilities.dp(4), AndroidUtilities.dp(2)).setDuration(200));
            searchButton.setStateListAnimator(animator);
            // The oval outline matches the 56 dp size, so the shadow is round.
            searchButton.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setOval(0, 0, AndroidUtilities.dp(56), AndroidUtilities.dp(56));
                }
            });
            // Placed at the bottom end corner with 14 dp margins; the side follows
            // LocaleController.isRTL, not the rtl field.
            addView(searchButton, LayoutHelper.f(56, 56, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.BOTTOM, LocaleController.isRTL ? 14 : 0, 0, LocaleController.isRTL ? 0 : 14, 14));
            // Opens a new ShareListFragment with this feed's settings and searching forced on;
            // nothing happens without a callback.
            searchButton.setOnClickListener(v -> {
                Bundle args = new Bundle();
                args.putBoolean("rtl", rtl);
                args.putLong("color", color);
                args.putBoolean("searching", true);
                args.putLong("chat_id", chatId);
                args.putString("title", LocaleController.getString("Search", R.string.Search));
                if (callback != null) {
                    callback.presentChildFragment(new ShareListFragment(args));
                }
            });
        }

        // First load, after every view used by onItemsLoaded has been created.
        loadMore();
    }

    /**
     * Returns early if the state is unchanged, so repeated scroll events do not restart the
     * animation. Hiding slides the button 120 dp down and makes it unclickable.
     */
    private void animateSearchButton(boolean hide) {
        if (searchButtonHidden == hide) {
            return;
        }
        searchButtonHidden = hide;
        ObjectAnimator animator = ObjectAnimator.ofFloat(searchButton, "translationY", hide ? AndroidUtilities.dp(120) : 0).setDuration(300);
        animator.setInterpolator(interpolator);
        searchButton.setClickable(!hide);
        animator.start();
    }

    /**
     * Builds a new GridLayoutManager for each adapter. It removes the previous decoration before
     * adding one, so offsets never stack across adapter swaps.
     */
    private void installAdapter(RecyclerListView.SelectionAdapter adapter, int columns) {
        listView.setLayoutManager(layoutManager = new GridLayoutManager(getContext(), columns));

        if (itemDecoration != null) {
            listView.removeItemDecoration(itemDecoration);
        }
        listView.addItemDecoration(itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (view instanceof Q1_2) {
                    return;
                }
                RecyclerListView.Holder holder = (RecyclerListView.Holder) parent.getChildViewHolder(view);
                if (holder != null) {
                    int position = holder.getAdapterPosition();
                    // Multi-column grids get 8 dp at the outer edges and 4 dp between columns, so
                    // each gap is 8 dp in total. With 3 columns, position 4 gets 4 dp on each side
                    // and position 5 gets 8 dp on the right. Single-column lists get no offsets.
                    if (columns > 1) {
                        outRect.top = position < columns ? AndroidUtilities.dp(8) : 0;
                        outRect.left = position % columns == 0 ? AndroidUtilities.dp(8) : AndroidUtilities.dp(4);
                        outRect.right = position % columns == (columns - 1) ? AndroidUtilities.dp(8) : AndroidUtilities.dp(4);
                        outRect.bottom = AndroidUtilities.dp(8);
                    }
                }
            }
        });
        listView.setAdapter(adapter);
        if (columns == 1) {
            listView.i1();
        } else {
            listView.m0();
        }
    }

    private void loadMore() {
        if (searchQuery != null) {
            // Search pages use the same page counter, which search() resets to 0 before its first
            // call.
            VodApi.getInstance().searchVodItems(currentAccount, ++page, chatId, classGuid, searchQuery);
        } else {
            // Without a query, search-only mode shows an empty one-column feed. It makes no
            // request, so loadState.loaded stays true and scrolling never asks for more.
            if(searchOnly) {
                if (emptyLayout != null) {
                    emptyLayout.setVisibility(View.GONE);
                }

                if (listView != null && listView.getEmptyView() == null) {
                    listView.setEmptyView(emptyContainer);
                }

                installAdapter(new FeedAdapter(getContext(), color, 1, callback, rtl), 1);

            }else if(cachedResult != null && page == 0){
                onItemsLoaded(chatId, false, cachedResult);
                page = page + 1;
            }else {
                VodApi.getInstance().fetchVodItems(currentAccount, ++page, chatId, classGuid);
            }
        }

    }

    /**
     * A reply flagged as cache is not displayed while browsing; it only clears the in-flight flag
     * so that scrolling can request again.
     */
    private void onItemsLoaded(long chatId, boolean cache, VodPage items) {
        if (cache && searchQuery == null) {
            loadState.loaded = false;
            isScrolling = true;
            return;
        }
        loadState.loaded = false;
        // Only the first reply after a reset fills cachedResult and is reported through
        // onPageLoaded.
        if (callback != null && cachedResult == null) {
            cachedResult = items;
            callback.onPageLoaded(chatId, items);
        }
        // Slot 0 records end-of-data for this view's own chatId, and slot 1 records it for any
        // other chatId.
        int load_type = this.chatId == chatId ? 0 : 1;

        isScrolling = true;
        // With loaded just cleared, this hides the spinner and makes sure the no-result view is
        // attached.
        if (!loadState.loaded) {
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.GONE);
            }

            if (listView != null && listView.getEmptyView() == null) {
                listView.setEmptyView(emptyContainer);
            }
        }

        if (items != null) {
            // A page without a next link marks the end, which stops further scroll-triggered loads
            // and lets the pre-draw padding logic run.
            loadState.loadedFlags[load_type] = items.getNext() == null;

            setVODAdapter(items);
        } else {
            // A null page keeps whatever adapter is installed and redraws it; if there is none, an
            // empty one-column feed is installed.
            if (listView.getAdapter() != null) {
                listView.getAdapter().notifyDataSetChanged();
            } else {
                installAdapter(new FeedAdapter(getContext(), color, 1, callback, rtl), 1);
            }
        }

    }

    /**
     * Chooses between the spinner and the no-result view. The spinner shows when a load is in
     * flight and nothing has been collected yet.
     */
    private void updateEmptyState() {
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        emptyImage.setVisibility(View.VISIBLE);
        emptyText.setText(LocaleController.getString("NoResult", R.string.NoResult));


        if (loadState.loaded && loadState.messages.isEmpty() && loadState.allMessages.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setEmptyView(null);
            emptyContainer.setVisibility(GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            listView.setEmptyView(emptyContainer);
        }
        listView.setVisibility(View.VISIBLE);

        // Resets the insets to the header on top and the navigation bar below; the pre-draw
        // listener may enlarge the bottom later.
        listView.setPadding(0, AndroidUtilities.dp(headerPadding), 0, AndroidUtilities.navigationBarHeight);

    }


    /**
     * Appends the page's results to loadState, then either passes loadState to the existing
     * adapter or creates an adapter for the page's item type and installs it with the page's
     * column count. Any exception is swallowed.
     */
    private void setVODAdapter(VodPage items) {
        try {

            itemKind = items.getItemType();

            switch (items.getItemType()) {
                case Audio:
                    for (int i = 0; i < items.getResults().size(); i++) {
                        loadState.messages.add(items.getResults().get(i));
                    }

                    if (adapter != null) {
                        ((MessageAdapter) adapter).setData(loadState);
                        if (callback != null) {
                            callback.onListUpdated(true);
                        }
                    } else {
                        adapter = new MessageAdapter(getContext(), loadState, items.getColumns(), rtl, color);
                        installAdapter((RecyclerListView.SelectionAdapter) adapter, items.getColumns());
                    }

                    break;
                case Video:
                    // The cast keeps only the low 32 bits of chatId; the resulting flag is passed
                    // to addMessage for each item.
                    boolean isChannels = (int) chatId == 0;
                    for (int i = 0; i < items.getResults().size(); i++) {
                        loadState.addMessage(items.getResults().get(i), true, isChannels);
                    }

                    if (adapter != null) {
                        ((DateSectionAdapter) adapter).setData(loadState);
                        if (callback != null) {
                            callback.onListUpdated(true);
                        }
                    } else {
                        adapter = new DateSectionAdapter(getContext(), loadState, items.getColumns(), rtl);
                        installAdapter((RecyclerListView.SelectionAdapter) adapter, items.getColumns());
                    }

                    break;
                case Box:
                    for (int i = 0; i < items.getResults().size(); i++) {
                        loadState.messages.add(items.getResults().get(i));
                    }

                    if (adapter != null) {
                        if (adapter instanceof MessageGroupAdapter) {
                            ((MessageGroupAdapter) adapter).setData(loadState);
                        } else if (adapter instanceof FeedAdapter) {
                            ((FeedAdapter) adapter).setData(loadState);
                        }
                        if (callback != null) {
                            callback.onListUpdated(true);
                        }
                    } else {


                        // The first result's box column count chooses the adapter: 0 gives a
                        // MessageGroupAdapter, anything else a FeedAdapter using that count. The
                        // grid itself uses the page's column count. A page with no results throws
                        // here, the catch swallows it, and no adapter is created.
                        if (items.getResults().get(0).getBox().getColumns() == 0) {
                            adapter = new MessageGroupAdapter(getContext(), loadState, callback, color, rtl);
                        } else {
                            adapter = new FeedAdapter(getContext(), loadState, color, items.getResults().get(0).getBox().getColumns(), callback, rtl);
                        }
                        installAdapter((RecyclerListView.SelectionAdapter) adapter, items.getColumns());
                    }

                    break;
                case VODItem:
                case Live:
                case Link:
                case Theme:
                case Sticker:
                    for (int i = 0; i < items.getResults().size(); i++) {
                        VodItem vodItem = items.getResults().get(i);
                        loadState.messages.add(vodItem);
                    }

                    if (adapter != null) {
                        ((FeedAdapter) adapter).setData(loadState);
                        if (callback != null) {
                            callback.onListUpdated(true);
                        }
                    } else {
                        adapter = new FeedAdapter(getContext(), loadState, color, items.getColumns(), callback, rtl);
                        installAdapter((RecyclerListView.SelectionAdapter) adapter, items.getColumns());
                    }
                    break;
                // Other item types add nothing to loadState and leave the adapter untouched.
                default:

                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Removes the registrations made in initViews.
     */
    public void unregisterObservers() {
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.VODItemsLoaded);
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.VODPageRefresh);
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.AdVodNeedReload);
    }

    /**
     * Switches the view into query mode. Clearing adapter makes the first search page create a new
     * adapter, and the spinner stays up until that page arrives.
     */
    public void search(String query) {
        searchQuery = query;
        adapter = null;
        installAdapter(new FeedAdapter(getContext(), color, 1, callback, rtl), 1);
        emptyLayout.setVisibility(View.VISIBLE);
        // Detaching the empty view stops "no result" from showing over the spinner during the
        // search.
        listView.setEmptyView(null);
        emptyContainer.setVisibility(GONE);
        page = 0;
        loadState = new ChatMessageGroups();
        loadState.maxIds[0] = chatId == 0 ? Integer.MIN_VALUE : Integer.MAX_VALUE;
        if (pinnedId != 0 && currentUser != null) {
            loadState.maxIds[1] = currentUser.t;
            loadState.loadedFlags[1] = false;
        }
        loadState.loaded = true;
        loadMore();
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {

        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);

        if (id == NotificationCenter.VODItemsLoaded) {
            try {

                // A reply carries chatId at index 0, the page at 1, the requesting guid at 2 and
                // the cache flag at 3. Replies with another guid are ignored, and bad casts are
                // swallowed.
                long taskChatId = (long) args[0];
                int taskClassGuid = (int) args[2];
                if (taskClassGuid == classGuid) {
                    onItemsLoaded(taskChatId, (Boolean) args[3], (VodPage) args[1]);
                }
            } catch (Exception ignore) {

            }
        } else if (id == NotificationCenter.VODPageRefresh) {
            // Any refresh broadcast on this account resets this view, since the broadcast carries
            // no guid filter.
            page = 0;
            loadState = new ChatMessageGroups();
            loadState.maxIds[0] = chatId == 0 ? Integer.MIN_VALUE : Integer.MAX_VALUE;
            if (pinnedId != 0 && currentUser != null) {
                loadState.maxIds[1] = currentUser.t;
                loadState.loadedFlags[1] = false;
            }
            loadState.loaded = true;
            cachedResult = null;
            loadMore();

        } else if (id == NotificationCenter.AdVodNeedReload) {
            // Only the grouped-box adapter is redrawn; other adapters ignore this reload.
            if (adapter != null && adapter instanceof MessageGroupAdapter) {
                ((MessageGroupAdapter) adapter).notifyDataSetChanged();
            }
        }

    }

    public int getClassGuid() {
        return classGuid;
    }

    /**
     * Both values add up from creation and are never reset by refresh or search.
     */
    public int getCurrentDX() {
        return scrollDX;
    }

    public int getCurrentDY() {
        return scrollDY;
    }

    public RecyclerListView getListView() {
        return listView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listView != null) {
            listView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            listView.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }
                    });
        }

        if (searchButton != null) {
            // After the next layout, this reapplies the hidden or shown offset and clickability,
            // then removes itself. The hidden offset here is 100 dp, not the 120 dp used by
            // animateSearchButton.
            searchButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    searchButton.setTranslationY(searchButtonHidden ? AndroidUtilities.dp(100) : 0);
                    searchButton.setClickable(!searchButtonHidden);

                    if (searchButton != null) {
                        searchButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Moves the search button above the navigation bar; the given height is added unchanged to a
     * 14 dp margin. Nothing happens without a button or its layout params.
     */
    public void setNavigationBarHeight(int navigationBarHeight) {
        if (searchButton != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) searchButton.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.bottomMargin = AndroidUtilities.dp(14) + navigationBarHeight;
                searchButton.setLayoutParams(layoutParams);
            }
        }
    }
}
