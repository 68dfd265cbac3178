package org.tornetia.TornetiaUi.events;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The app-wide record of screen events by id: a screen sets its current state (e.g. 1 while its
 * preview runs, -1 once its surface is gone).
 */
public final class ActivityEventHub {

    private static ActivityEventHub instance;
    private final Map<Integer, Integer> states = new HashMap<>();

    public static synchronized ActivityEventHub getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityEventHub();
        }
        return instance;
    }

    public synchronized void setState(int eventId, int state) {
        states.put(eventId, state);
    }
}
