/*
 * Controller keeps the requests loaded so far in one list, which serves both as the paging offset
 * and as the source of the rows fillItems builds. load asks MessagesController for the next page
 * and reports through the delegate. A single add or decline removes the matching rows once the
 * core answers, and processAll empties the list. The destroyed flag silences delegate callbacks
 * after destroy. The callbacks use the delegate without a null check, so setDelegate must come
 * before any load or processing answers.
 */
package ui.community;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pending.PendingRequestView;

import java.util.ArrayList;

import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.RU;
import org.telegram.ui.Components.la_2;

/**
 * A community's pending join requests: chats and bots that members suggested, for an admin to add
 * or decline.
 */
public class CommunityJoinRequests {

    /**
     * Loads the requests page by page, fills the list with their rows and adds or declines them,
     * one by one or all at once.
     */
    public static class Controller implements PendingRequestView.PendingRequestListener {

        public interface Delegate {
            void onRequestsChanged();

            void onOpenChat(long userId);

            void close();
        }

        /**
         * A page shorter than 20 marks the end of the list.
         */
        private static final int PAGE_SIZE = 20;

        private final int currentAccount;
        private final long communityId;
        private final ArrayList<MessagesController.CommunityRequest> requests = new ArrayList<>();
        private Delegate delegate;
        /**
         * loading blocks overlapping page loads, loaded turns true once the first page arrives,
         * and endReached stops further loads.
         */
        private boolean loading;
        private boolean loaded;
        private boolean endReached;
        private boolean destroyed;

        /** The context, theme and bulletins of the screen are not needed: rows are themed by the list. */
        public Controller(Context context, Theme.ResourcesProvider resourcesProvider, la_2 bulletinFactory, int currentAccount, long communityId) {
            this.currentAccount = currentAccount;
            this.communityId = communityId;
        }

        public void setDelegate(Delegate delegate) {
            this.delegate = delegate;
        }

        /** Starts from an empty, unloaded list. */
        public void init() {
            // destroyed is not reset here, so a destroyed controller stays silent after init.
            requests.clear();
            loading = false;
            loaded = false;
            endReached = false;
        }

        /** Loads the next page; a community the core does not know closes the screen. */
        public void load() {
            if (loading || endReached || destroyed) {
                return;
            }
            loading = true;
            // The offset is the count already held, so after 20 rows the next page starts at 20.
            MessagesController.getInstance(currentAccount).loadCommunityRequests(communityId, requests.size(), PAGE_SIZE, page -> {
                loading = false;
                if (destroyed) {
                    return;
                }
                if (page == null) {
                    delegate.close();
                    return;
                }
                loaded = true;
                // For example, a page of 20 keeps paging open, while a page of 13 or 0 ends it.
                endReached = page.size() < PAGE_SIZE;
                requests.addAll(page);
                delegate.onRequestsChanged();
            });
        }

        public void destroy() {
            destroyed = true;
        }

        public void fillItems(ArrayList list) {
            MessagesController controller = MessagesController.getInstance(currentAccount);
            for (int i = 0; i < requests.size(); i++) {
                MessagesController.CommunityRequest request = requests.get(i);
                // When the core has no such user, a new User holding just the id is used so the
                // row can still be built.
                TLRPC.rD from = controller.getUser(request.fromId);
                if (from == null) {
                    from = new TLRPC.User();
                    from.id = request.fromId;
                }
                // The last argument is true for every row except the last one.
                list.add(PendingRequestView.PendingRequestFactory.obtain(request.dialogId, from, request.onlyForMembers, this, i < requests.size() - 1));
            }
        }

        /** Adds (approve) or declines every pending request. */
        public void processAll(boolean approve) {
            // With nothing loaded there is nothing to send, so no request is made.
            if (requests.isEmpty()) {
                return;
            }
            // A null id list covers every request of the community. On success, endReached is set
            // so that no further page is asked for.
            MessagesController.getInstance(currentAccount).processCommunityRequests(communityId, null, approve, () -> {
                requests.clear();
                endReached = true;
                if (!destroyed) {
                    delegate.onRequestsChanged();
                }
            });
        }

        private void process(long dialogId, boolean approve) {
            ArrayList<Long> ids = new ArrayList<>();
            ids.add(dialogId);
            MessagesController.getInstance(currentAccount).processCommunityRequests(communityId, ids, approve, () -> {
                // Walking backwards keeps the indexes valid while removing. Every row with that
                // dialog id goes, duplicates included, and the removal happens even after destroy.
                for (int i = requests.size() - 1; i >= 0; i--) {
                    if (requests.get(i).dialogId == dialogId) {
                        requests.remove(i);
                    }
                }
                if (destroyed) {
                    return;
                }
                delegate.onRequestsChanged();
                // A list emptied by single actions triggers a load from offset 0 in case more
                // pages remain, unless the end was already reached.
                if (requests.isEmpty()) {
                    load();
                }
            });
        }

        /** Loads more when the list shows one of its last rows. */
        public void checkLoadMore(RecyclerView list) {
            // Only a LinearLayoutManager can report the last visible row, and an adapter is needed
            // for the item count.
            if (!(list.getLayoutManager() instanceof LinearLayoutManager) || list.getAdapter() == null) {
                return;
            }
            int last = ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition();
            // With 30 items, a last visible position of 25 or more starts a load. load itself
            // ignores calls while busy, finished or destroyed.
            if (last >= list.getAdapter().getItemCount() - 5) {
                load();
            }
        }

        public boolean isLoaded() {
            return loaded;
        }

        public int getCount() {
            return requests.size();
        }

        @Override
        public void onRequesterClick(long requesterId) {
            delegate.onOpenChat(requesterId);
        }

        @Override
        public void onAdd(long dialogId) {
            process(dialogId, true);
        }

        @Override
        public void onDecline(long dialogId) {
            process(dialogId, false);
        }
    }
}
