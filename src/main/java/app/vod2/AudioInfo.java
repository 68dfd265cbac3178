/*
 * Gson model for an item's audio block. Besides the stream metadata, it can build a
 * MediaController.AudioEntry whose MessageObject wraps a TLRPC message made locally from the
 * stream path, title, artist and duration. getAudioEntry builds that entry on the first call and
 * caches it in a transient field, so later calls return the same object and Gson neither reads nor
 * writes it. VodItem.openInternal uses the entry's messageObject to start or pause playback.
 */
package app.vod2;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.HashMap;

import org.telegram.messenger.FileLoader;
import org.telegram.messenger.MediaController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;

import chat.media.MediaFieldKeys;

public class AudioInfo {
	@SerializedName("album")
	private String album;
	
	@SerializedName("artist")
	private String artist;

	@SerializedName("thumbnail")
    private String thumbnail;

	@SerializedName("duration")
	private long duration;
	
	@SerializedName("timestamp_value")
	private long timestampValue;
	
	@SerializedName("provider_logo")
	private String providerLogo;
	
	@SerializedName("provider_description")
	private String providerDescription;
	
	@SerializedName("stream_link")
	private String streamLink;
	
	@SerializedName("link_type")
	private String linkType;
	
	@SerializedName("viewer_count")
	private int viewerCount;
	
	/**
	 * Transient, so Gson skips it. getAudioEntry fills it on first use and reuses it afterwards.
	 */
	transient private MediaController.AudioEntry audioEntry;

	// Wraps the stream in a local outgoing message so the media player can handle it
	private MediaController.AudioEntry buildAudioEntry(String title, int vod_id) {
		MediaController.AudioEntry entry = new MediaController.AudioEntry();
		entry.id = vod_id;
		entry.author = artist;
		entry.title = title;
		// A missing stream link becomes an empty path. This keeps the File built below and the
		// MIME lookup working on a non-null string.
		if (streamLink != null)
			entry.path = streamLink;
		else
			entry.path = "";
		// Narrowed from long to int, so a duration above Integer.MAX_VALUE would wrap.
		entry.duration = (int) this.duration;
		entry.genre = album;

		TLRPC.Message message = new TLRPC.TL_message();
		message.q = true;
		message.b = vod_id;
		message.e = new TLRPC.TL_peerUser();
		message.e.b = UserConfig.getInstance(UserConfig.selectedAccount).getClientUserId();
		message.c = message.e;
		// The timestamp is divided by 1000 before the int cast, for example 5000 becomes 5. The
		// document date below reuses this value.
		message.g = (int) (timestampValue / 1000);
		message.k = "-1";
		message.j0 = entry.path;
		message.l = new TLRPC.TL_messageMediaDocument();
		message.l.flags |= 3;
		message.l.document = new TLRPC.TL_document();
		message.m |= 0x300;

		File file = new File(entry.path);
		// The map is attached to the message below. Duration and date are stored as decimal
		// strings built by concatenating with an empty string.
		HashMap<String, String> values = new HashMap();
		values.put(MediaFieldKeys.GENRE_KEY, album);
		values.put(MediaFieldKeys.DURATION_KEY, "" + duration);
		values.put(MediaFieldKeys.AUTHOR_KEY, artist);
		values.put(MediaFieldKeys.TITLE_KEY, title);
		values.put(MediaFieldKeys.TYPE_KEY, linkType);
		// This entry holds the raw timestampValue, not the value divided by 1000 that was used for
		// the message date.
		values.put(MediaFieldKeys.DATE_KEY, "" + this.getTimestampValue());
		values.put("TornetiaVOD", "Audio");
		message.k0 = values;
		// The MIME type is audio/ plus the path's extension, falling back to audio/mp3. For
		// example, a path ending in .ogg gives audio/ogg, while a path with no extension or an
		// empty path gives audio/mp3.
		String extension = FileLoader.getFileExtension(file);
		message.l.document.id = 0;
		message.l.document.access_hash = 0;
		message.l.document.date = message.g;
		message.l.document.mime_type = "audio/" + (extension.length() > 0 ? extension : "mp3");
		// When the path names no local file, File.length() returns 0. The long size is also cast
		// to int.
		message.l.document.size = (int) file.length();
		message.l.document.dc_id = 0;
		// An audio attribute carrying the entry's duration, title and author is added first. A
		// filename attribute taken from the path's last name segment follows.
		TLRPC.DocumentAttribute attribute = new TLRPC.TL_documentAttributeAudio();
		((TLRPC.TL_documentAttributeAudio)attribute).d = entry.duration;
		((TLRPC.TL_documentAttributeAudio)attribute).n = entry.title;
		((TLRPC.TL_documentAttributeAudio)attribute).o = entry.author;
		((TLRPC.TL_documentAttributeAudio)attribute).e |= 3;
		message.l.document.attributes.add(attribute);
		attribute = new TLRPC.TL_documentAttributeFilename();
		((TLRPC.TL_documentAttributeFilename)attribute).j = file.getName();
		message.l.document.attributes.add(attribute);
		// MediaController compares this MessageObject when VodItem checks whether the entry is
		// already playing.
		entry.messageObject = new MessageObject(UserConfig.selectedAccount, message, false, true);
		return entry;
	}

	/**
	 * Builds the entry only once. Later calls ignore the title and vod_id passed in and return the
	 * cached entry. vod_id is narrowed to int, so ids above Integer.MAX_VALUE wrap.
	 */
	public MediaController.AudioEntry getAudioEntry(String title, long vod_id) {
		if (audioEntry == null) {
			audioEntry = buildAudioEntry(title, (int) vod_id);
		}
		return audioEntry;
	}

	public String getProviderDescription() {
	    return providerDescription;
	}

	public long getTimestampValue() {
		return this.timestampValue;
	}

	public String getThumbnail() {
		return thumbnail;
	}
}
