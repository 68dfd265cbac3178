/*
 * Builds the menu and the dialogs that attach a button entity (a link, copied text or a user
 * profile) to a selection in the rich editor. There are two parallel paths. Message actions go
 * through actions.showEditor and the chat picker. Text actions build AlertDialogs with a
 * button-text field and a value field. Each build method first reads actions.getEntity(): if one
 * exists, it opens the matching editor at once and returns null; otherwise it returns a menu whose
 * three items open the same editors. Confirmed edits end in actions.setEntity with a new LinkPeer,
 * TextPeer or UserPeer, and isCaption picks the picker presentation and the dialog builder.
 */
package org.telegram.ui.media;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.ThemedDialog;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.EditTextBoldCursor;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.ContextMenu;
import org.telegram.ui.ChatPickerFragment;

import richtext.PeerTypes.LinkPeer;
import richtext.PeerTypes.PeerEntity;
import richtext.PeerTypes.TextPeer;
import richtext.PeerTypes.UserPeer;

/**
 * Holds only static helpers and no fields, so nothing carries over between calls.
 */
public abstract class RichButtonDialogs {

    /**
     * Called by showTwoFieldDialog with the trimmed button text and second-field value, and only
     * when both are non-empty.
     */
    private interface TextPairCallback {
        void accept(String text, String value);
    }

    /**
     * Receives the dialog id picked in the chat picker; showChatPicker calls it only for positive
     * ids.
     */
    private interface DialogIdCallback {
        void run(long dialogId);
    }

    public static ContextMenu buildMessageMenu(ContextMenu menu,
                                        BaseFragment fragment,
                                        Context context,
                                        Theme.ThemeResources themeResources,
                                        RichEditorActions.MessageActions actions) {
        // Non-caption entry point: same as buildMessageMenuWithFlag with isCaption false.
        return buildMessageMenuWithFlag(menu, fragment, context, themeResources, actions, false);
    }

    public static ContextMenu buildMessageMenuWithFlag(ContextMenu menu,
                                                BaseFragment fragment,
                                                Context context,
                                                Theme.ThemeResources themeResources,
                                                RichEditorActions.MessageActions actions,
                                                boolean isCaption) {
        PeerEntity entity = actions.getEntity();
        // An existing entity means a button is being edited, so its editor opens directly and the
        // caller gets null instead of a menu to show.
        if (entity != null) {
            dispatchCopyEditor(fragment, actions, entity, isCaption);
            return null;
        }

        // No entity yet, so all three kinds are offered; each lambda runs only when its item is
        // tapped, and the editor reads the entity again at that time.
        menu
                .addItem(
                        R.drawable.media_link_24,
                        LocaleController.getString(R.string.ChatLink),
                        () -> showLinkEditor(actions, isCaption))
                .addItem(
                        R.drawable.msg_copy,
                        LocaleController.getString(R.string.Copy),
                        () -> showCopyEditor(actions, isCaption))
                .addItem(
                        R.drawable.left_status_profile,
                        LocaleController.getString(R.string.RichEditorUserProfile),
                        () -> showProfileEditor(fragment, actions, isCaption));
        return menu.build();
    }

    public static ContextMenu buildTextMenu(ContextMenu menu,
                                     BaseFragment fragment,
                                     Context context,
                                     Theme.ThemeResources themeResources,
                                     RichEditorActions.TextActions actions) {
        // Non-caption entry point: same as buildTextMenuWithFlag with isCaption false.
        return buildTextMenuWithFlag(menu, fragment, context, themeResources, actions, false);
    }

