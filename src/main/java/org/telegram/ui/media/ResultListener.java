/*
 * Forwards a dialog's ok flag and month/day values to the fragment, then dismisses and clears the
 * fragment's stored dialog when one is set.
 */
package org.telegram.ui.media;

import org.telegram.ui.Components.AlertsCreator;

class ResultListener implements AlertsCreator.DialogResultDelegate {

    final RichTextFragment fragment;

    ResultListener(RichTextFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogResult(boolean ok, int month, int day) {
        fragment.applyDialogResult(ok, month, day);
        if (null != fragment.resultDialog) {
            fragment.resultDialog.dismiss();
            fragment.resultDialog = null;
        }
    }
}
