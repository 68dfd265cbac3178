package app.ads;

import com.evlazo.ads.model.Interaction;

import app.database.SyncLock2;
import okhttp3.Response;

/**
 * Hears the ad server's answer to one impression or click. Accepted: it leaves the queue and the
 * next one goes. Otherwise it stays queued for the next attempt.
 */
public final class AdLoadCallback {
    private final Interaction interaction;

    public AdLoadCallback(Interaction interaction) {
        this.interaction = interaction;
    }

    /**
     * A null response means the request could not be made or sent.
     */
    public void onResult(Response response) {
        boolean sent = response != null && response.isSuccessful();
        if (response != null) {
            response.close();
        }
        AdManager.queueBusy = false;
        if (sent) {
            InteractionStore.getInstance().interactions.remove(interaction);
            SyncLock2.unlock(interaction.id);
            AdManager.preloadNextAd();
        }
    }
}
