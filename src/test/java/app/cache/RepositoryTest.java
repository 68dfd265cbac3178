/*
 * Checks that each account's repositories write rows to SQLite and read them back. After every
 * write the test calls detachAll on the matching DAO, so the next read must come from the database
 * rather than from entity objects cached in the session. Each test uses its own account index, 0
 * to 4, so their rows stay apart.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telegram.messenger.ApplicationLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import evvator.Vidofilm.Models.NotificationMessage;
import evvator.Vidofilm.Models.NotificationService;
import evvator.Vidofilm.Models.NotificationSettings;
import evvator.Vidofilm.Models.Playlist;
import evvator.Vidofilm.Models.TornetiaContact;
import evvator.Vidofilm.TornetiaApplication;

/**
 * The app starts (the manifest's Application opens the account databases), then rows stored
 * through the repositories are read back from SQLite, not from the session's identity scope.
 */
@RunWith(RobolectricTestRunner.class)
public class RepositoryTest {

    @Test
    public void storedServiceIsReadBackFromDatabase() {
        // The manifest's Application must be ApplicationLoader, which opens the account databases
        // that the repositories use.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationLoader);
        NotificationServiceRepository repository = NotificationServiceRepository.getInstance(0);
        repository.update(new NotificationService(7, "News", null, "news.png"));
        // detachAll drops the session's cached entities; without it getById could hand back the
        // very object just stored.
        TornetiaApplication.getDaoSession(0).getNotificationServiceDao().detachAll();

        NotificationService service = repository.getById(7);
        assertNotNull(service);
        assertEquals("News", service.getTitle());
        // A null description stored must read back as null.
        assertNull(service.getDescription());
        assertEquals("news.png", service.getPhoto());
    }

    @Test
    public void playlistMessageIdsRoundTrip() {
        PlaylistRepository repository = PlaylistRepository.getInstance(1);
        repository.update(new Playlist(null, "Mix", 11L, 22L, 0, Arrays.asList(3, 5, 8)));
        TornetiaApplication.getDaoSession(1).getPlaylistDao().detachAll();

        List<Playlist> all = repository.getAll();
        assertEquals(1, all.size());
        assertEquals("Mix", all.get(0).getName());
        // The Integer list 3, 5, 8 must survive storage with its order kept.
        assertEquals(Arrays.asList(3, 5, 8), all.get(0).getMessageIds());
    }

    @Test
    public void specialContactIsFoundByItsUserId() {
        SpecialContactRepository repository = SpecialContactRepository.getInstance(2);
        NotificationSettings settings = new NotificationSettings();
        settings.setTimestamp(42L);
        settings.setRingtoneName("Chime");
        settings.setImportance(3);
        settings.setEnabledPopup(true);
        repository.update(settings);
        TornetiaApplication.getDaoSession(2).getSpecialContactDao().detachAll();

        // The lookup key 42 is the value set through setTimestamp; isEnabledSound was never set,
        // so it reads false.
        NotificationSettings stored = repository.getByUserId(42L);
        assertNotNull(stored);
        assertEquals("Chime", stored.getRingtoneName());
        assertEquals(3, stored.getImportance());
        assertTrue(stored.isEnabledPopup());
        assertFalse(stored.isEnabledSound());
    }

    /**
     * Maps the returned messages to their ids; the cast fails if the list holds any other type.
     */
    private static List<Long> ids(List<?> messages) {
        List<Long> ids = new ArrayList<>();
        for (Object m : messages) {
            ids.add(((NotificationMessage) m).getId());
        }
        return ids;
    }

    @Test
    public void messagePagesGoNewestFirstFromLastIdOrOldestFirstAfterIt() {
        NotificationMessageRepository repository = NotificationMessageRepository.getInstance(3);
        // Ids 1 to 4 under 90 with times 10 to 40; id 5 sits under 91 and must never appear.
        for (long id = 1; id <= 4; id++) {
            repository.update(new NotificationMessage(id, 90, "m" + id, null, 0, 0, id * 10, false));
        }
        repository.update(new NotificationMessage(5, 91, "other", null, 0, 0, 50, false));

        // From id 3 going down with limit 2 gives 3 then 2. With the last argument 1, reading goes
        // up from after id 2 with limit 10, and only 3 and 4 exist.
        assertEquals(Arrays.asList(3L, 2L), ids(repository.getMessages(90, 3, 2, 0)));
        assertEquals(Arrays.asList(3L, 4L), ids(repository.getMessages(90, 2, 10, 1)));
    }

    @Test
    public void savingAContactAgainReplacesItsRow() {
        ContactsCache cache = ContactsCache.getInstance(4);
        cache.save(new TornetiaContact(null, "bob", "Bob", "Old", "100"));
        // A second save under the name bob replaces the first row: one row remains, with first
        // name Robert.
        cache.save(new TornetiaContact(null, "bob", "Robert", "New", "200"));
        TornetiaApplication.getDaoSession(4).getTornetiaContactsDao().detachAll();

        assertEquals(1, TornetiaApplication.getDaoSession(4).getTornetiaContactsDao().count());
        assertEquals("Robert", cache.findByName("bob").getFirstName());
    }
}
