/*
 * Keeps a per-account table of contact changes waiting to be synced, each row tagged with the name
 * of a ContactAction. syncContacts replaces the previous batch inside one database transaction: it
 * removes the old New, update and Delete rows, then inserts the new, changed and deleted entries.
 * Readers pull rows by tag, and the deleted entries' ids come back as a list or a map.
 * syncContacts, getByType and getDeletedMap hold the class lock, so they do not interleave with
 * each other.
 */
package app.cache;

import android.content.Context;

import evvator.Vidofilm.Models.PhoneContactsDao;
import evvator.Vidofilm.Models.UserProfile;
import evvator.Vidofilm.TornetiaApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhoneContactsRepository {
    private PhoneContactsDao phoneContactsDao;
    private Context context;
    private int accountIndex;

    private static volatile PhoneContactsRepository[] Instance = new PhoneContactsRepository[6];

    private PhoneContactsRepository(int currentAccount) {
        accountIndex = currentAccount;
        context = TornetiaApplication.getApplicationLoader();
        phoneContactsDao = TornetiaApplication.getDaoSession(accountIndex).getPhoneContactsDao();
    }

    public static PhoneContactsRepository getInstance(int num) {
        PhoneContactsRepository localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (PhoneContactsRepository.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new PhoneContactsRepository(num);
                }
            }
        }
        return localInstance;
    }

    /**
     * Re-tags each Delete row with DeleteCleanType through setName and saves rows one at a time,
     * without taking the class lock.
     */
    public void clearDeletedContacts() {
        for (UserProfile contact : phoneContactsDao.queryBuilder().where(PhoneContactsDao.Properties.Type.eq(ContactAction.DeleteType.name())).list()) {
            contact.setName(ContactAction.DeleteCleanType.name());
            phoneContactsDao.update(contact);
        }
    }

    /**
     * Deletes every row tagged New, update or Delete; rows tagged DeleteCleanType remain.
     * syncContacts calls this first, inside its transaction.
     */
    public void markAllPending() {
        phoneContactsDao.queryBuilder().where(PhoneContactsDao.Properties.Type.eq(ContactAction.NewType.name())).buildDelete().executeDeleteWithoutDetachingEntities();
        phoneContactsDao.queryBuilder().where(PhoneContactsDao.Properties.Type.eq(ContactAction.updateType.name())).buildDelete().executeDeleteWithoutDetachingEntities();
        phoneContactsDao.queryBuilder().where(PhoneContactsDao.Properties.Type.eq(ContactAction.DeleteType.name())).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteAll() {
        phoneContactsDao.deleteAll();
    }

    /**
     * The username field of a Delete row holds the id that syncContacts stored for a deleted
     * contact, so this list returns those ids.
     */
    public ArrayList getDeletedNames() {
        ArrayList l = new ArrayList();
        for (UserProfile m : phoneContactsDao.queryBuilder().where(PhoneContactsDao.Properties.Type.eq(ContactAction.DeleteType.name())).list()) {
            l.add(m.getTelegramUsername());
        }
        return l;
    }

    public List getByType(String type) {
        synchronized (PhoneContactsRepository.class) {
            return phoneContactsDao.queryBuilder().where(PhoneContactsDao.Properties.Type.eq(type)).list();
        }
    }

    /**
     * Maps each deleted id to itself for quick membership checks; repeated ids collapse into one
     * entry.
     */
    public HashMap getDeletedMap() {
        synchronized (PhoneContactsRepository.class) {
            HashMap l = new HashMap();
            for (UserProfile m : phoneContactsDao.queryBuilder().where(PhoneContactsDao.Properties.Type.eq(ContactAction.DeleteType.name())).list()) {
                l.put(m.getTelegramUsername(), m.getTelegramUsername());
            }
            return l;
        }
    }

    public void syncContacts(List<UserProfile> result, ArrayList<String> deletedIds, List<UserProfile> changes) {
        synchronized (PhoneContactsRepository.class) {
            // If anything below throws, setTransactionSuccessful is skipped and endTransaction
            // rolls back, so the deletion of the old batch is undone too.
            phoneContactsDao.getDatabase().beginTransaction();
            try {
                markAllPending();
                for (UserProfile contact : result) {
                    contact.setName(ContactAction.NewType.name());
                    phoneContactsDao.insert(contact);
                }

                for (UserProfile contact : changes) {
                    contact.setName(ContactAction.updateType.name());
                    phoneContactsDao.insert(contact);
                }

                for (String id : deletedIds) {
                    // A placeholder row carries only the deleted id, plus empty phone, username
                    // and surname fields.
                    UserProfile deletedContact = new UserProfile();
                    deletedContact.setTelegramUsername(id);
                    deletedContact.setPhone("");
                    deletedContact.setUsername("");
                    deletedContact.setSurname("");
                    deletedContact.setName(ContactAction.DeleteType.name());
                    phoneContactsDao.insert(deletedContact);
                }
                phoneContactsDao.getDatabase().setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // The exception is printed and rethrown unchecked, so callers see the failure
                // after the rollback.
                throw new RuntimeException(e);
            } finally {
                phoneContactsDao.getDatabase().endTransaction();
            }
        }
    }


    /**
     * Constants are stored and queried by name(), so renaming one leaves existing rows with a tag
     * that no query matches.
     */
    public enum ContactAction {
        NewType, updateType, DeleteType, DeleteCleanType
    }
}
