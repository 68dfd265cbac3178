/*
 * Stand-in for the messenger core's shared-link cell under its obfuscated name: only its delegate, through which a
 * message list hears of link taps (a whether links may be tapped now, b a tap or long press on a url, c a tap on a
 * web page preview).
 */
package org.telegram.ui.Cells;

import org.telegram.messenger.MessageObject;
import org.telegram.tgnet.TLRPC;

public class d3_2 {

    public interface d_2 {
        boolean a();

        void b(String url, boolean longPress);

        void c(TLRPC.BD webPage, MessageObject message);
    }
}
