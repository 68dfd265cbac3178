package app.cache;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

import evvator.Vidofilm.Models.DatabaseSchema;

/**
 * Opens one account's database file, creating the schema's tables on first use.
 */
public class DatabaseHelper extends DatabaseSchema.OpenHelper {

    public DatabaseHelper(Context context, String name) {
        super(context, name);
    }

    public Database getDatabase() {
        return getWritableDb();
    }
}
