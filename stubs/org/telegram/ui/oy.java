/*
 * Stand-in for the messenger core's chat list under its obfuscated name, as it is opened to pick dialogs.
 */
package org.telegram.ui;

import android.os.Bundle;

public class oy extends DialogsActivity {

    public oy(Bundle args) {
        super(args);
    }
}
