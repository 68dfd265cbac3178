/*
 * Stand-in for the messenger core's obfuscated avatar colour helpers (H8_2): the avatar background
 * colour for an id, as AvatarDrawable picks it.
 */
package org.telegram.ui.Components;

public class H8_2 {

    public static int k(long id, Object resourcesProvider) {
        return AvatarDrawable.getColorForId(id);
    }

    public static int f(long id) {
        return AvatarDrawable.getColorForId(id);
    }
}
