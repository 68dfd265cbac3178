/*
 * Seeds account 0's controller with a user, chats and pending community requests, opens the
 * requests screen from the community's profile, and checks rows, approval, declining, opening and
 * paging. Each lookup first runs layout(), which advances the main looper 500 ms, measures, lays
 * out and draws the window, so rows added or removed since the last call are in the tree.
 * processedCommunityRequests collects each approve or decline and is cleared before each run.
 */
package ui.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.RU;
import org.telegram.ui.Components.VN;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.ProfileActivity;
import org.telegram.ui.kj;

import java.time.Duration;
import java.util.ArrayList;

import app.pending.ChatListCell;
import app.pending.PendingRequestView;

/**
 * Community join requests from a chat's profile: the core stand-in holds a community (500) with two
 * suggested chats, a joined group (501) and a private channel (502), both suggested by Ann (600).
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityRequestsTest {

    /**
     * Both fields are set by openRequests, or directly in the test that builds only the activity.
     */
    private View root;
    private LaunchActivity activity;

    /**
     * megagroup is set to the opposite of broadcast, so each chat is either a group or a channel.
     */
    private static TLRPC.Chat chat(long id, String title, boolean broadcast, boolean left) {
        TLRPC.Chat chat = new TLRPC.Chat();
        chat.id = id;
        chat.title = title;
        chat.broadcast = broadcast;
        chat.megagroup = !broadcast;
        chat.left = left;
        chat.o = 1200;
        MessagesController.getInstance(0).putChat(chat, false);
        return chat;
    }

    private static MessagesController.CommunityRequest request(long dialogId, boolean onlyForMembers) {
        MessagesController.CommunityRequest request = new MessagesController.CommunityRequest();
        request.dialogId = dialogId;
        // Every request comes from user 600, which openRequests registers as Ann.
        request.fromId = 600;
        request.onlyForMembers = onlyForMembers;
        return request;
    }

    /** Opens the community's profile and its pending-requests row. */
    private void openRequests() {
        MessagesController controller = MessagesController.getInstance(0);
        TLRPC.User ann = new TLRPC.User();
        ann.id = 600;
        ann.first_name = "Ann";
        controller.putUser(ann, false);
        chat(500, "Makers", false, false);
        chat(501, "Robots", false, false);
        chat(502, "News", true, true);
        TLRPC.ChatFull full = new TLRPC.ChatFull();
        full.id = 500;
        full.V = 2;
        controller.putChatFull(full);
        ArrayList<MessagesController.CommunityRequest> requests = new ArrayList<>();
        // Request dialog ids are negated chat ids: -501 points to Robots and -502 to News, and
        // only the News request is set to members only.
        requests.add(request(-501, false));
        requests.add(request(-502, true));
        controller.putCommunityRequests(500, requests);
        // The controller is shared across tests, so leftovers are cleared to let the counts below
        // start at 0.
        controller.processedCommunityRequests.clear();

        activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        root = activity.getWindow().getDecorView();
        Bundle args = new Bundle();
        args.putLong("chat_id", 500);
        // The profile is pushed with chat_id 500, the community the requests were stored under.
        activity.getActionBarLayout().presentFragment(new ProfileActivity(args));
        // The row label holds the count of 2 after two spaces; find requires exactly one match.
        find("Pending Requests  2").performClick();
        layout();
    }

    private void layout() {
        // Advancing the clock by 500 ms runs delayed tasks, such as animations, before the views
        // are measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        // Drawing into a throwaway bitmap runs the views' draw code just as a visible frame would.
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 1600, android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /**
     * Lays out first, so the search sees the current rows.
     */
    private ArrayList<View> findAll(View in, String text) {
        layout();
        ArrayList<View> views = new ArrayList<>();
        in.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views;
    }

    private View find(String text) {
        ArrayList<View> views = findAll(root, text);
        assertEquals(text, 1, views.size());
        return views.get(0);
    }

    /**
     * Walks up the parents from the text view until it reaches the row view that owns it.
     */
    private PendingRequestView row(String title) {
        View view = find(title);
        while (!(view instanceof PendingRequestView)) {
            view = (View) view.getParent();
        }
        return (PendingRequestView) view;
    }

    /**
     * Returns the fragment at the end of the action bar layout's stack, which is the one on top.
     */
    private BaseFragment top() {
        ArrayList<BaseFragment> stack = activity.getActionBarLayout().fragmentsStack;
        return stack.get(stack.size() - 1);
    }

    @Test
    public void requestsAreListedAndAddApprovesOne() {
        openRequests();
        assertTrue(top() instanceof CommunityRequestsFragment);
        PendingRequestView robots = row("Robots");
        // the first row sits below the action bar
        int[] bar = new int[2], first = new int[2];
        top().getActionBar().getLocationInWindow(bar);
        robots.getLocationInWindow(first);
        // The row's top must not lie above the bottom of the action bar, that is the bar's y plus
        // its height.
        assertTrue(first[1] >= bar[1] + top().getActionBar().getHeight());
        // Robots is not a broadcast chat, so its subtitle reads Group.
        assertEquals("Group suggested by Ann", robots.subtitleView.getText().toString());
        assertEquals(View.VISIBLE, robots.memberCountView.getVisibility());
        // The member count is expected to end in 1,200, written with a thousands separator.
        assertTrue(robots.memberCountView.getText().toString().endsWith("1,200"));
        assertEquals(View.VISIBLE, row("News").pendingLabel.getVisibility());
        assertEquals("Channel suggested by Ann", row("News").subtitleView.getText().toString());

        ((View) findAll(robots, "Add").get(0).getParent()).performClick();
        // Lays out again so the approved row has left the list before the searches below.
        layout();

        assertTrue(findAll(root, "Robots").isEmpty());
        row("News");
        ArrayList<MessagesController.CommunityRequest> processed = MessagesController.getInstance(0).processedCommunityRequests;
        // Only the tapped request is processed: one entry, for dialog -501, marked approved.
        assertEquals(1, processed.size());
        assertEquals(-501, processed.get(0).dialogId);
        assertTrue(processed.get(0).approved);
    }

    @Test
    public void declineAllLeavesTheEmptyView() {
        openRequests();
        // The bottom bar is taken two levels above the "Add All" text, so it can be checked after
        // the declines.
        View bottomBar = (View) find("Add All").getParent().getParent();
        ((View) find("Decline All").getParent()).performClick();
        layout();

        assertTrue(findAll(root, "Robots").isEmpty());
        assertTrue(findAll(root, "News").isEmpty());
        VN empty = (VN) find("No Pending Requests").getParent();
        assertEquals(View.VISIBLE, empty.getVisibility());
        // With no requests left, the empty view shows and the bottom bar is removed.
        assertEquals(View.GONE, bottomBar.getVisibility());
        // Decline All processes both requests.
        assertEquals(2, MessagesController.getInstance(0).processedCommunityRequests.size());
    }

    @Test
    public void rowTapOpensAJoinedChatAndAPrivateOneThroughTheDialog() {
        openRequests();
        // Robots was seeded as joined, so a tap opens it directly with chat_id 501.
        row("Robots").performClick();
        layout();
        assertTrue(top() instanceof kj);
        assertEquals(501, top().getArguments().getLong("chat_id"));

        activity.onBackPressed();
        layout();
        // News was seeded as left, so a tap asks first, and confirming opens Ann's user_id, 600.
        row("News").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        layout();
        assertTrue(top() instanceof kj);
        assertEquals(600, top().getArguments().getLong("user_id"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        openRequests();
        ArrayList<MessagesController.CommunityRequest> requests = new ArrayList<>();
        // Seeds 25 requests, for chats 700 to 724, under a second community, 520.
        for (int i = 0; i < 25; i++) {
            chat(700 + i, "Chat " + i, false, false);
            requests.add(request(-(700 + i), false));
        }
        MessagesController.getInstance(0).putCommunityRequests(520, requests);
        Bundle args = new Bundle();
        args.putLong("community_id", 520);
        activity.getActionBarLayout().presentFragment(new CommunityRequestsFragment(args));
        layout();
        RU list = (RU) row("Chat 0").getParent();
        // Only the first page of 20 is loaded when the screen opens.
        assertEquals(20, list.v1.getItemCount());

        // Scrolling to position 19, the last loaded row, fetches the remaining 5, for 25 in all.
        list.scrollToPosition(19);
        layout();
        assertEquals(25, list.v1.getItemCount());
    }

    @Test
    public void chatListCellShowsTitleAndChatCount() {
        activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        TLRPC.Chat community = chat(510, "Builders", false, false);
        TLRPC.ChatFull full = new TLRPC.ChatFull();
        full.id = 510;
        // Two chat ids are added to the full chat, which the cell is expected to render as "2
        // chats".
        full.z0.add(511L);
        full.z0.add(512L);
        MessagesController.getInstance(0).putChatFull(full);

        ChatListCell cell = new ChatListCell(activity, null);
        // The cell is bound at position 0 to the community without being placed in any screen.
        cell.bind(0, community);

        assertEquals("Builders", cell.titleView.getText().toString());
        assertEquals("2 chats", cell.subtitleView.getText().toString());
    }
}
