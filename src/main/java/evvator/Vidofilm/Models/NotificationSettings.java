/*
 * Holds notification preferences: vibrate, sound, LED, popup, banner, lock-screen and heads-up
 * flags, plus priority, importance, repeat count, ringtone, vibration pattern, sound path and LED
 * color. The no-arg constructor seeds the sound path from the platform default notification URI
 * and the LED color with Color.BLUE. The full constructor sets every stored field from its
 * arguments instead. attachSession stores a DAO session and the SpecialContactDao it supplies.
 * Some accessors use names other than their fields, such as the Flash pair for enabledLed and the
 * IdObject pair for id.
 */
package evvator.Vidofilm.Models;

import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;

public class NotificationSettings {
    private Long id;
    private long timestamp;

    private int priority;
    /**
     * With the no-arg constructor, vibrate, LED, banner, lock and heads-up start enabled, while
     * sound and popup start disabled.
     */
    private boolean enabledVibrate = true;
    private boolean enabledSound;
    private boolean enabledLed = true;
    private boolean enabledPopup;
    private boolean enabledBanner = true;
    private boolean enabledLock = true;
    private boolean enabledHeadsUp = true;
    private String ringtoneName;
    private String vibrationPattern;
    private int ledColor;

    private String notificationSoundPath;
    public NotificationSettings() {
        Uri notificationSound = Settings.System.DEFAULT_NOTIFICATION_URI;
        if (notificationSound != null)
            notificationSoundPath = notificationSound.getPath();
        // Color.BLUE is an opaque ARGB int that setLedColor or the full constructor replaces.
        this.ledColor = Color.BLUE;
    }

    /**
     * Writes enabledLed, because the Flash and Led names refer to the same flag.
     */
    public void setEnabledFlash(boolean enabledFlash) {
        this.enabledLed = enabledFlash;
    }

    public void setEnabledPopup(boolean enabledPopup) {
        this.enabledPopup = enabledPopup;
    }

    public void setVibrationPattern(String vibrationPattern) {
        this.vibrationPattern = vibrationPattern;
    }

    /**
     * Replaces the path taken from the default URI in the no-arg constructor; getSoundPath returns
     * it.
     */
    public void setSoundPath(String soundPath) {
        this.notificationSoundPath = soundPath;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Both are 0 after the no-arg constructor and are set only through the setters or the full
     * constructor.
     */
    private int repeatCount;
    private int importance;
    
/**
 * A null session leaves specialContactDao null instead of throwing.
 */
public void attachSession(VidofilmDaoSession session){
              this.daoSession = session;
          specialContactDao = daoSession != null ? daoSession.getSpecialContactDao() : null;
    }

    public boolean isBannerEnabled() {
        return enabledBanner;
    }
    
public void setRepeatCount(int repeatCount){this.repeatCount=repeatCount;}

    public boolean isLockEnabled() {
        return enabledLock;
    }

    public String getRingtoneName() {
        return ringtoneName;
    }
    /**
     * Transient, so both Gson and Java serialization skip the session and the DAO.
     */
    private transient VidofilmDaoSession daoSession;

    private transient SpecialContactDao specialContactDao;
/**
 * Returns id under the IdObject name, paired with setIdObject.
 */
public Long getIdObject() {
        return this.id;
    }
public int getLedColor() {
        return ledColor;
    }

    public boolean isHeadsUpEnabled() {
        return enabledHeadsUp;
    }

    public boolean isEnabledSound() {
        return this.enabledSound;
    }
public boolean isEnabledVibrate() {
        return this.enabledVibrate;
    }
public int getImportance() {
        return importance;
    }
    public boolean isEnabledFlash() {
        return enabledLed;
    }

    public boolean isEnabledPopup() {
        return enabledPopup;
    }

    public String getVibrationPattern() {
        return vibrationPattern;
    }

    public String getSoundPath() {
        return notificationSoundPath;
    }

    public int getPriority() {
        return priority;
    }

    public long getTimestamp() {
        return timestamp;
    }
public int getRepeatCount(){return repeatCount;}
public void setBannerEnabled(boolean enabledBanner) {
        this.enabledBanner = enabledBanner;
    }

    public void setLockEnabled(boolean enabledLock) {
        this.enabledLock = enabledLock;
    }

    public void setRingtoneName(String ringtoneName) {
        this.ringtoneName = ringtoneName;
    }
public void setIdObject(Long id) {
        this.id = id;
    }
public void setLedColor(int ledColor) {
        this.ledColor = ledColor;
    }

    public void setHeadsUpEnabled(boolean enabledHeadsUp) {
        this.enabledHeadsUp = enabledHeadsUp;
    }
public void setEnabledSound(boolean enabledSound) {
        this.enabledSound = enabledSound;
    }
public void setEnabledVibrate(boolean enabledVibrate) {
        this.enabledVibrate = enabledVibrate;
    }
public void setImportance(int importance) {
        this.importance = importance;
    }
/**
 * The field initializers still run first, but every stored field is then overwritten, and the
 * platform default sound lookup of the no-arg constructor does not run.
 */
public NotificationSettings(Long id, long timestamp, int priority,
        boolean enabledVibrate, boolean enabledSound, boolean enabledLed,
        boolean enabledPopup, boolean enabledBanner, boolean enabledLock,
        boolean enabledHeadsUp, String ringtoneName, String vibrationPattern,
        String notificationSoundPath, int repeatCount, int importance,
        int ledColor) {
    this.id = id;
    this.timestamp = timestamp;
    this.priority = priority;
    this.enabledVibrate = enabledVibrate;
    this.enabledSound = enabledSound;
    this.enabledLed = enabledLed;
    this.enabledPopup = enabledPopup;
    this.enabledBanner = enabledBanner;
    this.enabledLock = enabledLock;
    this.enabledHeadsUp = enabledHeadsUp;
    this.ringtoneName = ringtoneName;
    this.vibrationPattern = vibrationPattern;
    this.notificationSoundPath = notificationSoundPath;
    this.repeatCount = repeatCount;
    this.importance = importance;
    this.ledColor = ledColor;
}
}
