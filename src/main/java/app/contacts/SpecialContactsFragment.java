/*
 * Shows and edits the account's list of special contacts: two toggles (the feature itself and its
 * background option), their info texts, a header with one row per contact, an add-contact row and
 * a closing divider. updateRows computes every row's position and the adapter reads those fields
 * to count, type, bind and enable rows, so the indices and the adapter's contact copy must change
 * together. The fragment registers for specialContactsUpdated and recomputes rows on each
 * notification, and also after local adds and deletes. Switching the main toggle off animates
 * every dependent row into a disabled state, and a long press or the options button opens a
 * Settings/Delete menu for a contact.
 */
package app.contacts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evvator.Vidofilm.Models.NotificationSettings;
import evvator.Vidofilm.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BackDrawable;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Cells.HeaderCell;
import org.telegram.ui.Cells.ShadowSectionCell;
import org.telegram.ui.Cells.TextCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextInfoPrivacyCell;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.ContactsActivity;

public class SpecialContactsFragment extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {
    /**
     * Row positions rebuilt by updateRows in display order; an absent section holds -1, and
     * contactsEndRow is one past the last contact row.
     */
    private int rowCount;
    private int dividerRow;
    private int enableRow;
    private int infoRow;
    private int backgroundRow;
    private int backgroundInfoRow;
    private int headerRow;
    private int contactsStartRow;
    private int contactsEndRow;
    private int addContactRow;

    /**
     * Holds the enable/disable animation while it runs, so a quick second toggle can cancel it
     * before starting a new one.
     */
    private AnimatorSet animatorSet;
    /**
     * Mirrors the stored enable-special-contacts preference; createView loads it and each toggle
     * of the enable row writes it back.
     */
    private boolean enabled;
    /**
     * Untyped list from the controller whose items are cast to NotificationSettings where used;
     * the click handler indexes this list while the adapter binds from its own copy.
     */
    private List contacts;
    private LinearLayoutManager layoutManager;
    private RecyclerListView listView;
    private ContactsAdapter adapter;

