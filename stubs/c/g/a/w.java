/*
 * The streaming SDK stand-in's camera streamer under the SDK's other obfuscated naming: it hands each
 * call to the com.e.a streamer it wraps.
 */
package c.g.a;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.camera2.CaptureRequest;

import com.e.a.s;

import java.io.File;

public class w extends r {

    public enum a_2 { a, b }

    final s streamer;

    w(s streamer) {
        this.streamer = streamer;
    }

    public Camera.Parameters c() { return streamer.g(); }

    public void a(Camera.Parameters parameters) { streamer.a(parameters); }

    public void a(c.g.a.i_2 settings) { streamer.b(settings); }

    public CaptureRequest.Builder l() { return streamer.n(); }

    public void a(CaptureRequest.Builder builder) { streamer.a(builder); }

    public String m() { return streamer.m(); }

    public i_2 n() {
        com.e.a.n.i size = streamer.l();
        return size != null ? new i_2(size.a, size.b) : null;
    }

    public void l(int rotation) { streamer.l(rotation); }

    public void m(a_2 orientation) { streamer.m(s.a_2.values()[orientation.ordinal()]); }

    public void b(i_2 size) { streamer.b(size); }

    /** Starts video capture. */
    public void g() { streamer.d(); }

    /** Starts audio capture. */
    public void f() { streamer.b(); }

    /** Stops video capture. */
    public void e() { streamer.e(); }

    /** Releases the streamer. */
    public void j() { streamer.j(); }

    /** Switches camera. */
    public void i() { streamer.i(); }

    public void a(File file, Bitmap.CompressFormat format, int quality) { streamer.a(file, format, quality); }

    public int a(String url) { return streamer.a(url); }

    public void c(int connectionId) { streamer.c(connectionId); }

    public s getStreamer() { return streamer; }
}
