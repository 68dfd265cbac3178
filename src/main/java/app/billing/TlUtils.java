/*
 * Static helpers for Telegram TL objects: merging message fields, keying grouped messages by
 * CRC32, picking typed items out of lists, and reading or writing the photo, document, URL, hash
 * and title across several webpage-like types. Each type-dispatch helper walks a fixed instanceof
 * chain and falls back to null, zero or no change for any other type. equalsSerialized compares
 * two objects by their serialized bytes. convertVenue builds a q0_2 result from a P0_2 source
 * according to its subtype and copies its geo values across.
 */
package app.billing;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

import org.telegram.messenger.MediaDataController;
import org.telegram.tgnet.NativeByteBuffer;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

import tlmodels.DocumentAttribute;
import tlmodels.MediaAttribute;
import tlmodels.MediaEntry;
import tlmodels.PhotoAttribute;
import tlmodels.WebPageItem;

@SuppressWarnings({ "unchecked", "unused"})
public abstract class TlUtils {

    // Copies d, g, m and C from one cd into another, only when both are cd and the target's D flag
    // is set. The target is changed in place and always returned, even when nothing was copied.
    public static TLRPC.Y_2 mergeMessageFields(TLRPC.Y_2 from, TLRPC.Y_2 to) {
        if (to instanceof TLRPC.cd && from instanceof TLRPC.cd) {
            TLRPC.cd messageTo = (TLRPC.cd) to;
            if (messageTo.D) {
                TLRPC.cd messageFrom = (TLRPC.cd) from;
                messageTo.d = messageFrom.d;
                messageTo.g = messageFrom.g;
                messageTo.m = messageFrom.m;
                messageTo.C = messageFrom.C;
            }
        }
        return to;
    }

    // First numbers every message by its list position in j; for example, three messages get 0, 1
    // and 2. A null group does nothing, and every element of p must be an m1_2 or the cast fails.
    // Unless l is set or j is clear on the group, each message with non-null d then gets a CRC32
    // key in k, and u becomes a copy of p ordered by k. Messages with null d keep their previous k
    // but still go into u.
    public static void assignGroupedHashes(final TLRPC.l1_2 group, final long dialogId) {
        if (group == null) {
            return;
        }

        final int size = group.p.size();
        for (int i = 0; i < size; i++) {
            final TLRPC.m1_2 message = (TLRPC.m1_2) group.p.get(i);
            message.j = i;
        }

        if (group.l || !group.j) {
            return;
        }

        final CRC32 crc32 = new CRC32();
        final int messageCount = group.p.size();

        for (int i = 0; i < messageCount; i++) {
            final TLRPC.m1_2 message = (TLRPC.m1_2) group.p.get(i);
            if (message.d == null) {
                continue;
            }
            // reset is required because one CRC32 instance is reused for every message. Each key
            // covers the decimal dialog id, the message's d and the decimal group b, in that
            // order.
            crc32.reset();
            crc32.update(Long.toString(dialogId).getBytes(StandardCharsets.UTF_8));
            crc32.update(message.d);
            crc32.update(Long.toString(group.b).getBytes(StandardCharsets.UTF_8));
            message.k = crc32.getValue();
        }

        group.u = new ArrayList<>(group.p);

        // List.sort is stable, so messages with equal keys keep their order from p.
        group.u.sort((a, b) -> Long.compareUnsigned(a.k, b.k));
    }

    // Never returns null: a null list or type gives an empty list, and matches keep their list
    // order.
    public static <T> ArrayList<T> filterInstances(List<?> list, Class<T> type) {
        final ArrayList<T> arr = new ArrayList<>();
        if (list != null && type != null) {
            for (final Object item : list) {
                if (type.isInstance(item)) {
                    arr.add(type.cast(item));
                }
            }
        }
        return arr;
    }

    // Returns the first match in list order, or null when none matches or an argument is null.
    public static <T> T findInstance(List<?> list, Class<T> type) {
        if (list != null && type != null) {
            for (final Object item : list) {
                if (type.isInstance(item)) {
                    return type.cast(item);
                }
            }
        }
        return null;
    }

    // Prefers media.content. Only when that is null and attributes exist does it return the first
    // PhotoAttribute's content, which may itself be null. media must not be null.
    public static TLRPC.G_2 getPhotoFromMedia(MediaEntry media) {
        TLRPC.G_2 photo = media.content;
        ArrayList<MediaAttribute> media2 = media.attributes;
        if (media2 != null && photo == null) {
            for (MediaAttribute photoInDocument : media2) {
                if (photoInDocument instanceof PhotoAttribute) {
                    return ((PhotoAttribute) photoInDocument).content;
                }
            }
        }
        return photo;
    }

