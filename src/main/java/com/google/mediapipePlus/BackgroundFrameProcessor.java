/*
 * Frames reach onNewFrame and pass on unchanged to the consumer given to setConsumer. While none
 * is set, or after close, they are dropped. The background and face setters change only the state
 * that the is...Active queries read. An image or a non-empty filter name makes segmentation
 * active, the face flag alone decides face detection, and isActive is true if either one is.
 */
package com.google.mediapipePlus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import com.google.mediapipe.components.TextureFrameConsumer;
import com.google.mediapipe.framework.TextureFrame;
import com.google.mediapipe.modules.facegeometry.FaceGeometryProto;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the segmentation and face graph (its native libraries) over the converted camera frames and
 * hands the result on. Holds which parts are active: a background (image or filter) turns
 * segmentation on, a mask turns face detection on.
 */
public class BackgroundFrameProcessor implements TextureFrameConsumer {

    private TextureFrameConsumer consumer;
    private BackgroundFilterListener backgroundFilterListener;
    private Bitmap background;
    /**
     * Never null: an empty string means no filter, which lets isSegmentationActive call isEmpty
     * directly.
     */
    private String backgroundFilter = "";
    private boolean faceActive;
    private int framebuffer;
    /**
     * Final and returned by reference from getFaceGeometry, so every caller shares this one list.
     */
    private final List<FaceGeometryProto.FaceGeometry> faceGeometry = new ArrayList<>();

    public BackgroundFrameProcessor(Context context, long nativeContext, String graphName, String inputStream,
                                    String backgroundStream, String faceSidePacket, String segmentationSidePacket,
                                    String outputStream) {
    }

    public void setConsumer(TextureFrameConsumer consumer) {
        this.consumer = consumer;
    }

    public void setBackgroundFilterListener(BackgroundFilterListener listener) {
        backgroundFilterListener = listener;
    }

    public void setFramebuffer(int framebuffer) {
        this.framebuffer = framebuffer;
    }

    /**
     * An image and a filter exclude each other: setting one clears the other.
     */
    public void setImageBackground(Bitmap bitmap) {
        background = bitmap;
        backgroundFilter = "";
    }

    public void setBackgroundFilter(String filter) {
        backgroundFilter = filter == null ? "" : filter;
        background = null;
    }

    public void setFaceActive(boolean active) {
        faceActive = active;
    }

    public boolean isSegmentationActive() {
        // Example: setBackgroundFilter(null) and then setImageBackground(null) leaves both
        // cleared, so this returns false.
        return background != null || !backgroundFilter.isEmpty();
    }

    public boolean isFaceDetectionActive() {
        return faceActive;
    }

    public boolean isActive() {
        return isSegmentationActive() || isFaceDetectionActive();
    }

    public List<FaceGeometryProto.FaceGeometry> getFaceGeometry() {
        return faceGeometry;
    }

    @Override
    public void onNewFrame(TextureFrame frame, SurfaceTexture surfaceTexture) {
        if (consumer != null) {
            consumer.onNewFrame(frame, surfaceTexture);
        }
    }

    /**
     * Only the consumer is dropped; the background and face state stay, so the is...Active queries
     * answer as before.
     */
    public void close() {
        consumer = null;
    }
}
