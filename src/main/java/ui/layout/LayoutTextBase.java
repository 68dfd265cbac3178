/*
 * Empty subclass of LayoutNode adding no fields or behaviour of its own.
 */
package ui.layout;

import nodes.LayoutNode;

public class LayoutTextBase extends LayoutNode {
}
