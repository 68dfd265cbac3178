package app.companion;

import static org.junit.Assert.assertEquals;

import evvator.Vidofilm.Models.StoredItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;

import java.util.List;

/**
 * The contact-changes log behind the changes screen: when the core takes a known user with a new
 * name or username, the change is logged for that user (newest first); deleting the user's entries
 * leaves the others.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactLoggerTest {

    private static TLRPC.User user(long id, String name, String username) {
        TLRPC.User user = new TLRPC.User();
        user.id = id;
        user.first_name = name;
        user.username = username;
        return user;
    }

    @Test
    public void coreLogsNameAndUsernameChanges() {
        ContactLogger logger = ContactLogger.getInstance(0);
        logger.clearLog();
        MessagesController controller = MessagesController.getInstance(0);
        controller.putUser(user(41, "Ann", "ann"), false);
        controller.putUser(user(42, "Bob", "bob"), false);
        controller.putUser(user(41, "Anna", "ann"), false);
        controller.putUser(user(42, "Bob", "bobby"), false);

        List<StoredItem> log = logger.getLog();
        assertEquals(2, log.size());
        assertEquals("USERNAME", log.get(0).getTitle());
        assertEquals("bob \u2192 bobby", log.get(0).getBody());
        assertEquals(41, log.get(1).getCreatedAt());
        assertEquals("Ann \u2192 Anna", log.get(1).getBody());

        logger.deleteLogById(42);
        assertEquals(1, logger.getLog().size());
        assertEquals("NAME", logger.getLog().get(0).getTitle());
    }
}
