/*
 * Watches connection-state notifications for the selected account and, while the proxy controller
 * reports a proxy active, measures and rotates among the entries of
 * TornetiaProxyController.proxyList. checkRunnable pings eligible entries through
 * ConnectionsManager.checkProxy and writes results into their ServerConfig fields. switchRunnable,
 * re-armed by scheduleSwitch after the controller's check interval, moves to the best measured
 * entry or the next usable one in rotation. periodicRunnable runs once, 60 seconds after a check
 * that issued pings. Heavy-operation notifications pause all of this through the stopped flag and
 * resume it, and start() must run first to register the observers.
 */
package org.telegram.VidofilmPackages.Proxy;

import android.os.SystemClock;

import evvator.Vidofilm.Models.ServerConfig;

import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.ConnectionsManager;

/**
 * Single instance that watches connection state for the selected account and switches between
 * proxies in TornetiaProxyController.proxyList. Every runnable and callback here runs on the UI
 * thread, so the fields need no locking.
 */
public class ProxyHealthChecker implements NotificationCenter.NotificationCenterDelegate {

    /**
     * Eagerly created, and start() is the only public way to reach it.
     */
    private static final ProxyHealthChecker instance = new ProxyHealthChecker();

    /**
     * True from the start of checkRunnable until every entry has a result or no ping was needed;
     * periodicRunnable and stopPeriodicCheck do nothing while it is false.
     */
    private boolean checking;
    /**
     * Set only by pauseAll and cleared only by resume; every runnable and ping callback returns
     * early while it is set.
     */
    private boolean stopped;
    /**
     * Last state seen for the selected account, stored after handling each change so the handlers
     * compare against the previous state.
     */
    private int connectionState;
    /**
     * Position that round-robin continues from; switchToBestProxy moves it to the chosen entry.
     */
    private int proxyIndex;
    /**
     * Counts round-robin switches since the last connect, best-proxy switch or new check.
     */
    private int attempts;

    /**
     * Fallback that fires when the check interval passes without a connection; it does nothing
     * while connected, waiting for network, or with the proxy off.
     */
    private final Runnable switchRunnable = () -> {
        if (isStopped()) return;
        if (connectionState == ConnectionsManager.ConnectionStateConnected
                || connectionState == ConnectionsManager.ConnectionStateWaitingForNetwork
                || !TornetiaProxyController.getInstance().isProxyActive()) return;
        // In state 9707 the active proxy is penalized before a replacement is chosen.
        if (connectionState == 9707) {
            penalizeCurrent();
        }
        boolean allChecked = allProxiesChecked();
        boolean hasWorking = hasWorkingProxy();
        // Once every entry has a result, it either jumps to the best working one and re-arms
        // itself, or, with none working, asks for a new list and stops re-arming.
        if (allChecked) {
            if (hasWorking) {
                switchToBestProxy();
                scheduleSwitch();
                return;
            }
            TornetiaProxyController.getInstance().requestProxyList();
            return;
        }
        // While pings are still outstanding it prefers a measured working entry and otherwise
        // rotates.
        if (hasWorking) {
            switchToBestProxy();
        } else {
            switchToNextProxy();
        }
        scheduleSwitch();
    };

    /**
     * Not re-armed: it either ends the check once all results are in or jumps to the best working
     * entry found so far.
     */
    private final Runnable periodicRunnable = () -> {
        if (isStopped() || !checking) return;
        if (allProxiesChecked()) {
            stopPeriodicCheck();
            return;
        }
        if (hasWorkingProxy()) {
            switchToBestProxy();
        }
    };

