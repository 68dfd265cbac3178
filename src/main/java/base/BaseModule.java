package base;

/**
 * A module that a channel is built from; ModuleBase and ChannelModule extend it.
 */
public class BaseModule {
}
