/*
 * Runtime-retained annotation naming a serializer class, with KSerializer as its default.
 */
package app.serial;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlinx.serialization.KSerializer;

@Retention(RetentionPolicy.RUNTIME)
public @interface UsesSerializer {
    Class with() default KSerializer.class;
}