    /**
     * Restarts a full measurement pass, so the counters and the pending periodic check are reset
     * first.
     */
    private final Runnable checkRunnable = () -> {
        if (isStopped()) { checking = false; return; }
        cancelPeriodicCheck();

        checking   = true;
        proxyIndex = 0;
        attempts   = 0;

        int currentAccount = UserConfig.selectedAccount;
        boolean any = false;

        // The emptiness test uses the sorted list while the loop below walks proxyList.
        if (TornetiaProxyController.getSortedProxies().isEmpty()) {
            checking = false;
            TornetiaProxyController.getInstance().requestProxyList();
            return;
        }

        for (int i = 0; i < TornetiaProxyController.proxyList.size(); i++) {
            ServerConfig p = TornetiaProxyController.proxyList.get(i);
            // ✅ زمان سیستم بوت (بدون sleep)
            long now = SystemClock.elapsedRealtime();
            // An entry is pinged only when no ping is outstanding, its last result is at least
            // 120000 ms of elapsedRealtime old, and it is not marked secure. For example, an entry
            // with cacheTtl 0 on a device up for over two minutes qualifies.
            if (!p.retryEnabled && now - p.cacheTtl >= 2 * 60 * 1000 && !p.secure) {
                any = true;
                p.retryEnabled = true;
                // The callback looks the entry up again by this host:port key, so the result goes
                // to whichever entry holds that key at that time and is dropped if none does.
                final String key = p.getHost() + ":" + p.getPort();

                p.minDelay = ConnectionsManager.getInstance(currentAccount)
                        .checkProxy(p.getHost(), p.getPort(), p.getUsername(), p.getPassword(), p.getSecret(), ping ->
                                AndroidUtilities.runOnUIThread(() -> {
                                    if (isStopped()) return;
                                    ServerConfig pc = TornetiaProxyController.findProxy(key);
                                    if (pc == null) return;
                                    // ✅ زمان سیستم بوت (بدون sleep)
                                    pc.cacheTtl = SystemClock.elapsedRealtime();
                                    pc.retryEnabled = false;
                                    if (ping == -1) {
                                        // A failed ping does not retire the active proxy while the
                                        // account is connected, because the live connection shows
                                        // that it works.
                                        if (pc != TornetiaProxyController.activeProxy
                                                || connectionState != ConnectionsManager.ConnectionStateConnected) {
                                            pc.compressed = false;
                                            pc.maxDelay = 0;
                                            pc.secure = true;
                                        }
                                    } else {
                                        // maxDelay keeps the measured ping, which findBestProxy
                                        // uses as its ranking key.
                                        pc.maxDelay = ping;
                                        pc.compressed = true;
                                    }
                                    if (!isStopped())
                                        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.proxyCheckDone, pc);
                                })
                        );
            }
        }

