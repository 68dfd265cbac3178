/*
 * Receives each processed output texture frame with the face geometry that was current when it
 * arrived.
 */
package com.google.mediapipePlus;

import com.google.mediapipe.framework.TextureFrame;
import com.google.mediapipe.modules.facegeometry.FaceGeometryProto;

import java.util.List;

public interface FrameRenderer {
    void onFrame(TextureFrame frame, List<FaceGeometryProto.FaceGeometry> faceGeometry);
}
