/*
 * Runs the playlist screens end to end inside LaunchActivity under Robolectric, against a local
 * AppServer that each test starts in signIn. signIn clears the stored playlist channel, the
 * version and both local repositories, then launches the activity so the app fetches a fresh user
 * token. Later getPlaylists reads use that token. Each test seeds chats and music messages in
 * MessagesController account 0 and playlists on the server through addOnServer. It then opens the
 * screen with openPlaylists, drives it through views found by cells, and waits for the server, the
 * repositories and the shown rows to agree. stopServer removes the dialogs and messages the tests
 * added to account 0.
 */
package app.playlist;

import static server.Wait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.LaunchActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.cache.PlaylistChangeRepository;
import app.cache.PlaylistRepository;
import evvator.Vidofilm.Models.Playlist;
import evvator.Vidofilm.SharedPreferencesManager;
import server.AppServer;
import server.ServerSetting;
import vod.api.VodApi;

/**
 * The playlists from the house ad's music action (LaunchActivity's OpenMusicActivity intent),
 * synced with the app's server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {

    /**
     * Dialog ids that the tests add to account 0 and that stopServer removes again. TRACKS_CHANNEL
     * is a channel id, so its messages are stored under the negated dialog id.
     */
    private static final long MUSIC_CHAT = 90042;
    private static final long TRACKS_CHANNEL = 783;
    private static final long FRIEND = 4242;

    private AppServer server;
    /**
     * The token of the user signed in on this test's server, which every getPlaylists read needs.
     */
    private String token;

    @Before
    public void signIn() throws Exception {
        server = AppServer.start();
        ServerSetting.pointAt(server);
        SharedPreferencesManager preferences = SharedPreferencesManager.getInstance(0);
        // Resets to no playlist channel, version 0, and empty local and queued-change
        // repositories, whatever an earlier test stored.
        preferences.setPlaylistChannelId(0);
        preferences.setPlaylistVersion(0);
        PlaylistRepository.getInstance(0).deleteAll();
        PlaylistChangeRepository.getInstance(0).deleteAll();
        // a token of an earlier test's server is not this one's: the app's start asks this one
        preferences.setUserToken(null);
        // Launching the activity is what makes the app request a token; the wait blocks until it
        // is stored.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        waitFor(() -> preferences.getUserToken() != null);
        token = preferences.getUserToken();
    }

    @After
    public void stopServer() {
        server.stop();
        // the core stand-in's account state outlives the test
        MessagesController.getInstance(0).allDialogs.removeIf(dialog -> dialog.id == MUSIC_CHAT || dialog.id == FRIEND);
        // Drops the messages the tests put in the friend's chat, the music chat and the tracks
        // channel, the last under its negated id.
        MessagesController.getInstance(0).getDialogMessages(FRIEND).clear();
        MessagesController.getInstance(0).getDialogMessages(MUSIC_CHAT).clear();
        MessagesController.getInstance(0).getDialogMessages(-TRACKS_CHANNEL).clear();
    }

    @Test
    public void openingSyncsQueuedChangesAndRowOpensTracks() throws Exception {
        // knownChannel makes channel 777 resolvable locally, and storing it as the playlist
        // channel lets the app list the two server playlists.
        knownChannel(777);
        SharedPreferencesManager.getInstance(0).setPlaylistChannelId(777);
        addOnServer("Road", 777);
        addOnServer("Calm", 777);
        // The id of the second playlist added, Calm.
        long calm = server.getPlaylists(token).get(1).get("id").getAsLong();
        // deleted while offline: the change waits in the queue
        PlaylistManager.getInstance(0).removePlaylist(calm);

        // Opening the screen sends the queued deletion, so the wait needs both an empty queue and
        // a single row.
        PlaylistFragment screen = openPlaylists();
        assertEquals(3, screen.tabStrip.getTabsContainer().getChildCount());
        waitFor(() -> PlaylistChangeRepository.getInstance(0).getAll().isEmpty() && cells(screen, PlaylistCell.class).size() == 1);
        assertEquals(1, server.getPlaylists(token).size());
        assertEquals("Road", ((Playlist) PlaylistRepository.getInstance(0).getAll().get(0)).getName());
        // After two additions and the queued deletion, the stored playlist version is expected to
        // be 3.
        assertEquals(3, SharedPreferencesManager.getInstance(0).getPlaylistVersion());

        // Tapping a row opens the playlist's tracks in the channel's dialog, whose id is the
        // negated channel id.
        cells(screen, PlaylistCell.class).get(0).performClick();
        waitFor(() -> LaunchActivity.getLastFragment() instanceof MessageListFragment);
        assertEquals(-777, ((MessageListFragment) LaunchActivity.getLastFragment()).dialogId);
    }

    @Test
    public void firstSaveCreatesChannelAndPlaylistThenSelectMode() throws Exception {
        PlaylistFragment screen = openPlaylists();
        // No channel is stored here, so this starts from an empty list: the new-playlist button of
        // the first page opens the create screen.
        screen.pages[0].newButtonLayout.performClick();
        BaseFragment create = LaunchActivity.getLastFragment();
        assertTrue(create instanceof PlaylistCreateFragment);
        cells(create, EditText.class).get(0).setText("Evening");
        // After the name is typed, the action-bar item tagged 1 is tapped; the test then expects
        // the channel prompt.
        create.getActionBar().findViewWithTag(1).performClick();

        // no channel on the server yet (-100): the app offers to create one
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "Agree".contentEquals(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText()));
        // Agreeing creates the channel. The wait then needs the playlist on the server and the
        // list screen back on top.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> server.getPlaylists(token).size() == 1 && LaunchActivity.getLastFragment() instanceof PlaylistFragment);
        JsonObject stored = server.getPlaylists(token).get(0);
        long channel = SharedPreferencesManager.getInstance(0).getPlaylistChannelId();
        assertEquals("Evening", stored.get("name").getAsString());
        // The new playlist is tied to the channel id the app stored, and MessagesController now
        // knows that channel.
        assertEquals(channel, stored.get("channel_id").getAsLong());
        assertNotNull(MessagesController.getInstance(0).getChat(channel));
        assertNotNull(PlaylistRepository.getInstance(0).getById(stored.get("id").getAsLong()));
        // The list screen opened after the first save carries only_select set to true.
        assertTrue(LaunchActivity.getLastFragment().getArguments().getBoolean("only_select"));
    }

    @Test
    public void rowOptionsReorderAndDeleteSync() throws Exception {
        knownChannel(778);
        SharedPreferencesManager.getInstance(0).setPlaylistChannelId(778);
        addOnServer("First", 778);
        addOnServer("Second", 778);
        PlaylistFragment screen = openPlaylists();
        waitFor(() -> cells(screen, PlaylistCell.class).size() == 2);

        // After option 2, the test calls onMove directly on a new callback, moving the row at
        // adapter position 0 to position 1 as a drag would.
        chooseOption(cells(screen, PlaylistCell.class).get(0), 2);
        androidx.recyclerview.widget.RecyclerView list = parentList(cells(screen, PlaylistCell.class).get(0));
        screen.new PlaylistTouchCallback().onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        // The back press is what the test expects to send the new order, so the server lists
        // Second first.
        backButton(screen).performClick();
        waitFor(() -> "Second".equals(server.getPlaylists(token).get(0).get("name").getAsString()));

        // The local list must also show the new order before its first row, Second, is deleted
        // with option 3 and the positive button of the dialog that follows.
        waitFor(() -> "Second".equals(cells(screen, PlaylistCell.class).get(0).getPlaylist().getName()));
        chooseOption(cells(screen, PlaylistCell.class).get(0), 3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.getPlaylists(token).size() == 1);
        assertEquals("First", server.getPlaylists(token).get(0).get("name").getAsString());
        // The queue of pending changes must drain too, so no change is left to resend.
        waitFor(() -> PlaylistChangeRepository.getInstance(0).getAll().isEmpty());
    }

    @Test
    public void editWithPickedCoverSyncsNameAndCover() throws Exception {
        knownChannel(784);
        SharedPreferencesManager.getInstance(0).setPlaylistChannelId(784);
        addOnServer("Name", 784);
        PlaylistFragment screen = openPlaylists();
        waitFor(() -> cells(screen, PlaylistCell.class).size() == 1);
        // Option 1 opens the edit screen for the row's playlist.
        chooseOption(cells(screen, PlaylistCell.class).get(0), 1);
        BaseFragment edit = LaunchActivity.getLastFragment();
        cells(edit, EditText.class).get(0).setText("Renamed");

        // the cover: a picture picked from the gallery
        cells(edit, View.class).stream().filter(v -> v.getClass().getSuperclass() == View.class && v.hasOnClickListeners()).findFirst().get().performClick();
        // The first item in the dialog that the cover view opened starts an activity for a result,
        // which is answered below.
        ListView items = cells(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), ListView.class).get(0);
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        android.app.Activity activity = edit.getParentActivity();
        // A three-byte file in the cache directory is returned as the picked image's URI with
        // RESULT_OK, through the same intent the screen started.
        java.io.File picture = new java.io.File(activity.getCacheDir(), "picked.jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picture)));
        // Idling delivers the result before the action-bar item tagged 1 is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        edit.getActionBar().findViewWithTag(1).performClick();

        waitFor(() -> "Renamed".equals(server.getPlaylists(token).get(0).get("name").getAsString()));
        // The cover id on the server must match the first photo that MessagesController holds for
        // the channel's dialog, -784.
        long cover = MessagesController.getInstance(0).getDialogPhotos(-784).get(0).id;
        assertEquals(cover, server.getPlaylists(token).get(0).get("cover_photo_id").getAsLong());
        // Once idle, the edit screen has closed and the original list screen is on top again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LaunchActivity.getLastFragment() == screen);
    }

    @Test
    public void chosenMusicJoinsPlaylist() throws Exception {
        knownChannel(779);
        SharedPreferencesManager.getInstance(0).setPlaylistChannelId(779);
        addOnServer("Mix", 779);
        // A dialog for the music chat with two audio messages gives the select screen a chat to
        // list.
        TLRPC.Dialog chat = new TLRPC.Dialog();
        chat.id = MUSIC_CHAT;
        MessagesController.getInstance(0).allDialogs.add(chat);
        MessagesController.getInstance(0).putMessage(music(MUSIC_CHAT, 11, "Song A"));
        MessagesController.getInstance(0).putMessage(music(MUSIC_CHAT, 12, "Song B"));
        PlaylistFragment screen = openPlaylists();
        waitFor(() -> cells(screen, PlaylistCell.class).size() == 1);

        // Option 0 opens a second PlaylistFragment that lists chats with music as DialogMusicCell
        // rows.
        chooseOption(cells(screen, PlaylistCell.class).get(0), 0);
        PlaylistFragment select = (PlaylistFragment) LaunchActivity.getLastFragment();
        waitFor(() -> cells(select, DialogMusicCell.class).size() == 1);
        // The chat row opens its tracks. Tapping Song A and then the action-bar item tagged 9708
        // should add message 11, and only it, to the playlist on the server.
        cells(select, DialogMusicCell.class).get(0).performClick();
        MessageListFragment tracks = (MessageListFragment) LaunchActivity.getLastFragment();
        waitFor(() -> cells(tracks, android.widget.TextView.class).stream().anyMatch(v -> "Song A".contentEquals(v.getText())));
        cells(tracks, android.widget.TextView.class).stream().filter(v -> "Song A".contentEquals(v.getText())).findFirst().get().performClick();
        tracks.getActionBar().findViewWithTag(9708).performClick();

        waitFor(() -> server.getPlaylists(token).get(0).getAsJsonArray("message_ids").size() == 1);
        assertEquals(11, server.getPlaylists(token).get(0).getAsJsonArray("message_ids").get(0).getAsInt());
    }

    @Test
    public void eachPlaylistOpensWithItsOwnTracksInItsOrder() throws Exception {
        knownChannel(TRACKS_CHANNEL);
        SharedPreferencesManager.getInstance(0).setPlaylistChannelId(TRACKS_CHANNEL);
        TLRPC.Dialog chat = new TLRPC.Dialog();
        chat.id = MUSIC_CHAT;
        MessagesController.getInstance(0).allDialogs.add(chat);
        // message 11 of a contact's chat was added to the first playlist
        MessagesController.getInstance(0).putMessage(music(MUSIC_CHAT, 11, "Song A"));
        MessagesController.getInstance(0).putMessage(music(-TRACKS_CHANNEL, 21, "Song B"));
        MessagesController.getInstance(0).putMessage(music(-TRACKS_CHANNEL, 22, "Song C"));
        // Mix holds track 21 from the channel and then 11 from the music chat, so its list must
        // show Song B before Song A rather than sort by id. Calm holds only 22.
        addOnServer("Mix", TRACKS_CHANNEL, 21, 11);
        addOnServer("Calm", TRACKS_CHANNEL, 22);
        PlaylistFragment screen = openPlaylists();
        waitFor(() -> cells(screen, PlaylistCell.class).size() == 2);

        cells(screen, PlaylistCell.class).get(0).performClick();
        BaseFragment mix = LaunchActivity.getLastFragment();
        waitFor(() -> titles(mix).equals(List.of("Song B", "Song A")));
        // Closing Mix and idling returns to the list so that the second row can be tapped.
        mix.finishFragment();
        shadowOf(Looper.getMainLooper()).idle();
        cells(screen, PlaylistCell.class).get(1).performClick();
        BaseFragment calm = LaunchActivity.getLastFragment();
        // The check calm != mix ensures a new tracks screen opened, rather than the old one still
        // being on top.
        waitFor(() -> calm != mix && titles(calm).equals(List.of("Song C")));
    }

    @Test
    public void savedChannelThatIsGoneIsRemovedWithItsPlaylists() throws Exception {
        // the stored channel no longer resolves, and the server names the same one
        SharedPreferencesManager.getInstance(0).setPlaylistChannelId(880);
        // Channel 880 is never put into MessagesController, so it does not resolve locally.
        addOnServer("Old", 880);
        openPlaylists();
        // The playlist must leave the server with nothing left queued, and the request log must
        // hold an update_playlist call whose body has change_type 4.
        waitFor(() -> server.getPlaylists(token).isEmpty() && PlaylistChangeRepository.getInstance(0).getAll().isEmpty());
        assertTrue(server.getRequests().stream().anyMatch(r -> r.path.equals("/v2/vod/update_playlist/") && r.body.contains("\"change_type\":4")));
    }

    @Test
    public void playlistOfForbiddenChannelIsNotListed() throws Exception {
        TLRPC.H4_2 forbidden = new TLRPC.H4_2();
        forbidden.id = 781;
        // Channel 781 is stored as a TLRPC.H4_2 object rather than the TLRPC.Chat that
        // knownChannel uses.
        MessagesController.getInstance(0).putChat(forbidden, false);
        knownChannel(782);
        addOnServer("Gone", 781);
        addOnServer("Kept", 782);
        SharedPreferencesManager.getInstance(0).setPlaylistChannelId(782);
        PlaylistFragment screen = openPlaylists();
        // Both playlists reach the local repository, yet only the one on channel 782 gets a row.
        waitFor(() -> PlaylistRepository.getInstance(0).getAll().size() == 2 && cells(screen, PlaylistCell.class).size() == 1);
        assertEquals("Kept", cells(screen, PlaylistCell.class).get(0).getPlaylist().getName());
    }

    @Test
    public void createScreenRefusesEmptyNameAndAsksBeforeDiscarding() throws Exception {
        PlaylistFragment screen = openPlaylists();
        screen.pages[0].newButtonLayout.performClick();
        BaseFragment create = LaunchActivity.getLastFragment();
        // the opening's channel lookup is answered (-100, then a second sync)
        waitFor(() -> server.getRequests().stream().filter(r -> r.path.equals("/v2/vod/update_playlist/")).count() == 2);
        // The action-bar item tagged 1 is tapped while the name is still empty.
        create.getActionBar().findViewWithTag(1).performClick();
        // A fixed 300 ms pause and an idle come before checking that there is still only one
        // get_playlist_channels request and no dialog.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.getRequests().stream().filter(r -> r.path.equals("/v2/vod/get_playlist_channels/")).count());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);

        cells(create, EditText.class).get(0).setText("Draft");
        // With a name typed, back keeps the create screen on top and shows a dialog. Its negative
        // button returns to the list, and nothing reaches the server.
        backButton(create).performClick();
        assertTrue(LaunchActivity.getLastFragment() == create);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> LaunchActivity.getLastFragment() == screen);
        assertTrue(server.getPlaylists(token).isEmpty());
    }

    @Test
    public void selectionMenuDeletesChosenTracks() throws Exception {
        knownChannel(TRACKS_CHANNEL);
        SharedPreferencesManager.getInstance(0).setPlaylistChannelId(TRACKS_CHANNEL);
        addOnServer("Kept", TRACKS_CHANNEL, 21, 22);
        MessagesController.getInstance(0).putMessage(music(-TRACKS_CHANNEL, 21, "Song A"));
        MessagesController.getInstance(0).putMessage(music(-TRACKS_CHANNEL, 22, "Song B"));
        PlaylistFragment screen = openPlaylists();
        waitFor(() -> cells(screen, PlaylistCell.class).size() == 1);
        cells(screen, PlaylistCell.class).get(0).performClick();
        MessageListFragment tracks = (MessageListFragment) LaunchActivity.getLastFragment();
        waitFor(() -> cells(tracks, android.widget.TextView.class).stream().anyMatch(v -> "Song A".contentEquals(v.getText())));
        // A long click selects Song A; the action-bar item tagged 4 and the dialog's positive
        // button then delete it.
        cells(tracks, android.widget.TextView.class).stream().filter(v -> "Song A".contentEquals(v.getText())).findFirst().get().performLongClick();
        tracks.getActionBar().findViewWithTag(4).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only message 22 remains in the channel's dialog; b is the field that music() fills with
        // the message id.
        assertEquals(1, MessagesController.getInstance(0).getDialogMessages(-TRACKS_CHANNEL).size());
        assertEquals(22, MessagesController.getInstance(0).getDialogMessages(-TRACKS_CHANNEL).get(0).b);
        waitFor(() -> cells(tracks, android.widget.TextView.class).stream().noneMatch(v -> "Song A".contentEquals(v.getText())));
        // The selection is empty once the deleted row is gone from the list.
        assertEquals(0, tracks.selectionCount);
        // the track leaves the playlist, on the server too
        waitFor(() -> server.getPlaylists(token).get(0).getAsJsonArray("message_ids").toString().equals("[22]"));
    }

    @Test
    public void forwardedTrackReachesChosenChat() throws Exception {
        knownChannel(TRACKS_CHANNEL);
        SharedPreferencesManager.getInstance(0).setPlaylistChannelId(TRACKS_CHANNEL);
        addOnServer("Kept", TRACKS_CHANNEL, 21);
        MessagesController.getInstance(0).putMessage(music(-TRACKS_CHANNEL, 21, "Song A"));
        // Ann is a user with her own dialog, so the chat picker can list her.
        TLRPC.User friend = new TLRPC.User();
        friend.id = FRIEND;
        friend.first_name = "Ann";
        MessagesController.getInstance(0).putUser(friend, false);
        TLRPC.Dialog chat = new TLRPC.Dialog();
        chat.id = FRIEND;
        MessagesController.getInstance(0).allDialogs.add(chat);
        PlaylistFragment screen = openPlaylists();
        waitFor(() -> cells(screen, PlaylistCell.class).size() == 1);
        cells(screen, PlaylistCell.class).get(0).performClick();
        MessageListFragment tracks = (MessageListFragment) LaunchActivity.getLastFragment();
        waitFor(() -> cells(tracks, android.widget.TextView.class).stream().anyMatch(v -> "Song A".contentEquals(v.getText())));
        cells(tracks, android.widget.TextView.class).stream().filter(v -> "Song A".contentEquals(v.getText())).findFirst().get().performLongClick();
        // After a long click on Song A, the action-bar item tagged 3 opens a screen whose first
        // ListView lists chats.
        tracks.getActionBar().findViewWithTag(3).performClick();

        ListView chats = cells(LaunchActivity.getLastFragment(), ListView.class).get(0);
        // Finds Ann's position by comparing each adapter item with her name.
        int ann = 0;
        while (!"Ann".equals(chats.getAdapter().getItem(ann))) {
            ann++;
        }
        // Choosing her opens ChatActivity with her user id, and her dialog then holds one message.
        // Layout is needed before that message's text views can be found.
        chats.performItemClick(chats.getAdapter().getView(ann, null, chats), ann, ann);
        BaseFragment opened = LaunchActivity.getLastFragment();
        assertTrue(opened instanceof org.telegram.ui.ChatActivity);
        assertEquals(FRIEND, opened.getArguments().getLong("user_id"));
        assertEquals(1, MessagesController.getInstance(0).getDialogMessages(FRIEND).size());
        layout(opened);
        assertTrue(cells(opened, android.widget.TextView.class).stream().anyMatch(v -> "Song A".contentEquals(v.getText())));
    }

    @Test
    public void tabsSitUnderTheTitleAndPlaylistsCanBeChosenAgain() throws Exception {
        PlaylistFragment screen = openPlaylists();
        // Layout gives views real positions, so the tab strip's top can be compared with the
        // title's bottom.
        layout(screen);
        assertTrue(screen.tabStrip.getTop() >= screen.getActionBar().getTitleTextView().getBottom());
        ViewGroup tabs = screen.tabStrip.getTabsContainer();
        // Tapping tab 1 and then tab 0 switches the first page's tabId each time, so an earlier
        // tab can be chosen again. Meanwhile the second page stays GONE.
        tabs.getChildAt(1).performClick();
        assertEquals(1, screen.pages[0].tabId);
        tabs.getChildAt(0).performClick();
        assertEquals(0, screen.pages[0].tabId);
        assertEquals(View.GONE, screen.pages[1].getVisibility());
    }

    /**
     * Launches a new LaunchActivity whose action starts with com.tmessages.OpenMusicActivity and
     * ends with a random number and Integer.MAX_VALUE, so the action string differs on each call.
     * Returns the PlaylistFragment once it is the last fragment.
     */
    private PlaylistFragment openPlaylists() throws Exception {
        Intent intent = new Intent(org.telegram.messenger.ApplicationLoader.applicationContext, LaunchActivity.class);
        intent.setAction("com.tmessages.OpenMusicActivity" + Math.random() + Integer.MAX_VALUE);
        Robolectric.buildActivity(LaunchActivity.class, intent).setup();
        waitFor(() -> LaunchActivity.getLastFragment() instanceof PlaylistFragment);
        return (PlaylistFragment) LaunchActivity.getLastFragment();
    }

    /**
     * Lays out the fragment's whole window at exactly 480 by 800, so positions are real and list
     * rows are bound.
     */
    private static void layout(BaseFragment fragment) {
        View root = fragment.getParentActivity().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /**
     * Puts a broadcast chat with this id into account 0, so the app can resolve it as the playlist
     * channel.
     */
    private static void knownChannel(long id) {
        TLRPC.Chat channel = new TLRPC.Chat();
        channel.id = id;
        channel.title = "Playlists";
        channel.broadcast = true;
        MessagesController.getInstance(0).putChat(channel, false);
    }

    /**
     * Creates a playlist on the server through the app's own VodApi and waits until the server
     * lists one more. It passes the server's current playlist count to the Playlist constructor
     * and the given message ids as its tracks; for example, with two already stored it passes 2.
     */
    private void addOnServer(String name, long channelId, Integer... tracks) throws Exception {
        int count = server.getPlaylists(token).size();
        VodApi.getInstance().submitItem(0, new Playlist(null, name, 0, channelId, count, new ArrayList<>(List.of(tracks))), null);
        waitFor(() -> server.getPlaylists(token).size() == count + 1);
    }

    /**
     * Builds an audio message: o0 holds the dialog id, b holds the message id, and an audio/mpeg
     * document carries the title in an audio attribute. Tests pass a negated id for channel
     * messages.
     */
    private static TLRPC.Message music(long dialogId, int id, String title) {
        TLRPC.Message message = new TLRPC.Message();
        message.o0 = dialogId;
        message.b = id;
        message.media = new TLRPC.TL_messageMediaDocument();
        message.media.document = new TLRPC.TL_document();
        message.media.document.mime_type = "audio/mpeg";
        TLRPC.TL_documentAttributeAudio audio = new TLRPC.TL_documentAttributeAudio();
        audio.title = title;
        message.media.document.attributes.add(audio);
        return message;
    }

    /** The track titles a list shows, top down. */
    private static List<String> titles(BaseFragment tracks) {
        List<String> titles = new ArrayList<>();
        // Relies on collect's visibility filter and depth-first order, so only shown text views
        // count, in view-tree order.
        cells(tracks, android.widget.TextView.class).forEach(v -> titles.add(v.getText().toString()));
        return titles;
    }

    /** Opens the row's options and picks the item at the index. */
    private static void chooseOption(PlaylistCell cell, int index) throws Exception {
        // The first ImageView in the row with a click listener opens the options dialog, and the
        // option is picked by adapter position. Idling lets the choice take effect.
        cells(cell, ImageView.class).stream().filter(View::hasOnClickListeners).findFirst().get().performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = cells(dialog.getWindow().getDecorView(), ListView.class).get(0);
        items.performItemClick(items.getAdapter().getView(index, null, items), index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Expects the cell's direct parent to be its RecyclerView.
     */
    private static androidx.recyclerview.widget.RecyclerView parentList(View cell) {
        return (androidx.recyclerview.widget.RecyclerView) cell.getParent();
    }

    private static View backButton(BaseFragment fragment) throws Exception {
        // backButton is a private field of ActionBar, so it is read by reflection.
        Field field = org.telegram.ui.ActionBar.ActionBar.class.getDeclaredField("backButton");
        field.setAccessible(true);
        return (View) field.get(fragment.getActionBar());
    }

    private static <T extends View> List<T> cells(BaseFragment fragment, Class<T> type) {
        // Searches only the fragment's own view, not the whole window.
        return cells(fragment.getFragmentView(), type);
    }

    private static <T extends View> List<T> cells(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    /**
     * Skips null views and any view that is not VISIBLE, along with all its children, so hidden
     * pages and GONE rows are never returned. Matches are added parent before child, in child
     * order.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int a = 0; a < ((ViewGroup) view).getChildCount(); a++) {
                collect(((ViewGroup) view).getChildAt(a), type, found);
            }
        }
    }
}
