/*
 * Stand-in for the messenger core's Bulletin under its obfuscated name, as far as the app's code
 * uses it: v is addDelegate, g_2 the Delegate whose b gives the bottom offset of bulletins shown
 * over a screen. Bulletins are Toasts here, so the offset is kept but places nothing.
 */
package org.telegram.ui.Components;

import org.telegram.ui.ActionBar.BaseFragment;

import java.util.WeakHashMap;

public class F9_2 {

    public interface g_2 {
        int b(int tag);
    }

    private static final WeakHashMap<BaseFragment, g_2> delegates = new WeakHashMap<>();

    public static void v(BaseFragment fragment, g_2 delegate) {
        delegates.put(fragment, delegate);
    }
}