    public static ContextMenu buildTextMenuWithFlag(ContextMenu menu,
                                             BaseFragment fragment,
                                             Context context,
                                             Theme.ThemeResources themeResources,
                                             RichEditorActions.TextActions actions,
                                             boolean isCaption) {
        PeerEntity entity = actions.getEntity();
        // Same short-cut as the message path: an existing entity skips the menu, opens its dialog
        // and returns null.
        if (entity != null) {
            dispatchTextEditor(fragment, context, themeResources, actions, entity, isCaption);
            return null;
        }

        menu
                .addItem(
                        R.drawable.media_link_24,
                        LocaleController.getString(R.string.ChatLink),
                        () -> showLinkDialog(context, themeResources, actions, isCaption))
                .addItem(
                        R.drawable.msg_copy,
                        LocaleController.getString(R.string.Copy),
                        () -> showCopyTextDialog(context, themeResources, actions, isCaption))
                .addItem(
                        R.drawable.left_status_profile,
                        LocaleController.getString(R.string.RichEditorUserProfile),
                        () -> showProfileDialog(fragment, context, themeResources, actions, isCaption));
        return menu.build();
    }

    /**
     * Chooses the editor by the entity's runtime type; a PeerEntity of any other subtype opens
     * nothing, and the caller still returns null.
     */
    private static void dispatchCopyEditor(BaseFragment fragment,
                                    RichEditorActions.MessageActions actions,
                                    PeerEntity entity,
                                    boolean isCaption) {
        if (entity instanceof LinkPeer) {
            showLinkEditor(actions, isCaption);
        } else if (entity instanceof TextPeer) {
            showCopyEditor(actions, isCaption);
        } else if (entity instanceof UserPeer) {
            showProfileEditor(fragment, actions, isCaption);
        }
    }

    /**
     * Dialog counterpart of dispatchCopyEditor, with the same type order and the same no-op for
     * other subtypes.
     */
    private static void dispatchTextEditor(BaseFragment fragment,
                                    Context context,
                                    Theme.ThemeResources themeResources,
                                    RichEditorActions.TextActions actions,
                                    PeerEntity entity,
                                    boolean isCaption) {
        if (entity instanceof LinkPeer) {
            showLinkDialog(context, themeResources, actions, isCaption);
        } else if (entity instanceof TextPeer) {
            showCopyTextDialog(context, themeResources, actions, isCaption);
        } else if (entity instanceof UserPeer) {
            showProfileDialog(fragment, context, themeResources, actions, isCaption);
        }
    }

    private static void showCopyEditor(RichEditorActions.MessageActions actions, boolean isCaption) {
        PeerEntity entity = actions.getEntity();
        boolean isEdit = entity instanceof TextPeer;
        // An existing TextPeer supplies its own text for editing; a new copy button starts from
        // the text that actions.getText() reports.
        String initialText = isEdit ? ((TextPeer) entity).text : actions.getText();
        // The selection is cleared before the editor opens, and the entity is only set later, when
        // the editor returns text.
        actions.clearSelection();
        actions.showEditor(
                LocaleController.getString(isEdit ? R.string.RichEditorEditCopyButton : R.string.RichEditorCreateCopyButton),
                LocaleController.getString(R.string.RichEditorButtonCopyText),
                initialText,
                false,
                !isCaption,
                newText -> {
                    // Empty or null input leaves the current entity unchanged instead of storing a
                    // blank button.
                    if (TextUtils.isEmpty(newText)) {
                        return;
                    }
                    TextPeer peer = new TextPeer();
                    peer.text = newText;
                    actions.setEntity(peer);
                }
        );
    }

    private static void showLinkEditor(RichEditorActions.MessageActions actions, boolean isCaption) {
        PeerEntity entity = actions.getEntity();
        boolean isEdit = entity instanceof LinkPeer;
        String initialUrl = isEdit ? ((LinkPeer) entity).url : "http://";
        actions.clearSelection();
        actions.showEditor(
                LocaleController.getString(isEdit ? R.string.RichEditorEditLinkButton : R.string.RichEditorCreateLinkButton),
                LocaleController.getString(R.string.RichEditorButtonURL),
                initialUrl,
                true,
                !isCaption,
                newUrl -> {
                    // As in the copy editor, a field emptied by the user is dropped and no
                    // LinkPeer is made.
                    if (TextUtils.isEmpty(newUrl)) {
                        return;
                    }
                    LinkPeer peer = new LinkPeer();
                    peer.url = newUrl;
                    actions.setEntity(peer);
                }
        );
    }

