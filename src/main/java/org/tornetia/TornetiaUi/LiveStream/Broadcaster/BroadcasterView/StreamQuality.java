package org.tornetia.TornetiaUi.LiveStream.Broadcaster.BroadcasterView;

/**
 * The stream quality levels, each with the video height it aims at.
 */
public final class StreamQuality {

    public enum Level {
        LOW(240), NORMAL(360), GOOD(480), VERYGOOD(720);

        public final int height;

        Level(int height) {
            this.height = height;
        }
    }
}
