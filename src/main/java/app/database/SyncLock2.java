package app.database;

import database.DatabaseHelper;

/**
 * Releases an impression or click once it is sent or expired: its row leaves the interactions
 * table.
 */
public class SyncLock2 {

    public static void unlock(long id) {
        DatabaseHelper.getInstance().getWritableDatabase().delete("interactions", "id = ?", new String[]{String.valueOf(id)});
    }
}
