/*
 * Stand-in for the messenger core's BulletinFactory under its obfuscated name: Y0 is of, m0 the
 * font-changed bulletin, e0 the settings-reset bulletin and L a bulletin with a plain text.
 */
package org.telegram.ui.Components;

import org.telegram.ui.ActionBar.BaseFragment;

public class la_2 extends BulletinFactory {

    public static la_2 Y0(BaseFragment fragment) {
        return new la_2(fragment);
    }

    protected la_2(BaseFragment fragment) {
        super(fragment);
    }

    public Bulletin m0() {
        return createFontChangedBulletin();
    }

    public Bulletin e0() {
        return createSettingsResetBulletin();
    }

    public Bulletin L(CharSequence text) {
        return createSimpleBulletin(text);
    }
}
