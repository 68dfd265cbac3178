/*
 * Stand-in for the messenger core's VideoEditedInfo: how a video was edited before sending (none
 * are edited here).
 */
package org.telegram.messenger;

public class VideoEditedInfo {
}
