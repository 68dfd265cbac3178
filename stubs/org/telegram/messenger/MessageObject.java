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
