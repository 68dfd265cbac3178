package app.channel;

import app.mediation.AdMediation;

/**
 * Interface for a subscriber that consumes messages from a specific channel.
 */
public interface Subscriber {
    /**
     * Called with the channel name and the message received on it.
     */
    void onMessage(String channel, AdMediation message);
}
