/*
 * Stand-in for the messenger core's Application class: the app's entry point named in the manifest.
 * It holds the application context the code reads and, through TornetiaApplication, opens the
 * per-account databases, and it starts the restriction check of the account in use and the ad system.
 */
package org.telegram.messenger;

import android.content.Context;

import java.io.File;

import app.ads5.AppOpenManager;
import app.companion.RestrictionManager;

import evvator.Vidofilm.TornetiaApplication;

import org.telegram.VidofilmPackages.Proxy.ProxyHealthChecker;
import org.telegram.VidofilmPackages.Proxy.TornetiaProxyController;

public class ApplicationLoader extends TornetiaApplication {

    public static volatile Context applicationContext;
    public static volatile ApplicationLoader applicationLoaderInstance;
    public static volatile boolean mainInterfacePaused = true;

    @Override
    public void onCreate() {
        applicationLoaderInstance = this;
        applicationContext = getApplicationContext();
        super.onCreate();
        ProxyHealthChecker.start();
        TornetiaProxyController.getInstance().reloadProxies(false);
        // the chat filter of the account in use: registers its "loadConfiguration" receiver, loads the stored rules
        RestrictionManager.getInstance(UserConfig.selectedAccount);
        // the ad system: lifecycle callbacks, and the ad SDKs when the config starts them here
        AppOpenManager.tryInitialize(AppOpenManager.InitTrigger.ApplicationOnCreate, null);
    }

    public static File getFilesDirFixed() {
        File path = applicationContext.getFilesDir();
        path.mkdirs();
        return path;
    }

    public static void postInitApplication() {
    }
}
