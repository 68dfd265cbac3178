package content;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A bitmap as the content, placed by its matrix.
 */
public interface BitmapContent extends ContentPainter {

    Bitmap getBitmap();

    Matrix getMatrix();
}
