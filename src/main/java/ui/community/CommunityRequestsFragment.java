/*
 * Shows the pending join requests of one community whose id comes from the "community_id"
 * argument. onFragmentCreate reads that id and caches the chat and its full info. createView then
 * builds the CommunityJoinRequests.Controller adapter and, inside a FrameLayout, the list, a
 * bottom fade overlay, the action bar, a bottom bar with decline-all and add-all buttons, and an
 * empty-state view. The animator holds whether the screen is empty and drives a crossfade between
 * the bottom bar and the empty view. Navigation bar insets feed updatePadding, and
 * onFragmentDestroy releases the adapter.
 */
package ui.community;

import static org.telegram.messenger.AndroidUtilities.dp;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import animation.AnimatedBoolean;
import animation.AnimatedValue;

import colors.ColorMath;

import dialogs.PrivateChatDialog;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ChatObject;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.I0_2;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.F9_2;
import org.telegram.ui.Components.GU;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RU;
import org.telegram.ui.Components.VN;
import org.telegram.ui.Components.jm;
import org.telegram.ui.Components.la_2;
import org.telegram.ui.Components.sU;
import org.telegram.ui.kj;

import app.pending.PendingRequestView;

import views.FadeView;

public class CommunityRequestsFragment extends BaseFragment implements AnimatedValue.Listener {
    /**
     * True when the screen has nothing to list; the fragment is its listener, and
     * onSlideOffsetChanged turns its progress into the crossfade.
     */
    private final AnimatedBoolean animator;
    private FrameLayout rootLayout;
    private RU list;
    private VN emptyView;
    private LinearLayout bottomBar;
    private FadeView fadeView;
    private org.telegram.ui.Stories.recorder.h_2 declineAllButton;
    private org.telegram.ui.Stories.recorder.h_2 addAllButton;
    private CommunityJoinRequests.Controller adapter;
    private TLRPC.p_2 chat;
    private TLRPC.q_2 chatFull;
    /**
     * Read from the arguments in onFragmentCreate, which must run before createView because the
     * adapter is built with this id.
     */
    private long communityId;

    public CommunityRequestsFragment(Bundle args) {
        super(args);
        animator = new AnimatedBoolean(0, CommunityRequestsFragment.this, jm.h, 320L);
    }

    /**
     * Keeps content clear of the 48dp buttons and the navigation bar; with a bar height of 0 the
     * list gets 60dp of bottom padding and the empty view moves by (0 - 60dp) / 2, i.e. 30dp up.
     */
    private void updatePadding(int navigationBarHeight) {
        list.setPadding(0, 0, 0, dp(60) + navigationBarHeight);
        bottomBar.setPadding(dp(7), 0, dp(7), dp(12) + navigationBarHeight);
        emptyView.setTranslationY((list.getPaddingTop() - list.getPaddingBottom()) / 2f);

        // The fade zone covers the 48dp buttons plus 24dp, raised by the navigation bar height.
        fadeView.setFadeZoneBottom(dp(48 + 24) + navigationBarHeight);
    }

    private void onRequestsSelected(ArrayList requests, GU view) {
        adapter.fillItems(requests);
    }

