/*
 * Runtime-retained annotation holding a required string array and an allowUnsafeNonAsciiValues
 * option, false by default.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ValuesAnnotation {
    String[] value();

    boolean allowUnsafeNonAsciiValues() default false;
}
