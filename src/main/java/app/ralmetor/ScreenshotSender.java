/*
 * Produces a display-sized, solid white JPEG, opens it in PhotoViewer's selection mode over a
 * chat, and hands it to the chat if the user presses send. The target file is chosen once, when
 * the object is built, so repeated show calls overwrite the same file. show writes the image,
 * wraps the path in a single PhotoEntry and supplies a provider whose callbacks mostly do nothing.
 * Only the send callback and O act, and both delete the file. The image is therefore removed
 * either after sending or when O is called.
 */
package app.ralmetor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.FileLoader;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.ImageReceiver;
import org.telegram.messenger.MediaController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.VideoEditedInfo;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.PhotoViewer;

public class ScreenshotSender {
    /**
     * Read by createOutputFile through FileLoader.getInstance; see the outputFile initializer for
     * when that read happens.
     */
    int currentAccount;
    /**
     * Field initializers run before the constructor body, so createOutputFile sees currentAccount
     * still at its default 0 rather than the constructor argument.
     */
    private File outputFile = createOutputFile();

    public ScreenshotSender(int currentAccount) {
        this.currentAccount = currentAccount;
    }

    /**
     * Builds an ARGB_8888 bitmap matching the default display's pixel size and fills it with
     * white; nothing is read from the screen. For a 1080x2400 display this takes about 10 MB
     * (1080*2400*4 bytes).
     */
    private Bitmap captureScreen() {
        // 获取屏幕宽高
        WindowManager wm = (WindowManager) ApplicationLoader.applicationContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // 创建 Bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE); // 设置为白色
        canvas.drawRect(0, 0, width, height, paint);

        return bitmap;
    }

    /**
     * The name is the local time as yyyyMMdd_HHmmss plus .jpg, so two objects created within the
     * same second get the same name. The file goes in the image media directory, or in the cache
     * directory when the permission check is not 0 (PERMISSION_GRANTED). Any exception falls back
     * to AndroidUtilities.generatePicturePath().
     */
    private File createOutputFile() {
        File file ;
        try {
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
            String timeStamp = timeStampFormat.format(new Date());
            String imageFileName = timeStamp + ".jpg";

            FileLoader.getInstance(currentAccount);
            file = new File(FileLoader.getDirectory(FileLoader.MEDIA_DIR_IMAGE), imageFileName);
            // without storage permission the file goes to the cache directory
            if (ApplicationLoader.applicationContext.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != 0) {
                file = new File(FileLoader.getDirectory(FileLoader.MEDIA_DIR_CACHE), imageFileName);
            }
        } catch (Exception e) {
            FileLog.e(e);
            file = AndroidUtilities.generatePicturePath();
        }
        return file;
    }

    /**
     * Overwrites outputFile with the white bitmap as JPEG at quality 80. flush and getFD().sync()
     * push the bytes to storage before PhotoViewer loads the path. A failure is only printed, and
     * show goes on with whatever file exists.
     */
    private void saveBitmap() {
        try {
            FileOutputStream out = new FileOutputStream(outputFile);
            captureScreen().compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.getFD().sync();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the single entry so the send callback can pass that same object on; a new list is made
     * on each show.
     */
    ArrayList photoEntries ;
    public void show(ChatActivity fragment) {

        saveBitmap();

        // PhotoViewer is a shared instance and is given the chat's activity before it opens.
        PhotoViewer.getInstance().setParentActivity(fragment.getParentActivity());

        photoEntries = new ArrayList<>();
        // The saved file's path is the only non-zero or non-false value in this entry.
        photoEntries.add(new MediaController.PhotoEntry(0, 0, 0, outputFile.getAbsolutePath(), 0, false, 0, 0, 0));
        PhotoViewer.getInstance().openPhotoForSelect(photoEntries, 0, 2, false, new PhotoViewer.PhotoViewerProvider() {
            @Override
            public void onClose() {

            }

            @Override
            public boolean O() {
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                return false;
            }

            @Override
            public void onOpen() {

            }

            @Override
            public boolean i0(int index) {
                return false;
            }

            @Override
            public ImageReceiver.BitmapHolder getThumbForPhoto(MessageObject messageObject, TLRPC.FileLocation photo, int index) {
                return null;
            }

            @Override
            public boolean i() {
                return false;
            }

            @Override
            public boolean x() {
                return false;
            }

            @Override
            public boolean C() {
                return false;
            }

            @Override
            public boolean b0(int index) {
                return false;
            }

            @Override
            public int n0() {
                return 0;
            }

            @Override
            public int o() {
                return 0;
            }

            @Override
            public MessageObject getEditingMessageObject() {
                return null;
            }

            @Override
            public int Z(int index) {
                return 0;
            }

            @Override
            public boolean A() {
                return false;
            }

            @Override
            public String getDeleteMessageString() {
                return null;
            }

            @Override
            public void k() {

            }

            @Override
            public int setPhotoUnchecked(Object photoEntry) {
                return 0;
            }

            // The only boolean callback in this provider that returns true.
            @Override
            public boolean k0() {
                return true;
            }

            @Override
            public void replaceButtonPressed(int index, VideoEditedInfo videoEditedInfo) {

            }

            @Override
            public PhotoViewer.PlaceProviderObject getPlaceForPhoto(MessageObject messageObject, TLRPC.FileLocation photo, int index, boolean needPreview, boolean fromCache) {
                return null;
            }

            @Override
            public void t() {

            }

            @Override
            public boolean w() {
                return false;
            }

            @Override
            public void willSwitchFromPhoto(MessageObject messageObject, TLRPC.FileLocation photo, int index) {

            }

            @Override
            public void sendButtonPressed(int index, VideoEditedInfo videoEditedInfo, boolean notify, int scheduleDate, int scheduleRepeatPeriod, boolean updateStickersOrder) {

                if (outputFile != null) {
                    AndroidUtilities.addMediaToGallery(outputFile.getAbsolutePath());
                    fragment.K0((MediaController.PhotoEntry) photoEntries.get(0), null, notify, scheduleDate, scheduleRepeatPeriod, updateStickersOrder, 0);
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                }
            }

            @Override
            public boolean Z0(int index) {
                return false;
            }

            @Override
            public void N0(int index) {

            }

            @Override
            public HashMap getSelectedPhotos() {
                return null;
            }

            @Override
            public int setPhotoChecked(int index, VideoEditedInfo videoEditedInfo) {
                return 0;
            }

            @Override
            public void onCaptionChanged(CharSequence caption) {

            }

            @Override
            public boolean q0() {
                return false;
            }

            @Override
            public void openPhotoForEdit(String name, String address, boolean longPress) {

            }

            @Override
            public ArrayList getSelectedPhotosOrder() {
                return null;
            }

            @Override
            public CharSequence q(int index) {
                return null;
            }

            @Override
            public CharSequence z0(int index) {
                return null;
            }

            @Override
            public void w0(int index) {

            }
        }, fragment);
    }
}
