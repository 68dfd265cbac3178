/*
 * Four join-request states as plain constants, with no fields or behavior.
 */
package ui.community;

public enum JoinRequestState {
    YouAreIn,
    YouCanView,
    YouCanSendJoinRequest,
    HiddenUnavailable
}
