/*
 * Handles the item clicks of the theme detail screen's action bar. Id -1 closes the fragment, id 1
 * opens a share sheet for the theme's link, and id 2 shows a list of report reasons. The chosen
 * reason is sent to the server, and a ReportCallback reports the outcome.
 */
package app.sticker;

import chat.media.ItemKind;
import chat.media.PromptAction;
import vod.api.VodApi;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.Components.AlertsCreator;
import org.telegram.ui.Components.ShareAlert;
import org.telegram.ui.ActionBar.ActionBar;

class MenuClickListener extends ActionBar.ActionBarMenuOnItemClick {
    final ThemeDetailFragment fragment;

    MenuClickListener(ThemeDetailFragment themeDetailFragment) {
        this.fragment = themeDetailFragment;
    }

    @Override
    public void b(int i) {
        // Ids 1 and 2 match the overflow entries added in ThemeDetailFragment.createView; id -1 is
        // handled first and returns early.
        if (i == -1) {
            this.fragment.finishFragment();
            return;
        }


        if (i == 1) {
            final String link = this.fragment.themeDetail.getLink();
            // The same link is passed as both text arguments of the share sheet.
            ShareAlert share = new ShareAlert(this.fragment.getParentActivity(), null, link, false, link, false);
            share.y4(this.fragment.themeDetail.getId(), true);
            this.fragment.showDialog(share);
        } else if (i == 2) {
            // The reason's index in this array is sent as the report value, so choosing "Other"
            // sends 3 and "InappropriateContent" sends 0.
            AlertsCreator.J5(this.fragment.getParentActivity(), new String[]{LocaleController.getString("InappropriateContent", R.string.InappropriateContent), LocaleController.getString("DuplicateContent", R.string.DuplicateContent), LocaleController.getString("WrongOrBrokenLink", R.string.WrongOrBrokenLink), LocaleController.getString("Other", R.string.Other)}, LocaleController.getString("ReportTheme", R.string.ReportTheme), (di, pos) -> {
                VodApi.getInstance().updateProgress(this.fragment.currentAccount, this.fragment.themeDetail.getId(), ItemKind.Theme.ordinal(), PromptAction.Report, pos, new ReportCallback(this));
            }).show();
        }
    }
}
