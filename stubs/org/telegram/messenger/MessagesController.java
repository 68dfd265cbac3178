/*
 * Stand-in for the messenger core's MessagesController: per-account state of chats and folders.
 * No messenger account is signed in here, so there are no dialogs and no folders.
 */
package org.telegram.messenger;

import android.util.LongSparseArray;

import java.util.ArrayList;

public class MessagesController {

    public static class DialogFilter {
        public int id;
        public String name;
    }

    private static final MessagesController[] Instance = new MessagesController[UserConfig.MAX_ACCOUNT_COUNT];

    public final int currentAccount;
    public boolean filtersEnabled;
    /** The language the server suggests for this user; here the device's language. */
    public String suggestedLangCode = java.util.Locale.getDefault().getLanguage();
    public final ArrayList<DialogFilter> dialogFilters = new ArrayList<>();

    public static MessagesController getInstance(int num) {
        MessagesController localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (MessagesController.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new MessagesController(num);
                }
            }
        }
        return localInstance;
    }

    public MessagesController(int num) {
        currentAccount = num;
    }

    /** Orders the dialog lists again (they are empty here) and tells the lists to reload. */
    public void sortDialogs(LongSparseArray<Object> chatsDict) {
        NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.dialogsNeedReload);
    }
}
