package org.tornetia.TornetiaUi.LiveStream.Broadcaster;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A new snapshot file in the app's pictures folder, named by the time and the format; null when the
 * folder cannot be made.
 */
public final class SnapshotFiles {

    public static File createSnapshotFile(Context context, Bitmap.CompressFormat format) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || !dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        String extension = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        String name = "snapshot_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + extension;
        return new File(dir, name);
    }
}
