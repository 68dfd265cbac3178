package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Load limits for stories and native ads, part of the in-app ad config (story_config): a full-screen
 * native is due after the time limit or after the story or user count limit; zero or less is no limit.
 */
public class AdLimits {
    @SerializedName("time_limit")
    private long timeLimit;
    @SerializedName("story_count_limit")
    private int storyCountLimit;
    @SerializedName("user_count_limit")
    private int userCountLimit;

    public long getTimeLimit() {
        return timeLimit;
    }

    public int getStoryCountLimit() {
        return storyCountLimit;
    }

    public int getUserCountLimit() {
        return userCountLimit;
    }
}
