/*
 * Exposes a long id and indexed access to TLRPC.IndexedItem entries.
 */
package app.stickers;

import org.telegram.tgnet.TLRPC;

public interface IdProvider {
    long getId();
    TLRPC.IndexedItem getItem(int index);
}
