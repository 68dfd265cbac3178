/*
 * Loads every queued row from the interactions table once, when the singleton is first built,
 * ordered by id so the list runs oldest first. recordInteraction inserts each new row into the
 * database before appending it to the in-memory list, and AdLoadCallback removes sent entries from
 * that public list.
 */
package app.ads;

import android.content.ContentValues;
import android.database.Cursor;

import com.evlazo.ads.model.Interaction;

import java.util.ArrayList;

import database.DatabaseHelper;

/**
 * The impressions and clicks waiting to reach the ad server, oldest first, kept in the
 * interactions table so they survive a restart.
 */
public final class InteractionStore {
    private static volatile InteractionStore instance;

    /**
     * Mirrors the table rows in id order; callers share this list directly.
     */
    public final ArrayList<Interaction> interactions = new ArrayList<>();

    private InteractionStore() {
        // Columns are read by position: 0 is id, 1 is timestamp, 2 is url and 3 is persistent,
        // stored as 1 or 0. Try-with-resources closes the cursor.
        try (Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery("SELECT id, timestamp, url, persistent FROM interactions ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                interactions.add(new Interaction(cursor.getLong(0), cursor.getLong(1), cursor.getString(2), cursor.getInt(3) != 0));
            }
        } catch (Exception e) {
            // A failed read is reported and leaves the list with whatever rows were loaded before
            // it failed, possibly none.
            CrashReporter.reportException(e, false);
        }
    }

    public static InteractionStore getInstance() {
        InteractionStore result = instance;
        if (result == null) {
            synchronized (InteractionStore.class) {
                result = instance;
                if (result == null) {
                    instance = result = new InteractionStore();
                }
            }
        }
        return result;
    }

    public synchronized void recordInteraction(long timestamp, String url, boolean persistent) {
        ContentValues values = new ContentValues();
        values.put("timestamp", timestamp);
        values.put("url", url);
        values.put("persistent", persistent ? 1 : 0);
        // The row id from the insert becomes the Interaction id, the same id the constructor reads
        // back after a restart.
        long id = DatabaseHelper.getInstance().getWritableDatabase().insert("interactions", null, values);
        interactions.add(new Interaction(id, timestamp, url, persistent));
    }
}