    @Override
    public boolean onFragmentCreate() {
        // Rows are computed here before any view exists; adapter is still null, so updateRows only
        // sets the indices and the contact list.
        super.onFragmentCreate();
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.specialContactsUpdated);
        updateRows();
        return true;
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        // Removes the observer added in onFragmentCreate, so notifications stop reaching this
        // fragment once it is destroyed.
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.specialContactsUpdated);
    }

    @Override
    public boolean onBackPressed(boolean invoked) {
        // The action bar's back handler depends on this result to decide whether to call
        // finishFragment.
        return super.onBackPressed(invoked);
    }

    @Override
    public boolean isSupportEdgeToEdge() {
        return true;
    }

    /**
     * The id is the menu item index from showContactMenu: 0 opens the contact's settings and 1
     * asks to delete it; other ids do nothing. The value from getTimestamp is passed on as the
     * dialog id and also used as the user id.
     */
    private void onContactMenuItemClick(int id,NotificationSettings contact){
        if (id == 0) {
            Bundle args = new Bundle();
            args.putLong("dialog_id", (contact.getTimestamp()));
            SpecialContactSettingsFragment fragment = new SpecialContactSettingsFragment(args);
            presentFragment(fragment);
        } else if (id == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
            // The user is looked up only to put the contact's name in the dialog title.
            TLRPC.User user = MessagesController.getInstance(currentAccount).getUser(contact.getTimestamp());
            builder.setTitle(UserObject.getUserName(user));
            builder.setMessage(LocaleController.getString("AreYouSureDeleteThisContact", R.string.AreYouSureDeleteThisContact));
            builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), (dialogInterface, i) -> {
                // Removing both the contact and its settings, then calling updateRows, keeps the
                // row indices matched to the shortened list; Cancel has a null listener and only
                // closes the dialog.
                SpecialContactsController.getInstance(currentAccount).removeContact(contact);
                SpecialContactsController.getInstance(currentAccount).removeSettings(contact);
                updateRows();
            });
            builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
            builder.create();
            builder.show();
        }
    }

    /**
     * Builds the contact's options dialog; item order here must stay in step with the id checks in
     * onContactMenuItemClick (Settings = 0, Delete = 1).
     */
    private void showContactMenu(NotificationSettings contact){
        AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
        TLRPC.User user = MessagesController.getInstance(currentAccount).getUser(contact.getTimestamp());
        builder.setTitle(UserObject.getUserName(user));
        builder.setItems(new CharSequence[]{
                LocaleController.getString("Settings", R.string.Settings),
                LocaleController.getString("Delete", R.string.Delete),
        }, new int[]{R.drawable.notifications_settings, R.drawable.msg_delete}, (dialog, which) -> onContactMenuItemClick(which,contact));
        AlertDialog alertDialog = builder.create();
        showDialog(alertDialog);
        int primaryTextColor = Theme.E7;
        alertDialog.u1(1, Theme.getColor(primaryTextColor), Theme.getColor(primaryTextColor));
    }

    @Override
    public View createView(Context context) {

        actionBar.setBackButtonDrawable(new BackDrawable(false));

        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("SpecialContacts", R.string.SpecialContacts));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // An id of -1 is handled as the back arrow; the screen closes only when
                // onBackPressed allows it.
                if (id == -1){
                    if (SpecialContactsFragment.this.onBackPressed(true)) {
                        finishFragment();
                    }
                }
            }
        });

        // The toggle state is read again on each view creation, so the preference is the source of
        // truth rather than a value kept from an earlier view.
        enabled = SharedPreferencesManager.getInstance(currentAccount).getEnableSpecialContacts();

        contacts = SpecialContactsController.getInstance(currentAccount).getContacts();
        // The adapter copies this list; later changes reach it only through setContacts in
        // updateRows.
        adapter = new ContactsAdapter(context, contacts);

        // Use FrameLayout to hold the RecyclerView
        FrameLayout frameLayout = new FrameLayout(context);
        // fragmentView must be set because the base fragment shows the returned view and the theme
        // descriptions refer to it.
        fragmentView = frameLayout;
        frameLayout.setBackgroundColor(Theme.getColor(Theme.p7));

        // Create the RecyclerView
        listView = new RecyclerListView(context);
        ((RecyclerListView) listView).i1();
        listView.setFocusable(true);
        listView.setTag(Integer.valueOf(7));

        // Predictive item animations are turned off, and calculateExtraLayoutSpace asks for one
        // full list height of extra layout past the end side (index 1), so about one extra screen
        // of rows is laid out beyond what is visible.
        layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }

            @Override
            protected void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
                extraLayoutSpace[1] = listView.getHeight();
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);

        // Add RecyclerView to the FrameLayout
        frameLayout.addView(listView, LayoutHelper.createFrame(-1, -1F));

        // Set the adapter after creating FrameLayout and RecyclerView
        listView.setAdapter(adapter);
        // The action bar takes its background behavior from this list's scrolling.
        actionBar.setAdaptiveBackground(listView);

        listView.setOnItemClickListener((view, position) -> {
            // Rows the view marks as disabled take no clicks, so contact and add rows stop
            // responding while the feature is off.
            if (!view.isEnabled()) {
                return;
            }
            // Contact rows map to list indices by subtracting contactsStartRow; with two contacts
            // the header sits at 4 and contacts at 5 and 6, so position 6 gives index 1. With no
            // contacts both bounds are -1 and this range never matches.
            if (position >= contactsStartRow && position < contactsEndRow) {
                if (getParentActivity() == null) {
                    return;
                }
                Bundle args = new Bundle();
                // Opens the contact's screen, passing the contact's getTimestamp value under
                // "chat_id".
                args.putLong("chat_id", ((NotificationSettings) contacts.get(position - contactsStartRow)).getTimestamp());
                SpecialContactsActivity fragment = new SpecialContactsActivity(args);
                presentFragment(fragment);
                return;
            }
            if (position == enableRow) {
                // The new state is saved and the checkbox flipped at once; animateRowChanges then
                // enables or disables the other visible rows to match.
                enabled = !enabled;
                SharedPreferencesManager.getInstance(currentAccount).setEnableSpecialContacts(enabled);
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(enabled);
                }
                animateRowChanges();
            } else if (position == backgroundRow) {
                // Reads the stored background option, inverts it and writes it back, then updates
                // the tapped checkbox to match.
                SharedPreferencesManager sp = SharedPreferencesManager.getInstance(currentAccount);
                boolean value = !sp.getEnableSpecialContactBackground();
                sp.setEnableSpecialContactBackground(value);
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(value);
                }
            } else if (position == addContactRow) {
                // Opens the contact picker limited to users and excluding the current user, with
                // flags that make it return the choice as a result.
                Bundle bundle = new Bundle();
                bundle.putBoolean("destroyAfterSelect", true);
                bundle.putBoolean("returnAsResult", true);
                bundle.putBoolean("onlyUsers", true);
                bundle.putBoolean("allowSelf", false);
                bundle.putBoolean("special_contacts", true);
                ContactsActivity fragment = new ContactsActivity(bundle);
                // When a user is picked, that user's settings screen opens; only when that screen
                // reports a contact through its callback is it added and the rows rebuilt.
                fragment.setDelegate((uid, param, ignoreAutomatic) -> {

                    Bundle args = new Bundle();
                    args.putLong("dialog_id", uid.id);
                    SpecialContactSettingsFragment fragment2 = new SpecialContactSettingsFragment(args);
                    fragment2.setCallback(contact -> {
                        SpecialContactsController.getInstance(currentAccount).addContact(contact);
                        updateRows();
                    });
                    presentFragment(fragment2, true);
                });
                presentFragment(fragment);
            }
        });

        listView.setOnItemLongClickListener((view, position) -> {
            // Only contact rows react to a long press; returning true consumes it, and false lets
            // other rows fall back to default handling.
            if (view instanceof SpecialContactCell) {
                NotificationSettings contact = ((SpecialContactCell) view).getSpecialContact();
                showContactMenu(contact);
                return true;
            }
            return false;
        });
        return fragmentView;
    }

    /**
     * Walks only the rows attached to the list and collects one animator set per row from each
     * cell's setEnabled call; rows attached later get their state without animation in
     * onViewAttachedToWindow.
     */
    private void animateRowChanges(){
        int n = listView.getChildCount();
        ArrayList<Animator> animatorSetArray = new ArrayList<>();

        for (int i = 0; i < n; i++) {
            View child = listView.getChildAt(i);
            RecyclerView.ViewHolder holder = (RecyclerListView.Holder) listView.getChildViewHolder(child);
            int t = holder.getItemViewType();
            int position = holder.getAdapterPosition();
            // The enable row and its info text stay enabled so the feature can always be switched
            // back on.
            if (position != enableRow && position != infoRow) {
                // View types follow getItemViewType: 0 contact, 1 toggle, 2 add row, 3 info text;
                // header and divider rows are not animated.
                if (t == 0) {
                    ((SpecialContactCell) holder.itemView).setEnabledWithAnimators(enabled, animatorSetArray);
                } else if (t == 1) {
                    ((TextCheckCell) holder.itemView).setEnabled(enabled, animatorSetArray);
                } else if (t == 2) {
                    ((TextCell) holder.itemView).setEnabled(enabled, animatorSetArray);
                } else if (t == 3) {
                    ((TextInfoPrivacyCell) holder.itemView).setEnabled(enabled, animatorSetArray);
                }
            }
            // Switching the feature off also stores the background option as off and unchecks its
            // visible checkbox, so the second toggle cannot stay on while the first is off.
            if (position == backgroundRow && !enabled) {
                SharedPreferencesManager sp = SharedPreferencesManager.getInstance(currentAccount);
                sp.setEnableSpecialContactBackground(enabled);
                if (child instanceof TextCheckCell) {
                    ((TextCheckCell) child).setChecked(enabled);
                }
            }
        }
        // Nothing is started when no visible row produced animators, for example if every attached
        // row is a header or divider.
        if (!animatorSetArray.isEmpty()) {
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorSetArray);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The equality check keeps a finishing older set from clearing the reference
                    // to a newer set that replaced it.
                    if (animation.equals(animatorSet)) {
                        animatorSet = null;
                    }
                }
            });
            // All row animations run together for 150 ms.
            animatorSet.setDuration(150);
            animatorSet.start();
        }
    }

    private void updateRows(){
        // Refetches from the controller every time, so deletes, adds and notifications all share
        // one path to the displayed list.
        contacts = SpecialContactsController.getInstance(currentAccount).getContacts();
        if (adapter != null) {
            adapter.setContacts(contacts);
        }
        // Example with two contacts: enable 0, info 1, background 2, background info 3, header 4,
        // contacts 5 and 6 (start 5, end 7), add row 7, divider 8, giving rowCount 9. With no
        // contacts the add row is 4, the divider 5 and rowCount 6.
        rowCount = 0;

        enableRow = rowCount++;
        infoRow = rowCount++;
        backgroundRow = rowCount++;
        backgroundInfoRow = rowCount++;

        if (contacts.size() > 0){
            headerRow = rowCount++;
            contactsStartRow = rowCount;
            // The compound assignment advances rowCount past all contacts and stores that same
            // value as the exclusive end.
            contactsEndRow = rowCount += contacts.size() ;
        }else{
            // Setting -1 keeps every position check against the header and contact range from
            // matching when the list is empty.
            headerRow = -1;
            contactsStartRow = -1;
            contactsEndRow = -1;
        }
        addContactRow = rowCount++;
        dividerRow = rowCount++;
        // A full data-set change is used because any add or remove shifts every later row index.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.specialContactsUpdated) {
            // Outside changes to special contacts rebuild the rows, keeping this screen in step
            // with the controller.
            updateRows();
        }
    }

    @Override
    public void onInsets(int left, int top, int right, int bottom) {
        // Only the bottom inset becomes padding; with clipping off, rows still draw and scroll
        // through the padded area instead of being cut off above it.
        listView.setPadding(0, 0, 0, bottom);
        listView.setClipToPadding(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row on return to this screen, so toggle and contact cells show values that
        // may have changed elsewhere.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public ArrayList getThemeDescriptions() {
        // Lists which theme color keys apply to which views and cell fields, so a theme change can
        // recolor the list, action bar and cells; field names such as "textView" and
        // "optionsButton" name fields inside those cell classes.
        ArrayList<ThemeDescription> themeDescriptions = new ArrayList<>();
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.u, new Class[]{HeaderCell.class, SpecialContactCell.class, TextCell.class, TextCheckCell.class}, null, null, null, Theme.s6));
        themeDescriptions.add(new ThemeDescription(fragmentView, ThemeDescription.q, null, null, null, null, Theme.p7));

        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.q, null, null, null, null, Theme.H8));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.F, null, null, null, null, Theme.H8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.w, null, null, null, null, Theme.K8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.x, null, null, null, null, Theme.P8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.y, null, null, null, null, Theme.I8));

        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.z, null, null, null, null, Theme.N8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.K, null, null, null, null, Theme.L8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.L, null, null, null, null, Theme.M8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.M, null, null, null, null, Theme.O8));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.C, null, null, null, null, Theme.x6));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{View.class}, Theme.m0, null, null, Theme.s7));

        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{HeaderCell.class}, new String[]{"textView"}, null, null, null, Theme.a7));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"textView"}, null, null, null, Theme.V6));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.b7));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.c7));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.v, new Class[]{TextInfoPrivacyCell.class}, null, null, null, Theme.q7));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{TextInfoPrivacyCell.class}, new String[]{"textView"}, null, null, null, Theme.Q6));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.r, new Class[]{TextInfoPrivacyCell.class}, new String[]{"textView"}, null, null, null, Theme.Y6));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.I, new Class[]{TextCell.class}, new String[]{"textView"}, null, null, null, Theme.V6));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.I, new Class[]{TextCell.class}, new String[]{"textView"}, null, null, null, Theme.E7));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.I, new Class[]{TextCell.class}, new String[]{"textView"}, null, null, null, Theme.F6));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.I, new Class[]{TextCell.class}, new String[]{"ImageView"}, null, null, null, Theme.c7));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.v, new Class[]{ShadowSectionCell.class}, null, null, null, Theme.q7));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{SpecialContactCell.class}, new String[]{"titleView"}, null, null, null, Theme.V6));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{SpecialContactCell.class}, new String[]{"subtitleView"}, null, null, null, Theme.O6));
        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.H | ThemeDescription.G, new Class[]{SpecialContactCell.class}, new String[]{"optionsButton"}, null, null, null, Theme.ji));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{SpecialContactCell.class}, new String[]{"optionsButton"}, null, null, null, Theme.ii));
        return themeDescriptions;
    }

    /**
     * Adapter whose row count, types and enabled state come from the outer fragment's row fields
     * and enabled flag; it keeps only its own contact copy for binding.
     */
    private class ContactsAdapter extends RecyclerListView.SelectionAdapter{

        private Context context;

        /**
         * Owned copy of the contacts; the constructor and setContacts replace its contents rather
         * than keeping the caller's list.
         */
        private final List contacts  = new ArrayList();

        public ContactsAdapter(Context context,List contacts){
            super();
            this.context = context;
            this.contacts.addAll(contacts);
        }

        public void setContacts(List contacts){
            this.contacts.clear();
            this.contacts.addAll(contacts);
        }

        @Override
        public int getItemCount() {
            // The count comes from updateRows, not from the list size, so the list and the indices
            // must be updated together.
            return rowCount;
        }

        @Override
        public long getItemId(int position) {
            // Contact rows take their id from the contact's getIdObject value, and every other row
            // uses its position as its id.
            if (position >= contactsStartRow && position < contactsEndRow){
                return ((NotificationSettings) contacts.get(position - contactsStartRow)).getIdObject();
            }else
                return position;
        }

        @Override
        public int getItemViewType(int position) {
            if (position >= contactsStartRow && position < contactsEndRow){
                return 0;
            }else if (position == enableRow || position == backgroundRow){
                return 1;
            }else if (position == addContactRow){
                return 2;
            }else if (position == infoRow || position == backgroundInfoRow){
                return 3;
            }else if (position == headerRow){
                return 4;
            }else if (position == dividerRow){
                return 5;
            }

            // Any position not matched above falls back to type 0, the contact cell type.
            return 0;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            // The enable toggle is always clickable; the background toggle, contacts and add row
            // follow the enabled flag, and headers, info texts and dividers never take clicks.
            int viewType = holder.getItemViewType();
            switch (viewType) {
                case 1:
                    if (holder.getAdapterPosition() != enableRow) {
                        return enabled;
                    }else{
                        return true;
                    }
                case 0:
                case 2:
                    return enabled;
            }
            return false;
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            int viewType = holder.getItemViewType();
            switch (viewType) {
                case 0:
                    SpecialContactCell cell = (SpecialContactCell) holder.itemView;
                    cell.setEnabledWithAnimators(enabled, null);
                    break;
                case 1:
                    TextCheckCell cell1 = (TextCheckCell) holder.itemView;
                    // As in isEnabled, the enable toggle and its info text stay enabled whatever
                    // the flag is.
                    if (holder.getAdapterPosition() != enableRow) {
                        cell1.setEnabled(enabled, null);
                    }else{
                        cell1.setEnabled(true, null);
                    }
                    break;
                case 2:
                    TextCell cell2 = (TextCell) holder.itemView;
                    cell2.setEnabled(enabled, null);
                    break;
                case 3:
                    TextInfoPrivacyCell cell3 = (TextInfoPrivacyCell) holder.itemView;
                    if (holder.getAdapterPosition() != infoRow) {
                        cell3.setEnabled(enabled, null);
                    }else{
                        cell3.setEnabled(true, null);
                    }
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case 0:
                    SpecialContactCell cell = new SpecialContactCell(context);
                    // The options click receives the button, so the contact is found through the
                    // button's parent, which must be the SpecialContactCell itself.
                    cell.setOnOptionsClick(v -> {
                        NotificationSettings specialContact = ((SpecialContactCell)(v.getParent())).getSpecialContact();
                        showContactMenu(specialContact);
                    });
                    view = cell;
                    break;
                case 1:
                    view = new TextCheckCell(context);
                    break;
                case 2:
                    view = new TextCell(context);
                    break;
                case 3:
                    view = new TextInfoPrivacyCell(context);
                    break;
                case 4:
                    view = new HeaderCell(context);
                    break;
                default:
                    // Type 5 and any other unknown type get a plain section divider cell.
                    view = new ShadowSectionCell(context);
                    break;
            }
            // Set LayoutParams for the view
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case 0:
                    SpecialContactCell cell = (SpecialContactCell) holder.itemView;
                    // Same offset as the click handler, but read from the adapter's copy, so both
                    // lists must hold the same order.
                    int index = position - contactsStartRow;
                    NotificationSettings specialContact = (NotificationSettings) contacts.get(index);

                    cell.bind(specialContact, true);
                    break;
                case 1:
                    TextCheckCell cell1 = (TextCheckCell) holder.itemView;
                    if (position == enableRow) {
                        // The enable checkbox shows the fragment's flag, while the background
                        // checkbox reads the stored preference directly.
                        cell1.setTextAndCheck(LocaleController.getString("EnableSpecialContacts", R.string.EnableSpecialContacts), enabled, false);
                    } else if (position == backgroundRow) {
                        cell1.setTextAndCheck(LocaleController.getString("EnableSpecialContactsBackground", R.string.EnableSpecialContactsBackground), SharedPreferencesManager.getInstance(currentAccount).getEnableSpecialContactBackground(), false);
                    }
                    break;
                case 2:
                    TextCell cell2 = (TextCell) holder.itemView;
                    if (position == addContactRow) {
                        cell2.setTextAndIcon(LocaleController.getString("AddNewContact", R.string.AddNewContact), R.drawable.msg_contact_add, false);
                        // The add row gets its own text and icon colors from two theme keys.
                        cell2.setColors(Theme.K6, Theme.J6);
                    }
                    break;
                case 3:
                    TextInfoPrivacyCell cell3 = (TextInfoPrivacyCell) holder.itemView;
                    if (position == infoRow) {
                        cell3.setText(LocaleController.getString("EnableSpecialContactsInfo", R.string.EnableSpecialContactsInfo));
                    } else if (position == backgroundInfoRow) {
                        cell3.setText(LocaleController.getString("EnableSpecialContactsBackgroundInfo", R.string.EnableSpecialContactsBackgroundInfo));
                    }
                    break;
                case 4:
                    HeaderCell cell4 = (HeaderCell) holder.itemView;
                    if (position == headerRow) {
                        cell4.setText(LocaleController.getString("SpecialContacts", R.string.SpecialContacts));
                    }
                    // falls through to the divider check

                case 5:
                    // Set the background of the view
                    if (position == dividerRow) {
                        // Only the final divider row gets the bottom-shadow divider drawable,
                        // tinted with a theme color.
                        holder.itemView.setBackgroundDrawable(Theme.T2(context, R.drawable.greydivider_bottom, Theme.q7));
                    }

                    break;
            }

        }
    }
}
