/*
 * Stand-in for the messenger core's ImageUpdater, the avatar picker: its menu picks a picture from
 * the gallery (no camera or editor here) or deletes the current one. A picked picture is copied to
 * the app's cache, shown as a local preview and then handed back as the uploaded file (there is no
 * messenger server to upload to: the file stays local). Obfuscated names: b the parent screen, g the
 * picture's path, F setDelegate, y openMenu, r/t the activity and permission results, s/u pause and
 * resume, m/l the dialog checks, q isUploadingImage, i clear.
 */
package org.telegram.ui.Components;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;

public class ImageUpdater {

    public interface ImageUpdaterDelegate {
        /** A preview (photo null, local sizes) or the uploaded picture (photo set). */
        void e0(TLRPC.k0_2 photo, TLRPC.k0_2 bigPhoto, double videoStartTimestamp, String videoPath,
                TLRPC.k1_2 bigSize, TLRPC.k1_2 smallSize, boolean isVideo, TLRPC.xD emojiMarkup);

        /** The upload's progress, 0 to 1. */
        default void o0(float progress) {
        }

        /** An upload starts. */
        default void d0(boolean fromAvatarConstructor, boolean isVideo) {
        }
    }

    private static final int REQUEST_GALLERY = 14;

    public BaseFragment b;
    public String g;
    private ImageUpdaterDelegate delegate;
    private boolean uploading;

    public ImageUpdater(boolean allowVideo, int type, boolean canSelectVideo) {
    }

    public void F(ImageUpdaterDelegate value) {
        delegate = value;
    }

    /** The menu: gallery, and delete when there is a picture. */
    public void y(boolean hasAvatar, Runnable onDeleteAvatar, DialogInterface.OnDismissListener onDismiss, int type) {
        if (b == null || b.getParentActivity() == null) {
            return;
        }
        CharSequence[] items = hasAvatar
                ? new CharSequence[]{LocaleController.getString("ChooseFromGallery", R.string.ChooseFromGallery), LocaleController.getString("DeletePhoto", R.string.DeletePhoto)}
                : new CharSequence[]{LocaleController.getString("ChooseFromGallery", R.string.ChooseFromGallery)};
        AlertDialog.Builder builder = new AlertDialog.Builder(b.getParentActivity());
        builder.setItems(items, null, (dialog, which) -> {
            if (which == 0) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                b.startActivityForResult(intent, REQUEST_GALLERY);
            } else if (onDeleteAvatar != null) {
                onDeleteAvatar.run();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(onDismiss);
        b.showDialog(dialog);
    }

    public void r(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_GALLERY || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        File file = copyToCache(data.getData());
        if (file == null || delegate == null) {
            return;
        }
        g = file.getAbsolutePath();
        TLRPC.k1_2 bigSize = localSize();
        TLRPC.k1_2 smallSize = localSize();
        delegate.e0(null, null, 0, null, bigSize, smallSize, false, null);
        uploading = true;
        delegate.d0(false, false);
        AndroidUtilities.runOnUIThread(() -> {
            uploading = false;
            if (delegate == null) {
                return;
            }
            delegate.o0(1f);
            TLRPC.k0_2 uploaded = new TLRPC.k0_2();
            uploaded.path = g;
            delegate.e0(uploaded, null, 0, null, bigSize, smallSize, false, null);
        });
    }

    private static TLRPC.k1_2 localSize() {
        TLRPC.k1_2 size = new TLRPC.k1_2();
        size.location = new TLRPC.U_2();
        return size;
    }

    private File copyToCache(Uri uri) {
        try (InputStream in = b.getParentActivity().getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            File file = new File(b.getParentActivity().getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        } catch (Exception e) {
            FileLog.e(e);
            return null;
        }
    }

    /** No camera here, so no permission is asked for. */
    public void t(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void s() {
    }

    public void u() {
    }

    /** Whether the screen may close the dialog when it pauses: any but the menu's own. */
    public boolean m(Dialog dialog) {
        return true;
    }

    /** Whether this picker closed the screen's dialog itself: it keeps none open. */
    public boolean l(Dialog dialog) {
        return false;
    }

    public boolean q() {
        return uploading;
    }

    /** The screen goes: no more results reach it. */
    public void i() {
        delegate = null;
        uploading = false;
    }
}
