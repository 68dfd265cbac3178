/*
 * Supplies a module factory that, when asked to configure a channel builder, adds one new
 * ChannelModule to it. The constructor is private, so instances come only from create.
 */
package app.modules;

import factory.ModuleFactory;
import channel.ChannelModule;
import builder.ChannelBuilder;

public class ModuleProvider implements ChannelBuilder.Configurator, ModuleFactory {
    private ModuleProvider() {
    }

    public static ModuleFactory create() {
        return new ModuleProvider();
    }

    @Override
    public void configure(ChannelBuilder.Builder builder) {
        builder.addModule(new ChannelModule());
    }
}
