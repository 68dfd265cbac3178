package app.image;

import android.graphics.Bitmap;

/**
 * Box blur of a bitmap: two passes (rows, then columns) of a running average over 2 * radius + 1
 * pixels. Returns the blurred bitmap: the given one when reuse is set and it is mutable, else a copy.
 */
public final class Blur {

    public static Bitmap apply(Bitmap source, int radius, boolean reuse) {
        Bitmap bitmap = reuse && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        pass(pixels, out, w, h, 1, w, radius);
        pass(out, pixels, h, w, w, 1, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // Averages each of `lines` lines of `length` pixels; step moves along a line, stride between lines.
    private static void pass(int[] in, int[] out, int length, int lines, int step, int stride, int radius) {
        for (int line = 0; line < lines; line++) {
            int base = line * stride;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++, n++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
