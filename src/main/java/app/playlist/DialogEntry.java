/*
 * Holds a Telegram dialog together with an integer count; both are set in the constructor and only
 * read afterwards.
 */
package app.playlist;

import org.telegram.tgnet.TLRPC;

public class DialogEntry{
    private TLRPC.Dialog dialog;
    private int count;

    public DialogEntry(TLRPC.Dialog dialog, int count) {
        this.dialog = dialog;
        this.count = count;
    }

    public TLRPC.Dialog getDialog(){
        return this.dialog;
    }

    public int getCount(){
        return this.count;
    }
}
