/*
 * Runtime-retained annotation holding one required string value and an allowUnsafeNonAsciiValues
 * option, false by default.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ValueAnnotation {
    String value();

    boolean allowUnsafeNonAsciiValues() default false;
}
