/*
 * Stand-in for the messenger core's NotificationsController: keeps the numbers shown on the app's
 * badges for the support-service messages and the dialog ads of an account.
 */
package org.telegram.messenger;

import app.sync.MessageSyncManager;

public class NotificationsController {

    private static final NotificationsController[] Instance = new NotificationsController[6];

    private final int currentAccount;
    private volatile int notificationServiceBadge;
    private volatile int adDialogBadge;

    public static NotificationsController getInstance(int num) {
        NotificationsController localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (NotificationsController.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new NotificationsController(num);
                }
            }
        }
        return localInstance;
    }

    public NotificationsController(int instance) {
        currentAccount = instance;
    }

    /** The badge shows the unread support-service messages of the account. */
    public void setNotificationServiceBadge() {
        notificationServiceBadge = MessageSyncManager.getInstance(currentAccount).getUnreadCount();
    }

    public int getNotificationServiceBadge() {
        return notificationServiceBadge;
    }

    /** The badge counts the stored dialog ads of the account. */
    public void setAdDialogBadge() {
        adDialogBadge = app.cache.AdDatabase.getInstance(currentAccount).getAdCount();
    }

    public int getAdDialogBadge() {
        return adDialogBadge;
    }

    /**
     * Deletes the notification channel of a special contact's action notifications (its id is kept
     * in the settings' channel id column, ringtoneName), so the next one is made with the new
     * sound.
     */
    public void deleteActionNotificationChannel(evvator.Vidofilm.Models.NotificationSettings settings) {
        String channelId = settings.getRingtoneName();
        if (channelId == null) {
            return;
        }
        android.app.NotificationManager manager = (android.app.NotificationManager) ApplicationLoader.applicationContext.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.deleteNotificationChannel(channelId);
        }
        settings.setRingtoneName(null);
    }
}
