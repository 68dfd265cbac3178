/*
 * Creates an object for a Kotlin class from a list of arguments.
 */
package serialization;

import java.util.List;

import kotlin.reflect.KClass;

public interface ReflectiveFactory {
    Object create(KClass clazz, List args);
}
