/*
 * Keeps a per-account local store of service notification messages in step with a server and shows
 * it in the messenger UI. fetchUpdates posts the stored token and last update time and hands the
 * reply to SyncCallback. Its SyncResponseTask writes messages and services through this class's
 * save and delete methods, then refreshes the unread count and the system notification.
 * loadMessages reads a page from the repository on loadMessageQueue, wraps each entry as a
 * MessageObject and delivers the list on the UI thread. getInstance gives one instance per account
 * slot, and unreadCount is a lazily filled cache that is recomputed after marking messages read or
 * applying a sync.
 */
package app.sync;

import app.companion.ConfigManager;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import evvator.Vidofilm.Models.ContentToken;
import evvator.Vidofilm.Models.IntentAction;
import evvator.Vidofilm.Models.NotificationMessage;
import evvator.Vidofilm.Models.NotificationService;
import evvator.Vidofilm.Models.TimestampedState;
import evvator.Vidofilm.NotificationHelper;
import evvator.Vidofilm.SharedPreferencesManager;
import evvator.Vidofilm.TornetiaApplication;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.cache.NotificationMessageRepository;
import app.cache.NotificationServiceRepository;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.DispatchQueue;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.NotificationsController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.LaunchActivity;

import app.network2.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageSyncManager {
	/**
	 * Both queues are static, so every account shares them. notificationQueue runs
	 * SyncResponseTask, and loadMessageQueue runs the repository reads of loadMessages off the
	 * caller's thread.
	 */
	public static volatile DispatchQueue notificationQueue = new DispatchQueue("notificationCheckQueue");
	public static volatile DispatchQueue loadMessageQueue = new DispatchQueue("loadMessageQueue");
	private Context context;


	/**
	 * This field is shared by all accounts. While it is null or Ready, fetchUpdates may send;
	 * Requesting blocks it until SyncCallback sets Ready on either outcome.
	 */
	static SyncState syncState;

	/**
	 * Wraps one stored entry as a MessageObject tagged with dialogId, passing empty user and chat
	 * maps.
	 */
	private MessageObject createMessageObject(NotificationMessage notificationMessage, long dialogId) {
		TLRPC.K0 tlrpcMessage = buildMessage(notificationMessage, dialogId);
		ConcurrentHashMap<Long, TLRPC.rD> usersDict = new ConcurrentHashMap<>();
		ConcurrentHashMap<Long, TLRPC.p> chatsDict = new ConcurrentHashMap<>();
		return new MessageObject(accountId, tlrpcMessage, null, usersDict, chatsDict, null, null, true, true, 0, false, false, false, 0, true);
	}

	/**
	 * Id and timestamp are narrowed to int, so values outside the int range wrap. Without a photo
	 * only the text is copied. With a photo, the photo value is appended to the text and a single
	 * size entry carries the height and width. The dialog id is set on the message and on its
	 * sender object, and the unread flag is the inverse of isRead.
	 */
	private TLRPC.K0 buildMessage(NotificationMessage notificationMessage, long did) {
		TLRPC.K0 tlrpcMessage = new TLRPC.Wi();
		tlrpcMessage.b = (int) notificationMessage.getId();
		tlrpcMessage.g = (int) notificationMessage.getTimestampValue();
		tlrpcMessage.H = new TLRPC.Ml();
		if (notificationMessage.getPhoto() == null) {
			tlrpcMessage.k = notificationMessage.getText();
		} else {
			tlrpcMessage.l = new TLRPC.vm();
			tlrpcMessage.l.photo = new TLRPC.qv();
			tlrpcMessage.j0 = notificationMessage.getPhoto();
			tlrpcMessage.k = notificationMessage.getText() + tlrpcMessage.j0;
			ArrayList<TLRPC.k1> sizes = new ArrayList<>();
			TLRPC.k1 size = new TLRPC.vv();
			size.h = notificationMessage.getHeight();
			size.w = notificationMessage.getWidth();
			sizes.add(size);
			tlrpcMessage.l.photo.i = sizes;
		}
		tlrpcMessage.o0 = did;


		TLRPC.c1 fromId = new TLRPC.Pu();
		fromId.d = did;
		tlrpcMessage.e = fromId;
		tlrpcMessage.q = true;
		tlrpcMessage.r = !notificationMessage.isRead();
		tlrpcMessage.h0 = 1;
		return tlrpcMessage;
	}


	public int getUnreadCount() {
		// A value of -1 marks the cache as not yet computed. After that the stored value is
		// returned until insertMessage or SyncResponseTask overwrites it.
		if (unreadCount == -1) {
			unreadCount = NotificationMessageRepository.getInstance(accountId).getUnreadCount(getSupportUserId());
		}
		return unreadCount;
	}

	public boolean hasSupportUser() {

		// True only when the repository holds a service with the fixed id from getSupportUserId.
		NotificationService user = getUser(getSupportUserId());
		return user != null;
	}

	final void saveMessages(ArrayList<NotificationMessage> messages) {
		for (NotificationMessage notificationMessage : messages) {
			NotificationMessageRepository.getInstance(accountId).update(notificationMessage);
		}
	}

	/**
	 * A null list does nothing; each id removes one message.
	 */
	final void deleteMessageIds(ArrayList<Long> ids) {
		if (ids != null)
			for (long id : ids) {
				NotificationMessageRepository.getInstance(accountId).deleteById(id);
			}
	}

	/**
	 * For each id the service's messages are removed by service id first, then the service row
	 * itself.
	 */
	final void deleteEntries(ArrayList<Long> ids) {
		if (ids != null)
			for (long id : ids) {
				NotificationMessageRepository.getInstance(accountId).deleteByServiceId(id);
				NotificationServiceRepository.getInstance(accountId).deleteById(id);
			}
	}

	final void saveUsers(ArrayList<NotificationService> services) {
		for (NotificationService notificationService : services) {
			NotificationServiceRepository.getInstance(accountId).update(notificationService);
		}
	}

	/**
	 * Rebuilds a single system notification from all unread messages, or cancels it when none
	 * remain. Any exception is swallowed silently.
	 */
	final void showNotification() {
		try {
			LocaleController.getString("AppName", R.string.AppName);
			ArrayList<IntentAction> actions = new ArrayList<>();
			String text = "";
			List<NotificationMessage> list = NotificationMessageRepository.getInstance(accountId).getUnreadMessages();
			if (list.size() > 0) {
				long rowId = list.get(0).getTimestampValue();
				// Each text is appended and then followed by a newline once the running text is
				// non-empty. Texts "a" and "b" give "a\nb\n", while a leading empty text adds no
				// blank line.
				for (NotificationMessage notificationMessage : list) {
					text = text + notificationMessage.getText();
					if (text.length() > 0) text += "\n";
				}

				actions.add(new IntentAction());
				Intent intent = new Intent(context, LaunchActivity.class);
				// The random and max-int suffix gives each call's intent a different action
				// string, so intents built on separate calls do not compare equal.
				intent.setAction("com.tmessages.notification.service" + Math.random() + Integer.MAX_VALUE);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				// Chat id, title, photo and the timestamp (scaled by 1000 when passed on) all come
				// from the first unread message in repository order.
				intent.putExtra("chatId", list.get(0).getServiceId());
				String userFirstName = list.get(0).getService().getTitle();
				actions.get(0).setIntent(intent);
				// The fixed id 970707 is also the one cancelled in the else branch, so each call
				// replaces or removes the same notification.
				new NotificationHelper(context).showNotification(userFirstName, text, rowId * 1000, actions, list.get(0).getService().getPhoto(), null, false, 970707, false);
			} else(
				(NotificationManager) ApplicationLoader.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE)
			).cancel(970707);

		} catch (Exception e) {
			//ignored
		}
	}

	/**
	 * Builds a local prompt message dated now in whole seconds, with the localized feedback text
	 * and the client user id as its dialog.
	 */
	public MessageObject createFeedbackMessage() {
		TLRPC.K0 tlrpcMessage = new TLRPC.Wi();
		tlrpcMessage.b = 1;
		tlrpcMessage.g = (int) (System.currentTimeMillis() / 1000);
		tlrpcMessage.H = new TLRPC.Ml();
		tlrpcMessage.k = LocaleController.getString("SendYourFeedback", R.string.SendYourFeedback);
		tlrpcMessage.o0 = UserConfig.getInstance(accountId).getClientUserId();
		tlrpcMessage.e = new TLRPC.Pu();
		tlrpcMessage.e.b = UserConfig.getInstance(accountId).getClientUserId();
		tlrpcMessage.q = true;
		tlrpcMessage.r = true;
		tlrpcMessage.h0 = 0;

		HashMap<Long, TLRPC.rD> users = new HashMap<>();
		HashMap<Long, TLRPC.p> chats = new HashMap<>();
		return new MessageObject(accountId, tlrpcMessage, null, users, chats, null, null, true, true, 0, false, false, false, 0, true);
	}


	/**
	 * Marks the message read and recomputes the cached unread count before listeners, the
	 * notification and the badge are refreshed, so all of them run after the cache is current.
	 */
	public void insertMessage(long fromId, long id) {
		NotificationMessageRepository.getInstance(accountId).markAsRead(fromId, id);
		unreadCount = NotificationMessageRepository.getInstance(accountId).getUnreadCount(getSupportUserId());
		NotificationCenter.getInstance(accountId).postNotificationName(NotificationCenter.addNotificationMessage);
		showNotification();
		NotificationsController.getInstance(accountId).setNotificationServiceBadge();
	}


	public void fetchUpdates() {
		// Sends only when no request is in flight and the force-update flag is set.
		// SyncResponseTask clears the flag only after applying a successful reply, so a failed or
		// rejected request leaves it set and a later call retries.
		if (MessageSyncManager.syncState == SyncState.Requesting
				|| !SharedPreferencesManager.getInstance(accountId).getNotificationForceUpdate()
		) {
			return;
		}
		TimestampedState request = new TimestampedState();
		request.setToken(SharedPreferencesManager.getInstance(accountId).getUserToken());
		request.setLastUpdate(SharedPreferencesManager.getInstance(accountId).getNotificationUpdateTime());
		// A missing token returns before syncState changes, so the gate stays open.
		if(request.getToken() == null){
			return;
		}
		// Because the field is static, setting it here blocks fetchUpdates for every account until
		// SyncCallback answers.
		syncState = SyncState.Requesting;

		ApiClient.postBody(request, ApiClient.getUpdateNotificationsPath()).enqueue(new SyncCallback(this));
	}

	/**
	 * Feedback accumulates in preferences, separated by blank lines, and the whole text is sent
	 * each time. The sent text is removed only after a successful response, so unsent text goes out
	 * with the next feedback.
	 */
	public void sendFeedback(String feedback) {
		String temp = SharedPreferencesManager.getInstance(accountId).getNotificationServiceFeedback();
		if (temp.length() > 0) temp += "\n\n";
		temp += feedback;

		SharedPreferencesManager.getInstance(accountId).setNotificationServiceFeedback(temp);
		ContentToken request = new ContentToken();
		request.setToken(SharedPreferencesManager.getInstance(accountId).getUserToken());
		request.setContent(temp);
		final String sent = temp;
		// With no token the combined text stays stored and a config refresh is forced. The next
		// call resends it together with the new feedback.
		if(request.getToken() == null){
			ConfigManager.getInstance(accountId).refresh(true);
			return;
		}

		ApiClient.postBody(request, ApiClient.getSendFeedbackPath()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, Throwable error) {
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					if (response.isSuccessful()) {
						String current = SharedPreferencesManager.getInstance(accountId).getNotificationServiceFeedback();
						// An earlier success may already have removed the start of the sent text.
						String done = sent;
						// Blank-line-separated parts are dropped from the front of the sent text
						// until what remains is a prefix of the stored text. Example: sent
						// "A\n\nB", stored now "B\n\nC" after A was removed earlier. The loop cuts
						// done to "B", rest becomes "\n\nC" and then "C". If nothing matches, done
						// ends empty and the stored text is kept whole.
						while (!current.startsWith(done)) {
							int cut = done.indexOf("\n\n");
							done = cut < 0 ? "" : done.substring(cut + 2);
						}
						String rest = current.substring(done.length());
						if (done.length() > 0 && rest.startsWith("\n\n")) rest = rest.substring(2);
						SharedPreferencesManager.getInstance(accountId).setNotificationServiceFeedback(rest);
					} else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
						ConfigManager.getInstance(accountId).refresh(true);
					}
				} catch (Exception ignored) {
				}
			}
		});
	}

	public NotificationService getUser(long id) {
		return NotificationServiceRepository.getInstance(accountId).getById(id);
	}

	/**
	 * There are six account slots, so num must be 0 to 5 or the array access throws. The second
	 * read inside the class lock keeps two threads from both creating an instance for the same
	 * slot.
	 */
	private static volatile MessageSyncManager[] instances = new MessageSyncManager[6];
	public static MessageSyncManager getInstance(int num) {
		MessageSyncManager localInstance = instances[num];
		if (localInstance == null) {
			synchronized (MessageSyncManager.class) {
				localInstance = instances[num];
				if (localInstance == null) {
					instances[num] = localInstance = new MessageSyncManager(num);
				}
			}
		}
		return localInstance;
	}

	/**
	 * Queries the repository with the negated dialogId but tags each built message with dialogId
	 * itself. Load types 0 and 2 keep repository order, and the rest are reversed.
	 */
	public void loadMessages(
			long dialogId,
			final long mergeDialogId,
			final boolean firstLoading,
			final int pageSize,
			final int maxId,
			int fromId,
			boolean forward,
			int mode,
			int classGuid,
			int load_type,
			int lastMessageId,
			int lastNotificationArg,
			long loadIndex,
			int last_message_date,
			int requestIndex
	) {
		loadMessageQueue.postRunnable(new Runnable() {
			@Override
			public void run() {
				List<NotificationMessage> messages = NotificationMessageRepository.getInstance(accountId).getMessages(-dialogId, maxId, pageSize, load_type);

				ArrayList<MessageObject> loadedMessages = new ArrayList<>();
				if (lastMessageId == 0) {
					NotificationMessageRepository.getInstance(accountId).getLastDate(-dialogId);
				}
				boolean stub = true;

				if (load_type != 0 && load_type != 2) {
					// other load types add the messages in reverse order
					for (int i = messages.size() - 1; i > -1; i--) {
						loadedMessages.add(createMessageObject(messages.get(i), dialogId));
					}
				} else {
					for (int i = 0; i < messages.size(); i++) {
						loadedMessages.add(createMessageObject(messages.get(i), dialogId));
					}
				}
				// stub stays true only when the page is empty.
				if (messages.size() != 0) {
					stub = false;
				}
				if (messages.size() != 0 && load_type == 4) {
					messages.get(0).getId();
				}
				boolean finalStub = stub;
				AndroidUtilities.runOnUIThread(() -> {
					// The notification arguments are positional, so their order must stay as it
					// is; unused slots are passed as 0.
					NotificationCenter.getInstance(accountId).postNotificationName(NotificationCenter.messagesDidLoad, dialogId, pageSize, loadedMessages, forward, 0, lastMessageId, 0, mode, load_type, finalStub, classGuid, requestIndex, maxId, 0, lastNotificationArg);
				});
			}
		});
	}

	/**
	 * This is the account slot index. It is package-private so SyncCallback and SyncResponseTask
	 * reach the same account's repository, preferences and config.
	 */
	int accountId;
	private MessageSyncManager(int instance) {
		accountId = instance;
		this.context = TornetiaApplication.getApplicationLoader();
	}

	/**
	 * Fixed at 1; unread counts and hasSupportUser are keyed by this id.
	 */
	public long getSupportUserId() {
		return 1;
	}

	/**
	 * A value of -1 means not yet loaded. SyncResponseTask writes this field directly after
	 * applying a sync.
	 */
	int unreadCount = -1;

	public enum SyncState {
		Requesting,
		Ready
	}
}
