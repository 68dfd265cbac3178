/*
 * Stand-in for the messenger core's main screen (the chat list). The messenger's chats are not
 * rebuilt, so the list holds only the app's own dialog ads (the pushed ones of AdDialogManager and
 * the fetched ones of ads.manager.NativeAdManager), reloaded on AdDialogsNeedReload: a shown row
 * sends its impression, a tap runs the ad's action. The settings item of its action bar opens the app's settings hub;
 * its "more" item holds the app's other entries (the AI bot while it is enabled, timeline channels,
 * the user finder and the contact changes log).
 * Opened to pick a chat ("onlySelect"), it lists the account's dialogs instead and hands a tapped one
 * to its delegate.
 * Above the list stand the network ads' rows (app.ads7.NativeAdManager's dialog ads in their order),
 * each in its network's cell, as the core's list places them; they are rebuilt on AdDialogsNeedReload.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads12.NativeAdCell;
import app.ads7.AdItem;
import app.ads7.NativeAdContainer;
import app.ads7.BannerAdContainer;
import ads.DialogAdContainer;
import ads.NativeAdDialogCell;
import app.ads7.NativeAdManager;
import ads2.DialogNativeAdView;
import app.contacts.SpecialContactsFragment;
import app.changes.ChangesFragment;
import app.ralmetor.AiBotController;
import app.ralmetor.UserFinderFragment;
import ui.channels.ChannelsFragment;

import evvator.Vidofilm.Models.NotificationAd;
import evvator.Vidofilm.Models.NotificationAdRecord;

import org.telegram.VidofilmPackages.Ad.NativeAd.AdDialogManager;
import org.telegram.VidofilmPackages.Setting.TornetiaSettingsActivity;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.tgnet.TLRPC;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.ActionBar.BaseFragment;

import java.util.ArrayList;

public class DialogsActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    /** Told which dialogs the user picked when the list is opened to choose some. */
    public interface DialogsActivityDelegate {
        boolean L0(DialogsActivity fragment, ArrayList<org.telegram.messenger.MessagesStorage.TopicKey> dialogs, CharSequence message, boolean param, boolean hidePageTop, int filterFlags, int topicsCount, Os0 dialogsFilter);
    }

    private static final int settings_item = 1;
    private static final int special_contacts_item = 2;
    private static final int more_item = 3;
    private static final int ai_bot_item = 4;
    private static final int timeline_channels_item = 5;
    private static final int user_finder_item = 6;
    private static final int contact_changes_item = 7;

    private DialogsActivityDelegate delegate;
    /** The core's panel over the list (a popup); the stand-in opens none. */
    public android.widget.PopupWindow panel;
    /** The panel under its obfuscated name: x3.k() tells whether it shows. */
    public final PanelState x3 = new PanelState();

    public class PanelState {
        public boolean k() {
            return panel != null && panel.isShowing();
        }
    }
    private ArrayAdapter<Object> adapter;

    public void setDelegate(DialogsActivityDelegate dialogsActivityDelegate) {
        delegate = dialogsActivityDelegate;
    }

    public void pe(DialogsActivityDelegate dialogsActivityDelegate) {
        setDelegate(dialogsActivityDelegate);
    }

    /** The account's dialogs of a list type; type 5 is the channels (broadcast chats). */
    public static ArrayList<TLRPC.Dialog> getDialogsArray(int currentAccount, int type) {
        MessagesController messagesController = MessagesController.getInstance(currentAccount);
        ArrayList<TLRPC.Dialog> dialogs = new ArrayList<>();
        for (TLRPC.Dialog dialog : messagesController.allDialogs) {
            TLRPC.Chat chat = dialog.id < 0 ? messagesController.getChat(-dialog.id) : null;
            // Only type 5 filters here, keeping dialogs whose chat has the broadcast flag; every
            // other type returns the whole of allDialogs. The messenger core's getDialogsArray
            // instead reads a separate list for each type.
            if (type != 5 || chat != null && chat.broadcast) {
                dialogs.add(dialog);
            }
        }
        return dialogs;
    }

    public DialogsActivity(Bundle args) {
        super(args);
    }

    // the dialog ads' rows: their items and the list that shows them
    private final ArrayList<AdItem> adItems = new ArrayList<>();
    private RecyclerView adRows;

    @Override
    public boolean onFragmentCreate() {
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.AdDialogsNeedReload);
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.AdDialogsNeedReload);
        super.onFragmentDestroy();
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.AdDialogsNeedReload) {
            reloadAdRows();
            AndroidUtilities.runOnUIThread(this::loadAdRows);
        }
    }

    /** The ads' rows shown now, in order (items whose network has a cell here). */
    public ArrayList<AdItem> getAdRows() {
        return new ArrayList<>(adItems);
    }

    private void reloadAdRows() {
        adItems.clear();
        for (AdItem item : NativeAdManager.getInstance().getSortedAds()) {
            if (adCellType(item) >= 0) {
                adItems.add(item);
            }
        }
        if (adRows != null) {
            adRows.getAdapter().notifyDataSetChanged();
        }
    }

    /** The cell of the item's network, by the dialog code the ad manager gives its row. */
    private static int adCellType(AdItem item) {
        NativeAdManager manager = NativeAdManager.getInstance();
        TLRPC.Pa row = manager.buildAdResponse(item, 0);
        if (manager.isDialogNative(row)) {
            return 0;
        } else if (manager.isDialogAdaptive(row)) {
            return 1;
        } else if (manager.isYandexNative(row)) {
            return 2;
        } else if (manager.isAppLovinNative(row)) {
            return 3;
        } else if (manager.isPangleNative(row)) {
            return 4;
        } else if (manager.isBigoNative(row)) {
            return 5;
        } else if (manager.isEvlaZoDialog(row)) {
            return 6;
        } else if (manager.isEvlaZoBanner(row)) {
            return 7;
        } else if (manager.isFacebookNative(row)) {
            return 8;
        }
        return -1;
    }

    private class AdRowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return adItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            return adCellType(adItems.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            View cell;
            switch (viewType) {
                case 0:
                    cell = new NativeAdContainer(DialogsActivity.this, context);
                    break;
                case 1:
                    cell = new BannerAdContainer(DialogsActivity.this, context);
                    break;
                case 2:
                    cell = new NativeAdCell(DialogsActivity.this, context);
                    break;
                case 3:
                    cell = new DialogNativeAdView(DialogsActivity.this, context);
                    break;
                case 4:
                    cell = new ads.pangle.NativeAdView2(DialogsActivity.this, context);
                    break;
                case 6:
                    cell = new NativeAdDialogCell(DialogsActivity.this, context);
                    break;
                case 7:
                    cell = new DialogAdContainer(DialogsActivity.this, context);
                    break;
                case 8:
                    // no app cell binds a Meta native: the core's row shows its texts
                    cell = new TextView(context);
                    cell.setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(12), AndroidUtilities.dp(16), AndroidUtilities.dp(12));
                    break;
                default:
                    cell = new ads3.NativeAdView2(DialogsActivity.this, context);
                    break;
            }
            cell.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AdItem item = adItems.get(position);
            View cell = holder.itemView;
            if (cell instanceof NativeAdContainer) {
                ((NativeAdContainer) cell).bindAdItem(item, position);
            } else if (cell instanceof BannerAdContainer) {
                ((BannerAdContainer) cell).setDialog(item);
            } else if (cell instanceof NativeAdDialogCell) {
                ((NativeAdDialogCell) cell).setDialog(item);
            } else if (cell instanceof DialogAdContainer) {
                ((DialogAdContainer) cell).setDialog(item);
            } else if (holder.getItemViewType() == 8) {
                com.facebook.ads.NativeBannerAd ad = item.getFacebookBannerAd();
                ((TextView) cell).setText(ad.getAdHeadline() + "\n" + ad.getAdBodyText() + "  " + ad.getAdCallToAction());
                ad.registerViewForInteraction(cell, null);
            } else if (cell instanceof NativeAdCell) {
                ((NativeAdCell) cell).setDialog(item);
            } else if (cell instanceof DialogNativeAdView) {
                ((DialogNativeAdView) cell).setDialog(item);
            } else if (cell instanceof ads.pangle.NativeAdView2) {
                ((ads.pangle.NativeAdView2) cell).setDialog(item);
            } else {
                ((ads3.NativeAdView2) cell).setDialog(item);
            }
        }
    }

    /** The dialog ads that may show now: the pushed ones first, then the fetched ones. */
    private void loadAdRows() {
        if (adapter != null) {
            adapter.clear();
            adapter.addAll(AdDialogManager.getInstance(currentAccount).getDialogNativeAds());
            adapter.addAll(ads.manager.NativeAdManager.getInstance(currentAccount).getDialogAds());
        }
    }

    /** Opened to pick a chat ("onlySelect"): the account's dialogs of the list type; a tap hands the chat to the delegate. */
    private View createPicker(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("SelectChat", R.string.SelectChat));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        ArrayList<TLRPC.Dialog> dialogs = getDialogsArray(currentAccount, arguments.getInt("dialogsType"));
        ArrayAdapter<String> names = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        for (TLRPC.Dialog dialog : dialogs) {
            TLRPC.Chat chat = dialog.id < 0 ? getMessagesController().getChat(-dialog.id) : null;
            names.add(chat != null ? chat.title : org.telegram.messenger.UserObject.getUserName(getMessagesController().getUser(dialog.id)));
        }
        ListView listView = new ListView(context);
        listView.setAdapter(names);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<org.telegram.messenger.MessagesStorage.TopicKey> keys = new ArrayList<>();
            keys.add(new org.telegram.messenger.MessagesStorage.TopicKey());
            // Only the dialog id is set on the key and its topic id is left unset, so a tap always
            // hands over a whole chat. The core's picker can instead open a forum's topics so that
            // one topic can be chosen.
            keys.get(0).dialogId = dialogs.get(position).id;
            if (delegate != null) {
                delegate.L0(this, keys, null, false, true, 0, 0, null);
            }
        });
        fragmentView = listView;
        return fragmentView;
    }

    @Override
    public View createView(Context context) {
        if (arguments != null && arguments.getBoolean("onlySelect")) {
            return createPicker(context);
        }
        actionBar.setTitle(LocaleController.getString("AppName", R.string.AppName));
        actionBar.createMenu().addItemWithWidth(settings_item, R.drawable.tornetia_settings, AndroidUtilities.dp(56))
                .setContentDescription(LocaleController.getString("TornetiaSetting", R.string.TornetiaSetting));
        actionBar.createMenu().addItemWithWidth(special_contacts_item, R.drawable.special_contacts, AndroidUtilities.dp(56))
                .setContentDescription(LocaleController.getString("SpecialContacts", R.string.SpecialContacts));
        ActionBarMenuItem moreItem = actionBar.createMenu().addItemWithWidth(more_item, R.drawable.ic_ab_other, AndroidUtilities.dp(48));
        if (AiBotController.forAccount(currentAccount).isEnabled()) {
            moreItem.addSubItem(ai_bot_item, LocaleController.getString("TornetiaAI", R.string.TornetiaAI));
        }
        moreItem.addSubItem(timeline_channels_item, LocaleController.getString("TimelineChannels", R.string.TimelineChannels));
        moreItem.addSubItem(user_finder_item, LocaleController.getString("UserFinder", R.string.UserFinder));
        moreItem.addSubItem(contact_changes_item, LocaleController.getString("ContactsChanges", R.string.ContactsChanges));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == settings_item) {
                    presentFragment(new TornetiaSettingsActivity());
                } else if (id == special_contacts_item) {
                    presentFragment(new SpecialContactsFragment());
                } else if (id == more_item) {
                    moreItem.toggleSubMenu();
                } else if (id == ai_bot_item) {
                    AiBotController.forAccount(currentAccount).openAiBotChat(DialogsActivity.this);
                } else if (id == timeline_channels_item) {
                    ChannelsFragment channels = new ChannelsFragment();
                    channels.setCallback(() -> getMessagesController().sortDialogs(null));
                    presentFragment(channels);
                } else if (id == user_finder_item) {
                    presentFragment(new UserFinderFragment());
                } else if (id == contact_changes_item) {
                    presentFragment(new ChangesFragment());
                }
            }
        });
        android.widget.LinearLayout frameLayout = new android.widget.LinearLayout(context);
        frameLayout.setOrientation(android.widget.LinearLayout.VERTICAL);
        adRows = new RecyclerView(context);
        adRows.setLayoutManager(new LinearLayoutManager(context));
        adRows.setAdapter(new AdRowsAdapter());
        frameLayout.addView(adRows, new android.widget.LinearLayout.LayoutParams(-1, -2));
        reloadAdRows();
        ListView listView = new ListView(context);
        adapter = new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                Object ad = getItem(position);
                if (ad instanceof NotificationAdRecord) {
                    row.setText(((NotificationAdRecord) ad).getName());
                    AdDialogManager.getInstance(currentAccount).prepareAd((NotificationAdRecord) ad);
                } else {
                    row.setText(((NotificationAd) ad).getName());
                    ads.manager.NativeAdManager.getInstance(currentAccount).trackImpression((NotificationAd) ad);
                }
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Object ad = adapter.getItem(position);
            if (ad instanceof NotificationAdRecord) {
                AdDialogManager.getInstance(currentAccount).onAdClicked(this, ((NotificationAdRecord) ad).getId());
            } else {
                ads.manager.NativeAdManager.getInstance(currentAccount).onAdClicked(this, ((NotificationAd) ad).getAdId());
            }
        });
        loadAdRows();
        TextView emptyView = new TextView(context);
        emptyView.setText(LocaleController.getString("NoChats", R.string.NoChats));
        emptyView.setGravity(android.view.Gravity.CENTER);
        frameLayout.addView(listView, new android.widget.LinearLayout.LayoutParams(-1, 0, 1f));
        frameLayout.addView(emptyView, new android.widget.LinearLayout.LayoutParams(-1, 0, 1f));
        listView.setEmptyView(emptyView);
        fragmentView = frameLayout;
        return fragmentView;
    }
}
