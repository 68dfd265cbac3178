/*
 * Stand-in for the messenger core's QR code scanner screen under its obfuscated name. The camera
 * and its frame decoder are a device, not rebuilt: the screen shows a placeholder line, and a code
 * the decoder reads (didScan) goes to the delegate (h_2.d), after which the screen closes.
 */
package org.telegram.ui;

import android.content.Context;
import android.view.View;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;

public class o5 extends BaseFragment {

    /** Told the text of a scanned code. */
    public interface h_2 {
        void d(String text);
    }

    private final h_2 delegate;

    private o5(h_2 delegate) {
        this.delegate = delegate;
    }

    /** Opens the scanner over the screen; type says what the code is for (1: any link). */
    public static void l2(BaseFragment parentFragment, boolean gallery, int type, h_2 delegate, boolean fullscreen) {
        if (parentFragment != null) {
            parentFragment.presentFragment(new o5(delegate));
        }
    }

    @Override
    public View createView(Context context) {
        return createTextScreen(context, LocaleController.getString(R.string.QrCode), LocaleController.getString(R.string.QrCodeNoCamera), Theme.key_windowBackgroundWhiteGrayText);
    }

    /** The decoder read a code: the delegate gets its text and the scanner closes. */
    public void didScan(String text) {
        if (delegate != null) {
            delegate.d(text);
        }
        finishFragment();
    }
}
