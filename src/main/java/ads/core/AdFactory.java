/*
 * Its static create method returns a new DefaultAdLoader as an AdLoader.
 */
package ads.core;

public abstract class AdFactory {
    public static final AdLoader create() {
        return new DefaultAdLoader();
    }
}
