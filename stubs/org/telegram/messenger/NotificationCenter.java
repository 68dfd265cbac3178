/*
 * Stand-in for the messenger core's NotificationCenter: per-account and global event buses. Observers
 * register for an id; postNotificationName delivers to them at once on the UI thread (posted from
 * another thread), postNotificationNameOnUIThread posts the delivery to the UI thread.
 */
package org.telegram.messenger;

import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;

public class NotificationCenter {

    private static int totalEvents = 1;

    public static final int didUpdateConnectionState = totalEvents++;
    public static final int messagesDidLoad = totalEvents++;
    public static final int stopAllHeavyOperations = totalEvents++;
    public static final int startAllHeavyOperations = totalEvents++;
    // the app's own events
    public static final int proxyCheckDone = totalEvents++;
    public static final int CheckTornetiaProxy = totalEvents++;
    public static final int changeSpeechToTextLanguage = totalEvents++;
    public static final int speechToTextResponse = totalEvents++;
    public static final int speechToTextResponseFailed = totalEvents++;
    public static final int addNotificationMessage = totalEvents++;
    public static final int VODSocketOpen = totalEvents++;
    public static final int VODChannelError = totalEvents++;
    public static final int VODConnectionError = totalEvents++;
    public static final int VODSubtitleReceived = totalEvents++;
    public static final int VODStreamLinkReceived = totalEvents++;
    public static final int dialogsNeedReload = totalEvents++;
    public static final int closeChats = totalEvents++;
    public static final int mediaCountDidLoad = totalEvents++;
    public static final int mediaCountsDidLoad = totalEvents++;
    public static final int didSetPasscode = totalEvents++;
    public static final int invisibleModeChanged = totalEvents++;
    public static final int rebuildAllFragments = totalEvents++;
    public static final int specialContactsUpdated = totalEvents++;
    public static final int AdDialogsNeedReload = totalEvents++;
    public static final int removeChatNativeAd = totalEvents++;
    public static final int mainFormatLoaded = totalEvents++;
    public static final int VODItemsLoaded = totalEvents++;
    public static final int VODItemLoaded = totalEvents++;
    public static final int VODLinkLoaded = totalEvents++;
    public static final int VODPageRefresh = totalEvents++;
    public static final int AdVodNeedReload = totalEvents++;
    public static final int playlistsNeedReload = totalEvents++;
    public static final int dialogPhotosUpdate = totalEvents++;
    public static final int chatDidCreated = totalEvents++;
    public static final int chatDidFailCreate = totalEvents++;
    public static final int messagesDeleted = totalEvents++;
    public static final int effectChanged = totalEvents++;
    public static final int advertiseConfigChanged = totalEvents++;
    public static final int rewardedAdStateChanged = totalEvents++;
    public static final int didLoadSponsoredNativeAd = totalEvents++;
    public static final int didRemoveSponsoredNativeAd = totalEvents++;
    public static final int updateCallNative = totalEvents++;
    public static final int closeStory = totalEvents++;
    /** A permission request's result (global): request code, permissions, grant results. */
    public static final int onRequestPermissionResultReceived = totalEvents++;

    public interface NotificationCenterDelegate {
        void didReceivedNotification(int id, int account, Object... args);
    }

    private static final int ACCOUNTS = 6;
    private static final NotificationCenter[] Instance = new NotificationCenter[ACCOUNTS];
    private static volatile NotificationCenter globalInstance;

    private final SparseArray<ArrayList<NotificationCenterDelegate>> observers = new SparseArray<>();
    private final int currentAccount;

    public static NotificationCenter getInstance(int num) {
        NotificationCenter localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (NotificationCenter.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new NotificationCenter(num);
                }
            }
        }
        return localInstance;
    }

    public static NotificationCenter getGlobalInstance() {
        NotificationCenter localInstance = globalInstance;
        if (localInstance == null) {
            synchronized (NotificationCenter.class) {
                localInstance = globalInstance;
                if (localInstance == null) {
                    globalInstance = localInstance = new NotificationCenter(-1);
                }
            }
        }
        return localInstance;
    }

    public NotificationCenter(int account) {
        currentAccount = account;
    }

    public synchronized void addObserver(NotificationCenterDelegate observer, int id) {
        ArrayList<NotificationCenterDelegate> list = observers.get(id);
        if (list == null) {
            observers.put(id, list = new ArrayList<>());
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public synchronized void removeObserver(NotificationCenterDelegate observer, int id) {
        ArrayList<NotificationCenterDelegate> list = observers.get(id);
        if (list != null) {
            list.remove(observer);
        }
    }

    private int animationToken;

    /** Opens a transition; the notifications it names are simply delivered as they come here. */
    public int setAnimationInProgress(int oldIndex, int[] allowedNotifications) {
        onAnimationFinish(oldIndex);
        return ++animationToken;
    }

    /**
     * The body is empty here because the stub holds no notification back during a transition, so a
     * finished transition has nothing to release. The messenger's NotificationCenter, by contrast,
     * delivers on this call the notifications it held back while the transition ran.
     */
    public void onAnimationFinish(int index) {
    }

    public void postNotificationName(final int id, final Object... args) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            postNotificationNameOnUIThread(id, args);
            return;
        }
        ArrayList<NotificationCenterDelegate> list;
        synchronized (this) {
            ArrayList<NotificationCenterDelegate> current = observers.get(id);
            list = current == null ? new ArrayList<>() : new ArrayList<>(current);
        }
        for (NotificationCenterDelegate observer : list) {
            observer.didReceivedNotification(id, currentAccount, args);
        }
    }

    public void postNotificationNameOnUIThread(final int id, final Object... args) {
        AndroidUtilities.runOnUIThread(() -> postNotificationName(id, args));
    }
}
