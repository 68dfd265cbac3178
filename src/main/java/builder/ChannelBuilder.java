package builder;

import base.BaseModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ChannelBuilder {

    /**
     * Adds what a channel needs to the builder.
     */
    public interface Configurator {
        void configure(Builder builder);
    }

    /**
     * Collects the modules of one channel, in the order they are added.
     */
    public static class Builder {
        private final List<BaseModule> modules = new ArrayList<>();

        public Builder addModule(BaseModule module) {
            modules.add(module);
            return this;
        }

        public List<BaseModule> getModules() {
            return Collections.unmodifiableList(modules);
        }
    }
}
