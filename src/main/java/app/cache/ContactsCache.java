/*
 * Gives each account index its own lazily created cache over that account's contacts DAO, with
 * lookup, insert, replace and delete by user name. Account indexes must lie in 0 to 5, because the
 * instance array has six slots and any other index throws.
 */
package app.cache;

import android.content.Context;

import evvator.Vidofilm.Models.TornetiaContact;
import evvator.Vidofilm.Models.TornetiaContactsDao;
import evvator.Vidofilm.TornetiaApplication;

import java.util.ArrayList;
import java.util.List;

public class ContactsCache {

    private static volatile ContactsCache[] instances = new ContactsCache[6];

    public static ContactsCache getInstance(int account) {
        ContactsCache localInstance = instances[account];
        if (localInstance == null) {
            synchronized (ContactsCache.class) {
                // Re-reads the slot under the lock, so two racing threads create only one cache
                // per account.
                localInstance = instances[account];
                if (localInstance == null) {
                    instances[account] = localInstance = new ContactsCache(account);
                }
            }
        }
        return localInstance;
    }

    private int currentAccount;
    private Context context;

    private TornetiaContactsDao dao;

    public void insert(TornetiaContact contact) {
        dao.insert(contact);
    }

    private ContactsCache(int account){
        currentAccount = account;
        context = TornetiaApplication.getApplicationLoader();
        dao = TornetiaApplication.getDaoSession(account).getTornetiaContactsDao();
    }

    public void clear() {
        dao.deleteAll();
    }

    @SuppressWarnings("unchecked")
    public TornetiaContact findByName(String name) {
        List<TornetiaContact> list = dao.queryBuilder().where(TornetiaContactsDao.Properties.UserName.eq(name)).list();
        // When several rows share the name, the first one the query returns is used; no match
        // gives null.
        return list.size() > 0 ? list.get(0) : null;
    }

    public void deleteByNames(ArrayList<String> usersToDelete) {
        for ( String name : usersToDelete ) {
            // One delete query runs per name, and a name with no row deletes nothing.
            dao.queryBuilder().where(TornetiaContactsDao.Properties.UserName.eq(name)).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    public void replaceAll(ArrayList<TornetiaContact> users , boolean removeOld) {
        // With removeOld false, rows absent from users stay, and rows with matching keys are
        // overwritten.
        if ( removeOld ) clear();
        for ( TornetiaContact user : users ) {
            dao.insertOrReplace(user);
        }
    }

    public void save(TornetiaContact value) {
        // insertOrReplace with the passed value runs whether or not a row already has this user name.
        TornetiaContact obj = findByName(value.getUserName());
        if ( obj != null ) {
            // Copying the found row's ID makes insertOrReplace overwrite that row instead of
            // adding a second one with the same name.
            value.setID(obj.getID());
            dao.insertOrReplace(value);
        } else dao.insertOrReplace(value);
    }

}
