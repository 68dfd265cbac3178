/*
 * Stand-in for the AppMetrica SDK's ReflectionUtils: creates an object from a class name.
 */
package io.appmetrica.analytics.coreutils.internal.reflection;

public class ReflectionUtils {

    /**
     * An instance of the named class made with its no-argument constructor, or null when the class is missing,
     * is not a {@code type} or cannot be made.
     */
    public static <T> T loadAndInstantiateClassWithDefaultConstructor(String className, Class<T> type) {
        try {
            Class<?> clazz = Class.forName(className);
            if (!type.isAssignableFrom(clazz)) {
                return null;
            }
            return type.cast(clazz.getDeclaredConstructor().newInstance());
        } catch (Throwable e) {
            return null;
        }
    }
}
