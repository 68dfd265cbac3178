/*
 * Dialog click handler for the access-method chooser: stores the chosen index as the hidden-chats
 * access type, then asks the owning fragment's adapter to redraw the row at the captured position.
 */
package app.ralnedor;

import android.content.DialogInterface;

import evvator.Vidofilm.SharedPreferencesManager;

class AccessMethodDialogListener implements DialogInterface.OnClickListener {

    final RalneDorPasscodeFragment fragment;
    final int position;

    AccessMethodDialogListener(RalneDorPasscodeFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    public void onClick(DialogInterface dialog, int which) {
        SharedPreferencesManager.getDefaultInstance().setHidenChatsAccessType(which);
        fragment.adapter.notifyItemChanged(position);
    }
}
