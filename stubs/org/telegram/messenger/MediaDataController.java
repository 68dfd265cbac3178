/*
 * Stand-in for the messenger core's MediaDataController: the hash it folds list ids into and the
 * shared media counts of a dialog, counted from the messages MessagesController holds.
 */
package org.telegram.messenger;

import java.util.ArrayList;

import org.telegram.tgnet.TLRPC;

public class MediaDataController {

    public static final int MEDIA_MUSIC = 4;

    private static final MediaDataController[] Instance = new MediaDataController[UserConfig.MAX_ACCOUNT_COUNT];

    private final int currentAccount;

    public static synchronized MediaDataController getInstance(int num) {
        if (Instance[num] == null) {
            Instance[num] = new MediaDataController(num);
        }
        return Instance[num];
    }

    private MediaDataController(int num) {
        currentAccount = num;
    }

    /** Folds one id into a running hash (start from 0). */
    public static long calcHash(long hash, long id) {
        return hash * 31 + id;
    }

    /**
     * Counts a dialog's shared media by type and posts mediaCountsDidLoad (dialog id, topic id,
     * counts). Only music (index MEDIA_MUSIC: files of an audio type) is counted here; the other
     * types are -1, not known.
     */
    public void getMediaCounts(long dialogId, long topicId, int classGuid) {
        int[] counts = new int[]{-1, -1, -1, -1, 0, -1};
        ArrayList<TLRPC.K0> messages = MessagesController.getInstance(currentAccount).getDialogMessages(dialogId);
        for (TLRPC.K0 message : messages) {
            TLRPC.MessageMedia media = message.l != null ? message.l : message instanceof TLRPC.Message ? ((TLRPC.Message) message).media : null;
            if (media != null && media.document != null && media.document.mime_type != null && media.document.mime_type.startsWith("audio/")) {
                counts[MEDIA_MUSIC]++;
            }
        }
        AndroidUtilities.runOnUIThread(() -> NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.mediaCountsDidLoad, dialogId, topicId, counts));
    }
}
