/*
 * Embeds plain-text marker lines into the k string of saved messages, so an edited message keeps
 * its earlier text above a separator and a deleted one starts with a deleted marker. Later, for
 * display, the markers are stripped or replaced with localized labels. The two writers,
 * prependDeletedMarker and mergeEditedMessage, each depend on two per-account settings, while the
 * readers find markers by plain string search. When text is added or cut at the front,
 * shiftEntities moves each offset in the s list by the same amount so the offsets stay aligned
 * with the text. Failures are mostly caught, reported to Crashlytics and answered with the input
 * or a fallback value.
 */
package app.ralmetor;

import android.text.SpannableStringBuilder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import evvator.Vidofilm.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.Objects;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.R;
import org.telegram.tgnet.TLRPC;

import w9.F5_2;
import w9.K5_2;
import w9.L5_2;
import w9.N7_2;
import w9.T6_2;

public abstract class EditMarkerUtils {

    /**
     * 33 characters: two newlines, the 30-character editedMarker, then one newline.
     */
    public static String editedSeparator = "\n\n--- /EditedMessage/ ----------\n";
    public static String editedMarker = "--- /EditedMessage/ ----------";

    /**
     * Also 33 characters: the 31-character deletedMarker followed by two newlines, so trim() of it
     * equals deletedMarker.
     */
    public static String deletedSeparator = "--- /DeletedMessage/ ----------\n\n";
    public static String deletedMarker = "--- /DeletedMessage/ ----------";

    /**
     * Localized display forms of the markers, built lazily by initLabels; they are static and
     * shared by all accounts.
     */
    private static String editedLabel, deletedLabel;

    /**
     * Returns null when either setting is off or an exception occurs; otherwise it returns the
     * same object, changed in place.
     */
    public static TLRPC.K0 prependDeletedMarker(int account, TLRPC.K0 message) {
        // try to read config
        if(!(SharedPreferencesManager.getInstance(account).isSaveDeletedAvailable() && SharedPreferencesManager.getInstance(account).isSaveDeletedMessages())) {
            return null;
        }

        try {
            if(message.g0 != null) {
                // With g0 set, the marker is inserted only into a copy of g0, and k and s are left
                // untouched.
                message.g0 = prefixDeletedEntity(message.g0);
            }
            else {
                // A null k counts as empty, so the result is then just the separator.
                message.k = deletedSeparator + (message.k == null ? "" : message.k);

                // shift
                for (int i = 0; i < message.s.size(); ++i) {
                    // Each s offset moves right by 33, the separator length, so an item at offset
                    // 0 now starts at 33, right after the marker.
                    message.s.get(i).offset += deletedSeparator.length();
                }
            }

            return message;
        }
        catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }

