package app.ralmetor;

import static org.junit.Assert.assertEquals;
import static server.Wait.waitFor;

import evvator.Vidofilm.SharedPreferencesManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.LaunchActivity;

import java.util.ArrayList;
import java.util.List;

import server.AppServer;
import server.ServerSetting;

/**
 * Where the core takes an edited or deleted message: with the account's "save edited/deleted
 * messages" rows available (the server's feature config) and on, an edit keeps the earlier text ahead of the new one and a
 * deletion keeps the message behind the deleted marker; stripped, the message shows without them.
 * With the rows off, the new text replaces the old and a deleted message goes.
 */
@RunWith(RobolectricTestRunner.class)
public class EditMarkerUtilsTest {

    private AppServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    private static TLRPC.K0 message(int id, String text) {
        TLRPC.K0 message = new TLRPC.K0();
        message.o0 = 900;
        message.b = id;
        message.k = text;
        return message;
    }

    @Test
    public void editsAndDeletionsKeepHistoryWithMarkers() throws Exception {
        // a fresh install: the account's feature config makes saving edits and deletions available
        ServerSetting.freshInstall();
        server = AppServer.start();
        ServerSetting.pointAt(server);
        server.setConfig("user/ad", 1, "{\"version\":1,\"app_features\":{\"show_edited_message\":true,\"show_deleted_message\":true}}");
        Robolectric.buildActivity(LaunchActivity.class).setup();
        waitFor(() -> SharedPreferencesManager.getInstance(0).isSaveEditedAvailable() && SharedPreferencesManager.getInstance(0).isSaveDeletedAvailable());
        SharedPreferencesManager.getInstance(0).setSaveEditedMessages(true);
        SharedPreferencesManager.getInstance(0).setSaveDeletedMessages(true);
        MessagesController controller = MessagesController.getInstance(0);
        controller.putMessage(message(1, "Hi"));
        controller.putMessage(message(2, "Bye"));

        controller.onMessageEdited(message(1, "Hello"));
        controller.onMessagesDeleted(900, new ArrayList<>(List.of(2)));

        List<TLRPC.K0> held = controller.getDialogMessages(900);
        assertEquals("Hi" + EditMarkerUtils.editedSeparator + "Hello", held.get(0).k);
        assertEquals(EditMarkerUtils.deletedSeparator + "Bye", held.get(1).k);
        ArrayList<MessageObject> shown = EditMarkerUtils.stripMarkersFromMessages(new ArrayList<>(List.of(
                new MessageObject(0, held.get(0), false, false), new MessageObject(0, held.get(1), false, false))), true);
        assertEquals("Hello", shown.get(0).messageOwner.k);
        assertEquals("Bye", shown.get(1).messageOwner.k);

        SharedPreferencesManager.getInstance(0).setSaveEditedMessages(false);
        SharedPreferencesManager.getInstance(0).setSaveDeletedMessages(false);
        controller.onMessageEdited(message(1, "Hey"));
        controller.onMessagesDeleted(900, new ArrayList<>(List.of(2)));
        assertEquals("Hey", held.get(0).k);
        assertEquals(1, held.size());
    }
}
