package effects;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.telegram.messenger.AndroidUtilities;

/**
 * Effects drawn around an avatar.
 */
public class AvatarEffects {

    /** A soft shade a little larger than the avatar of this size, centred on it. */
    public static void draw(Canvas canvas, Paint paint, float cx, float cy, float size) {
        float half = size / 2f + AndroidUtilities.dp(2);
        float radius = AndroidUtilities.dp(11);
        canvas.drawRoundRect(cx - half, cy - half, cx + half, cy + half, radius, radius, paint);
    }
}
