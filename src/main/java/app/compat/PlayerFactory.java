/*
 * Chooses the preferred random source. It returns a DefaultRandomSource when the Android SDK level
 * is at least 34 or cannot be read, and otherwise defers to the base factory. The nested holder
 * reads Build.VERSION.SDK_INT once by reflection, when the holder class is first initialised, so
 * the code also runs where Android classes are absent.
 */
package app.compat;

import app.platform.BasePlatformFactory;
import app.random.RandomSource;
import app.randomsource.DefaultRandomSource;

import java.lang.reflect.Field;

public class PlayerFactory extends BasePlatformFactory {
    // An unknown SDK level counts as new enough
    private final boolean isSdkAtLeast(final int sdkInt) {
        final Integer current = SdkIntHolder.sdkInt;
        // Example: a level of 33 with a request for 34 returns false, while 34, 35 or null returns
        // true.
        if (current == null || current.intValue() >= sdkInt) {
            return true;
        }
        return false;
    }

    @Override
    public RandomSource createPreferred() {
        if (isSdkAtLeast(34)) {
            return new DefaultRandomSource();
        }
        return super.createPreferred();
    }

    /** Android SDK level read by reflection; null when unavailable or not positive. */
    private final static class SdkIntHolder {
        public static final SdkIntHolder INSTANCE = new SdkIntHolder();
        public static final Integer sdkInt;

        static {
            Integer result;
            try {
                // Off Android this lookup throws ClassNotFoundException, and the catch below turns
                // that into null, as it does for any other failure.
                final Class buildVersionClass = Class.forName("android.os.Build$VERSION");
                final Field sdkIntField = buildVersionClass.getField("SDK_INT");
                final Object sdkIntObj = sdkIntField.get(null);
                // A non-Integer field value is also treated as unknown.
                result = (sdkIntObj instanceof Integer) ? (Integer) sdkIntObj : null;
            } catch (Throwable t) {
                result = null;
            }

            sdkInt = null != result && 0 < result ? result : null;
        }
    }
}
