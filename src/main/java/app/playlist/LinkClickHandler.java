/*
 * Handles link taps for the fragment. A short press opens the url, a long press offers Open or
 * Copy, and c() passes the reference and message on to openWebPage. a() returns the negation of
 * actionBar.W().
 */
package app.playlist;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.R;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.d1_2;
import org.telegram.ui.Cells.d3_2;

class LinkClickHandler implements d3_2.d_2 {
    final MessageListFragment fragment;

    LinkClickHandler(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean a() {
        return !fragment.actionBar.W();
    }

    @Override
    public void b(String url, boolean longPress) {
        if (longPress) {
            d1_2.k_2 builder = new d1_2.k_2(fragment.getParentActivity());
            builder.n(url);
            builder.k(new CharSequence[]{LocaleController.getString("Open", R.string.Open), LocaleController.getString("Copy", R.string.Copy)}, (dialogInterface, i2) -> {
                if (i2 == 0) {
                    fragment.openLink(url);
                } else if (i2 == 1) {
                    String url2 = url;
                    // Copy strips a mailto: prefix (7 characters) or a tel: prefix (4 characters),
                    // so mailto:x is copied as x. Other urls are copied unchanged.
                    if (url2.startsWith("mailto:")) {
                        url2 = url2.substring(7);
                    } else if (url2.startsWith("tel:")) {
                        url2 = url2.substring(4);
                    }
                    AndroidUtilities.addToClipboard(url2);
                }
            });
            fragment.showDialog(builder.a());
            return;
        }
        fragment.openLink(url);
    }

    @Override
    public void c(TLRPC.BD messageFileReference, MessageObject message) {
        fragment.openWebPage(messageFileReference, message);
    }
}
