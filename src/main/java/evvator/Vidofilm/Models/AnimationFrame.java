/*
 * Describes one step of an animation by name, target value, duration and start delay, as read from
 * JSON by Gson.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class AnimationFrame {

    /**
     * The class has an implicit no-arg constructor, which Gson uses, so this initializer runs
     * first and a frame without animationDuration keeps 1000 instead of 0.
     */
    @SerializedName("animationDuration")
    private long animationDuration = 1000;
    @SerializedName("animationName")
    private String animationName;
    @SerializedName("animationValue")
    private float animationValue;
    @SerializedName("animationStartDelay")
    private long animationStartDelay;

    public long getAnimationDuration() {
        return animationDuration;
    }

    public String getAnimationName() {
        return animationName;
    }

    public long getAnimationStartDelay() {
        return animationStartDelay;
    }

    public float getAnimationValue() {
        return animationValue;
    }
}
