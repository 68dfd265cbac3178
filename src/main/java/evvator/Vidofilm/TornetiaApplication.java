/*
 * Application base that opens one database session per account slot when the main process starts
 * and hands the sessions out through a static accessor. onCreate stores the instance first,
 * because getDaoSession builds its database helper from that stored context. It then opens all six
 * slots unless it runs in a secondary process. Sessions are created on first request and cached
 * per slot, so later calls return the same object.
 */
package evvator.Vidofilm;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import evvator.Vidofilm.Models.DatabaseSchema;
import evvator.Vidofilm.Models.VidofilmDaoSession;

import java.util.List;

import app.cache.DatabaseHelper;

import org.greenrobot.greendao.database.Database;

public abstract class TornetiaApplication extends Application {


    /**
     * Number of session slots; valid getDaoSession indexes run from 0 to 5.
     */
    public static final int MAX_ACCOUNT_COUNT = 6;
    /**
     * Set in onCreate and null before then; getDaoSession depends on it.
     */
    private static TornetiaApplication applicationLoader;
    private static volatile VidofilmDaoSession[] Instance = new VidofilmDaoSession[MAX_ACCOUNT_COUNT];

    /**
     * Finds this process's name by matching its pid in the running-process list and compares that
     * name with the package name. No match leaves the name null, which counts as a secondary
     * process. Any exception counts as the main process, so sessions still open.
     */
    private boolean isNotMainProcess() {
        String currentProcessName = null;
        try {
            ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                if (processes != null) {
                    for (ActivityManager.RunningAppProcessInfo process : processes) {
                        if (process.pid == Process.myPid()) {
                            currentProcessName = process.processName;
                        }
                    }
                }
            }
            return !getPackageName().equals(currentProcessName);
        } catch (Exception e) {
            try {
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (Exception ignore) {
            }
            return false;
        }
    }

    public static TornetiaApplication getApplicationLoader() {
        return applicationLoader;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationLoader = this;
        // Secondary processes skip opening the databases.
        if (!isNotMainProcess()) {
            for (int i = 0; i < MAX_ACCOUNT_COUNT; i++) {
                getDaoSession(i);
            }
        }
    }


    /**
     * Double-checked locking per slot: the unlocked read keeps repeat calls cheap, and the second
     * read under the class lock stops two threads from opening the same database. An index outside
     * 0 to 5 throws ArrayIndexOutOfBoundsException.
     */
    public static VidofilmDaoSession getDaoSession(int index) {
        VidofilmDaoSession localInstance = Instance[index];
        if (localInstance == null) {
            synchronized (TornetiaApplication.class) {
                localInstance = Instance[index];
                if (localInstance == null) {
                    // Account 0 uses "tornetia-db"; account 3 uses "tornetia-db3".
                    String positionString = "";
                    if (index > 0) {
                        positionString = String.valueOf(index);
                    }
                    Database db = new DatabaseHelper(applicationLoader, "tornetia-db" + positionString).getDatabase();
                    Instance[index] = localInstance = new DatabaseSchema(db).newSession();
                }
            }
        }
        return localInstance;
    }
}
