package org.tornetia.TornetiaUi.LiveStream.Broadcaster;

import com.e.a.n;

/**
 * One camera the broadcaster can stream from: its id (as the streamer takes it) and the sizes it
 * captures, largest first.
 */
public class CameraInfo {

    public final String id;
    public final n.i[] sizes;

    public CameraInfo(String id, n.i[] sizes) {
        this.id = id;
        this.sizes = sizes;
    }
}
