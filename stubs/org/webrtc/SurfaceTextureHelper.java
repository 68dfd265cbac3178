/*
 * Stand-in for the modified WebRTC build's SurfaceTextureHelper (not served): the camera frames'
 * texture helper with the call-effect members. It creates a FrameEditor for the effects, whose native
 * libraries do not load here, and keeps the chosen effects (ids, background, mask, filter) itself.
 */
package org.webrtc;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.mediapipePlus.FrameEditor;

import org.webrtc.audio.WebRtcAudioRecord;

public class SurfaceTextureHelper {

    /** The kinds of background the helper holds. */
    public enum Background { NONE, COLOR, IMAGE, VIDEO, FILTER, PARTY }

    private final Context context;
    private FrameEditor frameEditor;
    private int backgroundId = -1, filterId = -1, maskId = -1;
    private Background background = Background.NONE;
    private int backgroundColor;
    private Bitmap backgroundImage;
    private String backgroundVideo, backgroundFilter, filter = "", maskFile, maskBackgroundFile;
    private boolean maskActive;

    private SurfaceTextureHelper(Context context) {
        this.context = context;
        frameEditor = new FrameEditor(context, null);
    }

    public static SurfaceTextureHelper create(String threadName, Context context) {
        return new SurfaceTextureHelper(context);
    }

    /** The voice changer of the recorded audio: on with the pitch in semitones, or off. */
    public static void setVoiceChanger(boolean enabled, float pitch) {
        WebRtcAudioRecord.pitchSemitones = pitch;
        WebRtcAudioRecord.voiceChangerEnabled = enabled;
    }

    private boolean editing() {
        return frameEditor != null && frameEditor.loaded();
    }

    /** A new frame editor; true when the helper can apply effects again. */
    public boolean restartFrameEditor() {
        if (frameEditor != null) {
            frameEditor.release();
        }
        frameEditor = new FrameEditor(context, null);
        return true;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundId(int id) {
        backgroundId = id;
    }

    public int getFilterId() {
        return filterId;
    }

    public void setFilterId(int id) {
        filterId = id;
    }

    public int getMaskId() {
        return maskId;
    }

    public void setMaskId(int id) {
        maskId = id;
    }

    /** The background image; null removes the background. */
    public void setBackground(Bitmap bitmap) {
        setImageToBackground(bitmap, false);
    }

    public void setColorToBackground(int color) {
        background = Background.COLOR;
        backgroundColor = color;
        if (editing()) {
            frameEditor.setColor(color);
        }
    }

    public void setImageToBackground(Bitmap bitmap, boolean crop) {
        background = bitmap == null ? Background.NONE : Background.IMAGE;
        backgroundImage = bitmap;
        if (editing()) {
            frameEditor.setImageBackground(bitmap, crop);
        }
    }

    public void setVideoToBackground(String path, boolean loop, boolean crop, FrameEditor.VideoLoader loader) {
        background = Background.VIDEO;
        backgroundVideo = path;
        if (editing()) {
            frameEditor.setVideo(path, loop, crop, loader);
        } else if (loader != null) {
            loader.onVideoLoaded();
        }
    }

    public void setFilterToBackground(String filter) {
        background = Background.FILTER;
        backgroundFilter = filter;
        if (editing()) {
            frameEditor.setBackgroundFilter(filter);
        }
    }

    public void setPartyToBackground() {
        background = Background.PARTY;
        if (editing()) {
            frameEditor.partyMode();
        }
    }

    /** The face mask from its file and the mask's background file; off when active is false. */
    public void setMask(boolean active, String file, String backgroundFile) {
        maskActive = active;
        maskFile = file;
        maskBackgroundFile = backgroundFile;
        if (editing()) {
            frameEditor.setMask(active);
        }
    }

    /** The camera frames' filter (a filter rule); empty is none. */
    public void setFilter(String filter) {
        this.filter = filter;
        if (editing()) {
            frameEditor.setFilter(filter);
        }
    }

    public Background getBackground() {
        return background;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
