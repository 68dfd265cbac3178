/*
 * Stand-in for the messenger core's BackDrawable under its obfuscated name.
 */
package org.telegram.ui.ActionBar;

public class I0_2 extends BackDrawable {

    public I0_2(boolean close) {
        super(close);
    }
}
