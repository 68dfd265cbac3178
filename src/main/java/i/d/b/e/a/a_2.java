package i.d.b.e.a;

import c.g.a.r;

import org.tornetia.TornetiaUi.LiveStream.Broadcaster.CameraInfo;

/**
 * CameraInfo under its obfuscated name: a is the camera id, b its sizes.
 */
public class a_2 {

    public final String a;
    public final r.i_2[] b;

    a_2(CameraInfo camera) {
        a = camera.id;
        b = new r.i_2[camera.sizes.length];
        for (int k = 0; k < b.length; k++) {
            b[k] = new r.i_2(camera.sizes[k].a, camera.sizes[k].b);
        }
    }
}
