/*
 * Renders a settings screen for one dialog's special-contact notifications and keeps a
 * NotificationSettings object that the screen edits in place. onFragmentCreate loads the stored
 * settings or builds a new default set and assigns every list row an index. createView wires the
 * list to SettingsAdapter for drawing and to ItemClickListener for edits, and both read those
 * indices and the shared settings. A new contact is handed to SettingsCallback only when the user
 * confirms through the done button or the back dialog. An existing contact is written back through
 * SpecialContactsController when the fragment is destroyed. The ringtone picker result arrives in
 * onActivityResultFragment, and the heads-up toggle drives the enabled state and fade of the
 * dependent rows through animateCellChanges.
 */
package app.contacts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evvator.Vidofilm.Models.NotificationSettings;
import evvator.Vidofilm.SharedPreferencesManager;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.tgnet.TLObject;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Cells.H1_2;
import org.telegram.ui.Cells.P3;
import org.telegram.ui.Cells.Q3;
import org.telegram.ui.Cells.S2_2;
import org.telegram.ui.Cells.T4_2;
import org.telegram.ui.Cells.U3;
import org.telegram.ui.Cells.b4;
import org.telegram.ui.Cells.v4;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;

public class SpecialContactSettingsFragment extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    private RecyclerListView listView;
    SettingsAdapter adapter;
    /**
     * Positive values are looked up as users; zero or negative values are negated and looked up as
     * chats.
     */
    private long dialogId;
    /**
     * Shared with ItemClickListener, which mutates it directly; saved on destroy or passed to the
     * callback depending on isNewContact.
     */
    NotificationSettings settings;
    /**
     * Copy of the heads-up flag. It makes the sound, vibrate, priority and LED color rows
     * clickable and is applied to type 1, 2 and 3 cells.
     */
    boolean actionsEnabled;
    private SettingsCallback callback;
    /**
     * True when the controller had no settings for this dialog. It shows the done button, makes
     * back ask for confirmation and skips the save on destroy.
     */
    private boolean isNewContact;

    /**
     * Row indices are fixed once in onFragmentCreate. The package-visible ones are compared
     * against tap positions by ItemClickListener.
     */
    private int contactRow;
    private int spacerTopRow;
    private int actionHeaderRow;
    int goingOnlineRow;
    int goingOfflineRow;
    int readingMessageRow;
    int sendingMessageRow;
    int profilePhotoRow;
    int usernameRow;
    private int spacerBottomRow;
    private int generalHeaderRow;
    int enableActionsRow;
    int soundRow;
    int vibrateRow;
    int priorityRow;
    private int priorityInfoRow;
    private int rowCount;
    private int ledHeaderRow;
    int ledColorRow;
    private int ledInfoRow;

    private AnimatorSet animatorSet;

    public SpecialContactSettingsFragment(Bundle bundle) {
        super(bundle);
        dialogId = bundle.getLong("dialog_id");
    }

    @Override
    public boolean onFragmentCreate() {
        // No stored settings for this dialog yet: start from defaults and ask before leaving
        if ((settings = SpecialContactsController.getInstance(currentAccount).getSettings(dialogId)) == null) {
            isNewContact = true;
            settings = new NotificationSettings();
            settings.setTimestamp(dialogId);
        }
        // Rows are numbered in order from 0. For example, contactRow is 0, goingOnlineRow is 3,
        // enableActionsRow is 11, soundRow is 12 and ledInfoRow is 18, which leaves rowCount at
        // 19.
        rowCount = 0;
        contactRow = rowCount++;
        spacerTopRow = rowCount++;
        actionHeaderRow = rowCount++;
        goingOnlineRow = rowCount++;
        goingOfflineRow = rowCount++;
        readingMessageRow = rowCount++;
        sendingMessageRow = rowCount++;
        profilePhotoRow = rowCount++;
        usernameRow = rowCount++;
        spacerBottomRow = rowCount++;
        generalHeaderRow = rowCount++;
        enableActionsRow = rowCount++;
        soundRow = rowCount++;
        vibrateRow = rowCount++;
        priorityRow = rowCount++;
        priorityInfoRow = rowCount++;
        ledHeaderRow = rowCount++;
        ledColorRow = rowCount++;
        ledInfoRow = rowCount++;
        // Set after the settings are known so that the first bind already uses the right enabled
        // state.
        actionsEnabled = settings.isHeadsUpEnabled();
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        // Existing contacts keep their edits when the screen closes
        if (!isNewContact)
            SpecialContactsController.getInstance(currentAccount).saveSettings(settings);
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // Id -1 is the back arrow, which goes through onBackPressed so a new contact still
                // gets the confirm dialog.
                if (id == -1) {
                    if (onBackPressed(true)) {
                        finishFragment();
                    }
                } else if (id == 1) {
                    if (callback != null) callback.onSettingsSaved(settings);
                    finishFragment();
                }
            }
        });
        actionBar.setTitle(LocaleController.getString("SpecialContactSetting", R.string.SpecialContactSetting));
        if (isNewContact) {
            actionBar.Q().n(1, R.drawable.ic_ab_done, AndroidUtilities.dp(56));
        }

        FrameLayout frameLayout = new FrameLayout(context);
        fragmentView = frameLayout;
        frameLayout.setBackgroundColor(Theme.Y1(Theme.p7));

        listView = new RecyclerListView(context);
        listView.i1();
        frameLayout.addView(listView, LayoutHelper.e(-1, -1.0F));
        listView.setAdapter(adapter = new SettingsAdapter(context));
        actionBar.setAdaptiveBackground(listView);
        // With no item animator or predictive animations, notifyItemChanged redraws rows in place,
        // and the only row fades come from animateCellChanges.
        listView.setItemAnimator(null);
        listView.setLayoutAnimation(null);
        listView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        });
        listView.setOnItemClickListener(new ItemClickListener(this));

        return fragmentView;
    }

    @Override
    public boolean onBackPressed(boolean animated) {
        if (isNewContact) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
            builder.E(LocaleController.getString("AddSpecialContactNewTitle", R.string.AddSpecialContactNewTitle));
            builder.u(LocaleController.getString("AddSpecialContactNewAlert", R.string.AddSpecialContactNewAlert));
            builder.C(LocaleController.getString("Add", R.string.Add), (dialogInterface, i) -> {
                if (callback != null) callback.onSettingsSaved(settings);
                finishFragment();
            });
            builder.w(LocaleController.getString("PassportDiscard", R.string.PassportDiscard), (dialogInterface, i) -> finishFragment());
            showDialog(builder.c());
            // Returning false keeps the fragment open; only the dialog buttons close it, either
            // after the callback or by discarding.
            return false;
        }
        return super.onBackPressed(animated);
    }

    @Override
    public void onInsets(int l, int t, int r, int b) {
        // The bottom system inset becomes list padding. Turning off clipping lets rows scroll
        // under that area instead of stopping above it.
        listView.setPadding(0, 0, 0, b);
        listView.setClipToPadding(false);
    }

    public void setCallback(SettingsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityResultFragment(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or a result with no data leaves both the settings and the row
        // unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Uri ringtone = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            String name = null;
            // A null picked URI, as the silent choice can return, or a URI with no resolvable
            // ringtone leaves name null.
            Ringtone rng = ringtone != null ? RingtoneManager.getRingtone(ApplicationLoader.applicationContext, ringtone) : null;
            if (rng != null) {
                // The system default URI is labelled with the localized default-sound string
                // rather than the ringtone's own title.
                if (ringtone.equals(Settings.System.DEFAULT_NOTIFICATION_URI)) {
                    name = LocaleController.getString("SoundDefault", R.string.SoundDefault);
                } else {
                    name = rng.getTitle(getParentActivity());
                }
                rng.stop();
            }

            // The sound title goes into setVibrationPattern, which is where the sound row's
            // binding reads it back from.
            if (requestCode == 12) {
                if (name != null) {
                    settings.setVibrationPattern(name);
                    settings.setSoundPath(ringtone.toString());
                } else {
                    // Without a title, both fields get the "NoSound" marker that ItemClickListener
                    // and the sound row binding test for.
                    settings.setVibrationPattern("NoSound");
                    settings.setSoundPath("NoSound");
                }
                getNotificationsController().deleteActionNotificationChannel(settings);
            }

            // The sound row is redrawn for any OK result with data, whatever the request code.
            if (adapter != null) {
                adapter.notifyItemChanged(soundRow);
            }
        }
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {

    }

    /**
     * Chooses one of seven view types per position in getItemViewType and binds each type from the
     * fragment's settings and row indices.
     */
    class SettingsAdapter extends RecyclerListView.SelectionAdapter {

        private Context context;

        public SettingsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            // Headers, info text, the contact cell and spacers (types 0, 2, 4, 5) are never
            // clickable. Value rows and the LED color row (1, 3) are clickable only while
            // actionsEnabled, and toggle rows (6) always are.
            int type = holder.getItemViewType();
            switch (type) {
                case 0:
                    return false;
                case 1:
                case 3:
                    return actionsEnabled;
                case 2:
                    return false;
                case 5:
                case 4:
                    return false;
                default: {
                    return true;
                }
            }
        }

        @Override
        public int getItemCount() {
            return rowCount;
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            // Makes the same calls as animateCellChanges but with a null animator list, so cells
            // that scroll into view match cells already on screen. Type 6 cells always receive
            // true instead of actionsEnabled.
            switch (holder.getItemViewType()) {
                case 1:
                    ((v4) holder.itemView).b(actionsEnabled, null);
                    break;
                case 2:
                    ((b4) holder.itemView).f(actionsEnabled, null);
                    break;
                case 3:
                    ((U3) holder.itemView).a(actionsEnabled, null);
                    break;
                case 6:
                    ((Q3) holder.itemView).h(true, null);
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Unknown view types fall through to the type 6 cell.
            View view;
            switch (viewType) {
                case 0:
                    view = new H1_2(context);
                    break;
                case 1:
                    view = new v4(context);
                    break;
                case 2:
                    view = new b4(context);
                    break;
                case 3:
                    view = new U3(context);
                    break;
                case 4:
                    view = new T4_2(context, 4, 0);
                    break;
                case 5:
                    view = new S2_2(context);
                    break;
                default:
                case 6:
                    view = new Q3(context);
                    break;
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case 0: {
                    H1_2 textCell = (H1_2) holder.itemView;
                    if (position == generalHeaderRow) {
                        textCell.setText(LocaleController.getString("General", R.string.General));
                    } else if (position == ledHeaderRow) {
                        textCell.setText(LocaleController.getString("NotificationsLed", R.string.NotificationsLed));
                    } else if (position == actionHeaderRow) {
                        textCell.setText(LocaleController.getString("SpecialContactAction", R.string.SpecialContactAction));
                    }
                    break;
                }
                case 1: {
                    v4 textCell = (v4) holder.itemView;
                    SharedPreferencesManager.getInstance(currentAccount);
                    // A null title shows the localized default label, and the "NoSound" marker is
                    // swapped for its localized text.
                    if (position == soundRow) {
                        String value = settings.getVibrationPattern();
                        if (value == null) {
                            value = LocaleController.getString("SoundDefault", R.string.SoundDefault);
                        }
                        if (value.equals("NoSound")) {
                            value = LocaleController.getString("NoSound", R.string.NoSound);
                        }
                        textCell.d(LocaleController.getString("Sound", R.string.Sound), value, true);
                    } else if (position == vibrateRow) {
                        // Example: a repeat count of 0 or 4 shows the default vibration label and
                        // 2 shows disabled. A value outside 0 to 4 makes no call, so a recycled
                        // cell keeps its old text.
                        int mode = settings.getRepeatCount();
                        if (mode == 0 || mode == 4) {
                            textCell.d(LocaleController.getString("Vibrate", R.string.Vibrate), LocaleController.getString("VibrationDefault", R.string.VibrationDefault), priorityRow != -1);
                        } else if (mode == 1) {
                            textCell.d(LocaleController.getString("Vibrate", R.string.Vibrate), LocaleController.getString("Short", R.string.Short), priorityRow != -1);
                        } else if (mode == 2) {
                            textCell.d(LocaleController.getString("Vibrate", R.string.Vibrate), LocaleController.getString("VibrationDisabled", R.string.VibrationDisabled), priorityRow != -1);
                        } else if (mode == 3) {
                            textCell.d(LocaleController.getString("Vibrate", R.string.Vibrate), LocaleController.getString("Long", R.string.Long), priorityRow != -1);
                        }
                    } else if (position == priorityRow) {
                        // Importance 0 to 3 maps to the settings, low, medium and high labels.
                        // Other values leave the cell as it was.
                        int importance = settings.getImportance();
                        if (importance == 0) {
                            textCell.d(LocaleController.getString("NotificationsImportance", R.string.NotificationsImportance), LocaleController.getString("NotificationsPrioritySettings", R.string.NotificationsPrioritySettings), false);
                        } else if (importance == 1) {
                            textCell.d(LocaleController.getString("NotificationsImportance", R.string.NotificationsImportance), LocaleController.getString("NotificationsPriorityLow", R.string.NotificationsPriorityLow), false);
                        } else if (importance == 2) {
                            textCell.d(LocaleController.getString("NotificationsImportance", R.string.NotificationsImportance), LocaleController.getString("NotificationsPriorityMedium", R.string.NotificationsPriorityMedium), false);
                        } else if (importance == 3) {
                            textCell.d(LocaleController.getString("NotificationsImportance", R.string.NotificationsImportance), LocaleController.getString("NotificationsPriorityHigh", R.string.NotificationsPriorityHigh), false);
                        }
                    }
                    break;
                }
                case 2: {
                    b4 textCell = (b4) holder.itemView;
                    if (position == ledInfoRow) {
                        textCell.setText(LocaleController.getString("NotificationsLedInfo", R.string.NotificationsLedInfo));
                        textCell.setBackgroundDrawable(Theme.T2(context, R.drawable.greydivider_bottom, Theme.q7));
                    } else if (position == priorityInfoRow) {
                        // A priorityRow of -1 blanks the info text but keeps its background.
                        if (priorityRow == -1) {
                            textCell.setText("");
                        } else {
                            textCell.setText(LocaleController.getString("PriorityInfo", R.string.PriorityInfo));
                        }
                        textCell.setBackgroundDrawable(Theme.T2(context, R.drawable.greydivider, Theme.q7));
                    }
                    break;
                }
                case 3: {
                    U3 textCell = (U3) holder.itemView;
                    // If the stored color equals entry a of U3.h, the entry at the same index in
                    // U3.g is shown instead. With no match among the first 9 entries, the stored
                    // color is shown as is.
                    int color = settings.getLedColor();
                    for (int a = 0; a < 9; a++) {
                        if (U3.h[a] == color) {
                            color = U3.g[a];
                            break;
                        }
                    }
                    textCell.b(LocaleController.getString("NotificationsLedColor", R.string.NotificationsLedColor), color, false);
                    break;
                }
                case 4: {
                    T4_2 cell = (T4_2) holder.itemView;
                    TLObject object;
                    // Example: dialogId 42 looks up user 42, while dialogId -42 looks up chat 42.
                    if (dialogId > 0) {
                        object = MessagesController.getInstance(currentAccount).getUser(dialogId);
                    } else {
                        object = MessagesController.getInstance(currentAccount).getChat(-dialogId);
                    }
                    cell.a(object, null, null, 0);
                    break;
                }
                case 6: {
                    Q3 checkCell = (Q3) holder.itemView;
                    if (position == enableActionsRow) {
                        // The last toggle, the username row, passes false as the third argument
                        // where all the others pass true.
                        checkCell.i(LocaleController.getString("EnableActionsNotification", R.string.EnableActionsNotification), settings.isHeadsUpEnabled(), true);
                    } else if (position == goingOnlineRow) {
                        checkCell.i(LocaleController.getString("GoingOnline", R.string.GoingOnline), settings.isEnabledVibrate(), true);
                    } else if (position == goingOfflineRow) {
                        checkCell.i(LocaleController.getString("GoingOffline", R.string.GoingOffline), settings.isEnabledSound(), true);
                    } else if (position == readingMessageRow) {
                        checkCell.i(LocaleController.getString("ReadingMessage", R.string.ReadingMessage), settings.isEnabledFlash(), true);
                    } else if (position == sendingMessageRow) {
                        checkCell.i(LocaleController.getString("SendingMessage", R.string.SendingMessage), settings.isEnabledPopup(), true);
                    } else if (position == profilePhotoRow) {
                        checkCell.i(LocaleController.getString("ChangingProfilePicture", R.string.ChangingProfilePicture), settings.isBannerEnabled(), true);
                    } else if (position == usernameRow) {
                        checkCell.i(LocaleController.getString("ChangingUsername", R.string.ChangingUsername), settings.isLockEnabled(), false);
                    }
                    break;
                }
            }
        }

        @Override
        public int getItemViewType(int i) {
            // Each row index maps to one view type. Example: position 12 (soundRow) gives type 1
            // and position 11 (enableActionsRow) gives type 6.
            if (i == generalHeaderRow || i == ledHeaderRow || i == actionHeaderRow) {
                return 0;
            } else if (i == soundRow || i == vibrateRow || i == priorityRow) {
                return 1;
            } else if (i == ledInfoRow || i == priorityInfoRow) {
                return 2;
            } else if (i == ledColorRow) {
                return 3;
            } else if (i == contactRow) {
                return 4;
            } else if (i == spacerTopRow || i == spacerBottomRow) {
                return 5;
            } else if (i == enableActionsRow || i == goingOnlineRow || i == goingOfflineRow || i == readingMessageRow || i == sendingMessageRow || i == profilePhotoRow
                    || i == usernameRow) {
                return 6;
            }
            // A position matching no row is treated as a header.
            return 0;
        }
    }

    /**
     * Receives the edited settings of a new contact when the user confirms through the done button
     * or the back dialog's add button.
     */
    public interface SettingsCallback {
        void onSettingsSaved(NotificationSettings settings);
    }

    @Override
    public ArrayList getThemeDescriptions() {
        ArrayList<ThemeDescription> themeDescriptions = new ArrayList<>();

        // Walks only the list's current children and calls b(0) on each T4_2 among them; nothing
        // happens before createView sets listView.
        ThemeDescription.ThemeDescriptionDelegate fakedDelegate = () -> {
            if (listView != null) {
                int count = listView.getChildCount();
                for (int a = 0; a < count; a++) {
                    View child = listView.getChildAt(a);
                    if (child instanceof T4_2) {
                        ((T4_2) child).b(0);
                    }
                }
            }
        };

        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.u, new Class[]{H1_2.class, v4.class, U3.class, T4_2.class, Q3.class, P3.class}, null, null, null, Theme.s6));

        themeDescriptions.add(new ThemeDescription(fragmentView, ThemeDescription.q, null, null, null, null, Theme.p7));

        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.F, null, null, null, null, Theme.H8));

        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.w, null, null, null, null, Theme.K8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.x, null, null, null, null, Theme.P8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.y, null, null, null, null, Theme.I8));

        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.C, null, null, null, null, Theme.x6));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{View.class}, Theme.m0, null, null, Theme.s7));

        themeDescriptions.add(new ThemeDescription(listView, ThemeDescription.v, new Class[]{b4.class}, null, null, null, Theme.q7));

        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{H1_2.class}, new String[]{"textView"}, null, null, null, Theme.a7));

        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{v4.class}, new String[]{"textView"}, null, null, null, Theme.V6));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{v4.class}, new String[]{"valueTextView"}, null, null, null, Theme.X6));

        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{b4.class}, new String[]{"textView"}, null, null, null, Theme.Q6));

        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{U3.class}, new String[]{"textView"}, null, null, null, Theme.V6));

        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{Q3.class}, new String[]{"textView"}, null, null, null, Theme.V6));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{Q3.class}, new String[]{"valueTextView"}, null, null, null, Theme.O6));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{Q3.class}, new String[]{"checkBox"}, null, null, null, Theme.b7));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{Q3.class}, new String[]{"checkBox"}, null, null, null, Theme.c7));

        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{T4_2.class}, new String[]{"nameTextView"}, null, null, null, Theme.V6));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{T4_2.class}, new String[]{"statusColor"}, null, null, fakedDelegate, Theme.N6));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{T4_2.class}, new String[]{"statusOnlineColor"}, null, null, fakedDelegate, Theme.C6));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{T4_2.class}, null, Theme.t0, null, Theme.Y7));

        // These entries have no view and are tied to the screen only through fakedDelegate.
        themeDescriptions.add(new ThemeDescription(null, 0, null, null, null, fakedDelegate, Theme.d8));
        themeDescriptions.add(new ThemeDescription(null, 0, null, null, null, fakedDelegate, Theme.e8));
        themeDescriptions.add(new ThemeDescription(null, 0, null, null, null, fakedDelegate, Theme.f8));
        themeDescriptions.add(new ThemeDescription(null, 0, null, null, null, fakedDelegate, Theme.g8));
        themeDescriptions.add(new ThemeDescription(null, 0, null, null, null, fakedDelegate, Theme.h8));
        themeDescriptions.add(new ThemeDescription(null, 0, null, null, null, fakedDelegate, Theme.i8));
        themeDescriptions.add(new ThemeDescription(null, 0, null, null, null, fakedDelegate, Theme.j8));

        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{P3.class}, new String[]{"textView"}, null, null, null, Theme.V6));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{P3.class}, null, null, null, Theme.n7));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{P3.class}, null, null, null, Theme.o7));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{P3.class}, null, null, null, Theme.l7));
        themeDescriptions.add(new ThemeDescription(listView, 0, new Class[]{P3.class}, null, null, null, Theme.m7));

        return themeDescriptions;
    }

    @Override
    public boolean isSupportEdgeToEdge() {
        return true;
    }

    /**
     * Updates the type 1, 2 and 3 cells currently on screen after the heads-up toggle, collecting
     * their animators into one set. The toggle row itself is skipped. Rows bound later pick up the
     * state through onViewAttachedToWindow.
     */
    final void animateCellChanges() {
        int count = listView.getChildCount();
        ArrayList<Animator> animators = new ArrayList<>();
        for (int a = 0; a < count; a++) {
            View child = listView.getChildAt(a);
            RecyclerListView.Holder holder = (RecyclerListView.Holder) listView.getChildViewHolder(child);
            int index = holder.getItemViewType();
            int position = holder.getAdapterPosition();
            if (position == enableActionsRow) continue;
            switch (index) {
                case 1:
                    ((v4) child).b(actionsEnabled, animators);
                    break;
                case 2:
                    ((b4) child).f(actionsEnabled, animators);
                    break;
                case 3:
                    ((U3) child).a(actionsEnabled, animators);
                // Type 3 runs on into this case, which only breaks.
                case 0:
                    break;
            }
        }

        if (!animators.isEmpty()) {
            // Cancelling the running set makes its end listener clear the field before the new set
            // is assigned, so two fades never run on the same cells.
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(animators);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The identity check stops a set that ends late from clearing the reference to
                    // a newer set.
                    if (animation.equals(animatorSet)) {
                        animatorSet = null;
                    }
                }
            });
            // All collected animators run together for 150 ms.
            animatorSet.setDuration(150);
            animatorSet.start();
        }
    }
}
