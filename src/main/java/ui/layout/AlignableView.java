/*
 * Layout node carrying an enabled flag and a left, center or right alignment. These stay false and
 * null until set.
 */
package ui.layout;

import nodes.LayoutNode;

public class AlignableView extends LayoutNode {
    public enum Alignment {
        LEFT, CENTER, RIGHT
    }

    private boolean enabled;
    private Alignment alignment;

    public Alignment getAlignment() {
        return this.alignment;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

}
