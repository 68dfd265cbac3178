/*
 * Turns the camera list that CameraListProvider reports for the context and Camera2 choice into
 * a_2 values, in the provider's order.
 */
package i.d.b.e.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.tornetia.TornetiaUi.LiveStream.Broadcaster.CameraInfo;
import org.tornetia.TornetiaUi.LiveStream.Broadcaster.CameraListProvider;

/**
 * CameraListProvider under its obfuscated name.
 */
public final class d_2 {

    public static List<a_2> a(Context context, boolean useCamera2) {
        List<a_2> cameras = new ArrayList<>();
        for (CameraInfo camera : CameraListProvider.getCameraList(context, useCamera2)) {
            // Each a_2 copies the camera's id and its sizes.
            cameras.add(new a_2(camera));
        }
        return cameras;
    }
}
