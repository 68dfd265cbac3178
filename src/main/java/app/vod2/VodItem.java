/*
 * Gson model for one catalog item, together with the code that opens it. The numeric type picks an
 * ItemKind, and openInternal dispatches on it. Video and live items go to VodNavigator.openStream,
 * and audio toggles playback of an AudioEntry built by AudioInfo. Box and VOD items push a
 * ShareListFragment, links open externally or resolve an @username, and themes and stickers go
 * through the ActionListener. Unless a case returns early, a click for the item id is then
 * reported to VodMessagingClient.
 */
package app.vod2;

import app.sticker.ShareListFragment;
import app.sticker.ThemeDetailFragment;
import app.sticker.VodNavigator;
import app.vod.VodMessagingClient;
import chat.media.ItemKind;
import browser.IntentLauncher;
import app.actions.ActionListener;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.MediaController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.d1_2;
import org.telegram.ui.Components.H8_2;

public class VodItem {
	@SerializedName("title")
	private String title;

	@SerializedName("description")
	private String description;

	@SerializedName("image")
	private String image;

	@SerializedName("id")
	private long id;
	
	/**
	 * -1 marks an unset color. getColor substitutes a default for it, while getRawColor returns
	 * the value as stored.
	 */
	@SerializedName("color")
	private long color;
	
	@SerializedName("text_color")
	private long textColor;
	
	@SerializedName("width")
	private int width;

	@SerializedName("height")
	private int height;

	/**
	 * Stays -1 when radius is absent, because Gson keeps field initializers made by the
	 * no-argument constructor.
	 */
	@SerializedName("radius")
	private int radius = -1;

	@SerializedName("text_size")
	private int textSize;
	
	@SerializedName("fit")
	private boolean fit;

	/**
	 * An ordinal into ItemKind, read by getItemType.
	 */
	@SerializedName("type")
	private int type;

	@SerializedName("video")
	private VideoInfo video;

	@SerializedName("live")
	private LiveInfo live;

	@SerializedName("audio")
	private AudioInfo audio;

	@SerializedName("box")
	private BoxInfo box;

	@SerializedName("link")
	private LinkInfo link;

	@SerializedName("admob")
	private AdSettings admob;

	@SerializedName("actions")
  private ArrayList<ActionInfo> actions;

	@SerializedName("theme")
  private ThemeInfo theme;

	public void setTheme(ThemeInfo themeInfo) {
	 theme = themeInfo;
	}

	@SerializedName("sticker")
  private StickerInfo sticker;

	@SerializedName("has_subset")
	private boolean hasSubset;

	public ArrayList<ActionInfo> getActions() {
	 return actions;
	}

	public AdSettings getAdmob() {
	 return admob;
	}

	public AudioInfo getAudio() {
	 return audio;
	}

	/**
	 * Any value other than -1 is returned as is. This includes 0, which is what the field holds
	 * when color is absent.
	 */
	public long getColor() {
	 long c = color;
	 if (c != -1) return c;
	 // -1 means no color was set, so a default is used
	 return H8_2.k(5, null);
	}

	public BoxInfo getBox() {
	 return box;
	}
	
	public long getRawColor() {
	 return color;
	}

	public long getTextColor() {
		return textColor;
	}

	public String getDescription() {
		return description;
	}

	public int getHeight() {
		return height;
	}

	public long getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public LinkInfo getLink() {
	 return link;
	}

	public LiveInfo getLive() {
		return live;
	}

	public StickerInfo getSticker() {
	 return sticker;
	}

	public int getTextSize() {
	 return textSize;
	}

	public int getRadius() {
		return radius;
	}

