/*
 * Loads a name-to-string map once, at class load, from a static field of EntityTable by
 * reflection. If that fails, an empty map is used and every lookup misses. codepointsForName
 * copies up to two chars of the mapped string into the caller's array.
 */
package app.dom;

import app.entities.EntityTable;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

public abstract class Entities {
    private static final Map ENTITIES;

    static {
        Map map;
        try {
            Field nameMapField = EntityTable.class.getDeclaredField("a");
            nameMapField.setAccessible(true);
            Object nameMap = nameMapField.get(null);
            map = (Map) nameMap;
        } catch (Throwable e) {
            map = Collections.EMPTY_MAP;
            e.printStackTrace();
        }
        ENTITIES = map;
    }

    /**
     * Returns the mapped string's length, or 0 for an unknown name; the array needs room for two
     * entries when the string is longer than one char.
     */
    public static int codepointsForName(String name, int[] codepoints) {
        String val = (String) ENTITIES.get(name);
        if (val != null) {
            int size = val.length();
            if (size == 1) {
                codepoints[0] = val.charAt(0);
            } else {
                codepoints[0] = val.charAt(0);
                codepoints[1] = val.charAt(1);
            }
            return size;
        }
        return 0;
    }

    public static boolean containsName(String name) {
        return ENTITIES.containsKey(name);
    }
}
