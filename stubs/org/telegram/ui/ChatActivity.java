/*
 * Stand-in for the messenger core's ChatActivity: the screen of one chat, opened with a Bundle that
 * names it (e.g. "chat_id"). The messenger's messages are not rebuilt, so it shows no messages,
 * except for the support chat (with "tornetia_notification"): its stored messages are listed page
 * by page through MessageSyncManager.loadMessages, read ones marked, and typed text is sent as
 * feedback.
 * With speech-to-text available (the server's speech_config) and on, the speech input panel shows
 * below the chat (type 0 asks the system recognizer, the others stream) and the recognized text
 * shows where the messages would be.
 * A chat whose messages the MessagesController stand-in holds lists them (a media message by its
 * photo label or its file's title or name) above an input field,
 * whose ready-sentences button opens the app's SentenceListDialog; its screenshot item runs the
 * app's ScreenshotSender, whose photo K0 sends; a long press on a message offers the app's sheets.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.sync.MessageSyncManager;

import evvator.Vidofilm.Models.NotificationService;
import evvator.Vidofilm.SharedPreferencesManager;

import org.telegram.VidofilmPackages.Speech.SpeechFragment;
import org.telegram.VidofilmPackages.Speech.SpeechToTextManager;
import org.telegram.VidofilmPackages.Speech.SpeechToTextView;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

import java.util.ArrayList;

public class ChatActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    private static final int SUPPORT_PAGE = 20;
    private static int lastClassGuid;

    private SpeechToTextManager speechManager;
    private final int classGuid = ++lastClassGuid;
    private final ArrayList<MessageObject> supportMessages = new ArrayList<>();
    private ArrayAdapter<CharSequence> supportAdapter;
    private boolean supportLoading;
    private boolean supportEndReached;

    private static final int voice_chat_item = 1;
    private static final int screenshot_item = 2;

    public ChatActivity(Bundle args) {
        super(args);
    }

    @Override
    public View createView(Context context) {
        if (arguments != null && arguments.getBoolean("tornetia_notification")) {
            return createSupportChat(context);
        }
        createTextScreen(context, LocaleController.getString("ChatTitle", R.string.ChatTitle), LocaleController.getString("NoMessages", R.string.NoMessages), Theme.key_windowBackgroundWhiteGrayText);
        // the voice-chat action opens the group call screen
        actionBar.createMenu().addItemWithWidth(voice_chat_item, R.drawable.ic_voice_chat, AndroidUtilities.dp(56))
                .setContentDescription(LocaleController.getString("VoipGroupVoiceChat", R.string.VoipGroupVoiceChat));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                } else if (id == voice_chat_item) {
                    presentFragment(new GroupCallActivity());
                } else if (id == screenshot_item) {
                    new app.ralmetor.ScreenshotSender(currentAccount).show(ChatActivity.this);
                }
            }
        });
        long dialogId = arguments == null ? 0 : arguments.containsKey("user_id") ? arguments.getLong("user_id") : -arguments.getLong("chat_id");
        if (!getMessagesController().getDialogMessages(dialogId).isEmpty()) {
            createMessagesList(context, dialogId);
        }
        SharedPreferencesManager preferences = SharedPreferencesManager.getInstance(currentAccount);
        if (preferences.isSpeechToTextAvailable() && preferences.isSpeechToTextEnabled()) {
            FrameLayout frameLayout = (FrameLayout) fragmentView;
            TextView textView = (TextView) frameLayout.getChildAt(0);
            speechManager = new SpeechToTextManager(context, this, currentAccount);
            speechManager.setListener(new SpeechToTextManager.SpeechToTextListener() {
                @Override
                public void onResult(String result) {
                    textView.setText(result);
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            });
            SpeechToTextView speechView = new SpeechToTextView(context, currentAccount) {
            };
            // the panel calls onRecordStart when the hold starts and again when it ends
            speechView.setListener(new SpeechToTextView.RecordCallback() {
                private boolean recording;

                @Override
                public boolean isHoldAllowed() {
                    return true;
                }

                @Override
                public void onRecordStart() {
                    recording = !recording;
                    if (recording) {
                        speechManager.startRecording();
                    } else {
                        speechManager.finishRecording();
                    }
                }

                @Override
                public void onKeyboardClick() {
                    speechView.setVisibility(View.GONE);
                }

                @Override
                public void onSettingsClick() {
                    presentFragment(new SpeechFragment());
                }
            });
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.addView(frameLayout, new LinearLayout.LayoutParams(-1, 0, 1f));
            column.addView(speechView, LayoutHelper.createLinear(-1, 220));
            fragmentView = column;
        }
        return fragmentView;
    }

    private EditText chatInput;
    ArrayAdapter<CharSequence> messagesAdapter;
    private long messagesDialogId;

    /**
     * Sends a picked photo (the core's sendPhoto): here it is delivered at once, a message of this
     * chat with the photo's size, the file kept as the attach path.
     */
    public void K0(org.telegram.messenger.MediaController.PhotoEntry photoEntry, org.telegram.messenger.VideoEditedInfo videoEditedInfo, boolean notify, int scheduleDate, int scheduleRepeatPeriod, boolean updateStickersOrder, int mode) {
        // Unlike the core's sendPhoto, nothing is uploaded or sent to a server here. The
        // videoEditedInfo, notify, scheduleDate, scheduleRepeatPeriod, updateStickersOrder and
        // mode arguments are ignored, so a silent or scheduled send is stored now as an ordinary
        // message.
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(photoEntry.path, options);
        org.telegram.tgnet.TLRPC.vv size = new org.telegram.tgnet.TLRPC.vv();
        size.w = options.outWidth;
        size.h = options.outHeight;
        org.telegram.tgnet.TLRPC.vm media = new org.telegram.tgnet.TLRPC.vm();
        media.photo = new org.telegram.tgnet.TLRPC.qv();
        media.photo.i.add(size);
        org.telegram.tgnet.TLRPC.K0 message = new org.telegram.tgnet.TLRPC.K0();
        ArrayList<org.telegram.tgnet.TLRPC.K0> held = getMessagesController().getDialogMessages(messagesDialogId);
        message.b = held.isEmpty() ? 1 : held.get(held.size() - 1).b + 1;
        message.g = (int) (System.currentTimeMillis() / 1000);
        message.o0 = messagesDialogId;
        message.l = media;
        message.j0 = photoEntry.path;
        message.k = "";
        message.q = true;
        getMessagesController().putMessage(message);
        if (messagesAdapter != null) {
            messagesAdapter.add(LocaleController.getString("AttachPhoto", R.string.AttachPhoto));
        }
    }

    /** A message's row: its text, or for a media message a photo's label or the file's audio title or name. */
    static CharSequence rowText(TLRPC.K0 message) {
        TLRPC.MessageMedia media = message.l != null ? message.l : message instanceof TLRPC.Message ? ((TLRPC.Message) message).media : null;
        if (message.k != null && message.k.length() > 0 || media == null) {
            return message.k == null ? "" : message.k;
        } else if (media.document == null) {
            return LocaleController.getString("AttachPhoto", R.string.AttachPhoto);
        }
        String name = "";
        for (TLRPC.DocumentAttribute attribute : media.document.attributes) {
            if (attribute instanceof TLRPC.TL_documentAttributeAudio && ((TLRPC.TL_documentAttributeAudio) attribute).title != null) {
                return ((TLRPC.TL_documentAttributeAudio) attribute).title;
            } else if (attribute instanceof TLRPC.TL_documentAttributeFilename && ((TLRPC.TL_documentAttributeFilename) attribute).file_name != null) {
                name = ((TLRPC.TL_documentAttributeFilename) attribute).file_name;
            }
        }
        return name;
    }

    void createMessagesList(Context context, long dialogId) {
        // the chat's frame; with the speech panel it is the column's top
        FrameLayout frameLayout = (FrameLayout) (fragmentView instanceof FrameLayout ? fragmentView : ((ViewGroup) fragmentView).getChildAt(0));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        ListView listView = new ListView(context);
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        for (org.telegram.tgnet.TLRPC.K0 message : getMessagesController().getDialogMessages(dialogId)) {
            adapter.add(rowText(message));
        }
        messagesAdapter = adapter;
        messagesDialogId = dialogId;
        actionBar.createMenu().addItemWithWidth(screenshot_item, R.drawable.ic_msg_gallery, AndroidUtilities.dp(56))
                .setContentDescription(LocaleController.getString("SendScreenshot", R.string.SendScreenshot));
        listView.setAdapter(adapter);
        listView.setStackFromBottom(true);
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            showMessageOptions(new MessageObject(currentAccount, getMessagesController().getDialogMessages(dialogId).get(position), false, false));
            return true;
        });
        layout.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1f));
        LinearLayout inputLayout = new LinearLayout(context);
        chatInput = new EditText(context);
        chatInput.setHint(LocaleController.getString("TypeMessage", R.string.TypeMessage));
        inputLayout.addView(chatInput, new LinearLayout.LayoutParams(0, -2, 1f));
        TextView sentencesButton = new TextView(context);
        sentencesButton.setText(LocaleController.getString("ReadySentences", R.string.ReadySentences));
        sentencesButton.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlueText4));
        sentencesButton.setPadding(24, 24, 24, 24);
        sentencesButton.setOnClickListener(v -> sentences.SentenceListDialog.create(this).showSentencePicker(sentence -> chatInput.setText(sentence)));
        inputLayout.addView(sentencesButton, LayoutHelper.createLinear(-2, -2));
        layout.addView(inputLayout, LayoutHelper.createLinear(-1, -2));
        frameLayout.addView(layout);
    }

    /**
     * A message's options: the app's advanced copy and advanced translate sheets (the text either
     * hands back fills the input).
     */
    private void showMessageOptions(MessageObject messageObject) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
        builder.setItems(new CharSequence[]{LocaleController.getString("AdvancedCopy", R.string.AdvancedCopy), LocaleController.getString("AdvancedTranslate", R.string.AdvancedTranslate)}, null, (dialog, which) -> {
            ArrayList<MessageObject> messages = new ArrayList<>();
            messages.add(messageObject);
            if (which == 0) {
                app.copytext.CopyTextSheet sheet = new app.copytext.CopyTextSheet(getParentActivity(), messages, null, false) {
                };
                sheet.setCallback((text, removeLinks) -> {
                    chatInput.setText(text);
                    sheet.dismiss();
                });
                showDialog(sheet);
            } else {
                translate.MessageTranslateSheet sheet = new translate.MessageTranslateSheet(getParentActivity(), messages, null, false, this, false, null) {
                };
                sheet.setTranslatedListener(text -> {
                    chatInput.setText(text);
                    sheet.dismiss();
                });
                showDialog(sheet);
            }
        });
        showDialog(builder.create());
    }

    private View createSupportChat(Context context) {
        long chatId = arguments.getLong("chat_id");
        MessageSyncManager support = MessageSyncManager.getInstance(currentAccount);
        NotificationService service = support.getUser(chatId);
        createTextScreen(context, service != null ? service.getTitle() : LocaleController.getString("ChatTitle", R.string.ChatTitle), LocaleController.getString("NoMessages", R.string.NoMessages), Theme.key_windowBackgroundWhiteGrayText);
        FrameLayout frameLayout = (FrameLayout) fragmentView;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(context);
        listView.setEmptyView(frameLayout.getChildAt(0));
        supportAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        listView.setAdapter(supportAdapter);
        listView.setStackFromBottom(true);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // older messages when the top is reached
                if (firstVisibleItem == 0 && totalItemCount > 0 && !supportLoading && !supportEndReached) {
                    loadSupportMessages(supportMessages.get(0).getId(), 0);
                }
            }
        });
        layout.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1f));
        LinearLayout inputLayout = new LinearLayout(context);
        EditText input = new EditText(context);
        input.setHint(LocaleController.getString("SendYourFeedback", R.string.SendYourFeedback));
        inputLayout.addView(input, new LinearLayout.LayoutParams(0, -2, 1f));
        TextView send = new TextView(context);
        send.setText(LocaleController.getString("Send", R.string.Send));
        send.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlueText4));
        send.setPadding(24, 24, 24, 24);
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.length() > 0) {
                support.sendFeedback(text);
                input.setText("");
            }
        });
        inputLayout.addView(send, LayoutHelper.createLinear(-2, -2));
        layout.addView(inputLayout, LayoutHelper.createLinear(-1, -2));
        frameLayout.addView(layout);
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.messagesDidLoad);
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.addNotificationMessage);
        loadSupportMessages(0, 2);
        return fragmentView;
    }

    private void loadSupportMessages(int maxId, int loadType) {
        supportLoading = true;
        // the core's dialog id of a chat is its negated id
        MessageSyncManager.getInstance(currentAccount).loadMessages(-arguments.getLong("chat_id"), 0, maxId == 0, SUPPORT_PAGE, maxId, 0,
                false, 0, classGuid, loadType, 0, 0, 0, 0, 0);
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.addNotificationMessage && !supportLoading) {
            // messages synced since: those after the newest shown
            loadSupportMessages(supportMessages.isEmpty() ? 0 : supportMessages.get(supportMessages.size() - 1).getId(), supportMessages.isEmpty() ? 2 : 1);
        } else if (id == NotificationCenter.messagesDidLoad && (int) args[10] == classGuid) {
            ArrayList<MessageObject> loaded = (ArrayList<MessageObject>) args[2];
            int loadType = (int) args[8];
            supportLoading = false;
            if (loadType != 1 && loaded.size() < SUPPORT_PAGE) {
                supportEndReached = true;
            }
            boolean unread = false;
            for (MessageObject message : loaded) {
                boolean shown = false;
                for (MessageObject old : supportMessages) {
                    shown |= old.getId() == message.getId();
                }
                if (!shown) {
                    supportMessages.add(message);
                    unread |= message.isUnread();
                }
            }
            supportMessages.sort((a, b) -> a.messageOwner.g != b.messageOwner.g ? Integer.compare(a.messageOwner.g, b.messageOwner.g) : Integer.compare(a.getId(), b.getId()));
            supportAdapter.clear();
            for (MessageObject message : supportMessages) {
                supportAdapter.add(message.messageText);
            }
            if (unread) {
                MessageSyncManager.getInstance(currentAccount).insertMessage(arguments.getLong("chat_id"), supportMessages.get(supportMessages.size() - 1).getId());
            }
        }
    }

    @Override
    public void onFragmentDestroy() {
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.messagesDidLoad);
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.addNotificationMessage);
        if (speechManager != null) {
            speechManager.onDestroy();
        }
        super.onFragmentDestroy();
    }
}
