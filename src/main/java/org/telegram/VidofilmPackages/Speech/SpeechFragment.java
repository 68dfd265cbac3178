/*
 * Lists the language controller's languages as a single-column list, marks the one whose short
 * name matches the account's stored speech-to-text code, and on a tap saves that language's code,
 * notifies listeners and closes. The languages field is shared state: onFragmentCreate sets it,
 * and the adapter's count, its binding and the click handler all index it. onFragmentCreate must
 * therefore run before createView, and list positions map one-to-one onto the list's entries.
 */
package org.telegram.VidofilmPackages.Speech;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evvator.Vidofilm.SharedPreferencesManager;

import java.util.ArrayList;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.LanguageCell;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;

/**
 * Chooses the language speech is recognized in. The short name of the tapped language is stored
 * as the account's speech-to-text language, listeners get changeSpeechToTextLanguage, and the
 * screen closes.
 */
public class SpeechFragment extends BaseFragment {

    private ArrayList<LocaleController.LocaleInfo> languages;
    private RecyclerListView listView;

    @Override
    public boolean onFragmentCreate() {
        // Each list position is this list's index, because the adapter adds no header or footer
        // rows.
        languages = LocaleController.getInstance().languages;
        return super.onFragmentCreate();
    }

    private void selectLanguage(LocaleController.LocaleInfo language) {
        // The code is stored before the notification is posted, so a listener that reads the
        // stored code on changeSpeechToTextLanguage already gets the new value.
        SharedPreferencesManager.getInstance(currentAccount).setSpeechToTextLanguageCode(language.shortName);
        NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.changeSpeechToTextLanguage);
        // The screen closes right after a pick, so the list is never rebound to move the check
        // mark.
        finishFragment();
    }

    @Override
    public View createView(Context context) {
        actionBar.setTitle(LocaleController.getString("SpeechToTextLanguage", R.string.SpeechToTextLanguage));
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // Only id -1 is handled; any other id does nothing.
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        FrameLayout layout = new FrameLayout(context);
        // createView returns fragmentView, which is this frame.
        fragmentView = layout;
        layout.setBackgroundColor(Theme.getColor(Theme.p7));

        listView = new RecyclerListView(context);
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setVerticalScrollBarEnabled(false);
        layout.addView(listView, LayoutHelper.q(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
        listView.setAdapter(new LanguageAdapter(context));
        // The tapped position is used directly as the list index, so languages.get(3) is the
        // fourth row.
        listView.setOnItemClickListener((view, position) -> selectLanguage(languages.get(position)));

        return fragmentView;
    }

    private class LanguageAdapter extends RecyclerListView.SelectionAdapter {

        private final Context context;

        LanguageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            // Every row is clickable.
            return true;
        }

        @Override
        public int getItemCount() {
            return languages.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LanguageCell cell = (LanguageCell) holder.itemView;
            LocaleController.LocaleInfo language = languages.get(position);
            // The stored code is read again on every bind, so each rebound row reflects the
            // current setting; a null code makes equals false for every row.
            String selected = SharedPreferencesManager.getInstance(currentAccount).getSpeechToTextLanguageCode();
            // The third argument is false only for the last row; with 5 languages, only position 4
            // gets false.
            cell.setLanguage(language, null, position != languages.size() - 1);
            cell.setLanguageSelected(language.shortName.equals(selected), false);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LanguageCell cell = new LanguageCell(context);
            // Each row fills the list's width and is as tall as its content.
            cell.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(cell);
        }
    }
}
