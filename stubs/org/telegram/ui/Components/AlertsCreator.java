/*
 * Stand-in for the messenger core's AlertsCreator: the dialogs the app's code asks it for.
 */
package org.telegram.ui.Components;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import evvator.Vidofilm.Models.NotificationSettings;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.Cells.U3;

public class AlertsCreator {

    /** Shows the text in a simple alert with an OK button. */
    public static void S6(org.telegram.ui.ActionBar.BaseFragment fragment, String text) {
        if (fragment != null && fragment.getParentActivity() != null) {
            new android.app.AlertDialog.Builder(fragment.getParentActivity()).setMessage(text).setPositiveButton(LocaleController.getString("OK", R.string.OK), null).show();
        }
    }

    /**
     * Asks to delete the selected messages (of both sets; set 1 belongs to the chat the dialog was
     * migrated from) and, on Delete, deletes them from their dialogs and runs onDelete.
     */
    public static void U4(org.telegram.ui.ActionBar.BaseFragment fragment, org.telegram.tgnet.TLRPC.rD user, org.telegram.tgnet.TLRPC.p_2 chat,
                          org.telegram.tgnet.TLRPC.Q_2 encryptedChat, org.telegram.tgnet.TLRPC.ChatFull chatInfo, long mergeDialogId,
                          org.telegram.messenger.MessageObject selectedMessage, android.util.SparseArray<org.telegram.messenger.MessageObject>[] selectedMessages,
                          Object selectedGroup, int mode, int loadParticipant, Runnable onCancel, Runnable onDelete, Runnable hideDim,
                          org.telegram.ui.ActionBar.Theme.ResourcesProvider resourcesProvider) {
        if (fragment == null || fragment.getParentActivity() == null) {
            return;
        }
        // Unlike the core's delete alert, this stub offers no delete-for-everyone option. It never
        // reads user, chat, encryptedChat, chatInfo, mergeDialogId, selectedGroup, mode or
        // loadParticipant, and never runs hideDim. Each message's own dialog id decides where it
        // is deleted.
        java.util.ArrayList<org.telegram.messenger.MessageObject> messages = new java.util.ArrayList<>();
        if (selectedMessage != null) {
            messages.add(selectedMessage);
        } else if (selectedMessages != null) {
            for (android.util.SparseArray<org.telegram.messenger.MessageObject> set : selectedMessages) {
                for (int a = 0; a < set.size(); a++) {
                    messages.add(set.valueAt(a));
                }
            }
        }
        if (messages.isEmpty()) {
            return;
        }
        new android.app.AlertDialog.Builder(fragment.getParentActivity())
                .setTitle(LocaleController.getString("Delete", R.string.Delete))
                .setMessage(LocaleController.formatString("AreYouSureDeleteMessages", R.string.AreYouSureDeleteMessages, messages.size()))
                .setPositiveButton(LocaleController.getString("Delete", R.string.Delete), (dialog, which) -> {
                    java.util.HashMap<Long, java.util.ArrayList<Integer>> byDialog = new java.util.HashMap<>();
                    for (org.telegram.messenger.MessageObject messageObject : messages) {
                        byDialog.computeIfAbsent(messageObject.getDialogId(), k -> new java.util.ArrayList<>()).add(messageObject.getId());
                    }
                    for (java.util.Map.Entry<Long, java.util.ArrayList<Integer>> entry : byDialog.entrySet()) {
                        org.telegram.messenger.MessagesController.getInstance(fragment.getCurrentAccount()).deleteMessages(entry.getValue(), entry.getKey());
                    }
                    if (onDelete != null) {
                        onDelete.run();
                    }
                })
                .setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), (dialog, which) -> {
                    if (onCancel != null) {
                        onCancel.run();
                    }
                })
                .show();
    }

    /** Opens the link (the core first asks about an unknown one). */
    public static void showOpenUrlAlert(org.telegram.ui.ActionBar.BaseFragment fragment, String url, boolean punycode, boolean ask) {
        // The punycode and ask arguments are ignored in this stub, so the link opens at once even
        // when ask is true, where the core would show a confirmation dialog first.
        if (fragment != null && fragment.getParentActivity() != null) {
            fragment.getParentActivity().startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)));
        }
    }

    /**
     * A list of options with the selected one checked; tapping an option reports it to the listener
     * and closes the dialog.
     */
    public static Dialog createSingleChoiceDialog(Context parentActivity, final String[] options, final String title, final int selected, final DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
        builder.setTitle(title);
        builder.setSingleChoiceItems(options, selected, (dialog, which) -> {
            dialog.dismiss();
            listener.onClick(dialog, which);
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    // A special contact's notification settings (evvator.Vidofilm.Models.NotificationSettings): each
    // dialog stores the choice in the settings and then runs onSelect.

    /** Vibrate: 0 default, 1 short, 2 disabled, 3 long (repeatCount). */
    public static Dialog createVibrationSelectDialog(Activity parentActivity, NotificationSettings settings, Runnable onSelect) {
        String[] options = {
                LocaleController.getString("VibrationDefault", R.string.VibrationDefault),
                LocaleController.getString("Short", R.string.Short),
                LocaleController.getString("VibrationDisabled", R.string.VibrationDisabled),
                LocaleController.getString("Long", R.string.Long)
        };
        int selected = settings.getRepeatCount() == 4 ? 0 : settings.getRepeatCount();
        return createSingleChoiceDialog(parentActivity, options, LocaleController.getString("Vibrate", R.string.Vibrate), selected, (dialog, which) -> {
            settings.setRepeatCount(which);
            if (onSelect != null) {
                onSelect.run();
            }
        });
    }

    /** Importance: 0 as in the system settings, 1 low, 2 medium, 3 high. */
    public static Dialog createPrioritySelectDialog(Activity parentActivity, NotificationSettings settings, Runnable onSelect) {
        String[] options = {
                LocaleController.getString("NotificationsPrioritySettings", R.string.NotificationsPrioritySettings),
                LocaleController.getString("NotificationsPriorityLow", R.string.NotificationsPriorityLow),
                LocaleController.getString("NotificationsPriorityMedium", R.string.NotificationsPriorityMedium),
                LocaleController.getString("NotificationsPriorityHigh", R.string.NotificationsPriorityHigh)
        };
        return createSingleChoiceDialog(parentActivity, options, LocaleController.getString("NotificationsImportance", R.string.NotificationsImportance), settings.getImportance(), (dialog, which) -> {
            settings.setImportance(which);
            if (onSelect != null) {
                onSelect.run();
            }
        });
    }

    /** LED colour: one of the colour row's colours; the LED value of the choice (U3.h) is stored. */
    public static Dialog createColorSelectDialog(Activity parentActivity, NotificationSettings settings, Runnable onSelect) {
        String[] names = parentActivity.getResources().getStringArray(R.array.LedColorNames);
        CharSequence[] options = new CharSequence[U3.g.length];
        int selected = -1;
        for (int a = 0; a < options.length; a++) {
            android.text.SpannableString option = new android.text.SpannableString("\u25CF  " + names[a]);
            option.setSpan(new android.text.style.ForegroundColorSpan(U3.g[a] == 0xffffffff ? 0xffb0b0b0 : U3.g[a]), 0, 1, 0);
            options[a] = option;
            if (U3.h[a] == settings.getLedColor()) {
                selected = a;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
        builder.setTitle(LocaleController.getString("NotificationsLedColor", R.string.NotificationsLedColor));
        builder.setSingleChoiceItems(options, selected, (dialog, which) -> {
            dialog.dismiss();
            settings.setLedColor(U3.h[which]);
            if (onSelect != null) {
                onSelect.run();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    public static Dialog N5(Activity parentActivity, NotificationSettings settings, Runnable onSelect) {
        return createVibrationSelectDialog(parentActivity, settings, onSelect);
    }

    public static Dialog M5(Activity parentActivity, NotificationSettings settings, Runnable onSelect) {
        return createPrioritySelectDialog(parentActivity, settings, onSelect);
    }

    public static Dialog L5(Activity parentActivity, NotificationSettings settings, Runnable onSelect) {
        return createColorSelectDialog(parentActivity, settings, onSelect);
    }

    /** A titled list of options; tapping one reports it to the listener and closes the dialog. */
    public static Dialog J5(Activity parentActivity, String[] options, String title, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(parentActivity).setTitle(title).setItems(options, listener).create();
    }

    public static Dialog I5(Context parentActivity, String[] options, String title, int selected, DialogInterface.OnClickListener listener) {
        return createSingleChoiceDialog(parentActivity, options, title, selected, listener);
    }
}
