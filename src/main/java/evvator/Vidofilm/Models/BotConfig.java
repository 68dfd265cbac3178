/*
 * Holds a bot username, a list of button texts and an AI flag read from JSON.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BotConfig {
    @SerializedName("bot_username")
    private String botUsername;

    @SerializedName("button_texts")
    private List<String> buttonTexts;

    @SerializedName("ai_enable")
    private boolean aiEnable;

    public String getBotUsername() {
        return botUsername;
    }

    public List getButtonTexts() {
        return buttonTexts;
    }

    /**
     * The getter name differs from the field; it reports the "ai_enable" key, which is false when
     * absent.
     */
    public boolean isAiEnabled() {
        return aiEnable;
    }
}
