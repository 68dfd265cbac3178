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

/**
 * Shows photos in a plain full-screen Dialog on the activity given to setParentActivity, and both
 * openers return false until one is set. getInstance shares one viewer, and its single dialog
 * field holds whichever screen opened last, which is what isVisible and closePhoto act on. After
 * showing, the viewer calls the provider's onOpen, and every dismiss reaches its onClose.
 */
public class PhotoViewer {

    /** Where the photo flies from and to when the viewer opens and closes. */
    public static class PlaceProviderObject {
        public ImageReceiver a;
        public int b;
        public int c;
        public android.view.View d;
        public ImageReceiver.BitmapHolder e;
        public long f;
        public long g;
        public int h;
        public float k;
    }

    /**
     * What the viewer asks of the screen that opened it. Each call has the core's default; the app's
     * code overrides them under their plain or obfuscated names; a plain call reaches an
     * override under the obfuscated name.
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
            return h(messageObject, photo, index);
        }

        default ImageReceiver.BitmapHolder h(MessageObject messageObject, TLRPC.FileLocation photo, int index) {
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
            return r0();
        }

        default MessageObject r0() {
            return null;
        }

        default int Z(int index) {
            return 0;
        }

        default boolean A() {
            return false;
        }

        default String getDeleteMessageString() {
            return E();
        }

        default String E() {
            return null;
        }

        default void k() {
        }

        default int setPhotoUnchecked(Object photoEntry) {
            return y(photoEntry);
        }

        default int y(Object photoEntry) {
            return 0;
        }

        default boolean k0() {
            return true;
        }

        default void replaceButtonPressed(int index, VideoEditedInfo videoEditedInfo) {
            C0(index, videoEditedInfo);
        }

        default void C0(int index, VideoEditedInfo videoEditedInfo) {
        }

        default PlaceProviderObject getPlaceForPhoto(MessageObject messageObject, TLRPC.FileLocation photo, int index, boolean needPreview, boolean fromCache) {
            return l0(messageObject, photo, index, needPreview, fromCache);
        }

        default PlaceProviderObject l0(MessageObject messageObject, TLRPC.FileLocation photo, int index, boolean needPreview, boolean fromCache) {
            return null;
        }

        default void t() {
        }

        default boolean w() {
            return false;
        }

        default void willSwitchFromPhoto(MessageObject messageObject, TLRPC.FileLocation photo, int index) {
            O0(messageObject, photo, index);
        }

        default void O0(MessageObject messageObject, TLRPC.FileLocation photo, int index) {
        }

        default void sendButtonPressed(int index, VideoEditedInfo videoEditedInfo, boolean notify, int scheduleDate, int scheduleRepeatPeriod, boolean updateStickersOrder) {
            E0(index, videoEditedInfo, notify, scheduleDate, scheduleRepeatPeriod, updateStickersOrder);
        }

        default void E0(int index, VideoEditedInfo videoEditedInfo, boolean notify, int scheduleDate, int scheduleRepeatPeriod, boolean updateStickersOrder) {
        }

        default boolean Z0(int index) {
            return false;
        }

        default void N0(int index) {
        }

        default HashMap getSelectedPhotos() {
            return H0();
        }

        default HashMap H0() {
            return null;
        }

        default int setPhotoChecked(int index, VideoEditedInfo videoEditedInfo) {
            return D0(index, videoEditedInfo);
        }

        default int D0(int index, VideoEditedInfo videoEditedInfo) {
            return 0;
        }

        default void onCaptionChanged(CharSequence caption) {
            B0(caption);
        }

        default void B0(CharSequence caption) {
        }

        default boolean q0() {
            return false;
        }

        default void openPhotoForEdit(String name, String address, boolean longPress) {
            J(name, address, longPress);
        }

        default void J(String name, String address, boolean longPress) {
        }

        default ArrayList getSelectedPhotosOrder() {
            return G();
        }

        default ArrayList G() {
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

    /** getInstance under its obfuscated name. */
    public static PhotoViewer Jc() {
        return getInstance();
    }

    /** setParentActivity under its obfuscated name. */
    public void nf(Activity activity) {
        setParentActivity(activity);
    }

    /** Opens a user's photo: shows the bitmap of the provider's place for it in a dialog. */
    public boolean me(TLRPC.FileLocation photo, PhotoViewerProvider provider) {
        // Unlike the real viewer, nothing is loaded or animated here. Only the bitmap already held
        // in the place's e is shown, and a tap closes it.
        PlaceProviderObject place = provider.getPlaceForPhoto(null, photo, 0, true, false);
        if (parentActivity == null || place == null || place.e == null) {
            return false;
        }
        ImageView imageView = new ImageView(parentActivity);
        imageView.setImageBitmap(place.e.bitmap);
        dialog = new Dialog(parentActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(imageView);
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setOnDismissListener(d -> {
            provider.t();
            provider.onClose();
        });
        if (place.a != null) {
            place.a.setVisible(false, true);
        }
        dialog.show();
        provider.onOpen();
        return true;
    }

    public boolean isVisible() {
        return dialog != null && dialog.isShowing();
    }

    /** Shows entry index of the photo entries (paths) to send. */
    public boolean openPhotoForSelect(ArrayList<Object> photos, int index, int type, boolean documentsPicker, PhotoViewerProvider provider, ChatActivity chatActivity) {
        // Unlike the real viewer, which lets the user swipe through and edit the picked photos,
        // only the entry at index is shown, decoded from its path.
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
            // The arguments here are fixed: no edited video info, notify on and no schedule. The
            // real viewer passes the user's edits and send options instead.
            provider.sendButtonPressed(index, null, true, 0, 0, false);
            dialog.dismiss();
        });
        dialog.show();
        provider.onOpen();
        return true;
    }

    /**
     * animated and fromEditMode are ignored and the dialog closes at once, whereas the real viewer
     * can animate the close.
     */
    public void closePhoto(boolean animated, boolean fromEditMode) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
