/*
 * Holds one shared instance of a class with no members.
 */
package app.frame;

public final class PixelHelper {
    public static final PixelHelper INSTANCE = new PixelHelper();
    
    private PixelHelper() {
    }
    
}
