/*
 * Integer string-resource constants: two fixed values and one copied from the messenger module's
 * R.string.
 */
package app.res;

public abstract class StringIds {
    public static final int cancelTitle = 2131954771;
    public static final int confirmTitle = 2131954772;
    public static final int LongPressOn = org.telegram.messenger.R.string.LongPressOn;

}
