/*
 * Opens a one-to-one chat on account 0 and drives the ready-sentences picker. A sentence is first
 * picked into the input, then the picker's add row opens an input dialog whose positive button
 * stores the new sentence. The helpers find views by text or by type, and row() fails the test
 * unless exactly one match exists.
 */
package sentences;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import evvator.Vidofilm.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.LaunchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen's ready-sentences button: the picker lists the default sentences, a tap fills the
 * input, and a sentence added through the picker's add row is stored and listed.
 */
@RunWith(RobolectricTestRunner.class)
public class SentenceListDialogTest {

    /**
     * Returns the parent of the only view in the dialog's window that contains the text, since the
     * parent is the row that takes the tap.
     */
    private static View row(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Passing the text as the assertion message names the missing or duplicated sentence when
        // the check fails.
        assertEquals(text, 1, found.size());
        return (View) found.get(0).getParent();
    }

    @Test
    public void pickerFillsInputAndStoresNewSentence() {
        TLRPC.K0 message = new TLRPC.K0();
        message.o0 = 300;
        message.b = 1;
        message.k = "Are you there?";
        // The message is put in account 0's controller before LaunchActivity is built, so the chat
        // has it when it opens.
        MessagesController.getInstance(0).putMessage(message);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putLong("user_id", 300);
        // The chat is pushed on top of whatever fragment LaunchActivity shows last, with user_id
        // 300.
        LaunchActivity.getLastFragment().presentFragment(new ChatActivity(args));
        View root = activity.getWindow().getDecorView();
        ArrayList<View> buttons = new ArrayList<>();
        // Only the view's text is matched here, not its content description, because only
        // FIND_VIEWS_WITH_TEXT is passed.
        root.findViewsWithText(buttons, "Ready sentences", View.FIND_VIEWS_WITH_TEXT);

        buttons.get(0).performClick();
        // Picking a row is expected to close the picker and fill the chat input.
        row(ShadowDialog.getLatestDialog(), "Thank you!").performClick();
        ArrayList<View> inputs = new ArrayList<>();
        // Only the activity's window is searched, not the dialog's, so the single match is the
        // chat input now holding the sentence.
        root.findViewsWithText(inputs, "Thank you!", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, inputs.size());

        buttons.get(0).performClick();
        row(ShadowDialog.getLatestDialog(), "NEW SENTENCE").performClick();
        // Drains the main looper so the add dialog opened by the row tap is showing before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        org.telegram.ui.ActionBar.AlertDialog add = (org.telegram.ui.ActionBar.AlertDialog) ShadowDialog.getLatestDialog();
        // The add dialog's text field is found by type, as a depth-first search of its window.
        EditText edit = findEditText(add.getWindow().getDecorView());
        edit.setText("On my way");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The four default sentences keep their order and the new one is added at the end;
        // getSentences is given an empty list.
        assertEquals(List.of("Hello!", "I will call you back.", "Thank you!", "See you soon.", "On my way"),
                SharedPreferencesManager.getInstance(0).getSentences(new ArrayList<>()));
        // row() fails unless the latest dialog lists the new sentence exactly once.
        row(ShadowDialog.getLatestDialog(), "On my way");
    }

    /**
     * Depth-first and pre-order: the first EditText met is returned, or null when the tree holds
     * none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
