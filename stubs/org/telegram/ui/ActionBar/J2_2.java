/*
 * Stand-in for the messenger core's Theme under its obfuscated name (J2_2): the same colours and
 * keys.
 */
package org.telegram.ui.ActionBar;

public class J2_2 extends Theme {
}
