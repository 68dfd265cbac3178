/*
 * The streaming SDK stand-in's streamer types under the SDK's other obfuscated naming (com.e.a.n):
 * state, listener, mode and size.
 */
package c.g.a;

public abstract class r {

    public enum c_2 { INITIALIZED, STARTED, STOPPED, FAILED }

    public enum g_2 { AUDIO_ONLY, VIDEO_AUDIO }

    public interface f_2 {
        void a(c_2 state);
    }

    public static class i_2 extends com.e.a.n.i {
        public i_2(int width, int height) {
            super(width, height);
        }
    }

    public static int f(int rotation) {
        return com.e.a.n.f(rotation);
    }
}
