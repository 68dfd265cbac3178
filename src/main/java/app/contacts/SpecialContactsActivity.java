/*
 * Screen listing the stored actions of one special contact, found by the chat_id argument.
 * createView looks up the entry and its user, marks the entry read, and copies its actions into
 * the adapter. It adds the delete menu item only when there is at least one action.
 * ActionMenuListener works through the package-level fields user, specialContact, deleteMenuId and
 * adapter. The adapter shows one SpecialContactActionView per action, or a single empty-state row
 * when there are none. Taps on rows do nothing.
 */
package app.contacts;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evvator.Vidofilm.Models.NotificationSettings;
import evvator.Vidofilm.Models.SettingsLink;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BackDrawable;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Cells.Y0_2;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;

public class SpecialContactsActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    /**
     * Read from the arguments in the constructor; Bundle.getLong gives 0 when the key is absent.
     */
    private long chatId;
    private List contacts;
    /**
     * Package-visible so that ActionMenuListener can read these fields when handling menu taps.
     */
    NotificationSettings specialContact;
    TLRPC.User user;

    private RecyclerListView listView;
    private LinearLayoutManager layoutManager;
    /**
     * Must differ from -1, which the menu listener treats as back.
     */
    int deleteMenuId = 1;

    SpecialContactsAdapter adapter;

    public SpecialContactsActivity(Bundle args) {
        super(args);
        chatId = args.getLong("chat_id");
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonDrawable(new BackDrawable(false));
        actionBar.setAllowOverlayTitle(true);
        // Precondition: the controller must find an entry for chatId, because its timestamp is
        // read right away as the user id.
        specialContact = SpecialContactsController.getInstance(currentAccount).findSpecialContact( chatId);
        user = MessagesController.getInstance(currentAccount).getUser(specialContact.getTimestamp()); // contact.getTimestamp == User.id
        actionBar.setActionBarMenuOnItemClick(new ActionMenuListener(this, context));
        actionBar.setTitle(UserObject.getUserName(user));

        // Contacts
        SpecialContactsController.getInstance(currentAccount).markAsRead(specialContact);
        contacts = SpecialContactsController.getInstance(currentAccount).getContacts(specialContact);
        // The adapter copies the list into its own, so later changes to contacts are not seen by
        // it.
        adapter = new SpecialContactsAdapter(context, contacts);
        if(contacts != null && contacts.size() > 0){
            // The delete item is added only here, when the screen's view is created with at least
            // one action.
            actionBar.Q().n(deleteMenuId, R.drawable.msg_delete, AndroidUtilities.dp(56));
        }
        // Base Views
        FrameLayout frameLayout = new FrameLayout(context);
        fragmentView = frameLayout;
        frameLayout.setBackgroundColor(Theme.Y1(Theme.p7));

        listView = new RecyclerListView(context);
        listView.i1();
        listView.setFocusable(true);
        listView.setTag(7);
        layoutManager = new LinearLayoutManager(context) {
            @Override
            protected void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
                // Index 1 is the end side; setting it to the list's height lays out about one
                // extra screenful of rows beyond the visible area.
                extraLayoutSpace[1] = SpecialContactsActivity.this.listView.getHeight();
            }

            @Override
            public boolean supportsPredictiveItemAnimations() {
                // Predictive item animations are turned off for this list.
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        frameLayout.addView(listView, LayoutHelper.e(-1, -1));
        listView.setAdapter(adapter);

        actionBar.setAdaptiveBackground(listView);

        // Both handlers do nothing; the adapter's isEnabled also returns false for every row.
        listView.setOnItemClickListener((view, position) -> {
        });
        listView.setOnItemLongClickListener((view, position) -> {
            return false;
        });

        return fragmentView;
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {

    }

    @Override
    public ArrayList<ThemeDescription> getThemeDescriptions() {
        // Pairs views and cell fields with theme color keys so their colors can follow theme
        // changes; cell fields are named by their string field names, such as titleView and
        // dateView.
        ArrayList<ThemeDescription> themeDescriptions = new ArrayList<>();

        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.u, new Class[]{SpecialContactActionView.class}, null, null, null, Theme.s6));
        themeDescriptions.add(new ThemeDescription(fragmentView, ThemeDescription.q, null, null, null, null, Theme.p7));

        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.F, null, null, null, null, Theme.H8));

        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.w, null, null, null, null, Theme.K8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.x, null, null, null, null, Theme.P8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.y, null, null, null, null, Theme.I8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.z, null, null, null, null, Theme.N8));

        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.K, null, null, null, null, Theme.L8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.L, null, null, null, null, Theme.M8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.M, null, null, null, null, Theme.O8));

        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.C, null, null, null, null, Theme.x6));

        // Divider
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{View.class}, Theme.m0, null, null, Theme.s7));

        // Special Contacts action view
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{SpecialContactActionView.class}, new String[]{"titleView"}, null, null, null, Theme.V6));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{SpecialContactActionView.class}, new String[]{"dateView"}, null, null, null, Theme.O6));

        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.s, new Class[]{Y0_2.class}, new String[]{"emptyTextView1"}, null, null, null, Theme.B9));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.s, new Class[]{Y0_2.class}, new String[]{"emptyTextView2"}, null, null, null, Theme.v9));

        return themeDescriptions;
    }

    @Override
    public boolean isSupportEdgeToEdge() {
        return true;
    }

    @Override
    public boolean onFragmentCreate() {
        super.onFragmentCreate();
        return  true;
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
    }

    @Override
    public void onInsets(int left, int top, int right, int bottom) {
        // Only the bottom inset is applied, as padding. With clipping to padding off, rows scroll
        // into the inset area and the last row can still scroll above it.
        listView.setPadding(0, 0, 0, bottom);
        listView.setClipToPadding(false);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null until createView runs, so a resume before that skips the refresh.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // Adapter
    class SpecialContactsAdapter extends RecyclerListView.SelectionAdapter {
        /**
         * Holds SettingsLink objects, and is filled from the constructor or replaceItems.
         */
        private final List items = new ArrayList();
        private Context context;
        public SpecialContactsAdapter(Context context, List contacts) {
            this.context = context;
            items.addAll(contacts);
        }
        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            return false;
        }
        /**
         * Does not notify the list; callers must call notifyDataSetChanged afterwards, as
         * ActionMenuListener does.
         */
        public void replaceItems(List<SettingsLink> newItems) {
            items.clear();
            items.addAll(newItems);
        }
        @Override
        public int getItemCount() {
            // An empty list still yields one row, the empty-state cell. For example, 0 items give
            // 1 row of type 1, and 3 items give 3 rows of type 0.
            return items.size() == 0 ? 1 : items.size();
        }
        @Override
        public int getItemViewType(int position) {
            if(items.size() == 0) return 1;
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case 1: {
                    Y0_2 cell = (Y0_2) holder.itemView;
                    cell.l(2, false);
                    cell.k(LocaleController.getString("NoAction", R.string.NoAction), LocaleController.getString("NoSavedAction", R.string.NoSavedAction));
                    break;
                }
                case 0:
                    SpecialContactActionView cell = (SpecialContactActionView) holder.itemView;
                    SettingsLink specialContactAction = (SettingsLink) items.get(position);
                    // Action rows are bound without a divider.
                    cell.bind(specialContactAction, false);
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case 0:
                    view = new SpecialContactActionView(context);
                    break;
                // Any unknown view type falls through to the empty-state cell.
                default:
                case 1:
                    view = new Y0_2(context);
                    break;
            }
            // The cells force their own heights in onMeasure, so wrap_content here does not decide
            // the row height.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }
    }
}
