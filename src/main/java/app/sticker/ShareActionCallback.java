/*
 * Wraps a Callback2 for a remove request: each result goes to the wrapped callback first, then the
 * progress dialog is dismissed. A failure also shows a short, localized error toast.
 */
package app.sticker;

import android.widget.Toast;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.AlertDialog;

import vod.api.VodApi.Callback2;

class ShareActionCallback implements Callback2 {
	final ShareListFragment owner;
	final Callback2 callback;
	final AlertDialog dialog;

	ShareActionCallback(ShareListFragment owner, Callback2 callback, AlertDialog dialog) {
		this.owner = owner;
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(Object parameter) {
		callback.onSuccess(parameter);
		dialog.dismiss();
	}

	@Override
	public void onFailure2(int errorCode) {
		callback.onFailure2(errorCode);
		dialog.dismiss();
		Toast.makeText(ApplicationLoader.applicationContext, LocaleController.getString("AnErrorOccurred", R.string.AnErrorOccurred), Toast.LENGTH_SHORT).show();
	}
}
