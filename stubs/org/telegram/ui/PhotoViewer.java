/*
 * Stand-in for the messenger core's PhotoViewer: opened to select photos, it shows the first
 * photo in a dialog with a send and a cancel button. Send hands the photo back through the
 * provider's sendButtonPressed, cancel through its cancel call (O); the provider is told when the
 * viewer opens and closes. The provider's other calls keep the core's defaults here.
 */
package org.telegram.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.telegram.messenger.ImageReceiver;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MediaController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.R;
import org.telegram.messenger.VideoEditedInfo;
import org.telegram.tgnet.TLRPC;

import java.util.ArrayList;
import java.util.HashMap;

public class PhotoViewer {

    /** Where the photo flies from and to when the viewer opens and closes. */
    public static class PlaceProviderObject {
    }

    /**
     * What the viewer asks of the screen that opened it. Each call has the core's default; the app's
     * code overrides them under their plain or obfuscated names.
     */
    public interface PhotoViewerProvider {
        default void onClose() {
        }

        /** Cancel pressed: true keeps the viewer open. */
        default boolean O() {
            return false;
        }

        default void onOpen() {
        }

        default boolean i0(int index) {
            return false;
        }

        default ImageReceiver.BitmapHolder getThumbForPhoto(MessageObject messageObject, TLRPC.FileLocation photo, int index) {
            return null;
        }

        default boolean i() {
            return false;
        }

        default boolean x() {
            return false;
        }

        default boolean C() {
            return false;
        }

        default boolean b0(int index) {
            return false;
        }

        default int n0() {
            return 0;
        }

        default int o() {
            return 0;
        }

        default MessageObject getEditingMessageObject() {
            return null;
        }

        default int Z(int index) {
            return 0;
        }

        default boolean A() {
            return false;
        }

        default String getDeleteMessageString() {
            return null;
        }

        default void k() {
        }

        default int setPhotoUnchecked(Object photoEntry) {
            return 0;
        }

        default boolean k0() {
            return true;
        }

        default void replaceButtonPressed(int index, VideoEditedInfo videoEditedInfo) {
        }

        default PlaceProviderObject getPlaceForPhoto(MessageObject messageObject, TLRPC.FileLocation photo, int index, boolean needPreview, boolean fromCache) {
            return null;
        }

        default void t() {
        }

        default boolean w() {
            return false;
        }

        default void willSwitchFromPhoto(MessageObject messageObject, TLRPC.FileLocation photo, int index) {
        }

        default void sendButtonPressed(int index, VideoEditedInfo videoEditedInfo, boolean notify, int scheduleDate, int scheduleRepeatPeriod, boolean updateStickersOrder) {
        }

        default boolean Z0(int index) {
            return false;
        }

        default void N0(int index) {
        }

        default HashMap getSelectedPhotos() {
            return null;
        }

        default int setPhotoChecked(int index, VideoEditedInfo videoEditedInfo) {
            return 0;
        }

        default void onCaptionChanged(CharSequence caption) {
        }

        default boolean q0() {
            return false;
        }

        default void openPhotoForEdit(String name, String address, boolean longPress) {
        }

        default ArrayList getSelectedPhotosOrder() {
            return null;
        }

        default CharSequence q(int index) {
            return null;
        }

        default CharSequence z0(int index) {
            return null;
        }

        default void w0(int index) {
        }
    }

    private static PhotoViewer Instance;

    private Activity parentActivity;
    private Dialog dialog;

    public static PhotoViewer getInstance() {
        if (Instance == null) {
            Instance = new PhotoViewer();
        }
        return Instance;
    }

    public void setParentActivity(Activity activity) {
        parentActivity = activity;
    }

    public boolean isVisible() {
        return dialog != null && dialog.isShowing();
    }

    /** Shows entry index of the photo entries (paths) to send. */
    public boolean openPhotoForSelect(ArrayList<Object> photos, int index, int type, boolean documentsPicker, PhotoViewerProvider provider, ChatActivity chatActivity) {
        if (parentActivity == null || photos == null || index < 0 || index >= photos.size()) {
            return false;
        }
        MediaController.PhotoEntry entry = (MediaController.PhotoEntry) photos.get(index);
        LinearLayout layout = new LinearLayout(parentActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(parentActivity);
        imageView.setImageBitmap(BitmapFactory.decodeFile(entry.path));
        layout.addView(imageView, new LinearLayout.LayoutParams(-1, 0, 1f));
        LinearLayout buttons = new LinearLayout(parentActivity);
        Button cancel = new Button(parentActivity);
        cancel.setText(LocaleController.getString("Cancel", R.string.Cancel));
        Button send = new Button(parentActivity);
        send.setText(LocaleController.getString("Send", R.string.Send));
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1f));
        buttons.addView(send, new LinearLayout.LayoutParams(0, -2, 1f));
        layout.addView(buttons);
        dialog = new Dialog(parentActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(d -> provider.onClose());
        cancel.setOnClickListener(v -> {
            if (!provider.O()) {
                dialog.dismiss();
            }
        });
        send.setOnClickListener(v -> {
            provider.sendButtonPressed(index, null, true, 0, 0, false);
            dialog.dismiss();
        });
        dialog.show();
        provider.onOpen();
        return true;
    }

    public void closePhoto(boolean animated, boolean fromEditMode) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
