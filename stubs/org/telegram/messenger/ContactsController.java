/*
 * Stand-in for the messenger core's ContactsController: the account's contacts (TLRPC.o9_2, the
 * user ids) as they were given to it; no server syncs them.
 */
package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;

public class ContactsController extends BaseController {

    private static final ContactsController[] Instance = new ContactsController[UserConfig.MAX_ACCOUNT_COUNT];

    public final ArrayList<TLRPC.o9_2> contacts = new ArrayList<>();

    public static synchronized ContactsController getInstance(int num) {
        if (Instance[num] == null) {
            Instance[num] = new ContactsController(num);
        }
        return Instance[num];
    }

    public ContactsController(int num) {
        super(num);
    }

    /** The contacts list itself (callers may change it), as the core hands it out. */
    public ArrayList<TLRPC.o9_2> getVisibleContacts() {
        return contacts;
    }

    /** First and last name joined by a space, either one may be missing. */
    public static String formatName(String firstName, String lastName) {
        String first = firstName == null ? "" : firstName.trim();
        String last = lastName == null ? "" : lastName.trim();
        if (first.isEmpty()) {
            return last;
        }
        return last.isEmpty() ? first : first + " " + last;
    }
}
