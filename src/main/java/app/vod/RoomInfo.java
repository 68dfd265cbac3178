/*
 * Pairs a room id with a user token; both are fixed at construction.
 */
package app.vod;

public class RoomInfo {
    public final String roomId;
    public final String userToken;

    public RoomInfo(final String roomId, final String userToken) {
        this.roomId = roomId;
        this.userToken = userToken;
    }
}
