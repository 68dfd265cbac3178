/*
 * Stand-in for the messenger core's ActionBar under its obfuscated name, as far as the app's code
 * uses it: m_2 is the ActionBar's ActionBarMenuOnItemClick.
 */
package org.telegram.ui.ActionBar;

public class j_2 {

    public static class m_2 extends ActionBar.ActionBarMenuOnItemClick {
    }
}
