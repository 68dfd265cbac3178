/*
 * Stand-in for the messenger core's StickersAlert: the sticker set's sheet. The set's stickers
 * come from the messenger's server, which is not here, so it shows the set's name and link.
 */
package org.telegram.ui.Components;

import android.content.Context;

import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;

public class StickersAlert extends AlertDialog {

    public final TLRPC.InputStickerSet inputStickerSet;

    public StickersAlert(Context context, BaseFragment parentFragment, TLRPC.InputStickerSet set, Object stickerSet,
                         Object delegate, Object resourcesProvider, boolean clearsInputField, Object parentObject) {
        super(context, 0);
        inputStickerSet = set;
        String name = set != null ? set.short_name : null;
        setTitle(name);
        setMessage(name != null ? "https://t.me/addstickers/" + name : null);
    }
}
