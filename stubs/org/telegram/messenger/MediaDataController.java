/*
 * Stand-in for the messenger core's MediaDataController: only the hash it folds list ids into.
 */
package org.telegram.messenger;

public class MediaDataController {

    /** Folds one id into a running hash (start from 0). */
    public static long calcHash(long hash, long id) {
        return hash * 31 + id;
    }
}
