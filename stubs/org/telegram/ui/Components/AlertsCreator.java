/*
 * Stand-in for the messenger core's AlertsCreator: the dialogs the app's code asks it for.
 */
package org.telegram.ui.Components;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertsCreator {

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

    public static Dialog I5(Context parentActivity, String[] options, String title, int selected, DialogInterface.OnClickListener listener) {
        return createSingleChoiceDialog(parentActivity, options, title, selected, listener);
    }
}
