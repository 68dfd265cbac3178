package app.companion;

import java.util.HashSet;

/**
 * Per-account cache of the dialog ids kept out of the chat list while the hidden-chats lock is on.
 * Turning the lock off clears it, so those dialogs are sorted back into the list.
 */
public class ItemCacheHolder {

    private static final ItemCacheHolder[] Instance = new ItemCacheHolder[org.telegram.messenger.UserConfig.MAX_ACCOUNT_COUNT];

    private final HashSet<Long> hiddenDialogIds = new HashSet<>();

    public static ItemCacheHolder getInstance(int account) {
        ItemCacheHolder localInstance = Instance[account];
        if (localInstance == null) {
            synchronized (ItemCacheHolder.class) {
                localInstance = Instance[account];
                if (localInstance == null) {
                    Instance[account] = localInstance = new ItemCacheHolder();
                }
            }
        }
        return localInstance;
    }

    public synchronized void clear() {
        hiddenDialogIds.clear();
    }
}
