/*
 * Stand-in for the messenger core's MediaController: of the voice recorder it keeps the sample rate
 * recordings are made at, which the app's voice changer chooses (refreshInstance reads it again).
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
}
