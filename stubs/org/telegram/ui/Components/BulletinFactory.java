/*
 * Stand-in for the messenger core's BulletinFactory: makes the Bulletins a screen shows.
 */
package org.telegram.ui.Components;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BaseFragment;

public class BulletinFactory {

    protected final BaseFragment fragment;

    protected BulletinFactory(BaseFragment fragment) {
        this.fragment = fragment;
    }

    private android.content.Context layoutContext;

    /** The factory of a layout that is no screen (e.g. a sheet's). */
    public static BulletinFactory X0(android.widget.FrameLayout layout, org.telegram.ui.ActionBar.Theme.ResourcesProvider resourcesProvider) {
        BulletinFactory factory = new BulletinFactory(null);
        factory.layoutContext = layout.getContext();
        return factory;
    }

    public Bulletin createSimpleBulletin(CharSequence text) {
        return new Bulletin(fragment != null ? fragment.getParentActivity() : layoutContext, text);
    }

    public Bulletin t(CharSequence text) {
        return createSimpleBulletin(text);
    }

    /** Tells that the app's font was changed. */
    public Bulletin createFontChangedBulletin() {
        return createSimpleBulletin(LocaleController.getString("FontChangedBulletin", R.string.FontChangedBulletin));
    }

    /** Tells that the settings are back at their defaults. */
    public Bulletin createSettingsResetBulletin() {
        return createSimpleBulletin(LocaleController.getString("SettingsResetBulletin", R.string.SettingsResetBulletin));
    }
}
