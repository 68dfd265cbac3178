/*
 * Keeps pending media entries keyed by an integer virtual ID and maps each ID onto a field of a
 * TLRPC message or attached-media holder, where -2 and -3 pick two fixed fields and non-negative
 * IDs index into a list. Static helpers read, write, clear and search media at a virtual ID,
 * treating out-of-range IDs as absent. The two apply methods walk the slots, convert each entry
 * into the TL object its target needs, and write it through those helpers. removeAndShift
 * renumbers list-index keys after a removal so they stay aligned with list positions.
 */
package app.media;

import android.net.Uri;
import android.util.Base64;
import android.util.SparseArray;

import ea.AdListener;
import ea.PendingAttachedMedia;
import ea.PendingDocument;

import org.telegram.tgnet.TLRPC;

import app.billing.TlUtils;

// Side-table of PendingMedia entries indexed by virtual media ID, plus helpers
// for reading and writing media fields on TLRPC.Df and TLRPC.Am via the
// virtual index.
public class MediaSlots {

    // Virtual IDs: -2 = msg.I
    //              -3 = msg.J
    //              0+ = msg.F.p[idx]
    public final SparseArray<PendingMedia> slots = new SparseArray<>();

    // ── Static accessors ──────────────────────────────────────────────────────

    public static TLRPC.q0_2 firstMedia(TLRPC.Df msg) {
        // Search order is fixed: the -2 field, then the -3 field, then list items by position,
        // returning the first non-null media found.
        if (msg.I != null) return msg.I;
        if (msg.J != null) return msg.J;
        for (int i = 0, n = msg.F.p.size(); i < n; i++) {
            TLRPC.q0_2 m = ((TLRPC.m1_2) msg.F.p.get(i)).f;
            if (m != null) return m;
        }
        return null;
    }

    public static TLRPC.q0_2 getMedia(TLRPC.Df msg, int idx) {
        if (idx == -2) return msg.I;
        if (idx == -3) return msg.J;
        // Any other index, including negative values besides -2 and -3, yields null instead of
        // throwing.
        if (idx >= 0 && idx < msg.F.p.size()) {
            TLRPC.m1_2 item = (TLRPC.m1_2) msg.F.p.get(idx);
            return item != null ? item.f : null;
        }
        return null;
    }

    public static void setMedia(TLRPC.Df msg, int idx, TLRPC.q0_2 media) {
        if (idx == -2) { msg.I = media; return; }
        if (idx == -3) { msg.J = media; return; }
        // Out-of-range list indexes are ignored silently, so writing to a missing position does
        // not grow the list.
        if (idx < 0 || idx >= msg.F.p.size()) return;
        TLRPC.m1_2 item = (TLRPC.m1_2) msg.F.p.get(idx);
        // A list item that is not already a Kg is swapped for a new Kg carrying the same c, e and
        // d fields, so after this call the item at idx is always a Kg holding the media.
        if (!(item instanceof TLRPC.Kg)) {
            TLRPC.Kg replacement = new TLRPC.Kg();
            replacement.f = media;
            replacement.c = item.c;
            replacement.e = item.e;
            replacement.d = item.d;
            msg.F.p.set(idx, replacement);
        } else {
            item.f = media;
        }
    }

    public static void clearMedia(TLRPC.Df msg, int idx) {
        if (idx == -2) { msg.I = null; return; }
        if (idx == -3) { msg.J = null; return; }
        // Clearing only nulls the item's media field; the list item itself stays in place, so
        // later list indexes do not move.
        if (idx < 0 || idx >= msg.F.p.size()) return;
        TLRPC.m1_2 item = (TLRPC.m1_2) msg.F.p.get(idx);
        if (item != null) item.f = null;
    }

    public static String getCaption(TLRPC.K0_2 am, int idx) {
        if (am == null || am.l0 == null) return null;
        return am.l0.get(idx);
    }

    public static void setCaption(TLRPC.K0_2 am, String caption, int idx) {
        if (am == null) return;
        // The caption map is created lazily on the first write, so getCaption returns null both
        // for a missing map and for an unset index.
        if (am.l0 == null) {
            am.l0 = new SparseArray<>();
        }
        am.l0.put(idx, caption);
    }

    public static TLRPC.P0_2 getAttachedMedia(TLRPC.Am att, int idx) {
        if (idx == -2) return att.attached_media;
        if (idx == -3) return att.results.j;
        // List entries here come from att.poll.p and their media lives in field e, unlike the
        // message path, which reads field f.
        if (idx >= 0 && idx < att.poll.p.size()) {
            TLRPC.m1_2 item = (TLRPC.m1_2) att.poll.p.get(idx);
            return item != null ? item.e : null;
        }
        return null;
    }

    public static void setAttachedMedia(TLRPC.Am att, int idx, TLRPC.P0_2 media) {
        if (idx == -2) { att.attached_media = media; return; }
        if (idx == -3) { att.results.j = media; return; }
        if (idx < 0 || idx >= att.poll.p.size()) return;
        TLRPC.m1_2 item = (TLRPC.m1_2) att.poll.p.get(idx);
        if (item instanceof TLRPC.Kg) {
            TLRPC.m1_2 replacement = new TLRPC.Qv();
            replacement.c = item.c;
            replacement.d = new byte[1]; replacement.d[0] = (byte)(idx + 48);
            replacement.e = media;
            att.poll.p.set(idx, replacement);
        } else {
            item.e = media;
            TLRPC.m1_2 replacement = new TLRPC.Kg();
            replacement.c = item.c;
            replacement.e = item.e;
            replacement.d = item.d;
        }
    }

