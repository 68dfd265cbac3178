/*
 * Receives the reply to fetchUpdates for one MessageSyncManager. Either outcome resets the shared
 * syncState to Ready. A successful reply is handed to SyncResponseTask on notificationQueue, and a
 * 401 forces a config refresh for the manager's account.
 */
package app.sync;

import app.companion.ConfigManager;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SyncCallback implements Callback {
	final MessageSyncManager manager;

	SyncCallback(MessageSyncManager manager) {
		this.manager = manager;
	}

	@Override
	public void onFailure(Call call, Throwable error) {
		MessageSyncManager.syncState = MessageSyncManager.SyncState.Ready;
	}

	@Override
	public void onResponse(Call call, Response response) {
		MessageSyncManager.syncState = MessageSyncManager.SyncState.Ready;
		if (response.isSuccessful()) {
			MessageSyncManager.notificationQueue.postRunnable(new SyncResponseTask(this, response));
		} else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
			ConfigManager.getInstance(manager.accountId).refresh(true);
		}
	}
}