        // When pings were issued, the switch fallback and the periodic check are armed. Otherwise
        // nothing needs measuring, so the best entry is picked at once and the switch is armed
        // only if not connected or waiting for network.
        if (any) {
            scheduleSwitch();
            schedulePeriodicCheck();
        } else {
            checking = false;
            switchToBestProxy();
            if (connectionState != ConnectionsManager.ConnectionStateConnected
                    && connectionState != ConnectionsManager.ConnectionStateWaitingForNetwork) {
                scheduleSwitch();
            }
        }
    };

    private void registerObservers() {
        // Observes connection state on account instances 0 to 5 plus the global notifications.
        AndroidUtilities.runOnUIThread(() -> {
            for (int i = 0; i < 6; i++) {
                NotificationCenter.getInstance(i).addObserver(this, NotificationCenter.didUpdateConnectionState);
            }
            NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.proxyCheckDone);
            NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.CheckTornetiaProxy);
            NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.stopAllHeavyOperations);
            NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.startAllHeavyOperations);
        });
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        // Heavy-operation pause and resume are handled even while stopped, and only when the first
        // argument is 4096 and a proxy is active.
        if (id == NotificationCenter.stopAllHeavyOperations) {
            if (isHeavyOpFlagSet(args) && TornetiaProxyController.getInstance().isProxyActive() && !stopped) {
                pauseAll();
            }
            return;
        }

        if (id == NotificationCenter.startAllHeavyOperations) {
            if (isHeavyOpFlagSet(args) && TornetiaProxyController.getInstance().isProxyActive() && stopped) {
                AndroidUtilities.runOnUIThread(this::resume);
            }
            return;
        }

        if (isStopped()) return;

        if (id == NotificationCenter.proxyCheckDone) {
            // The last ping result ends the check early, but only with more than one proxy in the
            // list.
            if (TornetiaProxyController.getInstance().isProxyActive() && TornetiaProxyController.proxyList.size() > 1
                    && checking && allProxiesChecked()) {
                stopPeriodicCheck();
            }
        } else if (id == NotificationCenter.didUpdateConnectionState && account == UserConfig.selectedAccount) {
            int st = ConnectionsManager.getInstance(account).getConnectionState();
            if (connectionState == st || !TornetiaProxyController.getInstance().isProxyActive()) return;

            // A move from waiting for network to connecting or 9707 means the network came back.
            // Without an active proxy the list is reloaded; otherwise pending work is cancelled so
            // exactly one fresh check runs.
            if (connectionState == ConnectionsManager.ConnectionStateWaitingForNetwork
                    && (st == ConnectionsManager.ConnectionStateConnecting || st == 9707)) {
                if (TornetiaProxyController.activeProxy == null) {
                    TornetiaProxyController.getInstance().reloadProxies(false);
                } else {
                    AndroidUtilities.cancelRunOnUIThread(switchRunnable);
                    cancelPeriodicCheck();
                    AndroidUtilities.cancelRunOnUIThread(checkRunnable);
                    AndroidUtilities.runOnUIThread(checkRunnable);
                }
            } else if (st == 9707) {
                scheduleSwitch();
            } else if (st == ConnectionsManager.ConnectionStateConnected) { // ✅ وصل شدیم → اولویت 0
                AndroidUtilities.cancelRunOnUIThread(switchRunnable);
                attempts = 0;
                if (TornetiaProxyController.activeProxy != null) TornetiaProxyController.activeProxy.priority = 0;
                if (allProxiesChecked()) { cancelPeriodicCheck(); checking = false; }
            } else {
                AndroidUtilities.cancelRunOnUIThread(switchRunnable);
            }
            connectionState = st;
        } else if (id == NotificationCenter.CheckTornetiaProxy) {
            if (TornetiaProxyController.getInstance().isProxyActive() && !TornetiaProxyController.proxyList.isEmpty()) {
                AndroidUtilities.cancelRunOnUIThread(switchRunnable);
                cancelPeriodicCheck();
                AndroidUtilities.cancelRunOnUIThread(checkRunnable);
                AndroidUtilities.runOnUIThread(checkRunnable);
            }
        }
    }

    private boolean isHeavyOpFlagSet(Object[] args) {
        return args.length > 0 && (int) args[0] == 4096;
    }
    public static void start() { instance.registerObservers(); }

    private boolean isStopped() { return stopped; }

    /**
     * An entry counts when it is secure, or has no ping outstanding and a nonzero cacheTtl. An
     * empty list yields true.
     */
    private boolean allProxiesChecked() {
        for (ServerConfig p : TornetiaProxyController.proxyList) {
            if (p.secure) continue;
            if (!p.retryEnabled && p.cacheTtl != 0) continue;
            return false;
        }
        return true;
    }

    private void stopPeriodicCheck() {
        if (!checking) return;
        cancelPeriodicCheck();
        checking = false;
        switchToBestProxy();
    }

    private void cancelPeriodicCheck() {
        AndroidUtilities.cancelRunOnUIThread(periodicRunnable);
    }

    /**
     * Picks the lowest maxDelay among compressed, non-secure entries whose retryEnabled equals
     * retry, preferring priority 0. For example, A (priority 0, 300) beats B (priority 1, 100).
     * The strict comparison keeps the earlier entry on ties.
     */
    private ServerConfig findBestProxy(boolean retry) {
        ServerConfig bestP0 = null;   // priority == 0
        ServerConfig bestP1 = null;   // priority != 0

        for (ServerConfig p : TornetiaProxyController.proxyList) {
            if (!p.compressed || p.secure || retry != p.retryEnabled) continue;

            if (p.priority == 0) {
                if (bestP0 == null || p.maxDelay < bestP0.maxDelay)
                    bestP0 = p;
            } else {
                if (bestP1 == null || p.maxDelay < bestP1.maxDelay)
                    bestP1 = p;
            }
        }
        return bestP0 != null ? bestP0 : bestP1; // ✅ 0 بر 1 ارجحیت دارد
    }

    private boolean hasWorkingProxy() {
        for (ServerConfig p : TornetiaProxyController.proxyList) {
            if (p.compressed && !p.secure) return true;
        }
        return false;
    }

    /**
     * Cancelling before posting keeps at most one switch pending.
     */
    private void scheduleSwitch() {
        if (isStopped()) return;
        long timeout = TornetiaProxyController.getInstance().getCheckInterval();
        AndroidUtilities.cancelRunOnUIThread(switchRunnable);
        AndroidUtilities.runOnUIThread(switchRunnable, timeout);
    }

    private void schedulePeriodicCheck() {
        if (isStopped()) return;
        cancelPeriodicCheck();
        AndroidUtilities.runOnUIThread(periodicRunnable, 60 * 1000);
    }

    private void pauseAll() {
        stopped = true;
        AndroidUtilities.cancelRunOnUIThread(switchRunnable);
        cancelPeriodicCheck();
        AndroidUtilities.cancelRunOnUIThread(checkRunnable);
        // Pending callbacks return while stopped, so clearing retryEnabled lets a later check ping
        // these entries again.
        for (ServerConfig p : TornetiaProxyController.proxyList) {
            p.retryEnabled = false;
        }
        checking = false;
    }

    private void switchToBestProxy() {
        if (!TornetiaProxyController.getInstance().isProxyActive()) return;
        ServerConfig next = findBestProxy(false);
        // Entries with no ping outstanding are preferred, and those being re-pinged are the
        // fallback.
        if (next == null) next = findBestProxy(true);
        if (next == null || next == TornetiaProxyController.activeProxy) return;

        proxyIndex = TornetiaProxyController.proxyList.indexOf(next);
        attempts = 0;
        TornetiaProxyController.getInstance().connectProxy(next);
    }

    // ✅ Round-Robin
    private void switchToNextProxy() {
        List<ServerConfig> list = TornetiaProxyController.proxyList;
        if (list.isEmpty()) {
            TornetiaProxyController.getInstance().requestProxyList();
            return;
        }
        // Walks forward from proxyIndex and wraps around, skipping secure entries; with size 3 and
        // proxyIndex 1 it tries 2, 0, then 1. If the count of switches exceeds the sorted list
        // size, or every entry is secure, a new list is requested instead.
        int size = list.size();
        for (int step = 1; step <= size; step++) {
            int idx = (proxyIndex + step) % size;
            ServerConfig p = list.get(idx);
            if (p.secure) continue;

            proxyIndex = idx;
            attempts++;
            if (attempts > TornetiaProxyController.getSortedProxies().size()) {
                attempts = 0;
                TornetiaProxyController.getInstance().requestProxyList();
                return;
            }
            TornetiaProxyController.getInstance().connectProxy(p);
            return;
        }
        TornetiaProxyController.getInstance().requestProxyList();
    }

    private void penalizeCurrent() {
        ServerConfig a = TornetiaProxyController.activeProxy;
        if (a == null || a.secure) return;

        // A working entry gains one priority per failure, and a second failure without a
        // connection in between retires it. An entry that never answered a ping is retired at
        // once.
        if (a.compressed) {
            a.priority++;
            if (a.priority >= 2) {   // ✅ دو شکست پیاپی → غیرفعال
                a.secure = true;      // ارچیو
                a.compressed = false;
                a.retryEnabled = false;
            }
        } else {
            a.secure = true;          // ارچیو
            a.retryEnabled = false;
        }
    }

    private void resume() {
        // Resumes only when a proxy is active, the app is not paused, and a pause is actually in
        // effect.
        if (!TornetiaProxyController.getInstance().isProxyActive()) return;
        if (ConnectionsManager.getInstance(UserConfig.selectedAccount).isAppPaused()) return;
        if (!stopped) return;
        stopped = false;
        // The state is re-read because notifications were ignored while stopped; if not connected
        // and a proxy is active, a new check is run.
        connectionState = ConnectionsManager.getInstance(UserConfig.selectedAccount).getConnectionState();
        if (connectionState == ConnectionsManager.ConnectionStateConnected) {
            ServerConfig a = TornetiaProxyController.activeProxy;
            if (a != null) a.priority = 0;
        } else if (TornetiaProxyController.activeProxy != null) {
            AndroidUtilities.runOnUIThread(checkRunnable);
        }
    }
}
