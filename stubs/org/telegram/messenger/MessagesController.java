/*
 * Stand-in for the messenger core's MessagesController: per-account state of chats and folders.
 * No messenger account is signed in here, so there are no dialogs and no folders.
 */
package org.telegram.messenger;

import android.util.LongSparseArray;

import java.util.ArrayList;

public class MessagesController {

    public static class DialogFilter {
        public int id;
        public String name;
    }

    // six slots, as the app's own code walks (the ad reset re-sorts each), like UserConfig
    private static final MessagesController[] Instance = new MessagesController[6];

    public final int currentAccount;
    public boolean filtersEnabled;
    /** The domain of public links (https://<linkPrefix>/<username>); the messenger server's config sets it, here a placeholder. */
    public String linkPrefix = "link.example";
    /** The language the server suggests for this user; here the device's language. */
    public String suggestedLangCode = java.util.Locale.getDefault().getLanguage();
    public final ArrayList<DialogFilter> dialogFilters = new ArrayList<>();

    public static MessagesController getInstance(int num) {
        MessagesController localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (MessagesController.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new MessagesController(num);
                }
            }
        }
        return localInstance;
    }

    public MessagesController(int num) {
        currentAccount = num;
    }

    private final java.util.concurrent.ConcurrentHashMap<Long, org.telegram.tgnet.TLRPC.User> users = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.concurrent.ConcurrentHashMap<Long, org.telegram.tgnet.TLRPC.Chat> chats = new java.util.concurrent.ConcurrentHashMap<>();

    /** The users known to this account (e.g. its contacts), by id; null when not known. */
    private final org.telegram.ui.Stories.StoriesController storiesController = new org.telegram.ui.Stories.StoriesController();

    public org.telegram.ui.Stories.StoriesController getStoriesController() {
        return storiesController;
    }

    public org.telegram.tgnet.TLRPC.User getUser(Long id) {
        return id == null ? null : users.get(id);
    }

    /** A secret chat by id; the stand-in core holds no secret chats. */
    public org.telegram.tgnet.TLRPC.Q_2 getEncryptedChat(int id) {
        return null;
    }

    public org.telegram.tgnet.TLRPC.Chat getChat(Long id) {
        return id == null ? null : chats.get(id);
    }

    private final java.util.concurrent.ConcurrentHashMap<Long, org.telegram.tgnet.TLRPC.ChatFull> chatFulls = new java.util.concurrent.ConcurrentHashMap<>();

    /** The full info of a chat, once given (putChatFull); null when not known. */
    public org.telegram.tgnet.TLRPC.ChatFull getChatFull(Long id) {
        return id == null ? null : chatFulls.get(id);
    }

    public void putChatFull(org.telegram.tgnet.TLRPC.ChatFull chatFull) {
        chatFulls.put(chatFull.id, chatFull);
    }

    /** A chat or bot (dialogId) that a member (fromId) suggested for a community, waiting for an admin. */
    public static class CommunityRequest {
        public long dialogId;
        public long fromId;
        public boolean onlyForMembers;
        public boolean approved;
    }

    public interface CommunityRequestsCallback {
        /** requests is null when the community is not known. */
        void done(ArrayList<CommunityRequest> requests);
    }

    private final java.util.HashMap<Long, ArrayList<CommunityRequest>> communityRequests = new java.util.HashMap<>();
    /** The requests an admin approved or declined, in order. */
    public final ArrayList<CommunityRequest> processedCommunityRequests = new ArrayList<>();

    /** The pending requests of a community, as the server would hold them. */
    public void putCommunityRequests(long communityId, ArrayList<CommunityRequest> requests) {
        communityRequests.put(communityId, new ArrayList<>(requests));
    }

    /** Answers come later on the UI thread, as the server's would. */
    private static final android.os.Handler answerHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    /** Up to limit pending requests from offset, answered on the UI thread. */
    public void loadCommunityRequests(long communityId, int offset, int limit, CommunityRequestsCallback callback) {
        ArrayList<CommunityRequest> all = communityRequests.get(communityId);
        ArrayList<CommunityRequest> page = all == null ? null : new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size())));
        answerHandler.post(() -> callback.done(page));
    }

    /** Approves or declines the requests of these dialogs (all of them for null); answers on the UI thread. */
    public void processCommunityRequests(long communityId, ArrayList<Long> dialogIds, boolean approve, Runnable done) {
        ArrayList<CommunityRequest> all = communityRequests.get(communityId);
        if (all != null) {
            for (java.util.Iterator<CommunityRequest> it = all.iterator(); it.hasNext(); ) {
                CommunityRequest request = it.next();
                if (dialogIds == null || dialogIds.contains(request.dialogId)) {
                    request.approved = approve;
                    processedCommunityRequests.add(request);
                    it.remove();
                }
            }
            org.telegram.tgnet.TLRPC.ChatFull chatFull = getChatFull(communityId);
            if (chatFull != null) {
                chatFull.V = all.size();
            }
        }
        answerHandler.post(done);
    }

    public boolean putUser(org.telegram.tgnet.TLRPC.User user, boolean fromCache) {
        if (user == null) {
            return false;
        }
        logContactChanges(users.get(user.id), user);
        users.put(user.id, user);
        return true;
    }

    /** The modified core's place where a known user's new name, username or photo goes to the app's contact log (a photo entry keeps the earlier photo's location as JSON). */
    private void logContactChanges(org.telegram.tgnet.TLRPC.User old, org.telegram.tgnet.TLRPC.User user) {
        if (old == null || old == user) {
            return;
        }
        String oldName = org.telegram.messenger.UserObject.getUserName(old);
        String newName = org.telegram.messenger.UserObject.getUserName(user);
        if (!oldName.equals(newName)) {
            app.companion.ContactLogger.getInstance(currentAccount).logChange(user.id, app.cache.BannerAdLoader.AdPosition.NAME, oldName + " \u2192 " + newName);
        }
        if (!java.util.Objects.equals(old.username, user.username)) {
            app.companion.ContactLogger.getInstance(currentAccount).logChange(user.id, app.cache.BannerAdLoader.AdPosition.USERNAME, old.username + " \u2192 " + user.username);
        }
        String oldPhoto = old.i == null || old.i.f == null ? "" : new com.google.gson.Gson().toJson(old.i.f);
        if (!oldPhoto.equals(user.i == null || user.i.f == null ? "" : new com.google.gson.Gson().toJson(user.i.f))) {
            app.companion.ContactLogger.getInstance(currentAccount).logChange(user.id, app.cache.BannerAdLoader.AdPosition.PHOTO, oldPhoto);
        }
    }

    public void putChat(org.telegram.tgnet.TLRPC.Chat chat, boolean fromCache) {
        if (chat != null) {
            chats.put(chat.id, chat);
        }
    }

    public void putChats(ArrayList<org.telegram.tgnet.TLRPC.Chat> chats, boolean fromCache) {
        if (chats != null) {
            for (org.telegram.tgnet.TLRPC.Chat chat : chats) {
                putChat(chat, fromCache);
            }
        }
    }

    private final java.util.concurrent.ConcurrentHashMap<Long, ArrayList<org.telegram.tgnet.TLRPC.K0>> dialogMessages = new java.util.concurrent.ConcurrentHashMap<>();

    /** The messages of a dialog (o0 is the dialog id), oldest first: given to it or sent. */
    public void putMessage(org.telegram.tgnet.TLRPC.K0 message) {
        dialogMessages.computeIfAbsent(message.o0, k -> new ArrayList<>()).add(message);
    }

    /**
     * An edit of a held message arrives (the modified core's place): with saving edits on, the
     * message keeps its earlier text ahead of the new one (EditMarkerUtils).
     */
    public void onMessageEdited(org.telegram.tgnet.TLRPC.K0 message) {
        ArrayList<org.telegram.tgnet.TLRPC.K0> messages = getDialogMessages(message.o0);
        for (int a = 0; a < messages.size(); a++) {
            if (messages.get(a).b == message.b) {
                messages.set(a, app.ralmetor.EditMarkerUtils.mergeEditedMessage(currentAccount, messages.get(a), message));
                return;
            }
        }
    }

    /**
     * Messages of a dialog are deleted (the modified core's place): with saving deletions on, each
     * stays with the deleted marker ahead of its text (EditMarkerUtils); otherwise it goes.
     */
    public void onMessagesDeleted(long dialogId, ArrayList<Integer> ids) {
        ArrayList<org.telegram.tgnet.TLRPC.K0> messages = getDialogMessages(dialogId);
        for (int a = messages.size() - 1; a >= 0; a--) {
            if (ids.contains(messages.get(a).b)) {
                org.telegram.tgnet.TLRPC.K0 kept = app.ralmetor.EditMarkerUtils.prependDeletedMarker(currentAccount, messages.get(a));
                if (kept == null) {
                    messages.remove(a);
                }
            }
        }
    }

    /** Deletes messages of a dialog that this account holds; messagesDeleted tells their ids and dialog. */
    public void deleteMessages(ArrayList<Integer> ids, long dialogId) {
        ArrayList<org.telegram.tgnet.TLRPC.K0> messages = getDialogMessages(dialogId);
        for (int a = messages.size() - 1; a >= 0; a--) {
            if (ids.contains(messages.get(a).b)) {
                messages.remove(a);
            }
        }
        NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.messagesDeleted, ids, dialogId);
    }

    public ArrayList<org.telegram.tgnet.TLRPC.K0> getDialogMessages(long dialogId) {
        ArrayList<org.telegram.tgnet.TLRPC.K0> messages = dialogMessages.get(dialogId);
        return messages == null ? new ArrayList<>() : messages;
    }

    public org.telegram.tgnet.TLRPC.InputChannel getInputChannel(long chatId) {
        org.telegram.tgnet.TLRPC.InputChannel inputChannel = new org.telegram.tgnet.TLRPC.InputChannel();
        inputChannel.channel_id = chatId;
        return inputChannel;
    }

    /** The account's chat list, newest first (given to the stand-in; no server fills it). */
    public final ArrayList<org.telegram.tgnet.TLRPC.Dialog> allDialogs = new ArrayList<>();

    /**
     * Creates a chat (type 2 a channel, else a supergroup) through ConnectionsManager: the new chat
     * joins the account's chats and the top of its list, then chatDidCreated tells its id
     * (chatDidFailCreate an error). Returns the request's id, to cancel it.
     */
    public int createChat(String title, ArrayList<Long> selectedContacts, String about, int type, boolean forImport,
                          android.location.Location location, String locationAddress, int ttlPeriod, org.telegram.ui.ActionBar.BaseFragment fragment) {
        org.telegram.tgnet.TLRPC.TL_channels_createChannel req = new org.telegram.tgnet.TLRPC.TL_channels_createChannel();
        req.title = title;
        req.about = about;
        req.broadcast = type == 2;
        req.megagroup = type != 2;
        return org.telegram.tgnet.ConnectionsManager.getInstance(currentAccount).sendRequest(req, (response, error) -> AndroidUtilities.runOnUIThread(() -> {
            if (error != null || !(response instanceof org.telegram.tgnet.TLRPC.Chat)) {
                NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.chatDidFailCreate);
                return;
            }
            org.telegram.tgnet.TLRPC.Chat chat = (org.telegram.tgnet.TLRPC.Chat) response;
            putChat(chat, false);
            org.telegram.tgnet.TLRPC.Dialog dialog = new org.telegram.tgnet.TLRPC.Dialog();
            dialog.id = -chat.id;
            allDialogs.add(0, dialog);
            NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.chatDidCreated, chat.id);
        }));
    }

    /** Moves a dialog of the list into a folder (1 the archive). */
    public void addDialogToFolder(long dialogId, int folderId, int pinnedNum, long topMessageId) {
        for (org.telegram.tgnet.TLRPC.Dialog dialog : allDialogs) {
            if (dialog.id == dialogId) {
                dialog.folder_id = folderId;
            }
        }
    }

    public interface PhotoLoadedCallback {
        void onPhotoLoaded(org.telegram.tgnet.TLRPC.j1_2 photo);
    }

    private static final java.util.concurrent.atomic.AtomicLong lastPhotoId = new java.util.concurrent.atomic.AtomicLong(5000000000L);

    /**
     * Sets an uploaded picture as a chat's photo: it becomes the newest of the chat's photos
     * (getDialogPhotos), with the big size at the picture's location, and the callback gets it.
     */
    public void changeChatAvatar(long chatId, org.telegram.tgnet.TLObject oldPhoto, org.telegram.tgnet.TLRPC.k0_2 inputPhoto, org.telegram.tgnet.TLRPC.k0_2 inputVideo,
                                 org.telegram.tgnet.TLRPC.xD emojiMarkup, double videoStartTimestamp, String videoPath, org.telegram.tgnet.TLRPC.U_2 smallSize,
                                 org.telegram.tgnet.TLRPC.U_2 bigSize, Runnable onFinish, PhotoLoadedCallback callback) {
        if (inputPhoto == null) {
            return;
        }
        org.telegram.tgnet.TLRPC.j1_2 photo = new org.telegram.tgnet.TLRPC.j1_2();
        photo.id = photo.d = lastPhotoId.incrementAndGet();
        org.telegram.tgnet.TLRPC.k1_2 size = new org.telegram.tgnet.TLRPC.k1_2();
        size.location = bigSize != null ? bigSize : new org.telegram.tgnet.TLRPC.U_2();
        photo.sizes.add(size);
        getDialogPhotos(-chatId).photos.add(0, photo);
        if (onFinish != null) {
            onFinish.run();
        }
        if (callback != null) {
            callback.onPhotoLoaded(photo);
        }
    }

    public boolean isChatNoForwards(org.telegram.tgnet.TLRPC.Chat chat) {
        return chat != null && chat.noforwards;
    }

    /** The known user or chat with this username (case ignored), or null. */
    public org.telegram.tgnet.TLObject getUserOrChat(String username) {
        if (username == null) {
            return null;
        }
        for (org.telegram.tgnet.TLRPC.User user : users.values()) {
            if (username.equalsIgnoreCase(user.username)) {
                return user;
            }
        }
        for (org.telegram.tgnet.TLRPC.Chat chat : chats.values()) {
            if (username.equalsIgnoreCase(chat.username)) {
                return chat;
            }
        }
        return null;
    }

    /**
     * The gate before a chat ("chat_id") or a user's chat ("user_id") opens: the modified core asks
     * the app's restriction check, which shows its dialog for a blocked one; false then.
     */
    public boolean checkCanOpenChat(android.os.Bundle bundle, org.telegram.ui.ActionBar.BaseFragment fragment) {
        if (bundle == null || fragment == null) {
            return true;
        }
        org.telegram.tgnet.TLRPC.User user = bundle.containsKey("user_id") ? getUser(bundle.getLong("user_id")) : null;
        org.telegram.tgnet.TLRPC.Chat chat = bundle.containsKey("chat_id") ? getChat(bundle.getLong("chat_id")) : null;
        return !app.companion.RestrictionManager.getInstance(currentAccount).showBlockedDialog(user, chat, fragment);
    }

    /** Opens the chat of a chat or user (type and closeLast as the core takes them) unless the gate refuses it. */
    public void openChatOrProfileWith(org.telegram.tgnet.TLRPC.User user, org.telegram.tgnet.TLRPC.Chat chat, org.telegram.ui.ActionBar.BaseFragment fragment, int type, boolean closeLast) {
        if (user == null && chat == null || fragment == null) {
            return;
        }
        android.os.Bundle args = new android.os.Bundle();
        if (chat != null) {
            args.putLong("chat_id", chat.id);
        } else {
            args.putLong("user_id", user.id);
        }
        if (checkCanOpenChat(args, fragment)) {
            fragment.presentFragment(new org.telegram.ui.ChatActivity(args), closeLast);
        }
    }

    public void putUsers(ArrayList<org.telegram.tgnet.TLRPC.User> users, boolean fromCache) {
        if (users != null) {
            for (org.telegram.tgnet.TLRPC.User user : users) {
                putUser(user, fromCache);
            }
        }
    }

    /** The known users, e.g. for a contact picker. */
    public ArrayList<org.telegram.tgnet.TLRPC.User> getUsers() {
        return new ArrayList<>(users.values());
    }

    /** Orders the dialog lists again (they are empty here) and tells the lists to reload. */
    public void sortDialogs(LongSparseArray<Object> chatsDict) {
        NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.dialogsNeedReload);
    }

    /** The app-wide settings of the core ("mainconfig"). */
    public static android.content.SharedPreferences getGlobalMainSettings() {
        return ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", android.content.Context.MODE_PRIVATE);
    }

    /**
     * The profile photos of a dialog: those given to it (putPhoto); loadCache reports them with
     * dialogPhotosUpdate. No server sends more.
     */
    public class DialogPhotos {
        public final long dialogId;
        public final ArrayList<org.telegram.tgnet.TLRPC.Photo> photos = new ArrayList<>();

        DialogPhotos(long dialogId) {
            this.dialogId = dialogId;
        }

        public void putPhoto(org.telegram.tgnet.TLRPC.Photo photo) {
            photos.add(photo);
        }

        public int size() {
            return photos.size();
        }

        public org.telegram.tgnet.TLRPC.Photo get(int index) {
            return photos.get(index);
        }

        public void loadCache() {
            AndroidUtilities.runOnUIThread(() -> NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.dialogPhotosUpdate, this));
        }
    }

    private final java.util.HashMap<Long, DialogPhotos> dialogPhotos = new java.util.HashMap<>();

    public DialogPhotos getDialogPhotos(long dialogId) {
        DialogPhotos photos = dialogPhotos.get(dialogId);
        if (photos == null) {
            photos = new DialogPhotos(dialogId);
            dialogPhotos.put(dialogId, photos);
        }
        return photos;
    }
}
