/*
 * Immutable holder that pairs a version number with one background sticker, one filter and one
 * mask. All values are set in the constructor and read only through getters.
 */
package evvator.Vidofilm.Models;

public class EffectBundle {
    private int version;
    private Sticker background;
    private FilterItem filter;
    private Mask mask;

    public EffectBundle(int version, Sticker background, FilterItem filter, Mask mask) {
        this.version = version;
        this.background = background;
        this.filter = filter;
        this.mask = mask;
    }

    public Sticker getBackground() {
        return background;
    }

    public FilterItem getFilter() {
        return filter;
    }

    public Mask getMask() {
        return mask;
    }

    public int getVersion() {
        return version;
    }
}
