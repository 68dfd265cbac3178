/*
 * Stand-in for the messenger core's Emoji: the core draws emoji from its own images; here the
 * platform's font draws them, so the text stays as it is.
 */
package org.telegram.messenger;

import android.graphics.Paint;

public class Emoji {

    public static CharSequence replaceEmoji(CharSequence cs, Paint.FontMetricsInt fontMetrics, boolean createNew) {
        return cs;
    }
}
