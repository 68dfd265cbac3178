/*
 * Read-only holder that Gson fills with a version number and five nested feature sections: app
 * features, speech, AI, action bar and menu. Each section sits under its own snake_case key. The
 * fields have no setters, and a section missing from the JSON comes back as null from its getter.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class FeatureConfig {

    public AnimatedTab getActionBarConfig() {
        return actionBarConfig;
    }

    public BotConfig getAiConfig() {
        return aiConfig;
    }

    public FeatureFlags getAppFeatures() {
        return appFeatures;
    }

    public TabGroup getMenuConfig() {
        return menuConfig;
    }

    public SocketConfig getSpeechConfig() {
        return speechConfig;
    }

    public int getVersion() {
        return version;
    }

    @SerializedName(value = "version")
    private int version;

    @SerializedName(value = "app_features")
    private FeatureFlags appFeatures;

    @SerializedName(value = "speech_config")
    private SocketConfig speechConfig;

    @SerializedName(value = "ai_config")
    private BotConfig aiConfig;

    @SerializedName(value = "action_bar_config")
    private AnimatedTab actionBarConfig;

    @SerializedName(value = "menu_config")
    private TabGroup menuConfig;


}
