/*
 * Stand-in for the messenger core's MediaController: of the voice recorder it keeps the sample rate
 * recordings are made at, which the app's voice changer chooses (refreshInstance reads it again).
 * Of the music player it keeps the playlist, the playing message and whether it is paused; no sound
 * is played here.
 */
package org.telegram.messenger;

import evvator.Vidofilm.SharedPreferencesManager;

public class MediaController {

    private static volatile MediaController Instance;

    private int recordSampleRate = 48000;

    public static MediaController getInstance() {
        MediaController localInstance = Instance;
        if (localInstance == null) {
            synchronized (MediaController.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new MediaController();
                    localInstance.refreshInstance();
                }
            }
        }
        return localInstance;
    }

    /** Takes the sample rate chosen in the voice changer for the next recordings. */
    public void refreshInstance() {
        recordSampleRate = SharedPreferencesManager.getDefaultInstance().getVoiceValue();
    }

    public int getRecordSampleRate() {
        return recordSampleRate;
    }

    /** A music file of the device or of a stream, wrapped in a message the player can take. */
    /** A photo (or video) of the gallery or camera, picked to send: path is its file. */
    public static class PhotoEntry {
        public int bucketId;
        public int imageId;
        public long dateTaken;
        public String path;
        public int orientation;
        public boolean isVideo;
        public int width;
        public int height;
        public long size;

        public PhotoEntry(int bucketId, int imageId, long dateTaken, String path, int orientation, boolean isVideo, int width, int height, long size) {
            this.bucketId = bucketId;
            this.imageId = imageId;
            this.dateTaken = dateTaken;
            this.path = path;
            this.orientation = orientation;
            this.isVideo = isVideo;
            this.width = width;
            this.height = height;
            this.size = size;
        }
    }

    public static class AudioEntry {
        public long id;
        public String author;
        public String title;
        public String genre;
        public int size;
        public int duration;
        public String path;
        public MessageObject messageObject;
    }

    private final java.util.ArrayList<MessageObject> playlist = new java.util.ArrayList<>();
    private MessageObject playingMessageObject;
    private boolean isPaused;

    /** Starts playing current from the given playlist. */
    public boolean setPlaylist(java.util.ArrayList<MessageObject> messageObjects, MessageObject current, long mergeDialogId) {
        playlist.clear();
        if (messageObjects != null) {
            playlist.addAll(messageObjects);
        }
        playingMessageObject = current;
        isPaused = false;
        return current != null;
    }

    public java.util.ArrayList<MessageObject> getPlaylist() {
        return playlist;
    }

    public MessageObject getPlayingMessageObject() {
        return playingMessageObject;
    }

    public boolean isPlayingMessage(MessageObject messageObject) {
        return messageObject != null && playingMessageObject != null
                && (playingMessageObject == messageObject || playingMessageObject.getId() == messageObject.getId() && playingMessageObject.getDialogId() == messageObject.getDialogId());
    }

    public boolean isMessagePaused() {
        return isPaused;
    }

    public boolean pauseMessage(MessageObject messageObject) {
        if (!isPlayingMessage(messageObject)) {
            return false;
        }
        isPaused = true;
        return true;
    }
}