    private static void showProfileEditor(BaseFragment fragment,
                                   RichEditorActions.MessageActions actions,
                                   boolean isCaption) {
        // actions.remove() runs before the picker opens, not after a user is chosen; a UserPeer is
        // set only if the picker reports a user.
        actions.remove();
        showChatPicker(fragment, isCaption, userId -> {
            UserPeer peer = new UserPeer();
            peer.userId = userId;
            actions.setEntity(peer);
        });
    }

    private static AlertDialog showStyledDialog(AlertDialog.Builder builder,
                                        EditTextBoldCursor focusedField,
                                        int buttonId,
                                        Theme.ThemeResources t) {
        // Creates and shows the dialog. buttonId 0 means there is no button to recolor.
        AlertDialog dialog = builder.create();
        // Focus and keyboard are handled in the show listener, so they act on the field once the
        // dialog is on screen.
        dialog.setOnShowListener(dlg -> {
            focusedField.requestFocus();
            AndroidUtilities.showKeyboard(focusedField);
            focusedField.setSelection(0, focusedField.length());
        });
        dialog.setShowDelay(250L);
        dialog.show();
        // Colors the destructive button, if one was requested
        if (buttonId != 0 && dialog.getButton(buttonId) instanceof TextView) {
            ((TextView) dialog.getButton(buttonId)).setTextColor(Theme.getColor(Theme.colorDestructiveButton, t));
        }
        return dialog;
    }

