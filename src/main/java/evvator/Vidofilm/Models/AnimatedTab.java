/*
 * Adds animation data to a TabGroup: a GIF URL, AnimationFrame steps and a repeat count; Gson
 * fills these and the inherited tab fields from one JSON object.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AnimatedTab extends TabGroup {

    @SerializedName("gif_url")
    private String gifUrl;
    @SerializedName("frame_animation_list")
    private ArrayList<AnimationFrame> frameAnimationList;
    @SerializedName("inner_image_url_list")
    private ArrayList<String> innerImageUrlList;
    @SerializedName("inner_animation_list")
    private ArrayList<AnimationFrame> innerAnimationList;
    @SerializedName("animation_repeat")
    private long animationRepeat;

    public long getAnimationRepeat() {
        return animationRepeat;
    }

    /**
     * Returns a raw ArrayList, so each element must be cast to AnimationFrame by the caller; null
     * if frame_animation_list is missing.
     */
    public ArrayList getFrameAnimationList() {
        return frameAnimationList;
    }

    public String getGifUrl() {
        return gifUrl;
    }
}