    public static int indexOfMedia(TLRPC.Df msg, TLRPC.q0_2 media) {
        // Matching is by reference, not equals, so only the exact media object that was stored is
        // found; -1 means it is in none of the positions.
        if (msg.I == media) return -2;
        if (msg.J == media) return -3;
        for (int i = 0, n = msg.F.p.size(); i < n; i++)
            if (((TLRPC.m1_2) msg.F.p.get(i)).f == media) return i;
        return -1;
    }

    public static boolean hasFileMedia(TLRPC.Df msg) {
        TLRPC.q0_2 m1 = getMedia(msg, -2);
        // Every position is read through getMedia, so a null list item simply counts as no media
        // rather than failing.
        if (m1 instanceof TLRPC.Jf || m1 instanceof TLRPC.If) return true;
        m1 = getMedia(msg, -3);
        if (m1 instanceof TLRPC.Jf || m1 instanceof TLRPC.If) return true;
        for (int i = 0, n = msg.F.p.size(); i < n; i++) {
            m1 = getMedia(msg, i);
            if (m1 instanceof TLRPC.Jf || m1 instanceof TLRPC.If) return true;
        }
        return false;
    }

    public static byte[] decodeBase64Param(Uri uri, String param) {
        try {
            String s = uri.getQueryParameter(param);
            // Returns null both when the parameter is absent and when decoding throws, so callers
            // cannot tell the two cases apart.
            if (s != null) return Base64.decode(s, Base64.URL_SAFE | Base64.NO_PADDING);
        } catch (Throwable ignored) {}
        return null;
    }

    // ── Slot management ───────────────────────────────────────────────────────

    // Writes every slot's pending media into the message at its virtual index
    public void applyToMessage(TLRPC.Df msg) {
        // SparseArray iterates keys in ascending order, so -3 is written before -2, which is
        // written before list indexes 0, 1, 2 and so on.
        for (int i = 0, n = slots.size(); i < n; i++) {
            int vid = slots.keyAt(i);
            PendingMedia pm = slots.valueAt(i);
            if (pm instanceof AdListener) {
                TLRPC.Lf placeholder = new TLRPC.Lf();
                placeholder.F = ((AdListener) pm).c;
                placeholder.I = true;
                setMedia(msg, vid, placeholder);
            } else if (pm instanceof PendingAttachedMedia) {
                setMedia(msg, vid, TlUtils.toInputMedia(((PendingAttachedMedia) pm).c));
            } else if (pm instanceof PendingDocument) {
                // Only id, access_hash and file_reference are copied into the reference object;
                // other document fields are not carried over.
                TLRPC.G_2 doc = ((PendingDocument) pm).c;
                TLRPC.rf dm = new TLRPC.rf();
                TLRPC.Ge ref = new TLRPC.Ge();
                ref.b = doc.id;
                ref.c = doc.access_hash;
                ref.d = doc.file_reference;
                dm.F = ref;
                setMedia(msg, vid, dm);
            }
        }
    }

    public void applyToAttachedMedia(TLRPC.Am holder) {
        for (int i = 0, n = slots.size(); i < n; i++) {
            int vid = slots.keyAt(i);
            PendingMedia pm = slots.valueAt(i);
            if (pm instanceof AdListener) {
                // The AdListener's c value is assigned to both f and g of the webpage object
                // wrapped here.
                TLRPC.Mm wrapper = new TLRPC.Mm();
                TLRPC.KC wp = new TLRPC.KC();
                wrapper.webpage = wp;
                wp.f = ((AdListener) pm).c;
                wp.g = ((AdListener) pm).c;
                setAttachedMedia(holder, vid, wrapper);
            } else if (pm instanceof PendingAttachedMedia) {
                setAttachedMedia(holder, vid, ((PendingAttachedMedia) pm).c);
            } else if (pm instanceof PendingDocument) {
                // Unlike applyToMessage, the document object itself is attached, not a reference
                // built from its id and hash.
                TLRPC.P0_2 wrapper = new TLRPC.am();
                wrapper.document = ((PendingDocument) pm).c;
                setAttachedMedia(holder, vid, wrapper);
            }
        }
    }

    public void putSlot(int vid, PendingMedia pm) { slots.put(vid, pm); }

    // Removes `vid` from slots; when higher keys exist, they are shifted down by 1 instead
    public void removeAndShift(int vid) {
        // Negative IDs and the highest list key are simply removed. Example: keys {0, 1, 3} with
        // vid 1 has a higher key, so the result is {0, 2}.
        if (vid >= 0 && hasKeyAbove(vid)) {
            shiftKeysAfter(vid);
            return;
        }
        slots.remove(vid);
    }

    public void removeSlot(int vid) { slots.remove(vid); }

    public PendingMedia getSlot(int vid) { return slots.get(vid); }

    private boolean hasKeyAbove(int vid) {
        for (int i = 0, n = slots.size(); i < n; i++)
            if (slots.keyAt(i) > vid) return true;
        return false;
    }

    private void shiftKeysAfter(int vid) {
        if (vid < 0) return;
        // The map is rebuilt from a copy because keys cannot be renamed in place. Keys below vid
        // keep their key, vid itself is dropped, and each key above it moves down by one.
        SparseArray<PendingMedia> copy = slots.clone();
        slots.clear();
        for (int i = 0, n = copy.size(); i < n; i++) {
            int k = copy.keyAt(i);
            PendingMedia v = copy.valueAt(i);
            if (k < vid) slots.put(k, v);
            if (k > vid) slots.put(k - 1, v);
        }
    }
}
