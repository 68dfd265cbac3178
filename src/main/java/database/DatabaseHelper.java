package database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.core.AppContext;

/**
 * The EvlaZo client's own database: the reports waiting to be sent (table repots) and the
 * impressions and clicks waiting to reach the ad server (table interactions).
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static volatile DatabaseHelper instance;

    private DatabaseHelper() {
        super(AppContext.context, "evlazo_reports.db", null, 1);
    }

    public static DatabaseHelper getInstance() {
        DatabaseHelper result = instance;
        if (result == null) {
            synchronized (DatabaseHelper.class) {
                result = instance;
                if (result == null) {
                    instance = result = new DatabaseHelper();
                }
            }
        }
        return result;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE repots (id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp INTEGER NOT NULL, report TEXT NOT NULL)");
        db.execSQL("CREATE TABLE interactions (id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp INTEGER NOT NULL, url TEXT NOT NULL, persistent INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
