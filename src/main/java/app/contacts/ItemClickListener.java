/*
 * Turns taps on the special-contact settings list into changes on the fragment's shared
 * NotificationSettings object. The tapped position is compared with the row indices that
 * SpecialContactSettingsFragment assigns in onFragmentCreate, so this listener only works once
 * those are set. The sound row opens the system ringtone picker, whose result comes back through
 * the fragment's onActivityResultFragment under request code 12. Three rows show dialogs whose
 * callback redraws that row through the fragment's adapter. The remaining rows each flip one
 * boolean in the settings and redraw the tapped cell.
 */
package app.contacts;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import org.telegram.messenger.FileLog;
import org.telegram.ui.Cells.Q3;
import org.telegram.ui.Components.AlertsCreator;
import org.telegram.ui.Components.RecyclerListView;

class ItemClickListener implements RecyclerListView.OnItemClickListener {

    /**
     * Owning screen; the listener reads and writes its settings, its row indices, its adapter and
     * actionsEnabled directly.
     */
    final SpecialContactSettingsFragment fragment;

    ItemClickListener(SpecialContactSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Taps on disabled rows do nothing.
        if (!view.isEnabled()) {
            return;
        }
        if (position == fragment.soundRow) {
            // Any exception from building or launching the picker intent, for example when no
            // activity handles it, is logged and the tap is dropped.
            try {
                Intent tmpIntent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                tmpIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                tmpIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                tmpIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
                tmpIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                Uri currentSound = null;
                String defaultPath = null;
                // The system default notification URI is kept whole so it can be handed back to
                // the picker unchanged.
                Uri defaultUri = Settings.System.DEFAULT_NOTIFICATION_URI;
                if (defaultUri != null) {
                    defaultPath = defaultUri.getPath();
                }
                String path = fragment.settings.getSoundPath();
                // A null path or the "NoSound" marker leaves currentSound null, so the picker gets
                // no existing selection.
                if (path != null && !path.equals("NoSound")) {
                    // A stored path equal to the default URI's path is replaced by the default URI
                    // itself instead of being parsed, since parsing a bare path would produce a
                    // different URI.
                    if (path.equals(defaultPath)) {
                        currentSound = defaultUri;
                    } else {
                        currentSound = Uri.parse(path);
                    }
                }
                tmpIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, currentSound);
                // Request code 12 is the value onActivityResultFragment tests before writing the
                // picked sound into the settings.
                fragment.startActivityForResult(tmpIntent, 12);
            } catch (Exception e) {
                FileLog.e(e);
            }
        } else if (position == fragment.vibrateRow) {
            // The dialog callback redraws only this row, and only when the fragment's adapter
            // exists.
            fragment.showDialog(AlertsCreator.N5(fragment.getParentActivity(), fragment.settings, () -> {
                if (fragment.adapter != null) {
                    fragment.adapter.notifyItemChanged(fragment.vibrateRow);
                }
            }));
        } else if (position == fragment.priorityRow) {
            fragment.showDialog(AlertsCreator.M5(fragment.getParentActivity(), fragment.settings, () -> {
                if (fragment.adapter != null) {
                    fragment.adapter.notifyItemChanged(fragment.priorityRow);
                }
            }));
        } else if (position == fragment.ledColorRow) {
            // This row alone checks for a missing parent activity before building its dialog.
            if (fragment.getParentActivity() == null) {
                return;
            }
            fragment.showDialog(AlertsCreator.L5(fragment.getParentActivity(), fragment.settings, () -> {
                if (fragment.adapter != null) {
                    fragment.adapter.notifyItemChanged(fragment.ledColorRow);
                }
            }));
        } else if (position == fragment.enableActionsRow) {
            Q3 cell = (Q3) view;
            // The new value is the inverse of the stored heads-up flag, not of the cell's state;
            // actionsEnabled mirrors it so the adapter's isEnabled and animateCellChanges see the
            // same value.
            fragment.actionsEnabled = !fragment.settings.isHeadsUpEnabled();
            fragment.settings.setHeadsUpEnabled(fragment.actionsEnabled);
            cell.setChecked(fragment.actionsEnabled);
            fragment.animateCellChanges();
        } else if (position == fragment.goingOnlineRow) {
            Q3 cell = (Q3) view;
            fragment.settings.setEnabledVibrate(!fragment.settings.isEnabledVibrate());
            cell.setChecked(fragment.settings.isEnabledVibrate());
        } else if (position == fragment.goingOfflineRow) {
            Q3 cell = (Q3) view;
            fragment.settings.setEnabledSound(!fragment.settings.isEnabledSound());
            cell.setChecked(fragment.settings.isEnabledSound());
        } else if (position == fragment.readingMessageRow) {
            Q3 cell = (Q3) view;
            fragment.settings.setEnabledFlash(!fragment.settings.isEnabledFlash());
            cell.setChecked(fragment.settings.isEnabledFlash());
        } else if (position == fragment.sendingMessageRow) {
            Q3 cell = (Q3) view;
            fragment.settings.setEnabledPopup(!fragment.settings.isEnabledPopup());
            cell.setChecked(fragment.settings.isEnabledPopup());
        } else if (position == fragment.profilePhotoRow) {
            Q3 cell = (Q3) view;
            fragment.settings.setBannerEnabled(!fragment.settings.isBannerEnabled());
            cell.setChecked(fragment.settings.isBannerEnabled());
        } else if (position == fragment.usernameRow) {
            Q3 cell = (Q3) view;
            fragment.settings.setLockEnabled(!fragment.settings.isLockEnabled());
            cell.setChecked(fragment.settings.isLockEnabled());
        }
    }
}
