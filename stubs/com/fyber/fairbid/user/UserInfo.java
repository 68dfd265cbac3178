/* Stand-in for the FairBid ad SDK (an ad service, not rebuilt): the user id sent with rewards. */
package com.fyber.fairbid.user;

public class UserInfo {
    private static String userId;

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }
}
