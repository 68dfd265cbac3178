/*
 * Shows a picker of saved sentences for the host fragment and passes the chosen one to a
 * SentenceCallback. showSentencePicker rebuilds the list from the preferences manager of the
 * host's current account on each call. A long click opens a delete confirmation and the last row
 * opens an entry dialog; both reopen the picker after changing storage. The picker dialog is kept
 * in a field so the row listeners can dismiss it before moving on.
 */
package sentences;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import evvator.Vidofilm.SharedPreferencesManager;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.d1_2;
import org.telegram.ui.Components.LayoutHelper;

public class SentenceListDialog {

    /**
     * Snapshot of the sentences shown by the latest picker; row tags index into it.
     */
    String[] sentences;
    private BaseFragment host;

    private SentenceListDialog(BaseFragment host) {
        this.host = host;
    }

    /**
     * The open picker dialog, replaced on each showSentencePicker call.
     */
    d1_2 dialog;

    public interface SentenceCallback {
        void onSentenceSelected(String sentence);
    }

    private void showAddSentenceDialog(SentenceCallback c) {
        // Returns without showing anything when there is no activity or it is finishing.
        if (getActivity() == null || getActivity().isFinishing()) return;

        EditText editText = new EditText(getActivity());
        editText.setBackgroundDrawable(Theme.d1(getActivity(), true));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.E(LocaleController.getString("NewSentence", R.string.NewSentence));
        builder.w(LocaleController.getString("Cancel", R.string.Cancel),null);
        builder.C(LocaleController.getString("OK", R.string.OK), (dialog, which) -> { });
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        builder.L(linearLayout);
        TextView messageTextView = new TextView(getActivity());
        messageTextView.setTypeface(AndroidUtilities.getTypeface());
        messageTextView.setText(LocaleController.formatString("EnterSentence", R.string.EnterSentence));
        messageTextView.setTextSize(16);
        messageTextView.setPadding(AndroidUtilities.dp(23), AndroidUtilities.dp(12), AndroidUtilities.dp(23), AndroidUtilities.dp(6));
        messageTextView.setTextColor(Theme.Y1(Theme.y5));
        linearLayout.addView(messageTextView, LayoutHelper.q(-1, -2));

        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        editText.setTextColor(Theme.Y1(Theme.y5));
        editText.setGravity(Gravity.TOP | Gravity.LEFT);
        editText.setPadding(0, AndroidUtilities.dp(4), 0, 0);
        linearLayout.addView(editText, LayoutHelper.y(-1, -2, Gravity.TOP | Gravity.LEFT, 24, 6, 24, 0));

        final AlertDialog alertDialog = builder.c();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Focus and keyboard are deferred through runOnUIThread from onShow, so they apply
                // once the dialog is showing.
                AndroidUtilities.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        editText.requestFocus();
                        AndroidUtilities.showKeyboard(editText);
                    }
                });
            }
        });

        host.showDialog(alertDialog);

        // The click saves the typed text under the host's current account, closes this dialog and
        // reopens the picker, so the rebuilt list includes the new sentence.
        alertDialog.a1(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesManager.getInstance(host.getCurrentAccount()).addSentence(editText.getText().toString());
                alertDialog.dismiss();

                showSentencePicker(c);
            }
        });


    }

    /**
     * Four localized defaults, passed to the preferences manager's getSentences call in
     * showSentencePicker.
     */
    private ArrayList loadSentences() {
        ArrayList sentenceList = new ArrayList();
        sentenceList.add(LocaleController.getString("sentence1", R.string.sentence1));
        sentenceList.add(LocaleController.getString("sentence2", R.string.sentence2));
        sentenceList.add(LocaleController.getString("sentence3", R.string.sentence3));
        sentenceList.add(LocaleController.getString("sentence4", R.string.sentence4));
        return sentenceList;
    }

    public static SentenceListDialog create(BaseFragment host) {
        return new SentenceListDialog(host);
    }

    private Activity getActivity() {
        return host.getParentActivity();
    }


    /**
     * index is a position in the sentences array, taken from the long-pressed row's tag.
     */
    private void confirmDelete(int index, SentenceCallback c) {
        if (getActivity() == null || getActivity().isFinishing()) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.u(LocaleController.getString("AreYouSureRemoveSentence", R.string.AreYouSureRemoveSentence));
        builder.E(LocaleController.getString("Delete", R.string.Delete));
        builder.w(LocaleController.getString("Cancel", R.string.Cancel),null);
        builder.C(LocaleController.getString("OK", R.string.OK), (dialog, which) -> {

            // On confirm, the sentence is removed from storage and the picker is rebuilt.
            SharedPreferencesManager.getInstance(host.getCurrentAccount()).removeSentence(index);
            showSentencePicker(c);

        });
        AlertDialog alertDialog = builder.c();
        host.showDialog(alertDialog);
    }

    public void showSentencePicker(SentenceCallback c) {
        // Returns silently when the host has no activity.
        if (getActivity() == null) {
            return;
        }
        d1_2.k_2 builder = new d1_2.k_2(getActivity());

        // Reloaded on every call, so additions and deletions made since the last picker are shown.
        sentences = (String[]) SharedPreferencesManager.getInstance(host.getCurrentAccount()).getSentences(loadSentences()).toArray(new String[0]);
        builder.n(LocaleController.getString("ReadySentences", R.string.ReadySentences));
        builder.e(false);
        builder.d(false);

        // count advances only for rows that are shown, so the offset 48 * count leaves no gap
        // where a null entry is skipped, while the tag keeps the array index i.
        int count = 0;

        FrameLayout linearLayout = new FrameLayout(host.getParentActivity());
        for (int i = 0; i < sentences.length; i++) {
            if (sentences[i] == null) {
                continue;
            }
            d1_2.h_2 cell = new d1_2.h_2(host.getParentActivity(), 0);
            cell.e(sentences[i], 0);

            linearLayout.addView(cell, LayoutHelper.f(-1, 48, Gravity.TOP | Gravity.LEFT, 0, 48 * count, 0, 0));

            count++;
            // The tag holds the array index, so selection and deletion both refer to the original
            // entry even when earlier entries were skipped.
            cell.setTag(i);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dialog is assigned further down before any row can be clicked, so this
                    // dismisses the picker being shown.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    c.onSentenceSelected(sentences[(Integer) v.getTag()]);
                }
            });

            cell.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (dialog != null){
                        dialog.dismiss();
                    }

                    // The picker is closed first; confirmDelete reopens it after a deletion.
                    confirmDelete((Integer)v.getTag(),c);

                    return true;
                }
            });

        }

        // The add row goes after all sentence rows, at the next offset count.
        d1_2.h_2 cell = new d1_2.h_2(getActivity(), 1);
        cell.setBackgroundDrawable(Theme.C2(false));
        String text = LocaleController.getString("NewSentence",R.string.NewSentence).toUpperCase();

        cell.e(text, 0);
        cell.setTextColor(Theme.Y1(Theme.C5));

        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The entry dialog opens before the picker is dismissed; saving there reopens a
                // fresh picker.
                showAddSentenceDialog(c);

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        linearLayout.addView(cell, LayoutHelper.f(-1, 48, Gravity.TOP | Gravity.LEFT, 0, 48 * count, 0, 0));



        // Stored in the field so the row listeners above can dismiss it.
        dialog = builder.a();
        builder.g(linearLayout);
        host.showDialog(dialog);
    }
}
