/*
 * Stand-in for the modified WebRTC build's WebRtcAudioRecord (not served): only the voice changer's
 * pitch presets and state. No audio is recorded here.
 */
package org.webrtc.audio;

public class WebRtcAudioRecord {

    /** Pitch shifts in semitones, one per name; index 3 is the unchanged voice. */
    public static final String[] PITCH_PRESET_NAMES = {"Giant", "Deep", "Low", "Normal", "High", "Cartoon", "Chipmunk"};
    public static final float[] PITCH_PRESETS = {-8f, -5f, -3f, 0f, 3f, 5f, 8f};

    public static volatile boolean voiceChangerEnabled;
    public static volatile float pitchSemitones;
}
