package channel;

import base.BaseModule;

/**
 * The module that ModuleProvider adds to each channel it configures.
 */
public class ChannelModule extends BaseModule {
}
