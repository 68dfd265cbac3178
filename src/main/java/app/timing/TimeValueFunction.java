/*
 * Maps a time in milliseconds, read against a Timeline, to a float value.
 */
package app.timing;

import timeline.Timeline;

public interface TimeValueFunction {
    float valueAt(long timeInMilliseconds, Timeline timeline);
}