	public ThemeInfo getTheme() {
	 return theme;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Returns the ItemKind at this ordinal, for example type 0 gives the first constant. A type
	 * outside 0 to values().length-1 throws ArrayIndexOutOfBoundsException, which openInternal
	 * catches.
	 */
	public ItemKind getItemType() {
		return ItemKind.values()[type];
	}

	public VideoInfo getVideo() {
		return video;
	}

	public int getWidth() {
		return width;
	}

	public boolean hasSubsetFlag() {
		return hasSubset;
	}

	public boolean isFit() {
	    return fit;
	}

	/**
	 * Returns the same has_subset flag as hasSubsetFlag.
	 */
	public boolean isSubset() {
		return hasSubset;
	}

	/**
	 * Passes false for rtlEnabled, so search_enable is always false on this path.
	 */
	public void open(Context context, ActionListener listener, BaseFragment fragment, boolean isRTL) {
		openInternal(context, listener, fragment, isRTL, false);
	}

	/**
	 * Dispatches on getItemType. The Bundle is filled only for Box and VODItem, and rtlEnabled
	 * only supplies its search_enable entry.
	 */
	public void openInternal(Context context, ActionListener listener, BaseFragment fragment, boolean isRTL, boolean rtlEnabled) {
		try {
	 android.os.Bundle mediaOptions = new android.os.Bundle();

			switch (getItemType()) {
			case Video:
	 // Nothing opens when the video block is null. Otherwise the stream uses the video's link
	 // type, link and thumbnail, plus the item's own id, title, description, subset flag and
	 // color.
	 if (video != null) VodNavigator.openStream(context, getId(), getTitle(), getDescription(), getVideo().getLinkType(), getVideo().getStreamLink(), 0, 0, hasSubsetFlag(), getColor(), getVideo().getThumbnail(), listener, 2);
				break;
			case Live:
				// A link block takes precedence and is opened with openLiveLink. Without one, the
				// live block is read with no null check, so a missing block throws and is caught
				// below.
				if (getLink() == null) VodNavigator.openStream(context, getId(), title, getDescription(), getLive().getLinkType(), getLive().getStreamLink(), 0, 0, isSubset(), getColor(), getLive().getThumbnail(), listener, 4);
	    else IntentLauncher.openLiveLink(context, getLink().getLink());
				break;
			case Audio:
				// A null audio block throws here, and the exception is caught below.
				MediaController.AudioEntry obj = audio.getAudioEntry(getTitle(), getId());
				if (obj != null) {
					// If this entry is not the message playing, or playback is paused, a one-item
					// playlist starting at it is set. Otherwise it is paused, so repeated opens
					// toggle play and pause.
					if (! MediaController.getInstance().isPlayingMessage(obj.messageObject) || MediaController.getInstance().isMessagePaused()) {
						ArrayList<MessageObject> arrayList = new ArrayList<>();
						arrayList.add(obj.messageObject);
						MediaController.getInstance().setPlaylist(arrayList, obj.messageObject, 0);
					} else {
						MediaController.getInstance().pauseMessage(obj.messageObject);
					}
				}
				break;
			case Box:
			case VODItem:
				// Any sheet VodNavigator reports as visible is dismissed before the list fragment
				// is pushed.
				d1_2 instance = VodNavigator.getVisibleSheet();
				if (instance != null) instance.dismiss();
				// Falls back to the description when the title is null or empty.
				mediaOptions.putString("title", getTitle() != null && getTitle().length() > 0 ? getTitle() : getDescription());
				mediaOptions.putLong("color", getColor());
				// The item id is passed under the key chat_id.
				mediaOptions.putLong("chat_id", getId());
				mediaOptions.putBoolean("rtl", isRTL);
				mediaOptions.putBoolean("search_enable", rtlEnabled);
				// With a null listener, nothing is shown, but the click is still reported.
				if (listener != null) listener.presentChildFragment(new ShareListFragment(mediaOptions));
				break;
			case Link:
				if (getLink() == null) return;
				// A link starting with @ is resolved as a username with the @ dropped, for example
				// @news becomes news. A null or empty link goes to openLink unchanged. With
				// openSimple the fragment is null, so resolveUsername does nothing.
				if (getLink().getLink() != null && getLink().getLink().length() > 0 && getLink().getLink().charAt(0) == '@') 
					resolveUsername(0, getLink().getLink().substring(1), fragment);
				else {
					IntentLauncher.openLink(context, getLink().getLink());
				}
				break;
			case Theme:
				// Returning from inside the try skips the click report at the end. The same holds
				// for the Link and Sticker early returns.
				if (getTheme() == null) return;
				if (listener != null) listener.presentChildFragment(new ThemeDetailFragment(this));
				break;
			case Sticker:
				if (getSticker() == null) return;
				if (listener != null) listener.openSticker(this);
				break;
			}
		} catch (Exception e) {
			// Every exception stops here and is sent to Crashlytics, so a failed open never
			// reaches the caller. The id is appended with no separator, for example a null message
			// gives "nullvod_id = 42".
			FirebaseCrashlytics.getInstance().recordException(new Exception(e.getMessage() + "vod_id = " + id));
		}

		// Runs after every non-returning case, including one that threw.
		VodMessagingClient.getInstance(ApplicationLoader.applicationContext).sendItemClicked(getId());
	}

	public void openSimple(Context context, ActionListener listener, boolean isRTL) {
		open(context, listener, null, isRTL);
	}

	/**
	 * Opens a chat directly when cid is non-zero and MessagesController already has it. Otherwise
	 * it sends contacts.resolveUsername behind a modal progress dialog and hands the reply to
	 * ResolveCallback on the UI thread. openInternal always passes cid 0, so that lookup is
	 * skipped there. Nothing happens when str or the fragment is null, or when the fragment has no
	 * activity.
	 */
	public void resolveUsername(long cid, String str, BaseFragment baseFragment) {
		if (str == null) return;
		if (baseFragment != null) {
			TLRPC.Chat chat;
			int i = baseFragment.getCurrentAccount();
			if (cid != 0) {
				chat = MessagesController.getInstance(i).getChat(Long.valueOf(cid));
			} else {
				chat = null;
			}
			if (chat != null) {
				MessagesController.getInstance(i).openChatOrProfileWith(null, chat, baseFragment, 1, false);
				return;
			}
			if (baseFragment.getParentActivity() != null) {
				// Touch-outside and back cancelling are both off, so the dialog closes only when
				// ResolveCallback dismisses it or when cancel() is called.
				AlertDialog alertDialog = new AlertDialog(baseFragment.getParentActivity(), 3);
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setCancelable(false);
				TLRPC.TL_contacts_resolveUsername req = new TLRPC.TL_contacts_resolveUsername();
				req.username = str;
				// The request id n is kept so the cancel listener can abort the pending request.
				final int n = ConnectionsManager.getInstance(i).sendRequest(req, (response, error) -> AndroidUtilities.runOnUIThread(new ResolveCallback(this, alertDialog, baseFragment, error, response, i)));
				// On cancel the request is aborted, the dialog dismissed and the fragment's
				// visible dialog cleared, which matches what ResolveCallback does when a reply
				// arrives.
				alertDialog.setOnCancelListener(dialog -> {
					ConnectionsManager.getInstance(i).cancelRequest(n, true);
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
					baseFragment.setVisibleDialog(null);
				});
				// Registered with the fragment before show. Either the callback or the cancel
				// listener clears it again.
				baseFragment.setVisibleDialog(alertDialog);
				alertDialog.show();
			}
		}
	}
}