        return null;
    }

    /**
     * Returns the new message; it is returned unchanged when saving is off or there is no old k.
     * oldMessage.s is modified in place.
     */
    public static TLRPC.K0 mergeEditedMessage(int account, TLRPC.K0 oldMessage, TLRPC.K0 message) {
        // try to read config
        if (!(SharedPreferencesManager.getInstance(account).isSaveEditedAvailable() && SharedPreferencesManager.getInstance(account).isSaveEditedMessages())) {
            return message;
        }

        if(oldMessage == null || oldMessage.k == null) {
            return message;
        }

        try {
            if(isContentChanged(oldMessage, message)) {
                // Example: old k "Hi" and new k "Hey" give "Hi" + separator + "Hey", 38
                // characters, and a new item at offset 0 moves to 2 + 33 = 35.
                message.k = oldMessage.k + editedSeparator + message.k;

                for(int i = 0;i < message.s.size();++i) {
                    message.s.get(i).offset += (oldMessage.k.length() + editedSeparator.length());
                    // The shifted new items are appended to the old list, which becomes message.s
                    // below, so old items keep their offsets and the new ones follow.
                    oldMessage.s.add(message.s.get(i));
                }
            }
            else {
                // Unchanged content keeps the accumulated old text, so a repeated identical edit
                // adds no separator.
                message.k = oldMessage.k;
            }

            if(message.s.size() == 0 && oldMessage.s.size() > 0) {
                // Sets bit 0x80 of m when the new message has no s items but the old list has
                // some.
                message.m = message.m | 0x80;
            }

            // Runs after both branches, so message.s ends up as the old list, extended when the
            // content changed.
            message.s = oldMessage.s;
        }
        catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }

        return message;
    }

    /**
     * Works on a copy so the caller's lists are not modified; the inserted element holds the
     * marker without newlines.
     */
    private static K5_2 prefixDeletedEntity(K5_2 message) {
        message = copyFormattedText(message);

        if(message == null) return null;

        message.e.add(0, createPlainTextEntity(deletedSeparator.trim()));

        return message;
    }

    /**
     * Hides every offset of a text that starts with the deleted separator, and every offset up to
     * the end of the last edit separator. Example: in "Hi" + separator + "Hey", offsets 0 to 34
     * are hidden and 35 onward are visible. Null text counts as visible.
     */
    public static boolean isVisibleAtOffset(CharSequence text, int offset) {
        if (text == null) {
            return true;
        }

        try {
            if(text.toString().startsWith(deletedSeparator)) {
                return false;
            }

            if(text.toString().contains(editedSeparator) && offset < (text.toString().lastIndexOf(editedSeparator) + editedSeparator.length())) {
                return false;
            }
        }
        catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }

        return true;
    }

    public static boolean isDeletedMessage(MessageObject message) {
        if (message == null || message.messageOwner == null) return false;

        if(message.messageOwner.g0 != null) {
            try {
                // g0 is rendered to plain text and checked for the trimmed marker, since
                // prefixDeletedEntity inserts it without newlines.
                CharSequence res = MessageObject.formatRichMessage(message.messageOwner.g0, false, false, Integer.MAX_VALUE);

                return res.toString().startsWith(deletedSeparator.trim());
            }
            catch (Exception exception) {
                FirebaseCrashlytics.getInstance().recordException(exception);
            }

            return false;
        }
        else {
            return isDeletedMessage(message.messageOwner.k);
        }
    }

    /**
     * Checks k only.
     */
    public static boolean isEditedMessage(MessageObject message) {
        if (message == null || message.messageOwner == null) return false;

        return isEditedMessage(message.messageOwner.k);
    }

    /**
     * Requires the separator at the very start, while isEditedMessage(String) accepts the edited
     * separator anywhere.
     */
    private static boolean isDeletedMessage(String text) {
        try {
            if (text == null) return false;

            return text.startsWith(deletedSeparator);
        }
        catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }

        return false;
    }

    private static boolean isEditedMessage(String text) {
        try {
            if (text == null) return false;

            return text.contains(editedSeparator);
        }
        catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }

        return false;
    }

    /**
     * Shallow copy: b, c and d are copied as values or references, and e, f and g get new lists
     * holding the same elements, so adding or removing elements leaves the source lists unchanged.
     */
    private static K5_2 copyFormattedText(K5_2 ft) {
        if(ft == null) return null;

        K5_2 newFt = new K5_2();

        newFt.b = ft.b;
        newFt.c = ft.c;
        newFt.d = ft.d;

        if (ft.e != null) newFt.e = new ArrayList<>(ft.e);
        if (ft.f != null) newFt.f = new ArrayList<>(ft.f);
        if (ft.g != null) newFt.g = new ArrayList<>(ft.g);

        return newFt;
    }

    /**
     * Builds a T6_2 whose b is an N7_2 with i set to the text; removeDeletedPrefixEntity checks
     * for exactly this shape.
     */
    private static T6_2 createPlainTextEntity(String text) {
        N7_2 pt = new N7_2();
        pt.i = text == null ? "" : text;

        T6_2 cb = new T6_2();
        cb.b = pt;

        return cb;
    }

    /**
     * Returns true when there is no old k, and false after an exception.
     */
    public static boolean isContentChanged(TLRPC.K0 oldMessage, TLRPC.K0 newMessage) {
        if(oldMessage == null || oldMessage.k == null) {
            return true;
        }

        try {
            // remove separator
            String oldComparableText = stripMarkerPrefixes(oldMessage.k).toString();

            // try to check message text, it should not changed
            if (!oldComparableText.equals(newMessage.k)) return true;

            // try to check entities
            ArrayList<TLRPC.M0_2> oldEntities = shiftEntities(oldMessage.s, oldMessage.k.length(), oldComparableText.length());

            // The old items were first moved left by the length of the stripped prefix so they
            // line up with the new text; a different count means a change. Example: stripping "Hi"
            // + separator from 38 characters down to "Hey" gives a delta of 35.
            if (oldEntities.size() != newMessage.s.size()) return true;

            // Items are compared pair by pair by index, so the same items in a different order
            // count as a change.
            for (int i = 0; i < oldEntities.size(); ++i) {
                TLRPC.M0_2 e1 = oldEntities.get(i);
                TLRPC.M0_2 e2 = newMessage.s.get(i);

                if (e1.offset != e2.offset
                        || e1.length != e2.length
                        || !Objects.equals(e1.url, e2.url)
                        || !Objects.equals(e1.language, e2.language)
                        || !e1.getClass().equals(e2.getClass())
                        || e1.flags != e2.flags
                        || e1.collapsed != e2.collapsed
                ) {
                    return true;
                }

                if (e1 instanceof TLRPC.ul && e2 instanceof TLRPC.ul) {
                    if (((TLRPC.ul) e1).i != ((TLRPC.ul) e2).i) return true;
                }
            }
        }
        catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }

        return false;
    }

    /**
     * Removes the first element of e only if it has the T6_2 and N7_2 shape holding exactly the
     * trimmed deleted marker; any other first element stays.
     */
    private static void removeDeletedPrefixEntity(K5_2 copy) {
        if (copy != null && copy.e != null && !copy.e.isEmpty()) {
            F5_2 msg0 = (F5_2) copy.e.get(0);
            if (msg0 instanceof T6_2) {
                L5_2 me0 = ((T6_2) msg0).b;
                if (me0 instanceof N7_2) {
                    String txt0 = ((N7_2) me0).i;
                    if(txt0 != null && txt0.equals(deletedSeparator.trim())) {
                        copy.e.remove(0);
                    }
                }
            }
        }
    }

    /**
     * Returns the same object when there is nothing to strip; otherwise it returns a copy with the
     * markers removed, leaving the original untouched. With force set, a message that has k is
     * copied and stripped even without markers. On an exception the original is returned.
     */
    public static MessageObject stripEditMarkers(MessageObject message, boolean force) {
        if (message == null) return null;

        try {
            if (!isDeletedMessage(message) && !isEditedMessage(message) && (message.messageOwner == null || message.messageOwner.k == null || !force)) {
                return message;
            }

            // clone to avoid breaks in original text
            MessageObject newMessage = message.getCopyOfMessageObject();

            // remove from message base fields
            newMessage.caption = stripMarkerPrefixes(newMessage.caption);
            newMessage.messageText = stripMarkerPrefixes(newMessage.messageText);

            if (newMessage.messageOwner.g0 != null) {
                // In this branch only the leading deleted element of a g0 copy is removed; k and s
                // stay as they are.
                newMessage.messageOwner.g0 = copyAndStripEntities(newMessage.messageOwner.g0);
            }
            else if (newMessage.messageOwner.k != null) {
                // s offsets move left by the number of characters cut. Example: the 38-character
                // "Hi" + separator + "Hey" becomes "Hey", so the delta is 35; an item at 35 moves
                // to 0, and items before 35 are dropped.
                int oldLen = newMessage.messageOwner.k.length();
                newMessage.messageOwner.k = stripMarkerPrefixes(newMessage.messageOwner.k).toString();
                int newLen = newMessage.messageOwner.k.length();

                // shift entities
                newMessage.messageOwner.s = shiftEntities(newMessage.messageOwner.s, oldLen, newLen);
            }

            return newMessage;
        }
        catch(Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }

        return message;
    }

    /**
     * Returns fresh copies of the items, each offset reduced by oldLen minus newLen, and drops
     * items that would land below 0; a negative delta moves them right. Returns null for null
     * input and the original list after an exception.
     */
    public static ArrayList<TLRPC.M0_2> shiftEntities(ArrayList<TLRPC.M0_2> entities, int oldLen, int newLen) {
        if(entities == null) return null;

        ArrayList<TLRPC.M0_2> newEntities = new ArrayList<>();

        try {
            for (TLRPC.M0_2 e : entities) {
                newEntities.add(e.getCopyOfMessageEntity());
            }

            int deltaOffset = oldLen - newLen;
            // Walks from the end so a removal does not shift the indexes that are still to be
            // visited.
            for (int i = newEntities.size() - 1; i >= 0; --i) {
                if (newEntities.get(i).offset - deltaOffset < 0) {
                    newEntities.remove(i);
                }
                else {
                    newEntities.get(i).offset -= deltaOffset;
                }
            }

            return newEntities;
        }
        catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }

        return entities;
    }

    /**
     * Cuts everything up to and including the last occurrence of any known marker, so only the
     * text after the final edit marker remains. The deleted separator and label are cut only at
     * the start, the bare deletedMarker anywhere. Spans on the remaining text survive in the
     * returned SpannableStringBuilder; on failure the input is returned.
     */
    public static CharSequence stripMarkerPrefixes(CharSequence text) {
        if (text == null) return null;

        try {
            if(editedLabel == null || deletedLabel == null) {
                initLabels();
            }

            SpannableStringBuilder editableText = new SpannableStringBuilder(text);
            // Loops because a text can carry a deleted prefix plus several edit separators; each
            // pass shortens the text by at least one marker.
            do {
                String str = editableText.toString();

                // Edited forms are checked first, so any deleted prefix in front of them is
                // removed in the same cut.
                if (str.contains(editedSeparator)) {
                    editableText.replace(0, str.lastIndexOf(editedSeparator) + editedSeparator.length(), "");
                }
                else if (str.contains(editedLabel)) {
                    editableText.replace(0, str.lastIndexOf(editedLabel) + editedLabel.length(), "");
                }
                else if (str.contains(editedMarker)) {
                    editableText.replace(0, str.lastIndexOf(editedMarker) + editedMarker.length(), "");
                }
                else if (str.startsWith(deletedSeparator)) {
                    editableText.replace(0, str.lastIndexOf(deletedSeparator) + deletedSeparator.length(), "");
                }
                else if (str.startsWith(deletedLabel)) {
                    editableText.replace(0, str.lastIndexOf(deletedLabel) + deletedLabel.length(), "");
                }
                else if (str.contains(deletedMarker)) {
                    editableText.replace(0, str.lastIndexOf(deletedMarker) + deletedMarker.length(), "");
                }
                else {
                    break;
                }
            } while (true);

            return editableText;
        }
        catch(Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }

        return text;
    }

    /**
     * One entry per input element; after an exception the part of the list built so far is
     * returned.
     */
    public static ArrayList<MessageObject> stripMarkersFromMessages(ArrayList<MessageObject> messages, boolean force) {
        if(messages == null) return null;

        ArrayList<MessageObject> newMessageArray = new ArrayList<>();

        try {
            for (MessageObject m : messages) {
                newMessageArray.add(stripEditMarkers(m, force));
            }
        }
        catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }

        return newMessageArray;
    }

    /**
     * Copies first, so removing the leading element never changes the caller's lists.
     */
    public static K5_2 copyAndStripEntities(K5_2 message) {
        if(message == null) return null;

        K5_2 f = copyFormattedText(message);
        removeDeletedPrefixEntity(f);

        return f;
    }

    /**
     * With edit separators present, only the part after the last one is searched, with startPos
     * applied to that part, and the hit is mapped back to the full text. Example: a hit at 1 in
     * "Hey" within the 38-character text returns 38 - 3 + 1 = 36.
     */
    public static int findQuoteStart(String text, String quote, int startPos) {
        if (text == null) return -1;

        try {
            if (text.contains(editedSeparator)) {
                String[] parts = text.split(editedSeparator);

                String lastPart = parts[parts.length - 1];

                int pos = MessageObject.findQuoteStartInternal(lastPart, quote, startPos);
                return pos >= 0 ? text.length() - lastPart.length() + pos : -1;
            }
        }
        catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }

        return MessageObject.findQuoteStartInternal(text, quote, startPos);
    }

    /**
     * Replaces the stored markers with the localized labels for display; when the owner's i0 is
     * above 0, the markers are stripped instead. Edited markers are replaced only when changed
     * holds: no message or owner, z above 0, or M not 0. Deleted markers are replaced only at the
     * start.
     */
    public static CharSequence replaceMarkersWithLabels(CharSequence text, MessageObject message) {
        if (text == null) return null;

        try {
            if(editedLabel == null || deletedLabel == null) {
                initLabels();
            }

            if (message != null && message.messageOwner != null && message.messageOwner.i0 > 0) {
                return stripMarkerPrefixes(text);
            }

            boolean changed = message == null || message.messageOwner == null || message.messageOwner.z > 0 || message.messageOwner.M != 0;

            SpannableStringBuilder editableText = new SpannableStringBuilder(text);
            do {
                String str = editableText.toString();

                if (changed && str.contains(editedSeparator)) {
                    // Each pass replaces the first occurrence of one marker; the loop stops once
                    // no branch matches.
                    editableText.replace(str.indexOf(editedSeparator), str.indexOf(editedSeparator) + editedSeparator.length(), editedLabel);
                } else if (str.startsWith(deletedSeparator)) {
                    editableText.replace(str.indexOf(deletedSeparator), str.indexOf(deletedSeparator) + deletedSeparator.length(), deletedLabel);
                } else if (changed && str.contains(editedMarker)) {
                    // A bare marker has no newlines of its own, so it gets the label without the
                    // two leading newlines and the trailing newline; the deleted case drops the
                    // two trailing newlines.
                    editableText.replace(str.indexOf(editedMarker), str.indexOf(editedMarker) + editedMarker.length(), editedLabel.substring(2, editedLabel.length() - 1));
                } else if (str.startsWith(deletedMarker)) {
                    editableText.replace(str.indexOf(deletedMarker), str.indexOf(deletedMarker) + deletedMarker.length(), deletedLabel.substring(0, deletedLabel.length() - 2));
                }
                else {
                    break;
                }
            } while (true);

            return editableText;
        }
        catch(Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }

        return text;
    }

    /**
     * Labels are cut to 25 and 26 characters, and the dash run loses one dash for each label
     * character above 10.
     */
    public static void initLabels() {
        String fteLabel = LocaleController.getString("FilterEditedMessage", R.string.FilterEditedMessage);

        final int LABEL_WIDTH = 25;
        if (fteLabel.length() > LABEL_WIDTH) {
            fteLabel = fteLabel.substring(0, LABEL_WIDTH);
        }

        // Example: a 13-character label keeps the substring from index 3 to 16, which is 12 dashes
        // and a newline; a 25-character label keeps only the newline.
        String editedDemiLine = "---------------\n";

        // longer labels get fewer trailing dashes
        editedLabel = "\n\n--- " + fteLabel + " " + editedDemiLine.substring(Math.max(0, fteLabel.length() - 10), 16);

        String fteLabel2 = LocaleController.getString("FilterDeletedMessage", R.string.FilterDeletedMessage);

        final int LABEL_WIDTH2 = 26;
        if (fteLabel2.length() > LABEL_WIDTH2) {
            fteLabel2 = fteLabel2.substring(0, LABEL_WIDTH2);
        }

        String deletedDemiLine = "----------------\n\n";

        // Example: a 26-character label keeps the substring from 16 to 18, which is just the two
        // newlines.
        deletedLabel = "--- " + fteLabel2 + " " + deletedDemiLine.substring(Math.max(0, fteLabel2.length() - 10), 18);
    }
}
