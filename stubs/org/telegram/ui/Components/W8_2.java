/*
 * Stand-in for the messenger core's image view under its obfuscated name W8_2 (the code uses it as
 * a round avatar): the plain BackupImageView.
 */
package org.telegram.ui.Components;

import android.content.Context;

public class W8_2 extends BackupImageView {

    public W8_2(Context context) {
        super(context);
    }

    public void i(org.telegram.tgnet.TLObject object, android.graphics.drawable.Drawable avatarDrawable) {
        setForUserOrChat(object, avatarDrawable);
    }
}
