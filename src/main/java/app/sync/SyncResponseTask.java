/*
 * Applies one sync reply off the UI thread. The body is decoded, parsed from JSON and written into
 * the local store; then the unread count, system notification, stored sync timestamp and UI
 * listeners are refreshed. It runs on notificationQueue after SyncCallback has already reset
 * syncState, and every exception is caught and printed rather than thrown.
 */
package app.sync;

import com.google.gson.Gson;

import evvator.Vidofilm.Models.SyncDataResponse;
import evvator.Vidofilm.SharedPreferencesManager;

import app.network.ResponseDecoder;

import app.cache.NotificationMessageRepository;

import okhttp3.ResponseBody;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.NotificationsController;

import retrofit2.Response;

class SyncResponseTask implements Runnable {
	final SyncCallback callback;
	final Response response;

	SyncResponseTask(SyncCallback callback, Response response) {
		this.callback = callback;
		this.response = response;
	}

	@Override
	public void run() {
		try {
			SyncDataResponse data = new SyncDataResponse();
			// If decoding or parsing fails, nothing is stored and the run ends.
			try {
				String res = ResponseDecoder.getInstance().decode(((ResponseBody) response.body()).string());
				data = new Gson().fromJson(res, SyncDataResponse.class);

			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			// Saves come before deletes, so an id present in both a saved list and a deleted list
			// ends up removed.
			callback.manager.saveMessages(data.getMessageList());
			callback.manager.saveUsers(data.getServiceList());
			callback.manager.deleteMessageIds(data.getDeletedMessageIds());
			callback.manager.deleteEntries(data.getDeletedServiceIds());
			callback.manager.unreadCount = NotificationMessageRepository.getInstance(callback.manager.accountId).getUnreadCount(callback.manager.getSupportUserId());
			// A rebuild happens only when messages or deletions arrived and the server's enable
			// flag is set. A reply that only updates services leaves the notification as it was.
			if ((data.getDeletedServiceIds().size() != 0 || data.getDeletedMessageIds().size() != 0 || data.getMessageList().size() != 0) && data.isEnableNotification()) {
				callback.manager.showNotification();
			}
			// The timestamp is saved and the force flag cleared only after the data is applied.
			SharedPreferencesManager.getInstance(callback.manager.accountId).setNotificationUpdateTime(data.getTimestamp());
			SharedPreferencesManager.getInstance(callback.manager.accountId).setNotificationForceUpdate(false);
			// Listener and badge updates run on the UI thread, after the store and preferences
			// have been written.
			AndroidUtilities.runOnUIThread(() -> {
				NotificationCenter.getInstance(callback.manager.accountId).postNotificationName(NotificationCenter.addNotificationMessage);
				NotificationsController.getInstance(callback.manager.accountId).setNotificationServiceBadge();
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
