/*
 * Stand-in for the messenger core's UserConfig: which account is in use and each account's user.
 * No one signs in here, so the client user id stays 0.
 */
package org.telegram.messenger;

public class UserConfig {

    public static final int MAX_ACCOUNT_COUNT = 4;
    public static int selectedAccount;

    /** The app's own code walks six account slots; at most MAX_ACCOUNT_COUNT of them are used. */
    private static final UserConfig[] Instance = new UserConfig[6];

    public final int currentAccount;
    public long clientUserId;

    public static UserConfig getInstance(int num) {
        UserConfig localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (UserConfig.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new UserConfig(num);
                }
            }
        }
        return localInstance;
    }

    public UserConfig(int instance) {
        currentAccount = instance;
    }

    public long getClientUserId() {
        return clientUserId;
    }

    public org.telegram.tgnet.TLRPC.User getCurrentUser() {
        return MessagesController.getInstance(currentAccount).getUser(clientUserId);
    }

    /** Whether a user is signed in on this account. */
    public boolean isClientActivated() {
        return clientUserId != 0;
    }
}