    /**
     * Shared dialog for link and copy buttons. The first field holds the button text, seeded from
     * actions.getText(). The second holds the URL or the copied text. OK passes both trimmed
     * values on only when neither is empty; otherwise the dialog closes with no change. Which
     * extra buttons appear depends on actions.isEditing().
     */
    private static void showTwoFieldDialog(Context context,
                                     Theme.ThemeResources t,
                                     RichEditorActions.TextActions actions,
                                     boolean isCaption,
                                     String title,
                                     String valueHint,
                                     String initialValue,
                                     TextPairCallback callback) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(AndroidUtilities.dp(24), 0, AndroidUtilities.dp(24), 0);
        EditTextBoldCursor titleField = createEditField(context, t, LocaleController.getString(R.string.RichEditorButtonText), actions.getText());
        EditTextBoldCursor valueField = createEditField(context, t, valueHint, initialValue);
        // Width -1 stretches each field to the container width; each field is 64 high.
        container.addView(titleField, LayoutHelper.createLinear(-1, 64));
        container.addView(valueField, LayoutHelper.createLinear(-1, 64));
        AlertDialog.Builder builder = createDialogBuilder(context, t, isCaption)
                .setTitle(title)
                .setView(container)
                .setPositiveButton(
                        LocaleController.getString(R.string.OK),
                        (dialog, which) -> {
                            // Trimming makes a value of only spaces count as empty: "  " becomes
                            // "" and OK does nothing.
                            String text = titleField.getText().toString().trim();
                            String value = valueField.getText().toString().trim();
                            if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(value)) {
                                callback.accept(text, value);
                            }
                        });
        addDeleteAndCancelButtons(builder, actions);
        // Focus goes to the button text when it is empty, otherwise to the value. With a non-empty
        // selection, the user lands on the URL or copy field.
        EditTextBoldCursor focusTarget = TextUtils.isEmpty(titleField.getText())
                ? titleField
                : valueField;
        // -3 is the neutral button, which holds Delete while editing
        showStyledDialog(builder, focusTarget, actions.isEditing() ? -3 : 0, t);
    }

    private static void showLinkDialog(Context context,
                                Theme.ThemeResources t,
                                RichEditorActions.TextActions actions,
                                boolean isCaption) {
        boolean isEdit = actions.isEditing();
        PeerEntity entity = actions.getEntity();
        String initialUrl = entity instanceof LinkPeer ? ((LinkPeer) entity).url : "http://";

        showTwoFieldDialog(
                context,
                t,
                actions,
                isCaption,
                LocaleController.getString(isEdit ? R.string.RichEditorEditLinkButton : R.string.RichEditorCreateLinkButton),
                LocaleController.getString(R.string.RichEditorButtonURL),
                initialUrl,
                (text, url) -> {
                    LinkPeer peer = new LinkPeer();
                    peer.url = url;
                    // Here setEntity also takes the button text, unlike the message path, which
                    // sets only the peer.
                    actions.setEntity(text, peer);
                }
        );
    }

    private static void showCopyTextDialog(Context context,
                                    Theme.ThemeResources t,
                                    RichEditorActions.TextActions actions,
                                    boolean isCaption) {
        boolean isEdit = actions.isEditing();
        PeerEntity entity = actions.getEntity();
        // Only a stored TextPeer fills the value field. A new copy button starts empty there, so
        // when a selection supplies the button text, focus lands on the copy field.
        String initialText = entity instanceof TextPeer ? ((TextPeer) entity).text : "";

        showTwoFieldDialog(context,
                        t,
                        actions,
                        isCaption,
                        LocaleController.getString(isEdit ? R.string.RichEditorEditCopyButton : R.string.RichEditorCreateCopyButton),
                        LocaleController.getString(R.string.RichEditorButtonCopyText),
                        initialText,
                        (text, copiedText) -> {
                            TextPeer peer = new TextPeer();
                            peer.text = copiedText;
                            actions.setEntity(text, peer);
                        });
    }

    /**
     * Single-field dialog for the button text; the user itself comes from the chat picker and is
     * not typed. When creating, OK opens the picker. When editing, OK keeps the current user,
     * Change user opens the picker again, and Delete removes the entity.
     */
    private static void showProfileDialog(BaseFragment fragment,
                                   Context context,
                                   Theme.ThemeResources t,
                                   RichEditorActions.TextActions actions,
                                   boolean isCaption) {
        boolean isEdit = actions.isEditing();
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(AndroidUtilities.dp(24), 0, AndroidUtilities.dp(24), 0);
        EditTextBoldCursor titleField = createEditField(context, t, LocaleController.getString(R.string.RichEditorButtonText), actions.getText());
        container.addView(titleField, LayoutHelper.createLinear(-1, 64));

        // Blank text makes openPicker return without opening the picker, so this path never
        // creates a profile button without a label; the text captured here is what the picker
        // callback stores.
        Runnable openPicker = () -> {
            String text = titleField.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            showChatPicker(fragment, isCaption, userId -> {
                UserPeer peer = new UserPeer();
                peer.userId = userId;
                actions.setEntity(text, peer);
            });
        };

        AlertDialog.Builder builder = createDialogBuilder(context, t, isCaption)
                .setTitle(isEdit ? LocaleController.getString(R.string.RichEditorEditProfileButton) : LocaleController.getString(R.string.RichEditorCreateProfileButton))
                .setView(container)
                .setPositiveButton(
                        LocaleController.getString(R.string.OK),
                        (dialog, which) -> {
                            // When creating there is no user yet, so OK must go through the
                            // picker.
                            if (!isEdit) {
                                openPicker.run();
                                return;
                            }

                            String text = titleField.getText().toString().trim();
                            // Keeping the current user reuses actions.getUserId(). A zero or
                            // negative id is rejected, matching the picker's rule that only
                            // positive ids count.
                            if (TextUtils.isEmpty(text) || actions.getUserId() <= 0L) {
                                return;
                            }
                            UserPeer peer = new UserPeer();
                            peer.userId = actions.getUserId();
                            actions.setEntity(text, peer);
                        });

        if (isEdit) {
            // Delete goes into an extra button with id -4
            builder
                    .setNeutralButton(
                            LocaleController.getString(R.string.RichEditorChangeUser),
                            (dialog, which) -> openPicker.run())
                    .setButton(
                            -4,
                            LocaleController.getString(R.string.Delete),
                            (dialog, which) -> actions.remove())
                    .setNegativeButton(LocaleController.getString(R.string.Cancel), null)
                    .useVerticalButtons();
        } else {
            builder.setNegativeButton(LocaleController.getString(R.string.Cancel), null);
        }
        // While editing, the Delete button (-4) is recolored; creating has no such button, so 0 is
        // passed.
        showStyledDialog(builder, titleField, isEdit ? -4 : 0, t);
    }

    private static void showChatPicker(BaseFragment fragment, boolean isCaption, DialogIdCallback callback) {
        // Without a fragment there is nothing to present the picker on, so the callback is never
        // called.
        if (fragment == null) {
            return;
        }

        Bundle args = new Bundle();
        args.putBoolean("onlySelect", true);
        args.putBoolean("checkCanWrite", false);
        args.putInt("dialogsType", 4);
        ChatPickerFragment picker = new ChatPickerFragment(args);
        // On an accepted pick, the callback runs first, then the picker finishes itself and true
        // is returned. Any other selection returns false without finishing the picker.
        picker.setDelegate((pickerFragment, selected, message, param, notify, scheduleDate, topicsCount, account) -> {
            // Only positive dialog ids (users) are accepted
            if (selected != null && !selected.isEmpty() && selected.get(0).dialogId > 0) {
                // Only the first selected dialog is used; any further selections are ignored.
                callback.run(selected.get(0).dialogId);
                pickerFragment.finishFragment();
                return true;
            }
            return false;
        });
        // For captions, the picker opens as a full-screen sheet without a divider; otherwise it is
        // pushed as a regular fragment.
        if (isCaption) {
            BaseFragment.SheetOptions options = new BaseFragment.SheetOptions();
            options.fullScreen = true;
            options.showDivider = false;
            fragment.showAsSheet(picker, options);
        } else {
            fragment.presentFragment(picker);
        }
    }

    private static void addDeleteAndCancelButtons(AlertDialog.Builder builder,
                                           RichEditorActions.TextActions actions) {
        // While editing, Delete takes the neutral slot (-3), which showTwoFieldDialog then
        // recolors. Cancel has no listener of its own in either case.
        if (actions.isEditing()) {
            builder
                    .setNeutralButton(
                            LocaleController.getString(R.string.Delete),
                            (dialog, which) -> actions.remove())
                    .setNegativeButton(LocaleController.getString(R.string.Cancel), null);
            return;
        }

        builder.setNegativeButton(LocaleController.getString(R.string.Cancel), null);
    }

    private static EditTextBoldCursor createEditField(Context context,
                                               Theme.ThemeResources t,
                                               String hint,
                                               String value) {
        // Builds a themed, single-line, focusable field with the given hint and start text;
        // IME_ACTION_NEXT sets the keyboard action.
        EditTextBoldCursor field = new EditTextBoldCursor(context);
        field.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        field.setTextColor(Theme.getColor(Theme.colorFieldText, t));
        field.setHintText(hint);
        field.setHintColor(Theme.getColor(Theme.colorFieldHint, t));
        field.setHeaderHintColor(Theme.getColor(Theme.colorFieldHeaderHint, t));
        field.setSingleLine(true);
        field.setFocusable(true);
        field.setTransformHintToHeaderOnFocus(false);
        field.setTransformHintToHeader(true);
        // A null value becomes empty text, so the getText().toString().trim() calls in the OK
        // handlers always have a string to work on.
        field.setText(value != null ? value : "");
        field.setLineColors(Theme.getColor(Theme.colorFieldLine, t), Theme.getColor(Theme.colorFieldLineActive, t), Theme.getColor(Theme.colorFieldLineError, t));
        field.setImeOptions(android.view.inputmethod.EditorInfo.IME_ACTION_NEXT);
        field.setBackgroundDrawable(null);
        field.setPadding(0, 0, 0, 0);
        field.setHighlightColor(Theme.getColor(Theme.colorFieldHighlight, t));
        field.setHandlesColor(Theme.getColor(Theme.colorFieldHandles, t));
        return field;
    }

    private static AlertDialog.Builder createDialogBuilder(Context context,
                                                    Theme.ThemeResources t,
                                                    boolean isCaption) {
        // Captions use the plain AlertDialog.Builder and other callers use ThemedDialog.Builder;
        // both get the same theme resources.
        if (isCaption) {
            return new AlertDialog.Builder(context, t);
        }
        return new ThemedDialog.Builder(context, t);
    }
}