    // Uses the same lookup as getPhotoFromMedia but picks the first DocumentAttribute. Both
    // methods return a non-null media.content unchanged.
    public static TLRPC.G_2 getDocumentFromMedia(MediaEntry media) {
        TLRPC.G_2 photo = media.content;
        ArrayList<MediaAttribute> media2 = media.attributes;
        if (media2 != null && photo == null) {
            for (MediaAttribute document : media2) {
                if (document instanceof DocumentAttribute) {
                    return ((DocumentAttribute) document).content;
                }
            }
        }
        return photo;
    }

    // Each branch reads the photo slot of one type. null and all unlisted types give null.
    public static TLRPC.t0_2 getPhotoOf(TLObject webpage) {
        if (webpage instanceof TLRPC.Ks) {
            return ((TLRPC.Ks) webpage).l;
        } else if (webpage instanceof TLRPC.Js) {
            return ((TLRPC.Js) webpage).j;
        } else if (webpage instanceof WebPageItem) {
            return ((WebPageItem) webpage).photo;
        } else if (webpage instanceof TLRPC.Is) {
            return ((TLRPC.Is) webpage).g;
        } else if (webpage instanceof TLRPC.qp) {
            return ((TLRPC.qp) webpage).o;
        } else if (webpage instanceof TLRPC.Ls) {
            return ((TLRPC.Ls) webpage).j;
        }
        return null;
    }

    // Reads the same slot that setFileLocation writes for each of these six types.
    public static TLRPC.y0_2 getDocumentOf(TLObject webpage) {
        if (webpage instanceof TLRPC.Ks) {
            return ((TLRPC.Ks) webpage).m;
        } else if (webpage instanceof TLRPC.Js) {
            return ((TLRPC.Js) webpage).k;
        } else if (webpage instanceof WebPageItem) {
            return ((WebPageItem) webpage).document;
        } else if (webpage instanceof TLRPC.Is) {
            return ((TLRPC.Is) webpage).i;
        } else if (webpage instanceof TLRPC.qp) {
            return ((TLRPC.qp) webpage).q;
        } else if (webpage instanceof TLRPC.Ls) {
            return ((TLRPC.Ls) webpage).k;
        }
        return null;
    }

    // Is and qp have no branch here and give null. For Ls, the first attribute with a non-empty e
    // wins, and an Ls with none gives null.
    public static String getUrl(TLObject webpage) {
        if (webpage instanceof TLRPC.Ks) {
            return ((TLRPC.Ks) webpage).n;
        } else if (webpage instanceof TLRPC.Js) {
            return ((TLRPC.Js) webpage).m;
        } else if (webpage instanceof WebPageItem) {
            return ((WebPageItem) webpage).url;
        } else if (webpage instanceof TLRPC.Ls) {
            for (final TLRPC.Hh attr : ((TLRPC.Ls) webpage).l) {
                if (TextUtils.isEmpty(attr.e) == false) {
                    return attr.e;
                }
            }
        }
        return null;
    }

    // For qp and Ls the hash is folded from 0 through MediaDataController.calcHash over the ids or
    // each attribute's d. An empty list therefore gives 0, as does any unlisted type.
    public static long getHash(TLObject webpage) {
        if (webpage instanceof TLRPC.Ks) {
            return ((TLRPC.Ks) webpage).o;
        } else if (webpage instanceof TLRPC.Js) {
            return ((TLRPC.Js) webpage).n;
        } else if (webpage instanceof WebPageItem) {
            return ((WebPageItem) webpage).hash;
        } else if (webpage instanceof TLRPC.Is) {
            return ((TLRPC.Is) webpage).j;
        } else if (webpage instanceof TLRPC.qp) {
            long hash = 0;
            for (final long id : ((TLRPC.qp) webpage).n) {
                hash = MediaDataController.calcHash(hash, id);
            }
            return hash;
        } else if (webpage instanceof TLRPC.Ls) {
            long hash = 0;
            for (final TLRPC.Hh attr : ((TLRPC.Ls) webpage).l) {
                hash = MediaDataController.calcHash(hash, attr.d);
            }
            return hash;
        }
        return 0;
    }

    public static String getTitle(TLRPC.x_2 webpage) {
        if (webpage instanceof TLRPC.a9_2) {
            return ((TLRPC.a9_2) webpage).b;
        } else if (webpage instanceof TLRPC.b9_2) {
            return ((TLRPC.b9_2) webpage).b.I;
        }
        return null;
    }

    // Gives false for a null target or a null array, and also for an empty array.
    public static boolean isInstanceOfAny(Object target, Class<?>... types) {
        if (target == null || types == null) {
            return false;
        }
        for (final Class<?> type : types) {
            if (type.isInstance(target)) {
                return true;
            }
        }
        return false;
    }

