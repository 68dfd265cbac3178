/*
 * Stand-in for MediaPipe's face geometry protocol buffer (not served): the type the renderer gets.
 */
package com.google.mediapipe.modules.facegeometry;

public final class FaceGeometryProto {

    public static final class FaceGeometry {
    }
}