    /**
     * Returning CONSUMED stops the insets here, so views inside rootLayout do not receive them;
     * the bottom inset is applied as padding instead.
     */
    private WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        updatePadding(insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Only PendingRequestItem rows react. dialogId is looked up as a user and, negated, as a chat:
     * 123 is tried as user 123 and as chat -123, and -456 as chat 456. A matching user is
     * presented directly. Otherwise a public chat, or one the account is in, is presented by its
     * id, and any other chat opens PrivateChatDialog, whose action presents reqItem.fromId
     * instead.
     */
    private void onItemClick(sU item, View itemView, int pos, float x, float y) {
        if (item.I instanceof PendingRequestView.PendingRequestItem) {
            PendingRequestView.PendingRequestItem reqItem = (PendingRequestView.PendingRequestItem) item.I;
            TLRPC.p_2 group = MessagesController.getInstance(currentAccount).getChat(-reqItem.dialogId);
            TLRPC.rD user = MessagesController.getInstance(currentAccount).getUser(reqItem.dialogId);
            if (user != null) {
                presentFragment(kj.Yw(user.id, false));
            } else {
                if (ChatObject.isPublic(group) || ChatObject.isInChat(group)) {
                    presentFragment(kj.Yw(-group.id, false));
                } else {
                    new PrivateChatDialog(getContext(), group, reqItem.fromId, () -> presentFragment(kj.Yw(reqItem.fromId.id, false))).show();
                }
            }
        }
    }

    private boolean onItemLongClick(sU item, View itemView, int pos, float x, float y) {
        return false;
    }

    /**
     * openness 0 shows only the bottom bar and 1 only the empty view; e.g. 0.25 gives bar alpha
     * 0.75 and empty alpha 0.25 with both visible, while GONE at either end takes the hidden view
     * out of layout.
     */
    @Override
    public void onSlideOffsetChanged(int position, float openness, float topJustVisibleY, AnimatedValue value) {
        bottomBar.setAlpha(1f - openness);
        bottomBar.setVisibility(1f - openness > 0 ? View.VISIBLE : View.GONE);
        emptyView.setAlpha(openness);
        emptyView.setVisibility(openness > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public View createView(Context context) {
        setHasOwnBackground(true);

        adapter = new CommunityJoinRequests.Controller(getContext(), resourceProvider, la_2.Y0(this), currentAccount, communityId);
        // The delegate is set before init() and load() so changes from the first load reach it.
        adapter.setDelegate(new CommunityJoinRequests.Controller.Delegate() {
            @Override
            public void onRequestsChanged() {
                // Empty means loaded with zero rows; a zero count while still loading does not
                // count as empty.
                animator.set(adapter.isLoaded() && adapter.getCount() == 0, true);
                list.v1.D(true);
            }

            @Override
            public void onOpenChat(long userId) {
                presentFragment(kj.Yw(userId, false));
            }

            @Override
            public void close() {
                finishFragment();
            }
        });
        adapter.init();
        adapter.load();


        actionBar.setBackButtonDrawable(new org.telegram.ui.ActionBar.I0_2(false));
        actionBar.setAllowOverlayTitle(true);
        actionBar.setActionBarMenuOnItemClick(new org.telegram.ui.ActionBar.j_2.m_2() {
            @Override
            public void b(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        actionBar.setTitle(LocaleController.getString(R.string.CommunityPendingRequests));

        rootLayout = new FrameLayout(context);
        rootLayout.setBackgroundColor(Theme.Y1(Theme.p7));

        list = new RU(this, CommunityRequestsFragment.this::onRequestsSelected, CommunityRequestsFragment.this::onItemClick, CommunityRequestsFragment.this::onItemLongClick);
        list.setClipToPadding(false);
        list.v1.A(false);
        list.i1();
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                adapter.checkLoadMore(list);
            }
        });
        actionBar.setAdaptiveBackground(list);
        rootLayout.addView(list, LayoutHelper.e(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));

        fadeView = new FadeView(context);
        fadeView.setupColorKey(Theme.p7);
        // Initial value without the navigation bar; updatePadding replaces it once insets arrive.
        fadeView.setFadeZoneBottom(dp(48 + 24));
        fadeView.setFadeHeightBottom(dp(24));
        rootLayout.addView(fadeView, LayoutHelper.j());
        // FrameLayout draws later children on top, so the action bar covers the list and fade
        // overlay, and the bottom bar and empty view, added afterwards, sit above all three.
        rootLayout.addView(actionBar, LayoutHelper.g(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setPadding(dp(7), 0, dp(7), dp(12));

        declineAllButton = new org.telegram.ui.Stories.recorder.h_2(context, resourceProvider);
        declineAllButton.p();
        // A blend of the Theme.s6 and Theme.V6 colors with factor 0.125; only this button gets a
        // custom color.
        declineAllButton.setColor(ColorMath.blend(getThemedColor(Theme.s6), getThemedColor(Theme.V6), 0.125f));
        declineAllButton.setText(LocaleController.getString(R.string.CommunityPendingRequestDeclineAll));
        declineAllButton.q();
        declineAllButton.setOnClickListener(v -> adapter.processAll(false));
        bottomBar.addView(declineAllButton, LayoutHelper.v(0, 48, 1, 0, 4, 0, 4, 0));

        addAllButton = new org.telegram.ui.Stories.recorder.h_2(context, resourceProvider);
        addAllButton.setText(LocaleController.getString(R.string.CommunityPendingRequestAddAll));
        addAllButton.q();
        addAllButton.setOnClickListener(v -> adapter.processAll(true));
        bottomBar.addView(addAllButton, LayoutHelper.v(0, 48, 1, 0, 4, 0, 4, 0));

        rootLayout.addView(bottomBar, LayoutHelper.g(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));


        emptyView = new VN(getContext(), null, 16, resourceProvider);
        emptyView.e.setText(LocaleController.getString(R.string.NoCommunityJoinRequests));
        emptyView.f.setText(LocaleController.getString(R.string.NoCommunityJoinRequestsDescription));
        emptyView.setAnimateLayoutChange(true);
        // Starts hidden; from here on its visibility follows onSlideOffsetChanged.
        emptyView.setVisibility(View.GONE);
        rootLayout.addView(emptyView, LayoutHelper.g(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Sets the starting state without animation from the cached full info; a missing chatFull
        // counts as empty until the adapter reports.
        animator.set(chatFull == null || chatFull.V == 0, false);

        // Lays out with no navigation bar until the first inset dispatch reaches
        // onApplyWindowInsets.
        updatePadding(0);
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, CommunityRequestsFragment.this::onApplyWindowInsets);

        F9_2.v(this, new F9_2.g_2() {
            @Override
            public int b(int envelopeHeight) {
                // Returns the navigation bar height plus 64dp, whatever envelopeHeight is.
                return AndroidUtilities.navigationBarHeight + dp(64);
            }
        });

        fragmentView = rootLayout;
        return fragmentView;
    }

    @Override
    public boolean onFragmentCreate() {
        // A missing argument gives 0, which is then used for the chat lookups and the adapter.
        communityId = arguments.getLong("community_id", 0L);
        chat = getMessagesController().getChat(communityId);
        chatFull = getMessagesController().getChatFull(communityId);

        return super.onFragmentCreate();
    }

    @Override
    public boolean isSupportEdgeToEdge() {
        return true;
    }

    @Override
    public boolean drawEdgeNavigationBar() {
        return false;
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();

        // The adapter is released after the base class has done its own teardown.
        adapter.destroy();
    }
}
