/*
 * Stand-in for the messenger core's UserObject: how a user is named on screen.
 */
package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

public class UserObject {

    /** First and last name; the username when both are empty; "Hidden name" for no user. */
    public static String getUserName(TLRPC.rD user) {
        if (user == null) {
            return LocaleController.getString("HiddenName", R.string.HiddenName);
        }
        String name = ((user.first_name != null ? user.first_name : "") + " " + (user.last_name != null ? user.last_name : "")).trim();
        if (name.length() == 0 && user.username != null) {
            return "@" + user.username;
        }
        return name;
    }

    /** Whether the user is the account signed in on the selected slot (its "Saved messages" chat). */
    public static boolean isUserSelf(TLRPC.rD user) {
        return user != null && user.id == UserConfig.getInstance(UserConfig.selectedAccount).getClientUserId();
    }

    /** Whether the user is the service account that gathers replies; the stand-in's server has no such account. */
    public static boolean isReplyUser(TLRPC.rD user) {
        return false;
    }
}
