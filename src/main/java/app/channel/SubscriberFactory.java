package app.channel;

/**
 * Interface for a factory responsible for creating Subscriber instances.
 */
public interface SubscriberFactory {
    /**
     * Each call receives the channel source the new subscriber may use.
     */
    Subscriber createSubscriber(ChannelSource channelSource);
}
