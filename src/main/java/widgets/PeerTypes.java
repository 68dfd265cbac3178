package widgets;

import org.telegram.tgnet.TLObject;

/**
 * Types of a message's reply markup.
 */
public class PeerTypes {

    /** A button of a bot's reply keyboard: the text it sends. */
    public static class PeerEntry extends TLObject {
        public String text;

        public String getText() {
            return text;
        }
    }
}
