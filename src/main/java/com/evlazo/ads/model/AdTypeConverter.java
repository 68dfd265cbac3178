package com.evlazo.ads.model;

/**
 * The video play types: what a video ad does when it ends. 1 stops, 2 plays again, 3 starts the
 * next video.
 */
public final class AdTypeConverter {
    private static final String[] PLAY_TYPE_NAMES = {"STOP", "LOOP", "NEXT"};

    private AdTypeConverter() {
    }

    /**
     * The play types 1 to count, indexed by the server's play type index.
     */
    public static int[] getPlayTypeMap(int count) {
        int[] map = new int[count];
        for (int i = 0; i < count; i++) {
            map[i] = i + 1;
        }
        return map;
    }

    /**
     * The play type's name for the reports; null for an unknown one.
     */
    public static String convertPlayType(int playType) {
        return playType >= 1 && playType <= PLAY_TYPE_NAMES.length ? PLAY_TYPE_NAMES[playType - 1] : null;
    }
}
