/*
 * Exercises three helpers directly rather than through the screens that start them. The forwarding
 * test registers broadcast channel 55 as a public peer and stores two of its messages under dialog
 * -55. It then forwards ids 2, 3 and 1 to dialog 777 by the channel's username and polls for the
 * arrivals. The key test runs parse, toKey and toTlrpc over gift, bare, prefixed and empty input.
 * The search test checks that the adapter built from the contacts leaves out the client user.
 */
package app.ralmetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.stickers.GiftEmoticonKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telegram.messenger.ContactsController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;
import java.util.List;

/**
 * The tools nothing in the first commit starts: forwarding a public channel's messages to a
 * dialog, the gift/emoticon key round trip, and the global search list of contacts less oneself
 * (its item count ends the process under a foreign package name, so rows are bound directly).
 */
@RunWith(RobolectricTestRunner.class)
public class UnstartedToolsTest {

    /**
     * Builds a bare message: dialogId goes into o0, id into b and text into k, and nothing else is
     * set.
     */
    private static TLRPC.K0 message(long dialogId, int id, String text) {
        TLRPC.K0 message = new TLRPC.K0();
        message.o0 = dialogId;
        message.b = id;
        message.k = text;
        return message;
    }

    @Test
    public void forwardsChannelMessagesToTarget() throws Exception {
        TLRPC.Chat channel = new TLRPC.Chat();
        channel.id = 55;
        channel.username = "news_channel";
        channel.broadcast = true;
        ConnectionsManager.addPublicPeer(channel);
        MessagesController.getInstance(0).putMessage(message(-55, 1, "first"));
        MessagesController.getInstance(0).putMessage(message(-55, 2, "second"));

        // No message 3 was stored, so only two of the three ids can arrive, and the assertions
        // expect them in the order asked for, 2 then 1.
        ChannelMessageSender.getInstance(0).forwardMessages(new ArrayList<>(List.of(2, 3, 1)), 777, "news_channel");

        // Forwarding completes off the test thread. The loop sleeps in 20 ms steps until 777 holds
        // two messages or five seconds pass, and a timeout then fails the size assertion below.
        long end = System.currentTimeMillis() + 5000;
        while (MessagesController.getInstance(0).getDialogMessages(777).size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        ArrayList<TLRPC.K0> sent = MessagesController.getInstance(0).getDialogMessages(777);
        assertEquals(2, sent.size());
        assertEquals("second", sent.get(0).k);
        assertEquals("first", sent.get(1).k);
        assertTrue(sent.get(0).q);
    }

    @Test
    public void giftEmoticonKeyRoundTrip() {
        assertEquals("gift_42", GiftEmoticonKey.parse("gift_42").toKey());
        // A bare string with no prefix is read as an emoticon, so toKey writes it back with the
        // emoticon_ prefix.
        assertEquals("emoticon_x", GiftEmoticonKey.parse("x").toKey());
        assertEquals("x", ((TLRPC.TL_inputGiftEmoticonEmoji) GiftEmoticonKey.toTlrpc(GiftEmoticonKey.parse("emoticon_x"))).emoticon);
        assertEquals("42", ((TLRPC.TL_inputGiftEmoticonGift) GiftEmoticonKey.toTlrpc(GiftEmoticonKey.parse("gift_42"))).giftId);
        // Empty input maps to the empty variant, not to an emoji with no text.
        assertTrue(GiftEmoticonKey.toTlrpc(GiftEmoticonKey.parse("")) instanceof TLRPC.TL_inputGiftEmoticonEmpty);
    }

    @Test
    public void globalSearchListsContactsLessSelf() {
        // User 1 is the client user, so of the two contacts added below only user 2 should reach
        // the adapter.
        UserConfig.getInstance(0).clientUserId = 1;
        for (long id = 1; id <= 2; id++) {
            TLRPC.User user = new TLRPC.User();
            user.id = id;
            user.first_name = "User" + id;
            MessagesController.getInstance(0).putUser(user, false);
            TLRPC.o9_2 contact = new TLRPC.o9_2();
            contact.b = id;
            ContactsController.getInstance(0).contacts.add(contact);
        }

        GlobalSearchAdapter adapter = new GlobalSearchAdapter(RuntimeEnvironment.getApplication());
        assertEquals(1, adapter.contacts.size());
        assertEquals(2, adapter.getContactUser(0).id);
        // The row is created and bound through the adapter's public calls with a plain FrameLayout
        // as parent. The name is read from child 1 of the bound row.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals("User2", ((android.widget.TextView) ((FrameLayout) holder.itemView).getChildAt(1)).getText().toString());
    }
}
