/*
 * The streaming SDK stand-in's camera streamer builder under the SDK's other obfuscated naming: it
 * fills a com.e.a builder and wraps what it builds.
 */
package c.g.a;

import android.content.Context;
import android.view.Surface;

import com.e.a.n;
import com.e.a.s;
import com.e.a.t;

public class x {

    private final t builder = new t();

    public void a(Context context) { builder.a(context); }

    public void a(r.f_2 listener) { builder.a((n.f_2) state -> listener.a(r.c_2.values()[state.ordinal()])); }

    public void a(String userAgent) { builder.a(userAgent); }

    public void a(int maxBufferItems) { builder.a(maxBufferItems); }

    public void a(a_2 audioConfig) { builder.a(audioConfig); }

    public void a(boolean useCamera2) { builder.a(useCamera2); }

    public void a(i_2 cameraSettings) { builder.a(cameraSettings); }

    public void a(y videoConfig) { builder.a(videoConfig); }

    public void a(Surface surface) { builder.a(surface); }

    public void a(r.i_2 surfaceSize) { builder.a(surfaceSize); }

    public void c(w.a_2 orientation) { builder.c(s.a_2.values()[orientation.ordinal()]); }

    public void b(int rotation) { builder.b(rotation); }

    public void a(g_2 camera) { builder.a(camera); }

    public void b(String cameraId) { builder.b(cameraId); }

    public w d() {
        s streamer = builder.d();
        return streamer != null ? new w(streamer) : null;
    }

    public w a(r.g_2 mode) {
        s streamer = builder.a(n.g.values()[mode.ordinal()]);
        return streamer != null ? new w(streamer) : null;
    }
}
