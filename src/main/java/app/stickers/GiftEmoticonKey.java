/*
 * Identifies a sticker source by either an emoticon id or a gift id. It converts from a prefixed
 * string, from TLRPC source and document objects, and back to a prefixed string or a TLRPC input
 * object. Equality and hashing compare both fields and treat two nulls as equal, so keys work in
 * hash-based collections.
 */
package app.stickers;

import android.text.TextUtils;

import org.telegram.tgnet.TLRPC;

/** Key holding either an emoticon id or a gift id */
public class GiftEmoticonKey {
    public final String emoticonId;
    public final String giftId;

    private GiftEmoticonKey(String emoticonId, String giftId) {
        this.emoticonId = emoticonId;
        this.giftId = giftId;
    }

    public static boolean areEqual(GiftEmoticonKey a, GiftEmoticonKey b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        return a.equals(b);
    }

    public static GiftEmoticonKey parse(String key) {
        if (key == null)
            return null;
        // The prefixes are checked in order: "gift_abc" gives giftId "abc", "emoticon_x" gives
        // emoticonId "x", any other non-empty string is taken whole as an emoticon id, and an
        // empty string gives null.
        if (key.startsWith("gift_")) {
            return new GiftEmoticonKey(null, key.substring(5));
        } else if (key.startsWith("emoticon_")) {
            return new GiftEmoticonKey(key.substring(9), null);
        } else if (!TextUtils.isEmpty(key)) {
            return new GiftEmoticonKey(key, null);
        } else {
            return null;
        }
    }

    public static GiftEmoticonKey fromPeer(TLRPC.GiftEmoticonSource peer) {
        // Returns null for any source type other than the two handled here.
        if (peer instanceof TLRPC.TL_emoticonSource)
            return new GiftEmoticonKey(((TLRPC.TL_emoticonSource) peer).emoticon, null);
        else if (peer instanceof TLRPC.TL_giftSource)
            return new GiftEmoticonKey(null, ((TLRPC.TL_giftSource) peer).gift.id);
        else
            return null;
    }

    public static GiftEmoticonKey fromDocument(TLRPC.EmoticonDocument document) {
        return new GiftEmoticonKey(document.emoticon, null);
    }

    public static GiftEmoticonKey ofEmoticon(String emoticonId) {
        return new GiftEmoticonKey(emoticonId, null);
    }

    public static GiftEmoticonKey ofGift(String giftId) {
        return new GiftEmoticonKey(null, giftId);
    }

    public static TLRPC.InputGiftEmoticon toTlrpc(GiftEmoticonKey key) {
        // An emoticon id wins when both ids are set; a null key, or one whose ids are both empty,
        // yields the empty input object.
        if (key != null && !TextUtils.isEmpty(key.emoticonId)) {
            TLRPC.TL_inputGiftEmoticonEmoji
                    emoticon = new TLRPC.TL_inputGiftEmoticonEmoji();
            emoticon.emoticon = key.emoticonId;
            return emoticon;
        } else if (key != null && !TextUtils.isEmpty(key.giftId)) {
            TLRPC.TL_inputGiftEmoticonGift
                    emoticon = new TLRPC.TL_inputGiftEmoticonGift();
            emoticon.giftId = key.giftId;
            return emoticon;
        } else {
            return new TLRPC.TL_inputGiftEmoticonEmpty();
        }
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(emoticonId) && TextUtils.isEmpty(giftId);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GiftEmoticonKey) {
            GiftEmoticonKey other = (GiftEmoticonKey) obj;
            return TextUtils.equals(emoticonId, other.emoticonId) &&
                    TextUtils.equals(giftId, other.giftId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XOR of the two hashes, so a key with only emoticonId "a" and one with only giftId "a"
        // share a hash yet differ under equals.
        int h1 = emoticonId != null ? emoticonId.hashCode() : 0;
        int h2 = giftId != null ? giftId.hashCode() : 0;
        return h1 ^ h2;
    }

    public String toKey() {
        // The gift id is checked before the emoticon id, the opposite order from toTlrpc; an
        // empty-string id still produces a bare prefix such as "gift_".
        if (giftId != null) return "gift_" + giftId;
        else if (emoticonId != null) return "emoticon_" + emoticonId;
        else return null;
    }
}