    // After this call, getDocumentOf returns location for each listed type. Unlisted types are
    // left untouched.
    public static void setFileLocation(TLObject webpage, TLRPC.y0_2 location) {
        // Each branch also sets a flag bit: bit 1 of b for the TLRPC types, or 0x20 in flags for
        // WebPageItem.
        if (webpage instanceof TLRPC.Ks) {
            ((TLRPC.Ks) webpage).m = location;
            ((TLRPC.Ks) webpage).b |= 1;
        } else if (webpage instanceof TLRPC.Js) {
            ((TLRPC.Js) webpage).k = location;
            ((TLRPC.Js) webpage).b |= 1;
        } else if (webpage instanceof WebPageItem) {
            ((WebPageItem) webpage).document = location;
            ((WebPageItem) webpage).flags |= 0x20;
        } else if (webpage instanceof TLRPC.Is) {
            ((TLRPC.Is) webpage).i = location;
            ((TLRPC.Is) webpage).b |= 1;
        } else if (webpage instanceof TLRPC.qp) {
            ((TLRPC.qp) webpage).q = location;
            ((TLRPC.qp) webpage).b |= 1;
        } else if (webpage instanceof TLRPC.Ls) {
            ((TLRPC.Ls) webpage).k = location;
            ((TLRPC.Ls) webpage).b |= 1;
        }
    }

    // The same reference gives true and a single null gives false. Differing sizes give false
    // without serializing anything.
    public static boolean equalsSerialized(TLObject a, TLObject b) {
        if (a == b) {
            return true;
        } else if (a == null || b == null) {
            return false;
        }
        int aSize, bSize;
        if ((aSize = a.getObjectSize()) != (bSize = b.getObjectSize())) {
            return false;
        }
        NativeByteBuffer aBuffer = null, bBuffer = null;
        try {
            aBuffer = new NativeByteBuffer(aSize);
            a.serializeToStream(aBuffer);
            aBuffer.rewind();
            bBuffer = new NativeByteBuffer(bSize);
            b.serializeToStream(bBuffer);
            bBuffer.rewind();
            // Reads eight bytes at a time, then compares the tail byte by byte; for example, size
            // 19 takes two long reads and three byte reads. Counting down only aSize is enough
            // because both sizes are equal at this point.
            while (aSize >= 8) {
                if (aBuffer.readInt64(true) != bBuffer.readInt64(true)) {
                    return false;
                }
                aSize -= 8;
            }
            while (aSize > 0) {
                if (aBuffer.readByte(true) != bBuffer.readByte(true)) {
                    return false;
                }
                --aSize;
            }
            return true;
        } catch (Throwable ex) {
            // Any failure, checked or not, is rethrown wrapped in an unchecked exception.
            throw new RuntimeException(ex);
        } finally {
            // Both buffers go back through reuse on every path, including the early false returns.
            if (aBuffer != null) {
                aBuffer.reuse();
            }
            if (bBuffer != null) {
                bBuffer.reuse();
            }
        }
    }

    // Hm gives a Kf with address, title, provider and venue id copied and p set to an empty
    // string. lm gives a vf, and anything else gives a bare wf. venueer and its geo must be
    // non-null, because every branch reads geo at the end.
    public static TLRPC.q0_2 convertVenue(TLRPC.P0_2 venueer) {
        TLRPC.q0_2 res;
        if (venueer instanceof TLRPC.Hm) {
            TLRPC.Kf venue = new TLRPC.Kf();
            venue.m = venueer.address;
            venue.l = venueer.title;
            venue.n = venueer.provider;
            venue.o = venueer.venue_id;
            venue.p = "";
            res = venue;
        } else if (venueer instanceof TLRPC.lm) {
            TLRPC.vf geo = new TLRPC.vf();
            // Bit 2 is always set along with period. Heading adds bit 4 and the radius adds bit 8,
            // each only when non-zero; for example, heading 90 and radius 0 give f = 6.
            geo.r = venueer.period;
            geo.f |= 2;
            if (venueer.heading != 0) {
                geo.q = venueer.heading;
                geo.f |= 4;
            }
            if (venueer.proximity_notification_radius != 0) {
                geo.z = venueer.proximity_notification_radius;
                geo.f |= 8;
            }
            res = geo;
        } else {
            res = new TLRPC.wf();
        }

        // Every result gets a new We whose c comes from geo.d and whose d comes from geo.c, so the
        // two values trade fields.
        res.i = new TLRPC.We();
        res.i.c = venueer.geo.d;
        res.i.d = venueer.geo.c;
        return res;
    }
}
