package app.contacts;

import app.cache.SpecialContactActionRepository;
import app.cache.SpecialContactRepository;

import evvator.Vidofilm.Models.NotificationSettings;
import evvator.Vidofilm.Models.SettingsLink;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.NotificationsController;
import org.telegram.messenger.R;

/**
 * Per-account store of the special contacts and their saved actions, on the account's database.
 * A special contact is one NotificationSettings row: its timestamp is the watched user's id and its
 * priority the number of actions not seen yet. An action (SettingsLink) points at that row's id;
 * its link type is one of the ACTION_ constants and its link time the date in seconds.
 */
public class SpecialContactsController {

    public static final int ACTION_ONLINE = 0;
    public static final int ACTION_OFFLINE = 1;
    public static final int ACTION_READ = 2;
    public static final int ACTION_SEND = 3;
    public static final int ACTION_PHOTO = 4;
    public static final int ACTION_USERNAME = 5;

    private static volatile SpecialContactsController[] Instance = new SpecialContactsController[6];

    private final int currentAccount;

    public static SpecialContactsController getInstance(int num) {
        SpecialContactsController localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (SpecialContactsController.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new SpecialContactsController(num);
                }
            }
        }
        return localInstance;
    }

    private SpecialContactsController(int currentAccount) {
        this.currentAccount = currentAccount;
    }

    private SpecialContactRepository contacts() {
        return SpecialContactRepository.getInstance(currentAccount);
    }

    private SpecialContactActionRepository actions() {
        return SpecialContactActionRepository.getInstance(currentAccount);
    }

    private void notifyUpdated() {
        NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.specialContactsUpdated);
    }

    /** All special contacts, in the order they were added; empty when none (or on failure). */
    public List getContacts() {
        List list = contacts().getAll();
        return list != null ? list : new ArrayList();
    }

    /** The saved actions of a special contact, newest first; empty when none. */
    public List getContacts(NotificationSettings contact) {
        List<SettingsLink> list = contact == null || contact.getIdObject() == null ? null : actions().getActions(contact.getIdObject());
        return list != null ? list : new ArrayList();
    }

    /** The special contact that watches the user, or null. */
    public NotificationSettings findSpecialContact(long userId) {
        return contacts().getByUserId(userId);
    }

    /** The stored settings of the user's special contact, or null when the user is not one. */
    public NotificationSettings getSettings(long userId) {
        return findSpecialContact(userId);
    }

    public void saveSettings(NotificationSettings settings) {
        contacts().update(settings);
        notifyUpdated();
    }

    /** Stores a contact picked on the special contacts screen. */
    public void addContact(NotificationSettings contact) {
        addSpecialContact(contact);
    }

    /** Stores the special contact (new or changed) and tells the screens. */
    public void addSpecialContact(NotificationSettings contact) {
        if (contact.getIdObject() == null) {
            NotificationSettings stored = findSpecialContact(contact.getTimestamp());
            if (stored != null) {
                contact.setIdObject(stored.getIdObject());
            }
        }
        saveSettings(contact);
    }

    /** Removes the special contact together with its saved actions. */
    public void removeContact(NotificationSettings contact) {
        if (contact.getIdObject() != null) {
            actions().deleteByContactId(contact.getIdObject());
            contacts().deleteById(contact.getIdObject());
        }
        notifyUpdated();
    }

    /** Removes the contact's own notification settings from the system (its notification channel). */
    public void removeSettings(NotificationSettings contact) {
        NotificationsController.getInstance(currentAccount).deleteActionNotificationChannel(contact);
    }

    /** Deletes all saved actions of the special contact (the contact stays) and clears its count. */
    public void removeSpecialContact(NotificationSettings contact) {
        if (contact.getIdObject() != null) {
            actions().deleteByContactId(contact.getIdObject());
        }
        markAsRead(contact);
    }

    /** The contact's actions have been seen: its count of new actions goes back to 0. */
    public void markAsRead(NotificationSettings contact) {
        if (contact.getPriority() != 0) {
            contact.setPriority(0);
            saveSettings(contact);
        }
    }

    /** What the user did, as the action log shows it. */
    public String getTitle(SettingsLink action) {
        switch (action.getLinkType()) {
            case ACTION_ONLINE:
                return LocaleController.getString("GoingOnline", R.string.GoingOnline);
            case ACTION_OFFLINE:
                return LocaleController.getString("GoingOffline", R.string.GoingOffline);
            case ACTION_READ:
                return LocaleController.getString("ReadingMessage", R.string.ReadingMessage);
            case ACTION_SEND:
                return LocaleController.getString("SendingMessage", R.string.SendingMessage);
            case ACTION_PHOTO:
                return LocaleController.getString("ChangingProfilePicture", R.string.ChangingProfilePicture);
            case ACTION_USERNAME:
                return LocaleController.getString("ChangingUsername", R.string.ChangingUsername);
            default:
                return "";
        }
    }
}
