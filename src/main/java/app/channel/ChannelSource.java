package app.channel;

import app.mediation.Channel;

import java.util.List;

/**
 * Interface for a source of channels, looked up by name.
 */
public interface ChannelSource {
    /**
     * Returns a raw List, so callers cast its elements themselves.
     */
    List getChannelNames();
    Channel getChannel(String name);
}
