/*
 * Empty subclass of LayoutBlock adding no fields or behaviour of its own.
 */
package ui.layout;

import nodes.LayoutBlock;

public class LayoutPanelBase extends LayoutBlock {
}
