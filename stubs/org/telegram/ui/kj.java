/*
 * Stand-in for the messenger core's ChatActivity under its obfuscated name.
 */
package org.telegram.ui;

import android.os.Bundle;

public class kj extends ChatActivity {

    public kj(Bundle args) {
        super(args);
    }
}
