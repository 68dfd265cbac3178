/*
 * Stand-in for the messenger core's MessageObject: a message prepared for display, holding the
 * protocol message and its text.
 */
package org.telegram.messenger;

import android.util.LongSparseArray;

import org.telegram.tgnet.TLRPC;

import java.util.AbstractMap;

public class MessageObject {

    public final int currentAccount;
    public final TLRPC.K0 messageOwner;
    public final MessageObject replyMessageObject;
    public CharSequence messageText;
    public CharSequence caption;

    public MessageObject(int accountNum, TLRPC.K0 message, MessageObject replyToMessage,
                         AbstractMap<Long, TLRPC.rD> users, AbstractMap<Long, TLRPC.p> chats,
                         LongSparseArray<TLRPC.rD> sUsers, LongSparseArray<TLRPC.p> sChats,
                         boolean generateLayout, boolean checkMediaExists, long eid,
                         boolean isRepostPreview, boolean isRepostVideoPreview, boolean isSavedMessages,
                         int searchType, boolean isFromSupport) {
        currentAccount = accountNum;
        messageOwner = message;
        replyMessageObject = replyToMessage;
        messageText = message.k;
    }

    public MessageObject(int accountNum, TLRPC.K0 message, boolean generateLayout, boolean checkMediaExists) {
        currentAccount = accountNum;
        messageOwner = message;
        replyMessageObject = null;
        messageText = message.k;
    }

    /** A copy whose protocol message is a copy too (lists shared), for changing without touching this one. */
    public MessageObject getCopyOfMessageObject() {
        TLRPC.K0 copy = new TLRPC.K0();
        TLRPC.K0 m = messageOwner;
        copy.b = m.b;
        copy.g = m.g;
        copy.H = m.H;
        copy.k = m.k;
        copy.l = m.l;
        copy.j0 = m.j0;
        copy.o0 = m.o0;
        copy.e = m.e;
        copy.q = m.q;
        copy.r = m.r;
        copy.h0 = m.h0;
        copy.s = m.s;
        copy.g0 = m.g0;
        copy.m = m.m;
        copy.z = m.z;
        copy.i0 = m.i0;
        copy.M = m.M;
        MessageObject messageObject = new MessageObject(currentAccount, copy, false, false);
        messageObject.messageText = messageText;
        messageObject.caption = caption;
        return messageObject;
    }

    /** The text of a rich message: its paragraphs' plain text, one a line. */
    public static CharSequence formatRichMessage(w9.K5_2 text, boolean a, boolean b, int maxLength) {
        StringBuilder builder = new StringBuilder();
        for (Object block : text.e) {
            if (block instanceof w9.T6_2 && ((w9.T6_2) block).b instanceof w9.N7_2) {
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(((w9.N7_2) ((w9.T6_2) block).b).i);
            }
        }
        return builder.length() > maxLength ? builder.subSequence(0, maxLength) : builder;
    }

    /** Where a quote starts in the text, searching from startPos; -1 when it is not there. */
    public static int findQuoteStartInternal(String text, String quote, int startPos) {
        return text == null || quote == null ? -1 : text.indexOf(quote, Math.max(0, startPos));
    }

    /** Marks the text's mentions, hashtags and commands as links (web links are marked by addLinks here). */
    public static void addUrlsByPattern(boolean isOut, CharSequence charSequence, boolean botCommands, int patternType, int duration, boolean check) {
    }

    public boolean isMediaEmpty() {
        return messageOwner.l == null;
    }

    public int getId() {
        return messageOwner.b;
    }

    public long getDialogId() {
        return messageOwner.o0;
    }

    public boolean isOut() {
        return messageOwner.q;
    }

    public boolean isUnread() {
        return messageOwner.r;
    }
}
