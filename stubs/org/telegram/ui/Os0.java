/*
 * Stand-in for a messenger core type under its obfuscated name: the dialogs filter that
 * DialogsActivity hands to its delegate with the chosen dialogs (no filters exist here).
 */
package org.telegram.ui;

public class Os0 {
}
